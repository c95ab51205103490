/*
 * Holds one additional: its text, argumentation, base price aw_price kept as a string, and the IDs
 * of the products that can be chosen with it. Which product is chosen is stored in the products'
 * own selected flags in the shared productsFromFile map, so selection and price methods all work
 * through that map. Totals are aw_price plus the price of the chosen product.
 */
package melnetec.clientside;

import java.util.Vector;

import pdthinclient.basic.BasicObject;

class CSOAdditional 
{
	public int id           = -1;
	public String text          = "";
	public String argumentation = "";
	public String aw_price      = "";
	
	
	/**
	 * The order of these IDs is the order of the product rows and the order in which
	 * getSelectedProduct searches.
	 */
	public Vector<Integer> productIDs = new Vector<Integer>();
	
	private boolean selected = false;

	
	public boolean isSelected()
	{
		return selected;
	}

	
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	
	/**
	 * Clears the flag on every listed product, then sets it on the one whose id matches, so at
	 * most one stays selected. Passing null clears all, and IDs missing from the map are skipped.
	 */
	public void setSelectedProduct(CSOProduct selectedProduct)
	{
		for(int prodID : productIDs)
		{
			CSOProduct prod = ServiceReceptionComponent.productsFromFile.get(prodID);
			if (prod != null)
			{	
				prod.setSelected(false);
				if ((selectedProduct != null)&&(selectedProduct.id == prod.id))
					prod.setSelected(true);
			}
		}
	}
	
	
	/**
	 * Returns the first selected product in productIDs order, or null when none is selected.
	 */
	public CSOProduct getSelectedProduct()
	{
		for(int prodID : productIDs)
		{
			CSOProduct prod = ServiceReceptionComponent.productsFromFile.get(prodID);
			if (prod != null)
				if (prod.isSelected())
					return prod;
		}
		return null;
	}
	
	
	/**
	 * Formats aw_price with the shared number format and currency, and returns an empty string
	 * when it is not above zero.
	 */
	public String getAWPrice()
	{
		String awPrice = "";
		
		double awPriceDouble = BasicObject.getDouble(aw_price);
		if (awPriceDouble > 0)
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append(ServiceReceptionComponent.numberFormat.format(awPriceDouble));
			buffer.append(" ");
			buffer.append(ServiceReceptionComponent.getCurrency());
			
			awPrice = buffer.toString();
		}
	
		return awPrice;
	}


	/**
	 * With no products the total is aw_price alone. Otherwise it is aw_price plus the selected
	 * product's price, falling back to the only product when exactly one exists. For example,
	 * aw_price "10" and a product price "5.5" give 15.5 followed by the currency. With no usable
	 * product, or a total not above zero, the result is an empty string.
	 */
	public String getTotalPrice()
	{
		String totalPrice = "";
		double dTotalPrice = 0;
		
		if (productIDs.size() == 0)
		{
			dTotalPrice = BasicObject.getDouble(aw_price);
		}
		else
		{
			CSOProduct product = null;
			
			product = getSelectedProduct();
			if ((product == null)&&(productIDs.size()==1))
				product = ServiceReceptionComponent.productsFromFile.get(productIDs.get(0));

			if (product != null)
			{
				dTotalPrice = BasicObject.getDouble(aw_price);
				dTotalPrice = dTotalPrice + BasicObject.getDouble(product.getPrice());
			}
		}
		
		if (dTotalPrice > 0)
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append(ServiceReceptionComponent.numberFormat.format(dTotalPrice));
			buffer.append(" ");
			buffer.append(ServiceReceptionComponent.getCurrency());
			
			totalPrice = buffer.toString();
		}
	
		return totalPrice;
	}
	
	/**
	 * Same sum as getTotalPrice, returned as a number. It is 0 when no product applies.
	 */
	public double getPrice()
	{
		double dTotalPrice = 0;
		
		if (productIDs.size() == 0)
		{
			dTotalPrice = BasicObject.getDouble(aw_price);
		}
		else
		{
			CSOProduct product = null;
			
			product = getSelectedProduct();
			if ((product == null)&&(productIDs.size()==1))
				product = ServiceReceptionComponent.productsFromFile.get(productIDs.get(0));

			if (product != null)
			{
				dTotalPrice = BasicObject.getDouble(aw_price);
				dTotalPrice = dTotalPrice + BasicObject.getDouble(product.getPrice());
			}
		}
		
		return dTotalPrice;
	}
	
	
	
	
}
