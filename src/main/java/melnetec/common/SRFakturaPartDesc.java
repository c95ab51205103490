/*
 * Serializable value object for one part line that the client sends with OnAddPartToReport or
 * OnRemovePartFromReport. It holds an additional ID, an amount, a description, details and the
 * price as text, all set once by the constructor.
 */
package melnetec.common;

import java.io.Serializable;

public class SRFakturaPartDesc implements Serializable {

	private int additionalID;
	
	private int amount;
	
	private String desc;
	
	private String details;
	
	private String price;
	
	/**
	 * This is not a constructor argument, so every constructed instance reports 2.
	 */
	private int quantityUnit = 2;

	public SRFakturaPartDesc(int additionalID, int amount, String desc, String details, String price) {
		super();
		this.additionalID = additionalID;
		this.amount = amount;
		this.desc = desc;
		this.details = details;
		this.price = price;
	}

	
	public int getAdditionalID() {
		return additionalID;
	}

	
	public int getAmount() {
		return amount;
	}

	
	public String getDesc() {
		return desc;
	}
	
	public String getDetails() {
		return details;
	}

	
	public String getPrice() {
		return price;
	}
	
	
	public int getQuantityUnit() {
		return quantityUnit;
	}

}
