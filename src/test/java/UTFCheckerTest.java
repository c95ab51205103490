/*
 * Feeds raw byte sequences to UTFChecker and checks its result bytes, its error list and
 * isPatched. Valid one-, two- and three-byte UTF-8 is kept unchanged. A four-byte sequence and any
 * byte that starts no valid sequence each become one '?' and add one error.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class UTFCheckerTest {

	/**
	 * Takes ints so bytes above 0x7F can be written without casts; the cast keeps the low eight
	 * bits.
	 */
	private static UTFChecker check(int... bytes) throws Exception {
		byte[] b = new byte[bytes.length];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) bytes[i];
		return new UTFChecker(new ByteArrayInputStream(b));
	}

	@Test
	public void keepsOneToThreeByteSequencesAndReplacesFourByteSequenceAndInvalidByte() throws Exception {
		UTFChecker c = check('a', 0xC3, 0xA4, 0xE2, 0x82, 0xAC, 0xF0, 0x9F, 0x98, 0x80, 0xFF, 'b');
		assertArrayEquals(new byte[] { 'a', (byte) 0xC3, (byte) 0xA4, (byte) 0xE2, (byte) 0x82, (byte) 0xAC, '?', '?', 'b' },
				c.result);
		assertEquals(2, c.errors.size());
		assertTrue(c.isPatched());
		// Nothing is replaced here, so isPatched stays false, and a plain newline passes through
		// as well.
		assertFalse(check('a', 0xC3, 0xA4, '\n').isPatched());
	}

	@Test
	public void leadByteWithoutContinuationBytesIsAnInvalidByte() throws Exception {
		// Latin-1 "März" and a file ending in a lone lead byte
		UTFChecker c = check('M', 0xE4, 'r', 'z', 0xC3);
		assertArrayEquals(new byte[] { 'M', '?', 'r', 'z', '?' }, c.result);
		assertEquals(2, c.errors.size());
	}
}
