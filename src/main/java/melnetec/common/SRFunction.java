/*
 * Lists the client actions that ServiceReceptionControl dispatches and maps them both ways. Each
 * constant's ID is its ordinal plus one, and two lookup tables, built on first use, turn an ID or
 * a name back into the constant.
 */
package melnetec.common;

import java.util.HashMap;

public enum SRFunction {
	
	OnShowDocumentWithProviderAndLink,
	OnShowDocumentWithSystemIDAndDocumentID,
	OnResultClicked,
	OnLoadResultDone,
	OnCloseResult,
	ShowDialog,
	HideDialog,
	OnAddPartToReport,
	OnRemovePartFromReport;
	
	private static HashMap<Integer, SRFunction> id_hash = null;
	
	private static HashMap<String, SRFunction> function_hash = null;
	
	private SRFunction() {}
	
	/**
	 * IDs start at 1, so OnShowDocumentWithProviderAndLink is 1 and OnRemovePartFromReport is 9;
	 * reordering the constants changes every ID the client must send.
	 */
	public int getID() {
		return ordinal()+1;
	}
	
	public String getFunction() {
		return name();
	}
	
	/**
	 * Returns null for any ID outside 1 to 9, such as 0.
	 */
	public static SRFunction getItem(int id) {
		fillHashTable();
		return id_hash.get(id);
	}
	
	public static SRFunction getItem(String function) {
		if (function == null) {
			return null;
		}
		fillHashTable();
		return function_hash.get(function);
	}
	
	/**
	 * Synchronized so two first calls do not fill a table at the same time; each table is filled
	 * once and then kept.
	 */
	private static synchronized void fillHashTable() {
		if (id_hash == null) {
			id_hash = new HashMap<Integer, SRFunction>();
			for (SRFunction fn : values()) {
				id_hash.put(fn.ordinal()+1, fn);
			}
		}
		if (function_hash == null) {
			function_hash = new HashMap<String, SRFunction>();
			for (SRFunction fn : values()) {
				function_hash.put(fn.name(), fn);
			}
		}
	}

}
