/*
 * Embeds a service reception panel in a mask-based thin client display and connects it to the
 * server side. addChild builds a ServiceReceptionComponent with localized button labels, applies
 * the PROPERTIES and EVENTS children of its XML, and hands the panel to the parent for layout.
 * processValues later feeds that component serialized data objects, print texts, header data and
 * visibility changes from a VALUE node. Actions from the component return through sendAction,
 * which serializes an SRFunction ID with its arguments and throws it on the parent mask. The
 * showDialog overloads register a numbered internal dialog, display it on the Swing event thread,
 * and can poll until a button is clicked before hiding it.
 */
package melnetec.clientside;

import AppServer.basic.PDBasicObject;
import AppServer.interface_logic.Currency;
import AppServer.interface_logic.InternalObjectSerializationInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.html.StyleSheet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pdthinclient.displayplugin.DisplayObject;
import pdthinclient.displayplugin.MainContainerInterface;
import pdthinclient.displayplugin.MaskControlObject;
import pdthinclient.displayplugin.MaskObject;
import pdthinclient.displayplugin.ResizableXYConstraints;

import elmetec.pdf_report.AnnahmeKopfdaten;

import melnetec.common.SRFunction;
import melnetec.common.SystemDocumentDescs;
import melnetec.common.UserAdditionals;
import melnetec.common.UserProducts;

import wow.basic.dialog.Button;
import wow.basic.dialog.Input;
import wow.basic.dialog.InputResult;
import wow.basic.dialog.InternalDialogFrameControl;

public class ServiceReceptionControl extends DisplayObject implements ServiceReceptionDialogActionHandler, ServiceReceptionControlCallBackInterface, InternalObjectSerializationInterface
{
	/**
	 * Prefix for dialog frame control names; showDialog appends the running counter and the
	 * caller's comment, so the third dialog opened with comment "price" is named
	 * "serviceReceptionDialog_3_price".
	 */
	private static final String DIALOG_BaseName = "serviceReceptionDialog_";
	
	/**
	 * Checked at the start of both showDialog overloads; while true they return an empty
	 * InputResult without registering or showing anything.
	 */
	private boolean disposing = false;  
	
	/**
	 * Set to a ServiceReceptionComponent by addChild, and processValues casts it back to that
	 * type, so addChild must run before any value update arrives; remove() sets it to null.
	 */
	JPanel panel;
	
	//DEFAULT
	int min_height;
	int min_width;
	
	int max_height;
	int max_width;
	int textXPos=10;
	int textYPos=10;
	
	//EVENTS
	String onShow=null;
    /**
     * Together with onShow above, these hold action names read from the EVENTS block; onShow and
     * onHide are thrown on the parent mask when a VISIBLE_STATUS value changes the panel.
     */
    String onHide=null;
    String onPost=null;
    String onClick=null;
    String onItem=null;
    
    //PROPERTIES
    String tooltip=null;
    String shortcutkey=null;
    int taborder=0;
    /**
     * Read from BORDER and TRANSPARENT; only the exact strings "none" (empty border) and "yes"
     * (non-opaque panel) change anything in addChild, and line keeps the raw linesize text, "0" by
     * default.
     */
    String border=null;
    String transparent=null;
    String line="0";
    /**
     * Returned by getValue and starts as the empty string.
     */
    String value="";
    /**
     * Parsed from the BACKGROUND color; stays null when that element is absent, and addChild
     * passes it to setBackground either way.
     */
    Color bgColor=null;
    Color textColor=null;
	Point savedPoint;
	Point savedPointDialog;
	Point clickPoint;
	
	double lastfactor=1;
	
	boolean mouseDoubleClick=false;
	
	/**
	 * Holds the object attribute of a SAVE_COMPONENT property.
	 */
	String saveComponent;
	
	/**
	 * Creates the control without a parent or top frame; sendAction checks for a null parent and
	 * then sends nothing.
	 */
	public ServiceReceptionControl()
	{
		super(null, null);
	}

	public ServiceReceptionControl(DisplayObject parent, MainContainerInterface topFrame)
	{
		super(parent, topFrame);
	}

	
	public void addChild(Node xmlElement, Node values)
    {	
		// Text, comment and other non-element nodes are ignored.
		if (xmlElement.getNodeType() != Node.ELEMENT_NODE)
        {	
            return;
        }
		if(panel==null)
		{
			panel=getJPanel();
		}
		
		// Maps the keys the component expects, such as NEXT_STEP, to texts looked up by
		// placeholder tokens such as "#NEXT#".
		Properties p=new Properties();
		p.put("NEXT_STEP",getLabel("#NEXT#"));
		p.put("BACK_STEP",getLabel("#BACK#"));
		p.put("PRINT",getLabel("#PRINT#"));
		p.put("NOTES",getLabel("#COMMENT#"));
		p.put("CLOSE",getLabel("#CLOSE#"));
		p.put("RESULT",getLabel("#RESULT#"));
		p.put("UP",getLabel("#UP#"));
		p.put("DOWN",getLabel("#DOWN#"));
		p.put("INFO",getLabel("#INFO#"));
		p.put("CANCEL",getLabel("#CANCEL#"));
		
		// A new component replaces whatever panel was held before, so each call starts from a
		// fresh component.
		panel=new ServiceReceptionComponent(this,p);
		
		//<PROPERTIES>
		NodeList nodes = xmlElement.getChildNodes();
		// Properties and events must be read before the size and drawChild calls below, because
		// those use the x, y, width and height that processProperties fills in.
		for (int i=0; i < nodes.getLength(); i++)
		{
			Node childNode = nodes.item(i);  
			if (childNode.getNodeType() == Node.ELEMENT_NODE)
			{
				if ("PROPERTIES".equals(childNode.getNodeName())) 
					processProperties(childNode); 
				else if("EVENTS".equals(childNode.getNodeName()))
					processEvents(childNode);	
			}
		}	
	
		
		panel.setBackground(bgColor);
		
		panel.setSize(new Dimension(width, height));
		panel.setPreferredSize(new Dimension(width, height));
		
		// Walks up the parent chain until it reaches a mask or a mask control.
		DisplayObject tempparent=parent;
		
		while(	!( (tempparent instanceof MaskObject) || 
					(tempparent instanceof MaskControlObject) ) )
		{
			tempparent=tempparent.parent;
		}
		
		if("yes".equals(transparent))
		{
			panel.setOpaque(false);
		}
		
		
		if("none".equals(border))
		{
			panel.setBorder(new EmptyBorder(0,0,0,0));
		} 
		
		// Places the panel at the configured bounds, passing the panel itself as its tab component
		// with tab number -1.
		parent.drawChild(panel, new ResizableXYConstraints(x, y, width, height), panel, -1);
		
		
    }
	 
	
	/**
	 * Looks up this control's VALUE entry, keyed by the enclosing mask's instance name and this
	 * control's instance name, and dispatches each element child to the component; a missing entry
	 * leaves everything unchanged.
	 */
	public void processValues(Node values)
	{
		// The enclosing mask or mask control supplies the mask_instance key for the lookup below.
		DisplayObject tempparent=parent;
		
		while(	!( (tempparent instanceof MaskObject) || 
					(tempparent instanceof MaskControlObject) ) )
		{
			tempparent=tempparent.parent;
		}
        
        Node valueNode=getNode(values, "VALUE","mask_instance",tempparent.instanceName,"control",instanceName);
        if (valueNode!=null)
        {
        	if (valueNode.getNodeType() != Node.ELEMENT_NODE)
        	{
        		return;
        	}
		
        	NodeList nodes = valueNode.getChildNodes();
        	for (int i=0; i < nodes.getLength(); i++)
        	{
				Node childNode = nodes.item(i);  
				if (childNode.getNodeType() == Node.ELEMENT_NODE)
				{
					if ("LOAD_XML".equals(childNode.getNodeName()))
					{	
						// LOAD_XML carries an archive path and three file names as plain text,
						// plus four objects as serialized strings that are decoded with this
						// object passed as the serialization interface.
						String archivePath=((org.w3c.dom.Element) childNode).getAttribute("archivepath");
						String fileNameContent=((org.w3c.dom.Element) childNode).getAttribute("filename_content");
						String fileNameAdditionals=((org.w3c.dom.Element) childNode).getAttribute("filename_additionals");
						String fileNameProducts=((org.w3c.dom.Element) childNode).getAttribute("filename_products");
						
						UserProducts uProducts=(UserProducts)deSerializeObject(this,((org.w3c.dom.Element) childNode).getAttribute("user_products"));
						UserAdditionals uAdditionals=(UserAdditionals)deSerializeObject(this,((org.w3c.dom.Element) childNode).getAttribute("user_additionals"));
						SystemDocumentDescs sDocDesc=(SystemDocumentDescs)deSerializeObject(this,((org.w3c.dom.Element) childNode).getAttribute("system_document_descs"));
						Currency tmpCurrency=(Currency)deSerializeObject(this,((org.w3c.dom.Element) childNode).getAttribute("currency"));
						
						
						((ServiceReceptionComponent)panel).setXMLFilePaths(archivePath, fileNameContent,fileNameAdditionals,fileNameProducts, uProducts, uAdditionals, sDocDesc	, tmpCurrency);
					}
					if ("PRINTINFO".equals(childNode.getNodeName()))
					{	
						// PRINTINFO hands three text blocks to the component for printing.
						String workshopdata=((org.w3c.dom.Element) childNode).getAttribute("workshopdata");
						String clientdata=((org.w3c.dom.Element) childNode).getAttribute("clientdata");
						String cardata=((org.w3c.dom.Element) childNode).getAttribute("cardata");
						((ServiceReceptionComponent)panel).setAdditionalPrintInfos(workshopdata, clientdata,cardata);
					}
					else if("ANNAHMEKOPFDATEN".equals(childNode.getNodeName()))
					{	
						// The header data object is deserialized, and both header texts have their
						// newline characters removed, so "A\nB" reaches the component as "AB".
						AnnahmeKopfdaten akd=(AnnahmeKopfdaten)deSerializeObject(this,((org.w3c.dom.Element) childNode).getAttribute("value"));
						String reportHeaderTextList=((org.w3c.dom.Element) childNode).getAttribute("report_header_text_list");
						String reportHeaderTextProduct=((org.w3c.dom.Element) childNode).getAttribute("report_header_text_product");
						reportHeaderTextList=reportHeaderTextList.replaceAll("\n", "");
						reportHeaderTextProduct=reportHeaderTextProduct.replaceAll("\n", "");
						((ServiceReceptionComponent)panel).setAnnahmeKopfDaten(akd, reportHeaderTextList,reportHeaderTextProduct);
					}
					else if("LOADRESULT".equals(childNode.getNodeName()))
					{	
						((ServiceReceptionComponent)panel).loadResult();
					}
					else if ( "VISIBLE_STATUS".equals(childNode.getNodeName()) )
					{
						// "disabled" only disables and keeps the current visibility, "enabled"
						// both shows and enables, and "hidden" only hides and keeps the enabled
						// state; any other status does nothing.
						String status=((org.w3c.dom.Element) childNode).getAttribute("status"); 
						if ("disabled".equals(status))
						{
							panel.setEnabled(false);
							if(onHide!=null)
								((MaskObject) parent).throwAction(onHide);
						}
						else if ("enabled".equals(status))
						{
							panel.setVisible(true);
							panel.setEnabled(true);
							if(onShow!=null)
								((MaskObject) parent).throwAction(onShow);
						}
						else if ("hidden".equals(status))
						{  
							panel.setVisible(false);
							if(onHide!=null)
								((MaskObject) parent).throwAction(onHide);
						}  

					}
					
				}
        	}
		
        }
	}
	
	/**
	 * Reads the action attribute of ONSHOW, ONHIDE and ONPOST; if an element appears twice, the
	 * later one wins, and other element names are ignored.
	 */
	public void processEvents(Node xmlElement)
    {
		if (xmlElement.getNodeType() != Node.ELEMENT_NODE)
        {	
            return;
        }
		
		NodeList nodes = xmlElement.getChildNodes();
		for (int i=0; i < nodes.getLength(); i++)
		{
			Node childNode = nodes.item(i);  
			if (childNode.getNodeType() == Node.ELEMENT_NODE)
			{
				if ("ONSHOW".equals(childNode.getNodeName())) 
					onShow=((org.w3c.dom.Element) childNode).getAttribute("action");
				else if("ONHIDE".equals(childNode.getNodeName()))
					onHide=((org.w3c.dom.Element) childNode).getAttribute("action");
				else if("ONPOST".equals(childNode.getNodeName()))
					onPost=((org.w3c.dom.Element) childNode).getAttribute("action");
			}
		}
		 
    }

	/**
	 * Each recognized child overwrites its fields, so a repeated element keeps its last value, and
	 * unknown elements are skipped.
	 */
	public void processProperties(Node xmlElement)
    {
		//<PROPERTIES>
        if (xmlElement.getNodeType() != Node.ELEMENT_NODE)
        {	
            return;
        }
        
        NodeList nodes = xmlElement.getChildNodes();
		for (int i=0; i < nodes.getLength(); i++)
		{
			Node childNode = nodes.item(i);  
			if (childNode.getNodeType() == Node.ELEMENT_NODE)
			{
			    if ("POSITION".equals(childNode.getNodeName()))
			    {
			    	x = getInt(((org.w3c.dom.Element) childNode).getAttribute("left")); 
			    	y = getInt(((org.w3c.dom.Element) childNode).getAttribute("top")); 
			    }
			    else if ("SIZE".equals(childNode.getNodeName()))
			    {
			    	width = getInt(((org.w3c.dom.Element) childNode).getAttribute("width")); 
			    	height = getInt(((org.w3c.dom.Element) childNode).getAttribute("height")); 
			    }
			    else if ("CAPTION".equals(childNode.getNodeName()))
			    {	
			    	caption=((org.w3c.dom.Element) childNode).getAttribute("caption");
			    }
			    else if ("TOOLTIP".equals(childNode.getNodeName()))
			    {	
			    	tooltip=((org.w3c.dom.Element) childNode).getAttribute("text");
			    }
			    else if ("BACKGROUND".equals(childNode.getNodeName()))
			    {
			    	StyleSheet stylesheet = new StyleSheet();
			        // The color attribute is given without "#", so "FF0000" becomes "#FF0000"
			        // before StyleSheet turns it into a Color.
			        bgColor = stylesheet.stringToColor("#" + ((org.w3c.dom.Element) childNode).getAttribute("color"));
			    }
			    else if ("TEXT".equals(childNode.getNodeName()))
			    {	
			    	StyleSheet stylesheet = new StyleSheet();
			        textColor = stylesheet.stringToColor("#" + ((org.w3c.dom.Element) childNode).getAttribute("color"));
			    }
			    else if ("TAB".equals(childNode.getNodeName()))
			    {	
			    	taborder=getInt( ((org.w3c.dom.Element) childNode).getAttribute("order") );
			    }
			    else if ("SHORTCUT".equals(childNode.getNodeName()))
			    {	
			    	shortcutkey=((org.w3c.dom.Element) childNode).getAttribute("key");
			    }
			    else if ("BORDER".equals(childNode.getNodeName()))
			    {	
			    	// BORDER sets both the style checked in addChild and the linesize text.
			    	border=((org.w3c.dom.Element) childNode).getAttribute("style");
			    	line=((org.w3c.dom.Element) childNode).getAttribute("linesize");
			    }
			    else if ("TRANSPARENT".equals(childNode.getNodeName()))
			    {	
			    	transparent=((org.w3c.dom.Element) childNode).getAttribute("status");
			    }
			    else if ("SAVE_COMPONENT".equals(childNode.getNodeName()))
			    {	
			    	saveComponent=((org.w3c.dom.Element) childNode).getAttribute("object");
			    }
			}
		}
    }
	 
	
    /**
     * Scales the size read from the properties, not the current size, so repeated calls do not
     * compound; a 400 by 300 control with factors 1.5 and 0.5 becomes 600 by 150, with fractions
     * truncated by the int cast, and its position is left unchanged.
     */
    public void resize (double xFactor, double yFactor)
    {
    	panel.setSize((int)(width*xFactor), (int)(height*yFactor));
    }
    
	/**
	 * Empty because nothing is drawn into this control as a child.
	 */
	public void drawChild(Component comp, Object constr, Component tabComponent, int tabNr)
	{
		
	}
	
	public String getValue()
	{
		return value;
	}
	  
	/**
	 * Empty for the same reason as drawChild.
	 */
	public void removeChild(Component comp)
	{
		
	}
	
	/**
	 * The panel is detached from the parent before it is emptied and handed back through
	 * returnJPanel, and only then is the reference cleared and the children removed.
	 */
	public void remove()
	{
		parent.removeChild(panel);
		panel.removeAll();		
		returnJPanel(panel);
        panel=null;
        
		removeChildren();		
	} 

	
	public void updateValue(Node values)
	{
		processValues(values);  
	} 
	
	
	/**
	 * Wraps the function ID and the whole items array into a two-element array, serializes it, and
	 * throws it on the parent mask as FUNCTION_receiveAction together with this control's instance
	 * name.
	 */
	public void sendAction(SRFunction objectAction,Object... items)
	{
		String value=serializeObject(this, new Object[]{objectAction.getID(),items});
		
		if(parent != null)
		{
			((MaskObject) parent).throwAction(instanceName, "FUNCTION_receiveAction", value);
		}
	}
	
	/**
	 * Reads one object with standard Java serialization; the caller owns the stream.
	 */
	public Object deSerializeFromStream(InputStream source) throws IOException,ClassNotFoundException
	{
		ObjectInputStream ois = new ObjectInputStream(source);
		return ois.readObject();
	}

	/**
	 * Writes one object with standard Java serialization; the object graph must be Serializable,
	 * and the caller owns the stream.
	 */
	public void serializeToStream(Object object, OutputStream target) throws IOException
	{
		ObjectOutputStream oos = new ObjectOutputStream(target);
		oos.writeObject(object);
	}
	 
	//Name the consecutive dialog windows
	private int visibleControls = 0;
	
	/**
	 * If the dialog is already invisible, it is just unregistered; otherwise the server is told to
	 * hide it and the call waits for the control to report the hide before unregistering it, and
	 * an unknown name is only logged.
	 */
	public void hideDialog(String frameControlName)
	{
		InternalDialogFrameControl frameControl = getInternalFrameControl(frameControlName);
		if (frameControl != null)
		{
			ServiceReceptionDialogFunctionControl control = (ServiceReceptionDialogFunctionControl)frameControl;
			if (control.isVisible() == false)
			{
				unregisterInternalFrameControl(frameControlName);
				return;
			}
			
			sendAction(SRFunction.HideDialog,frameControlName);
			control.waitForHide();
			
			unregisterInternalFrameControl(frameControlName);
		}
		else
		{
			log2("hideDialog","could not detect "+frameControlName);
		}
	}

	/**
	 * The order is register, reset, configure, display on the event thread, then send ShowDialog
	 * and wait until the dialog is shown. With block set, it polls until a button is clicked, and
	 * only blocking dialogs can be closed automatically. The result carries the last clicked
	 * button, the selected index and value, and copies the selected index into dependencyIndex.
	 */
	public InputResult showDialog(String comment, final boolean block, boolean closeAfterUserAction, String html, Input input, Button btn1, Button btn2, Button btn3, Button btn4)
	{
		if (disposing)
		{
			return new InputResult(0,0,0);
		}
		
		int controlID = ++visibleControls;
		
		String frameControlName = DIALOG_BaseName + controlID + "_" + comment;
		final ServiceReceptionDialogFunctionControl control = new ServiceReceptionDialogFunctionControl(frameControlName);

		control.setActionHandler(this); 
		registerInternalFrameControl(frameControlName, control);
		
				
		control.resetValues();
		
		control.setProcessControl(new Button[]{btn1,btn2,btn3,btn4});
		
		control.setHTML(html);
		control.setInput(input);
		
		 
		control.setBlocking(block);
		
		
		// On the event thread the dialog is displayed directly; from any other thread display is
		// queued with invokeLater, so it may still be pending when sendAction runs.
		if (SwingUtilities.isEventDispatchThread())
		{
			control.display();
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					control.display();
				}
			});
		}
		
		sendAction(SRFunction.ShowDialog,frameControlName);
		control.waitForShow();
		
		if (block)
		{
			waitForUserInput(frameControlName);
		}
		
		if (closeAfterUserAction && block)
		{
			hideDialog(frameControlName);
		}
		InputResult result = new InputResult(control.getLastClickedButton(), control.getSelectedIndex(), control.getSelectedValue(), frameControlName);
		result.dependencyIndex = control.getSelectedIndex();
		return result; 
	}

	/**
	 * Same flow as the HTML overload, except that ShowDialog is sent right after registration and
	 * before the control is reset and configured, the dialog shows a title and an
	 * AdditionalProductObject, and dependencyIndex holds the selected product instead of the
	 * selected index.
	 */
	public InputResult showDialog(String comment, boolean block, boolean closeAfterUserAction, String title, AdditionalProductObject additionalProductObject, Button btn1, Button btn2, Button btn3, Button btn4)
	{
		if (disposing)
		{
			return new InputResult(0,0,0);
		}
		
		int controlID = ++visibleControls;
		
		String frameControlName = DIALOG_BaseName + controlID + "_" + comment;
		final ServiceReceptionDialogFunctionControl control = new ServiceReceptionDialogFunctionControl(frameControlName);

		control.setActionHandler(this); 
		registerInternalFrameControl(frameControlName, control);
		
		sendAction(SRFunction.ShowDialog,frameControlName);
		control.resetValues();
		
		control.setProcessControl(new Button[]{btn1,btn2,btn3,btn4});
		
		
		control.setTitle(title);
		control.setAdditionalProductObject(additionalProductObject);

		control.setBlocking(block);
		
		if (SwingUtilities.isEventDispatchThread())
		{
			control.display();
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					control.display();
				}
			});
		}
		
		control.waitForShow();
		
		if (block)
		{
			waitForUserInput(frameControlName);
		}
		
		if (closeAfterUserAction && block)
		{
			hideDialog(frameControlName);
		}
		InputResult result = new InputResult(control.getLastClickedButton(), control.getSelectedIndex(), control.getSelectedValue(), frameControlName);
		result.dependencyIndex = control.getSelectedProduct();
		return result;
	}

	/**
	 * Sleeps in 200 ms steps until the control reports a clicked button, with 0 meaning none yet;
	 * non-blocking controls return at once and unknown names are logged as errors.
	 */
	public void waitForUserInput(String frameControlName)
	{
		if (registeredDialogFrameControls.containsKey(frameControlName))
		{
			ServiceReceptionDialogFunctionControl control = (ServiceReceptionDialogFunctionControl)registeredDialogFrameControls.get(frameControlName);
			if (control.isBlocking())
			{
				while (control.getLastClickedButton() == 0)
				{
					delay(200);
				}
			}
		}
		else
		{
			log4("waitForUserInput", "ERROR could not detect "+frameControlName);
		}
	}
	
	/**
	 * Only prints the frame control name to standard output.
	 */
	public void onDialogButtonPressed(int button, String frameControlName) 
	{
		System.out.println("test "+frameControlName);
	}
	
	/**
	 * No action is taken on release.
	 */
	public void onDialogButtonReleased(int button, String frameControlName)
	{
		
	}

	public void onDialogButtonClicked(int index)
	{
	}
	
	public void onDialogValueEntered(InputResult result)
	{
	}
	
	/**
	 * Any exception from sleep, including an interrupt, is ignored, so the delay can simply end
	 * early.
	 */
	public void delay(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (Exception e) 
		{
		}
	}
	
	/**
	 * Logs at level 2 under this class's simple name.
	 */
	private void log2(String function, String message)
	{
		PDBasicObject.log(0, this.getClass().getSimpleName(), function, 2, message);
	}

	/**
	 * Logs at level 4 under this class's simple name.
	 */
	private void log4(String function, String message)
	{
		PDBasicObject.log(0, this.getClass().getSimpleName(), function, 4, message);
	}
	
}
