import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * UTFChecker checks and patches invalid UTF-8 sequences in a file.
 * One to three byte sequences are taken over unchanged, four byte sequences
 * and invalid bytes are reported and replaced by '?'.
 */

public class UTFChecker {

	/**
	 * Holds the input with invalid sequences replaced; every constructor sets it before returning.
	 */
	public byte[] result = new byte[0];
	/**
	 * One message per replaced sequence; isPatched depends on this list alone.
	 */
	public Vector<String> errors = new Vector<String>();
	
	public UTFChecker(String filename) throws Exception {
		FileInputStream fis = new FileInputStream(filename);
		try {
			checkFile(fis);
		} finally {
			fis.close();
		}
	}

	public UTFChecker(File f) throws Exception {
		FileInputStream fis = new FileInputStream(f);
		try {
			checkFile(fis);
		} finally {
			fis.close();
		}
	}

	/**
	 * The stream is read to its end but not closed; the caller keeps it.
	 */
	public UTFChecker(InputStream fis) throws Exception {
		checkFile(fis);
	}
	
	/**
	 * ob die Datei gepatched wurde
	 * @return ist gepatched
	 */
	public boolean isPatched() {
		return !errors.isEmpty();
	}
	
	private void checkFile(InputStream fis) throws Exception {
		
		// Datei einlesen
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] b = new byte[10000];
		while (true) {
			int len = fis.read(b);
			if (len == -1) break;
			baos.write(b,0,len);
		}
		baos.close();
		byte[] buffer = baos.toByteArray();
		
		int size = buffer.length;
		// Output never outgrows input, since each branch writes at most as many bytes as it
		// consumes.
		byte[] patched = new byte[size];
		int p = 0; // Zeiger im Eingabepuffer
		int rp = 0; // Zeiger im Rückgabearray
		int line = 1; // Zeilenzähler
		int unicode = 0; // für allgemeinen 16 Bit zulässigen Unicode
		while (p < size) {
			// Byte auslesen (unsigned)
			int ch = buffer[p] & 0xff;
			// Line counts newline bytes; positions in messages are zero-based byte offsets.
			if (ch == '\n') line++;
			// Unicode 8-Bit: 0007F erlaubt - 1 Byte
			if (ch <= 0x007F) {
				p++;
				patched[rp++] = (byte) ch;
			} else
			// Unicode 16-Bit: 00080 .. 007FF erlaubt - 2 Byte
			if (ch >= 0xC2 && ch <= 0xDF && p + 1 < size && (buffer[p + 1] & 0xC0) == 0x80) {
				int b1 = ch;
				p++;
				int b2 = buffer[p] & 0xff;
				// char auslesen, aber nicht reparieren (es wird direkt übernommen)
				p++;
				// Example: C3 A4 gives (0x03 << 6) + 0x24 = 0xE4.
				unicode = ((b1 & 0x1F) << 6) + (b2 & 0x3F);
				patched[rp++] = (byte) b1;
				patched[rp++] = (byte) b2;
			} else
			// Unicode 24-Bit: 00800 .. 0FFFF erlaubt - 3 Byte
			if (ch >= 0xE0 && ch <= 0xEF && p + 2 < size && (buffer[p + 1] & 0xC0) == 0x80 && (buffer[p + 2] & 0xC0) == 0x80) {
				int b1 = ch;
				p++;
				int b2 = buffer[p] & 0xff;
				p++;
				int b3 = buffer[p] & 0xff;
				p++;
				// Example: E2 82 AC gives (0x2 << 12) + (0x02 << 6) + 0x2C = 0x20AC.
				unicode = ((b1 & 0x0F) << 12) + ((b2 & 0x3F) << 6) + (b3 & 0x3F);
				patched[rp++] = (byte) b1;
				patched[rp++] = (byte) b2;
				patched[rp++] = (byte) b3;
			} else
			// 4-Byte-Sequenzen werden nicht unterstuetzt und ersetzt
			if (ch >= 0xF0 && ch <= 0xF4 && p + 3 < size && (buffer[p + 1] & 0xC0) == 0x80 && (buffer[p + 2] & 0xC0) == 0x80 && (buffer[p + 3] & 0xC0) == 0x80) {
				errors.add("invalid 4 byte sequence an position " + p);
				// The whole four-byte sequence becomes a single '?', so the result can be shorter
				// than the input.
				p += 4;
				patched[rp++] = '?';
			} else {
				// exception ausgeben
				errors.add("invalid byte an zeile " + line + " an position " + (p) + ": " + ch + "[0x" + Integer.toHexString(ch) +"]");
				// reparieren
				p++;
				patched[rp++] = '?';
			}
		}
		// A trimmed copy is needed only when a four-byte sequence shortened the output.
		if (rp == size) {
			result = patched;
		} else {
			byte[] temp = new byte[rp];
			System.arraycopy(patched,0,temp,0,rp);
			result = temp;
		}
	}
}
