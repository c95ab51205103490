/*
 * Runs the Tools program in a separate JVM whose working directory is a temporary folder, then
 * checks the files it leaves under lib_deploy/data. For each of the two databases it parses the
 * XML description and checks the id attribute and both Field entries. It then reads the binary
 * data file in exactly the order it was written: two ints, two booleans, a column count, and one
 * name/int/int triple per column. A deflate-compressed section follows, which must hold a row
 * count of zero and nothing after it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Tools writes relative to the working directory, so it runs in a child JVM inside the temp folder. */
	@Test
	public void writesDescriptionsAndCompressedDataFilesOfBothDatabases() throws Exception {
		// Created before the run, under the folder that becomes the child's working directory, so
		// the relative path lib_deploy/data resolves there.
		File data = tmp.newFolder("lib_deploy", "data");
		// The child uses this JVM's own java binary and class path, so it runs the same compiled
		// Tools class; merged output goes to a file, so an unread pipe cannot stall it.
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), "Tools")
				.directory(tmp.getRoot()).redirectErrorStream(true)
				.redirectOutput(tmp.newFile("tools.log")).start();
		// waitFor blocks until the child exits; a nonzero exit code fails the test before any
		// output file is opened.
		assertEquals(0, p.waitFor());

		for (String db : new String[] { "CUSTOMER_DATABASE", "ADDITIONALS_DATABASE" }) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(data, db + ".config")).getDocumentElement();
			assertEquals("101", root.getAttribute("id"));
			NodeList fields = root.getElementsByTagName("Field");
			assertEquals(2, fields.getLength());
			assertEquals("ID", ((Element) fields.item(0)).getAttribute("name"));
			assertEquals("2", ((Element) fields.item(0)).getAttribute("type"));
			assertEquals("PRICE", ((Element) fields.item(1)).getAttribute("name"));
			assertEquals("3", ((Element) fields.item(1)).getAttribute("type"));

			try (DataInputStream in = new DataInputStream(new FileInputStream(new File(data, db + ".data")))) {
				// Every read must follow the write order exactly; a single skipped field shifts
				// all later values.
				assertArrayEquals(new int[] { 1, 2 }, new int[] { in.readInt(), in.readInt() });
				assertEquals(true, in.readBoolean());
				assertEquals(false, in.readBoolean());
				assertEquals(4, in.readInt());
				// Each column is a UTF name followed by two ints, joined into one string so the
				// whole layout is compared in a single assertion.
				String layout = "";
				for (int i = 0; i < 4; i++)
					layout += in.readUTF() + ":" + in.readInt() + ":" + in.readInt() + " ";
				assertEquals("RecordId:5:4 MasterId:5:4 ID:11:50 PRICE:11:50 ", layout);
				// The stream after the header is compressed; InflaterInputStream starts
				// decompressing at the current position of the outer stream.
				DataInputStream rows = new DataInputStream(new InflaterInputStream(in));
				assertEquals(0, rows.readInt());
				// read returning -1 proves the compressed section ends right after the zero row
				// count.
				assertEquals(-1, rows.read());
			}
		}
	}
}
