/*
 * Serializable holder of one system document's description, visible state and integer type code,
 * set once by the constructor; SystemDocumentDescs creates these.
 */
package melnetec.common;

import java.io.Serializable;

public class SystemDocumentDesc implements Serializable {
	
	private String desc;
	
	private String visibleState;
	
	private int type;
	
	
	public SystemDocumentDesc(String desc, String visibleState, int type) {
		super();
		this.desc = desc;
		this.visibleState = visibleState;
		this.type = type;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public String getVisibleState() {
		return visibleState;
	}
	
	public int getType() {
		return type;
	}
	
}
