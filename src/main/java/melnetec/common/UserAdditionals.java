/*
 * Serializable map from an additional ID to its price text, sent to the client inside LOAD_XML.
 */
package melnetec.common;

import java.io.Serializable;
import java.util.Hashtable;

public class UserAdditionals implements Serializable {
	
	private Hashtable<Integer, String> additionalPrices = new Hashtable<Integer, String>();
	
	/**
	 * A repeated ID overwrites the old price, and a null price makes Hashtable throw
	 * NullPointerException.
	 */
	public void setAdditionalPrice(int additionalID, String price) {
		additionalPrices.put(additionalID, price);
	}
	
	public String getAdditionalPrice(int additionalID) {
		return additionalPrices.get(additionalID);
	}
	
}
