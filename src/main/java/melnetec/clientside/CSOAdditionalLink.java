/*
 * Ties an additional to an info button and a calling component, and derives the text, price, info
 * link and argumentation shown for it. Information about the product is taken from the
 * additional's selected product, and in getTextWithOutPrice from its only product when none is
 * selected.
 */
package melnetec.clientside;

import javax.swing.JButton;
import javax.swing.JComponent;

class CSOAdditionalLink
{
	public int               id       = -1;
	
	private CSOAdditional    additional   = null;
	private JComponent       calledObject =  null;
	
	private JButton          buttonInfo = null;

	
	public JButton getButtonInfo()
	{
		return buttonInfo;
	}

	
	public void setButtonInfo(JButton buttonInfo)
	{
		this.buttonInfo = buttonInfo;
	}

	public void setAdditional(CSOAdditional additional)
	{
		this.additional = additional;
	}


	public CSOAdditional getAdditional()
	{
		return additional;
	}


	public JComponent getCalledObject()
	{
		return calledObject;
	}


	public void setCalledObject(JComponent calledObject)
	{
		this.calledObject = calledObject;
	}

	
	/**
	 * True only when an additional is set, one of its products is selected, and that product has
	 * non-blank info.
	 */
	public boolean existInfo()
	{
		if (additional == null)
			return false;
		
		CSOProduct prod = additional.getSelectedProduct();
		if (prod == null)
			return false;
		
		return prod.existInfo();
	}
	
	public String getInfoLink()
	{
		if (additional != null)
		{
			CSOProduct prod = additional.getSelectedProduct();
			if ((prod != null)&&(prod.existInfo()))
			{
				return prod.getInfoLink();
			}
		}
		return "";	
	}
	
	/**
	 * A null or whitespace-only argumentation counts as none.
	 */
	public boolean existArgumentation()
	{
		if (additional == null)
			return false;
		
		if (additional.argumentation == null)
			return false;
		
		if ("".equals(additional.argumentation.trim()))
			return false;
	
		return true;
	}
	
	public String getArgumentationLink()
	{
		if (additional != null)
		{
			return additional.argumentation;
		}
		return "";	
	}
	
	/**
	 * With addPriceIfSelected false the price is always appended. With true it is appended only
	 * when the additional is selected. Two spaces separate text and price.
	 */
	public String getText(boolean addPriceIfSelected)
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(getTextWithOutPrice());
		
		if ((addPriceIfSelected == false)||
			(addPriceIfSelected && additional.isSelected()))
		{
			buffer.append("  ");
			buffer.append(additional.getTotalPrice());
		}
		
		return buffer.toString();
	}


	/**
	 * Appends the chosen product's short description in brackets, so text "Foo" with short_desc
	 * "bar" becomes "Foo (bar)". A blank short description adds nothing.
	 */
	public String getTextWithOutPrice()
	{
		StringBuffer buffer = new StringBuffer();
		if (additional != null)
		{	
			buffer.append(additional.text);
			
			CSOProduct product = null;
			
			product = additional.getSelectedProduct();
			if ((product == null)&&(additional.productIDs.size()==1))
				product = ServiceReceptionComponent.productsFromFile.get(additional.productIDs.get(0));
			
			if ((product != null)&&(!"".equals(product.short_desc.trim())))
			{
				buffer.append(" (");
				buffer.append(product.short_desc);
				buffer.append(")");
			}
		}
		
		return buffer.toString();
	}

	
	/**
	 * Formatted total of the additional, empty when the total is not above zero.
	 */
	public String getPrice()
	{
		return additional.getTotalPrice();
	}
	
	
	
}
