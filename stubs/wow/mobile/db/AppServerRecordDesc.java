// Replaces the maker's wow.mobile.db.AppServerRecordDesc (library not available): a table
// description (id and fields), saved as a plain XML file.
package wow.mobile.db;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AppServerRecordDesc {

	private final int id;
	private final List<AppServerFieldDesc> fields = new ArrayList<AppServerFieldDesc>();

	public AppServerRecordDesc(int id) {
		this.id = id;
	}

	public void addField(AppServerFieldDesc field) {
		fields.add(field);
	}

	/**
	 * Writes &lt;RecordDesc id="..."&gt; with one &lt;Field name type size scale text/&gt; per field.
	 */
	public void saveToFile(String fileName) throws DBException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("RecordDesc");
			root.setAttribute("id", String.valueOf(id));
			doc.appendChild(root);
			for (AppServerFieldDesc f : fields) {
				Element e = doc.createElement("Field");
				e.setAttribute("name", f.name);
				e.setAttribute("type", String.valueOf(f.type));
				e.setAttribute("size", String.valueOf(f.size));
				e.setAttribute("scale", String.valueOf(f.scale));
				e.setAttribute("text", f.text);
				root.appendChild(e);
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(new File(fileName)));
		} catch (Exception e) {
			throw new DBException("cannot write " + fileName, e);
		}
	}
}
