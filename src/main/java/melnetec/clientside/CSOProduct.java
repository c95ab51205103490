/*
 * One product with number, text, short description, price string, info link and a selected flag
 * that CSOAdditional sets and reads when it works out the chosen product and the total.
 */
package melnetec.clientside;

import pdthinclient.basic.BasicObject;

class CSOProduct
{
	public int id = -1;
	public String short_desc = "";
	public String nr   = "";
	public String text = "";
	
	private String price    = "";
	private String info     = "";
	
	private boolean selected = false;
	
	/**
	 * Info counts as present only when it is non-null and not blank after trimming.
	 */
	public boolean existInfo()
	{
		if (info == null)
			return false;
		
		if ("".equals(info.trim()))
			return false;
	
		return true;
	}
	
	public void setInfoLink(String info)
	{
		this.info = info;
	}

	public String getInfoLink()
	{
		return info;
	}
	
	public String getPrice()
	{
		return price;
	}
	
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}
	
	public boolean isSelected()
	{
		return selected;
	}
	
	/**
	 * Formats the price with the shared number format, a space and the currency. It returns an
	 * empty string when the price is not above zero, for example for "0".
	 */
	public String getPriceWithCurrency()
	{
		String priceString = "";
		
		double priceDouble = BasicObject.getDouble(price);
		if (priceDouble > 0)
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append(ServiceReceptionComponent.numberFormat.format(priceDouble));
			buffer.append(" ");
			buffer.append(ServiceReceptionComponent.getCurrency());
			
			priceString = buffer.toString();
		}
	
		return priceString;
	}
	
	public void setPrice(String price)
	{
		this.price = price;
	}
	
	
	
}
