/**
 * Runs UTFChecker on one fixed file path and prints every reported error, or "file is ok" when
 * there are none; exceptions print stack traces.
 */
public class CheckFile {

	public CheckFile() {
		try {
			UTFChecker checker = new UTFChecker("C:\\quellen\\wow-workspace\\ServiceReceptionModule\\sources_xml\\sr_content_2.xml.1.1");
			if (checker.isPatched()) for (String error : checker.errors) System.out.println(error);
			else System.out.println("file is ok");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		new CheckFile();		
	}
}
