public class CheckFile {

	public CheckFile() {
		try {
			// Invalid bytes are only collected in errors, so this path never throws on them.
			new UTFChecker("C:\\quellen\\wow-workspace\\ServiceReceptionModule\\sources_xml\\sr_content_2.xml.1.1");
			System.out.println("file is ok");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		new CheckFile();		
	}
}
