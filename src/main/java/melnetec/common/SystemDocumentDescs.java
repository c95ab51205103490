/*
 * Serializable table of system document descriptions keyed by identifier, which
 * ServiceReceptionControl serializes into its LOAD_XML element for the client.
 */
package melnetec.common;

import java.io.Serializable;
import java.util.Hashtable;

public class SystemDocumentDescs implements Serializable {
	
	public static int TYPE_UNKNOWN = 0;
	public static int TYPE_DOCUMENT = 1;
	public static int TYPE_FUNCTION = 2;
	
	private Hashtable<String, SystemDocumentDesc> sysdocDescs = new Hashtable<String, SystemDocumentDesc>();
	
	/**
	 * A repeated identifier replaces the earlier entry, and Hashtable throws NullPointerException
	 * for a null identifier.
	 */
	public void setSystemDocumentDesc(String sysdocIdentifier, String desc, String visibleState, int type) {
		sysdocDescs.put(sysdocIdentifier, new SystemDocumentDesc(desc, visibleState, type));
	}
	
	/**
	 * Returns null for an unknown identifier.
	 */
	public SystemDocumentDesc getSystemDocumentDesc(String sysdocIdentifier) {
		return sysdocDescs.get(sysdocIdentifier);
	}
}
