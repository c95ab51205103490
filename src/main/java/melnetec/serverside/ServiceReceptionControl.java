/*
 * Server-side control that queues XML instructions for a service-reception client view and turns
 * client actions into callback calls. The setters store XML fragments, and show wraps
 * generateValue's output in a VALUE element, while generateValue sends the pending fragments once
 * and then clears them. FUNCTION_receiveAction decodes an Object[] of function ID and parameters,
 * looks up the ID in SRFunction and calls the matching ServiceReceptionControlCallback method. The
 * stream methods at the end implement the serialization interface, and reading accepts only the
 * classes listed in ACTION_CLASSES.
 */
package melnetec.serverside;

import AppServer.basic.PDAppServerControlObject;
import AppServer.basic.PDAppServerException;
import AppServer.basic.PDBasicObject;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;
import AppServer.interface_logic.Currency;
import AppServer.interface_logic.InternalObjectSerializationInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import elmetec.pdf_report.AnnahmeKopfdaten;

import melnetec.common.SRFakturaPartDesc;
import melnetec.common.SRFunction;
import melnetec.common.SystemDocumentDescs;
import melnetec.common.UserAdditionals;
import melnetec.common.UserProducts;

public class ServiceReceptionControl extends PDAppServerControlObject implements InternalObjectSerializationInterface {

	private ServiceReceptionControlInfo controlInfo;
	
	private ServiceReceptionControlCallback callback;
	
	/**
	 * Starts empty and becomes null after each send, so generateValue skips it until
	 * setXMLFilePath runs again.
	 */
	private String filepath = "";
		
	/**
	 * Like the two fields below, this holds one pending XML fragment, or the empty string when
	 * nothing is queued.
	 */
	private String print = "";
	
	private String additionalPrintInfo = "";
	
	private String annahmeKopfDaten = "";
	
	private String loadResult = "";
	
	// the classes of the actions the client sends to FUNCTION_receiveAction; no others are read
	private static final List<String> ACTION_CLASSES = Arrays.asList("[Ljava.lang.Object;", "java.lang.Number", "java.lang.Integer",
			"java.lang.Boolean", "java.lang.String", SRFakturaPartDesc.class.getName());
	
	/**
	 * Registers with the container only when info.container is set, but always registers with
	 * info.mask, so the mask must be non-null.
	 */
	public ServiceReceptionControl(ServiceReceptionControlInfo info, ServiceReceptionControlCallback callback) throws PDAppServerException {
		this.callback = callback;
		if (info.container != null) {
			info.container.registerControl(this, info.fieldName);
		}
		controlInfo = info;
		info.mask.registerBusinessComponent(info.instanceName, this);
	}

	@Override
	public String generateValue() throws PDAppServerException {
		String outString = "";
    	// While update is false, one call sends nothing at all, not even the visible status, and
    	// sets update so the next call sends normally.
    	if (!update) {
    		update = true;
    		return outString;
    	}
    	outString += "<VISIBLE_STATUS status=\""+visibleState+"\" />";
    	// After a clear, only the status goes out once; pending fragments stay queued for the
    	// following call.
    	if (cleared) {
    		cleared = false;
    		return outString;
    	}
    	// The check is for null rather than empty because the field is nulled after sending; the
    	// empty initial value adds nothing.
    	if (filepath != null) {
    		outString += filepath;
    	}
    	if (!"".equals(additionalPrintInfo)) {
    		outString += additionalPrintInfo;
    	}
    	if (!"".equals(annahmeKopfDaten)) {
    		outString += annahmeKopfDaten;
    	}
    	if (!"".equals(print)) {
    		outString += print;
    	}
    	if (!"".equals(loadResult)) {
    		outString += loadResult;
    	}
    	// pending outputs are sent only once
		filepath = null;
    	
    	additionalPrintInfo = "";
    	
    	annahmeKopfDaten = "";
    	
    	print = "";
    	
    	loadResult = "";

    	// Example: after setAdditionalPrintInfos and loadResult, one call returns the status,
    	// PRINTINFO and LOADRESULT, and the next call returns only the status.
    	return outString;
	}
	
	@Override
	public String show(Hashtable params) throws PDAppServerException {
		String outString = "";
		outString += "<VALUE mask_instance=\""+controlInfo.mask.getInstance()+"\" control=\""+controlInfo.instanceName+"\">";
		outString += generateValue();
		outString += "</VALUE>";
		return outString;
	}

	@Override
	public String getInstanceName() {
		return controlInfo.instanceName;
	}

	
	/**
	 * Builds one LOAD_XML element in which the path and file names are escaped with
	 * convertToXMLString, while products, additionals, document descriptions and currency go in as
	 * serializeObject strings. A second call before generateValue replaces the first.
	 */
	public void setXMLFilePath(String archivePath, String fileNameContent, String fileNameAdditionals, String fileNameProducts,
			UserProducts userProducts, UserAdditionals userAdditionals, SystemDocumentDescs systemDocumentDescs, Currency currency) {
		filepath = "<LOAD_XML" +
		" archivepath=\""+PDBasicObject.convertToXMLString(archivePath)+"\"";
		filepath += " filename_content=\""+PDBasicObject.convertToXMLString(fileNameContent)+"\"";
		filepath += " filename_additionals=\""+PDBasicObject.convertToXMLString(fileNameAdditionals)+"\"";
		filepath += " filename_products=\""+PDBasicObject.convertToXMLString(fileNameProducts)+"\"";
		
		filepath += " user_products=\""+serializeObject(this, userProducts)+"\"";
		filepath += " user_additionals=\""+serializeObject(this, userAdditionals)+"\"";
		filepath += " system_document_descs=\""+serializeObject(this, systemDocumentDescs)+"\"";
		filepath += " currency=\""+serializeObject(this, currency)+"\"";
		
		filepath += "/>";
	}
	
	/**
	 * Replaces any pending PRINTINFO, and each argument becomes an escaped attribute value.
	 */
	public void setAdditionalPrintInfos(String workshopData, String clientData, String carData) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<PRINTINFO");
		{
			buffer.append(" workshopdata=\"");
			buffer.append(PDBasicObject.convertToXMLString( workshopData) );
			buffer.append("\"");
			buffer.append(" clientdata=\"");
			buffer.append(PDBasicObject.convertToXMLString( clientData) );
			buffer.append("\"");
			buffer.append(" cardata=\"");
			buffer.append(PDBasicObject.convertToXMLString( carData) );
			buffer.append("\"");
		}
		buffer.append("/>");
		this.additionalPrintInfo = buffer.toString();
	}
	
	/**
	 * The AnnahmeKopfdaten object is serialized into the value attribute, and the two header texts
	 * are escaped like the other attributes.
	 */
	public void setAnnahmeKopfDaten(AnnahmeKopfdaten akd, String reportHeaderTextList,  String reportHeaderTextProduct) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<ANNAHMEKOPFDATEN");
		{
			buffer.append(" value=\"");
			buffer.append(serializeObject(this, akd));
			buffer.append("\"");
			buffer.append(" report_header_text_list=\"");
			buffer.append(PDBasicObject.convertToXMLString( reportHeaderTextList) );
			buffer.append("\"");
			buffer.append(" report_header_text_product=\"");
			buffer.append(PDBasicObject.convertToXMLString( reportHeaderTextProduct) );
			buffer.append("\"");
		}
		buffer.append("/>");
		this.annahmeKopfDaten = buffer.toString();
	}
	
	/**
	 * Queues an empty LOADRESULT marker for the next generateValue.
	 */
	public void loadResult() {
		this.loadResult = "<LOADRESULT/>";
	}

	/**
	 * serialized_params must decode to an Object[] whose element 0 is the Integer function ID and
	 * whose element 1 is the Object[] of that function's parameters. Example: {3, {Boolean.TRUE}}
	 * selects OnResultClicked and calls onResultClicked(true, ...).
	 */
	public void FUNCTION_receiveAction(String serialized_params, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
		Object[] result = (Object[])deSerializeObject(this, serialized_params);
		int function_id = (Integer)result[0];
		// An unknown ID gives null, and switching on null throws NullPointerException before any
		// case runs.
		SRFunction fn = SRFunction.getItem(function_id);
		Object[] fn_params = (Object[])result[1];
		switch (fn) {
		// Parameters are read by position and cast, so a wrong type or a short array throws
		// ClassCastException or ArrayIndexOutOfBoundsException.
		case OnShowDocumentWithProviderAndLink: {
			String display_type = (String)fn_params[0];
			int provider_id = (Integer)fn_params[1];
			String link = (String)fn_params[2];
			this.callback.showDocument(getDisplayTypeID(display_type), provider_id, link, session, params, xmlContainer);
			break;
		}
		case OnShowDocumentWithSystemIDAndDocumentID: {
			String display_type = (String)fn_params[0];
			int system_type = (Integer)fn_params[1];
			int document_id = (Integer)fn_params[2];
			this.callback.showDocument(getDisplayTypeID(display_type), system_type,  document_id, session, params, xmlContainer);
			break;
		}
		case OnResultClicked: {
			// Unboxing into the callback's boolean parameter throws NullPointerException if the
			// client sent null.
			Boolean onResultClickedOK = (Boolean)fn_params[0];
			this.callback.onResultClicked(onResultClickedOK, session, params, xmlContainer);
			break;
		}
		case OnLoadResultDone: {
			Boolean onLoadResultOK = (Boolean)fn_params[0];
			String pathToFile = (String)fn_params[1];
			String pathToProductsFile = (String)fn_params[2];
			this.callback.onLoadResultDone(onLoadResultOK, pathToFile, pathToProductsFile, session, params, xmlContainer);
			break;
		}
		case OnCloseResult: {
			this.callback.onCloseResult(session, params, xmlContainer);
			break;
		}
		// ShowDialog and HideDialog call dialog methods that ServiceReceptionControlCallback
		// inherits from InternalDialogControlCallback.
		case ShowDialog: {
        	String iFrameReference = (String)fn_params[0];
    		this.callback.showDialog(iFrameReference, session, params, xmlContainer);
    		break;
        }
        case HideDialog: {
        	String iFrameReference = (String)fn_params[0];
    		this.callback.hideDialog(iFrameReference, session, params, xmlContainer);
    		break;
        }
        // The part arrives as a deserialized SRFakturaPartDesc, which is why that class is in
        // ACTION_CLASSES.
        case OnAddPartToReport: {
        	SRFakturaPartDesc partDesc =(SRFakturaPartDesc)fn_params[0];
    		this.callback.onAddPartToReport(partDesc, session, params, xmlContainer);
    		break;
        }
        case OnRemovePartFromReport:  {
        	SRFakturaPartDesc partDescToRemove =(SRFakturaPartDesc)fn_params[0];
    		this.callback.onRemovePartFromReport(partDescToRemove, session, params, xmlContainer);
    		break;
        }
		// Every SRFunction constant has its own case, so this only logs for a constant added
		// without one.
		default: {
			this.log(session.realSessionID, "ServiceReceptionControl", "FUNCTION_receiveAction", 2, "ERROR Function "+fn.getFunction()+" not implemented!");
		}
		}
	}
	
	/**
	 * Maps the client's display type text to a callback constant; anything else, including null,
	 * is logged and treated as a tab, so "popup" gives DISPLAY_TYPE_TAB.
	 */
	private int getDisplayTypeID(String displayType) {
		if ("document_popup".equals(displayType)) {
			return ServiceReceptionControlCallback.DISPLAY_TYPE_POPUP;
		}
		if ("document_tab".equals(displayType)) {
			return ServiceReceptionControlCallback.DISPLAY_TYPE_TAB;
		}
		// No session is available here, so the log uses session ID 0.
		this.log(0, "ServiceReceptionControl", "getDisplayTypeID", 2, "WARNING: Could not identify DisplayType = "+displayType);
		return ServiceReceptionControlCallback.DISPLAY_TYPE_TAB;
	}
	
	@Override
	public Object deSerializeFromStream(InputStream source) throws IOException, ClassNotFoundException {
		ObjectInputStream ois = new ObjectInputStream(source) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// Every class descriptor in the stream passes through here, including arrays and
				// superclasses, so java.lang.Number is listed because Integer's descriptor carries
				// it. Any other class fails with InvalidClassException before it is loaded.
				if (!ACTION_CLASSES.contains(desc.getName()))
					throw new InvalidClassException(desc.getName(), "not an action parameter");
				return super.resolveClass(desc);
			}
		};
		return ois.readObject();
	}

	@Override
	public void serializeToStream(Object o, OutputStream target) throws IOException {
		ObjectOutputStream oos = new ObjectOutputStream(target);
		oos.writeObject(o);
	}
}
