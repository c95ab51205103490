/*
 * Serializable map from a product ID to its price text, sent to the client inside LOAD_XML.
 */
package melnetec.common;

import java.io.Serializable;
import java.util.Hashtable;

public class UserProducts implements Serializable {
	
	private Hashtable<Integer, String> productPrices = new Hashtable<Integer, String>();
	
	/**
	 * A repeated ID overwrites the old price, and a null price makes Hashtable throw
	 * NullPointerException.
	 */
	public void setProductPrice(int productID, String price) {
		productPrices.put(productID, price);
	}
	
	public String getProductPrice(int productID) {
		return productPrices.get(productID);
	}
	
}
