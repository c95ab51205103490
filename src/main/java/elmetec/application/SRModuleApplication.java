/*
 * Builds the service reception module on the application server. At construction it reads an
 * archive of XML files, records each one by its root element as a checklist, products or
 * additionals entry, and picks the entries that match the language and company system properties.
 * getFunctionDocuments turns each chosen checklist into a function document that carries its file
 * object, and getFunctionMaskInformation maps a document's link back to a checklist mask or a
 * report-preview mask. Report HTML is filled in by parseHTML, which replaces ${name} placeholders
 * and #label# or #message.N# markers. Saved reports go through storage type 9, and prices are
 * formatted with a default currency that is looked up on first use.
 */
package elmetec.application;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.business_logic.Application;
import AppServer.business_logic.CommunicationInterfaceApplication;
import AppServer.business_logic.ModuleApplication;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.PDMaskInformation;
import AppServer.display_logic.XMLDisplayPluginContainer;
import AppServer.factories.InternalStorageDataProviderFactory;
import AppServer.interface_logic.ConfigurationInfo;
import AppServer.interface_logic.Currency;
import AppServer.interface_logic.InternalConfigurationInfoProviderInterface;
import AppServer.interface_logic.InternalCurrencyProviderInterface;
import AppServer.interface_logic.InternalFunctionDocumentProviderInterface;
import AppServer.interface_logic.InternalObjectSerializationInterface;
import AppServer.interface_logic.InternalStorageCallBackInterface;
import AppServer.interface_logic.InternalStorageReceiverInterface;
import AppServer.interface_logic.Variation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import elmetec.masks.Mask_sr_control_maskImpl;
import elmetec.masks.Mask_sr_reportPreviewImpl;
import elmetec.masks.Mask_srreportprintmaskImpl;
import elmetec.printing.DocumentRenderer;

import wow.mobile.db.files.FileArchive;
import wow.mobile.db.files.FileArchiveItem;
import wow.mobile.db.rawdata.RawDataException;

/**
 * The constructor fills the per-instance state once: srFileObjects from the archive, then
 * checkListObjects and the two file names from srFileObjects. Later calls therefore see whatever
 * the archive held at construction.
 */
public class SRModuleApplication extends ModuleApplication implements InternalFunctionDocumentProviderInterface, InternalObjectSerializationInterface, InternalStorageReceiverInterface, InternalConfigurationInfoProviderInterface{

    /**
     * Placeholder values for ${name} in report HTML. The same map is handed by reference to each
     * ServiceReceptionVariation.
     */
    private HashMap<String, String> variables;

    /**
     * Path of the archive read at construction. If the root_dir property is unset, string
     * concatenation yields a path that starts with "null".
     */
    public String archivePath = System.getProperty("root_dir")+"/service_reception_module/data/service_reception";

    /**
     * Name of the checklist XML file opened last. getFunctionMaskInformation overwrites it
     * whenever a checklist document carrying a file object is opened, so this value is shared
     * across every caller of this instance.
     */
    public String XML_FILENAME_CONTENT = "sr_content.xml";

    /**
     * This default and the products default are both replaced in the constructor by lookups that
     * return "" when no file matches, so neither initial value survives construction.
     */
    public String XML_FILENAME_ADDITIONALS = "additionals.xml";

    public String XML_FILENAME_PRODUCTS = "products.xml";

    /**
     * Every archive entry with a recognized root element, kept in archive order. The order matters
     * because getFileName takes the first match in each tier.
     */
    private Vector<ServiceReceptionFileObject> srFileObjects = new Vector<ServiceReceptionFileObject>();

    /**
     * Checklist files chosen for the current language and company, keyed by file name without its
     * ending. A language-only file is added only when no company-specific file already holds the
     * same key.
     */
    private Hashtable<String, ServiceReceptionFileObject> checkListObjects = new Hashtable<String, ServiceReceptionFileObject>();

    /**
     * Stays null until a lookup in getCurrency succeeds. A failed lookup leaves it null, so the
     * lookup is tried again on the next call.
     */
    private Currency currency = null;

    public SRModuleApplication(){
        super();
        variables = new HashMap<String, String>();
        // Both directory values end with a slash, so a template can append a file name directly
        // after ${image_dir} or ${help_dir}.
        variables.put("image_dir", System.getProperty("root_dir")+"/service_reception_module/images/images/");
        variables.put("help_dir", System.getProperty("root_dir")+"/service_reception_module/help/");

        // readFileArchive must run first. fillCheckListObjects and both file-name lookups only
        // read srFileObjects, so running them earlier would leave the checklists empty and both
        // file names set to "".
        readFileArchive();
        fillCheckListObjects(System.getProperty("language"), System.getProperty("company"));
        XML_FILENAME_ADDITIONALS = getAdditionalFileName(System.getProperty("language"), System.getProperty("company"));
        XML_FILENAME_PRODUCTS = getProductsFileName(System.getProperty("language"), System.getProperty("company"));
    }

    /**
     * Matches the folder name used in every path this class builds under root_dir.
     */
    public String getModuleAppString() {
        return "service_reception_module";
    }

    public String getVersionString() {
        return "v.1.0";
    }

    public String[] getModuleFunctions() {
        return new String[]{"service_reception"};
    }

    //------------------------------------ Parser for html content------------------------------------
    public String parseHTML(String html, HashMap<String, String> variables){
        // Single-pass state machine over html. In PARSE characters are copied; '$' moves to
        // READ_VAR, a following '{' moves to READ_VARNAME until '}', and '#' moves to READ_LABEL
        // until the next '#'. For example, "Cost $5 #label.total# ${help_dir}" yields "Cost $5 ",
        // then getLabel("#total#"), then a space and the help_dir value. The variables parameter
        // hides the field of the same name.
        StringBuffer parsed_content = new StringBuffer();

        int currentState = PARSE;

        StringBuffer labelName = null;
        StringBuffer varName = null;
        for (int i = 0; i < html.length(); i++) {
            char c = html.charAt(i);
            // After the held '$' is flushed and the state drops back to PARSE, the current
            // character is still handled by the switch below as ordinary input. A second '$'
            // therefore starts a new variable.
            if (currentState == READ_VAR && c != '{')
            {
                // a '$' not followed by '{' is plain text, such as a price
                parsed_content.append('$');
                currentState = PARSE;
            }
            switch (c){
                // A quote ends a pending label without resolving it. In href="#top" the '#' opens
                // a label, the closing quote arrives first, and #top" is written back verbatim. In
                // any other state the quote falls through to the next case and on to default.
                case '\'':
                case '"':
                    if (currentState == READ_LABEL) {
                        parsed_content.append("#").append(labelName).append(c);
                        currentState = PARSE;
                        break;
                    }
                case '{':
                case '$':
                case '}':
                {
                    if (c == '{' && currentState == READ_VAR)
                    {
                        currentState = READ_VARNAME;
                        break;
                    }
                    if (c == '$' && currentState == PARSE)
                    {
                        currentState = READ_VAR;
                        varName = new StringBuffer();
                        break;
                    }
                    // A key missing from the map makes variables.get return null, which
                    // StringBuffer.append writes as the text "null".
                    if (c == '}' && currentState == READ_VARNAME)
                    {
                        currentState = PARSE;
                        parsed_content.append(variables.get(varName.toString()));
                        varName = null;
                        break;
                    }
                    // Not a control character in the current state: handled as plain character
                }
                default:
                {
                        // Characters reaching default are plain text in PARSE, or part of the
                        // label or variable name being collected. READ_VAR never reaches here,
                        // because the check at the top of the loop has already left that state for
                        // every character except '{', and '{' breaks out above.
                        if (currentState == PARSE)
                            parsed_content.append(c);
                        else if (currentState == READ_LABEL)
                            labelName.append(c);
                        else if (currentState == READ_VARNAME)
                            varName.append(c);
                    break;
                    }
                // '#' is not routed through default, so inside a variable name it has to be
                // appended here. The final else is reached only in READ_LABEL, where '#' closes
                // the label.
                case '#':
                    if (currentState == PARSE)
                    {
                        currentState = READ_LABEL;
                        labelName = new StringBuffer();
                    }
                    else if (currentState == READ_VARNAME)
                        varName.append(c);
                    else
                    {
                        currentState = PARSE;
                        // A "message." prefix selects a numbered message: "#message.12#" becomes
                        // application.getMessage(12). A non-numeric remainder makes
                        // Integer.valueOf throw NumberFormatException out of parseHTML.
                        if (labelName.toString().startsWith("message."))
                        {
                            //Message is requested
                            labelName = new StringBuffer(labelName.substring(8));
                            parsed_content.append(application.getMessage(Integer.valueOf(labelName.toString())));
                        }
                        else {
                            // The "label." prefix is optional: "#label.total#" and "#total#" both
                            // look up "#total#".
                            if (labelName.toString().startsWith("label."))
                                labelName = new StringBuffer(labelName.substring(6));
                            parsed_content.append(application.getLabel("#"+labelName+"#"));
                        }

                        labelName = null;
                    }
                    break;
                }
        }
        // Input that ends inside a variable or label drops the unfinished part, including a lone
        // trailing '$'.
        return parsed_content.toString();
    }

    public void printHTML(String html){
        // The HTML is placed in a text/html JEditorPane, and that pane, not the raw string, is
        // what DocumentRenderer prints.
        JEditorPane editorPane = new JEditorPane("text/html", html);
        DocumentRenderer renderer = new DocumentRenderer();
        renderer.print(editorPane);
    }

    public static String loadFile(File file) {
        FileArchive arc = null;

        try {

            arc = new FileArchive();
            // Only file.getName() is used, so any directory part of file is ignored and the name
            // is looked up inside this fixed reports archive.
            arc.archiveOpenIn(System.getProperty("root_dir")+"/service_reception_module/reports/reports");
            // new String(byte[]) decodes the bytes with the platform default charset.
            return new String(arc.recallFileAsByteArray(file.getName()));
        } catch (Exception e) {
            // Any failure, including a missing entry, is printed and turns into a null result. The
            // finally block still closes the archive once it has been created.
            e.printStackTrace();
            return null;
        } finally {
            if (arc != null)
                try {
                    arc.close();
                } catch (RawDataException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * States of parseHTML. READ_VAR means a '$' has been seen and is held back until the next
     * character shows whether a '{' follows.
     */
    private static final int PARSE = 0;
    private static final int READ_VAR = 1;
    private static final int READ_VARNAME = 2;
    private static final int READ_LABEL = 3;

    //------------------------------------ ConfigurationInfoProviderInterface-------------------------
    public String[][] getConfigurationMask() {
        // Each entry sets only its first four slots: a display path built from label keys, the
        // mask class, the mask name and a visibility value. The other two slots stay null.
        Vector<String[]> entries = new Vector<String[]>();
        String[] productsEntry = new String[6]; // Name, mask class, mask name, visibility
        productsEntry[0]="#SERVICE_RECEPTION#/#database#/#products#";
        productsEntry[1]="elmetec.masks.Mask_sr_products_databaseImpl";
        productsEntry[2]="sr_product_database";
        productsEntry[3]=SHOW_INTERNAL;
        entries.add(productsEntry);
        String[] additionalsEntry = new String[6]; // Name, mask class, mask name, visibility
        additionalsEntry[0]="#SERVICE_RECEPTION#/#database#/#additionals#";
        additionalsEntry[1]="elmetec.masks.Mask_sr_additionals_databaseImpl";
        additionalsEntry[2]="sr_additionals_database";
        additionalsEntry[3]=SHOW_INTERNAL;
        entries.add(additionalsEntry);
        return entries.toArray(new String[][]{});
    }

    public ConfigurationInfo[] getConfigurationInfos(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
        // Without this right, no configuration masks are offered. The check uses this provider
        // identifier and the same 47 and -30 values that getFunctionDocuments uses for its system
        // and documents.
        if (!application.hasDocumentRight(getDocumentProviderIdentifier(), 0, 47, -30))
            return new ConfigurationInfo[0];
        // Each anonymous ConfigurationInfo returns a PDMaskInformation that asks the application
        // for the database mask by class name only when an instance is requested.
        ConfigurationInfo products = new
                ConfigurationInfo(3, application.getLabel("#products#"), application.
                getLabel("#SERVICE_RECEPTION#"), true)
        {
           public PDMaskInformation getMaskInfo(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
                return new PDMaskInformation(SRModuleApplication.this.application, "", "", 400, 400) {
                    @Override
                    public PDMaskEquivalent getMaskInstance(String instanceName, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
                        return SRModuleApplication.this.application.getMask(session, "elmetec.masks.Mask_sr_products_databaseImpl", instanceName);
                    }
                };
            }
        };
        ConfigurationInfo additionals = new
                ConfigurationInfo(3, application.getLabel("#additionals#"), application.
                getLabel("#SERVICE_RECEPTION#"), true)
        {
            public PDMaskInformation getMaskInfo(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
                return new PDMaskInformation(SRModuleApplication.this.application, "", "", 400, 400) {
                    @Override
                    public PDMaskEquivalent getMaskInstance(String instanceName, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
                        return SRModuleApplication.this.application.getMask(session, "elmetec.masks.Mask_sr_additionals_databaseImpl", instanceName);
                    }
                };
            }
        };
        return new ConfigurationInfo[]{products, additionals};
    }

    //------------------------------------InternalFunctionDocumentProviderInterface--------------------

    public int getDocumentProviderIdentifier(){
        // This identifier is used both in the right check of getConfigurationInfos and as the
        // provider of every DOCUMENT built in getFunctionDocuments.
        return 262144;
    }

    public PDMaskInformation getContentMaskInformation(Application.DOCUMENT document, Session session,
                                                       Hashtable params, XMLDisplayPluginContainer xmlContainer)
            throws PDAppServerException{
        return null;
    }

    public PDMaskInformation getDetailMaskInformation(Application.DOCUMENT document, Session session,
                                                      Hashtable params, XMLDisplayPluginContainer xmlContainer)
            throws PDAppServerException{
        return null;
    }

    public Application.FUNCTION_DOCUMENT[] getFunctionDocuments(Application.DOCUMENT[] data_document, Session session,
                                                                Hashtable params, XMLDisplayPluginContainer xmlContainer)
            throws PDAppServerException {
                // The result holds the phone reception document first, then one checklist document
                // for each value in checkListObjects, in the order set by
                // ServiceReceptionFileObjectComparator. Every entry is attached to data_document.
                Vector<Application.FUNCTION_DOCUMENT> docs = new Vector<Application.FUNCTION_DOCUMENT>();
                Application.MODEL model = null;
                if (data_document != null)
                {
                    // The last document whose system model is not an EMPTY_MODEL wins. If none
                    // qualifies, model stays null and a model-less EMPTY_SYSTEM is built below.
                    for (Application.DOCUMENT doc : data_document)
                    {
                        Application.MODEL m = doc.getSystem().getModel();
                        if (!(m instanceof Application.EMPTY_MODEL))
                            model = m;
                    }
                }
                else
                {
                    // A null input becomes an empty array, so the FUNCTION_DOCUMENT constructors
                    // below receive an empty array instead of null. Array covariance lets a
                    // FUNCTION_DOCUMENT[] be stored in this DOCUMENT[] variable.
                    data_document = new Application.FUNCTION_DOCUMENT[0];
                }
                Application.EMPTY_SYSTEM system;
                if (model != null)
                    system = application.new EMPTY_SYSTEM(47, model, session);
                else
                    system = application.new EMPTY_SYSTEM(47, session);

                Application.DOCUMENT doc = application.new DOCUMENT(application.getLabel("#phone_reception#"),
                                -30,
                                "phone_reception", getDocumentProviderIdentifier(), system);
                // DISPLAY_IN_SEARCHRESULT is set to "false" on every document built in this
                // method.
                doc.addProperty(1, "DISPLAY_IN_SEARCHRESULT", "false");
                docs.add(application.new FUNCTION_DOCUMENT(doc, data_document));

                // The values are copied out of the Hashtable and sorted, because Hashtable
                // iteration order is unspecified.
                Vector<ServiceReceptionFileObject> v = new Vector<ServiceReceptionFileObject>();
                v.addAll(checkListObjects.values());
                ServiceReceptionFileObject[] srfObjects = v.toArray(new ServiceReceptionFileObject[]{});
                Arrays.sort(srfObjects, new ServiceReceptionFileObjectComparator());
                for (ServiceReceptionFileObject fileObject : srfObjects)
                {
                    doc = application.new DOCUMENT(fileObject.getTypeDesc(), -30,
                                    "checklist", getDocumentProviderIdentifier(), system);
                    doc.addProperty(1, "DISPLAY_IN_SEARCHRESULT", "false");
                    Application.FUNCTION_DOCUMENT func = application.new FUNCTION_DOCUMENT(doc, data_document);
                    // The file object travels as the document's data so getFunctionMaskInformation
                    // can tell which checklist file was chosen.
                    func.setData(fileObject);
                    docs.add(func);
                }

        return docs.toArray(new Application.FUNCTION_DOCUMENT[]{});
    }

        public int getFunctionDocumentLevel(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer)
            throws PDAppServerException{
            return 3;
    }

    /**
     * Performs a documentwise compare.
     *
     * @return true if documents are equal
     */
    public boolean areDocumentsEqual(Application.DOCUMENT doc1, Application.DOCUMENT doc2){
        return false;
    }

    public PDMaskInformation getFunctionMaskInformation(Application.DOCUMENT document, Application.DOCUMENT[] documents,
                                                        Session session, Hashtable params,
                                                        XMLDisplayPluginContainer xmlContainer)
            throws PDAppServerException{
        // Dispatches on the link string. Any link other than the three handled here returns null.
        if ("phone_reception".equals(document.getLink()))
        {
            // Both report branches build a preview mask over a fixed HTML file path plus the
            // shared variables map.
            String reportFile = System.getProperty("root_dir")+"/service_reception_module/reports/checklist_serviceinfo/checklist_phone.html";
            return new ServiceReceptionVariation("elmetec.masks.Mask_sr_reportPreviewImpl", reportFile, variables).getDataMask(
                    session, params, xmlContainer);
        }
        else if ("checklist".equals(document.getLink()))
        {
                // When the data is not a ServiceReceptionFileObject, the field keeps the file set
                // by the previous checklist.
                if (document.getData() instanceof ServiceReceptionFileObject)
                    XML_FILENAME_CONTENT = ((ServiceReceptionFileObject)document.getData()).getFileName();
                PDMaskInformation maskInfo = new ServiceReceptionCheckListVariation("elmetec.masks.Mask_sr_control_maskImpl").getDataMask(
                    session, params, xmlContainer);
                // The document is added as a mask variable after getDataMask returns.
                // ServiceReceptionCheckListVariation's getMaskInstance reads it back, so it must
                // be added before any instance is requested.
                maskInfo.addVariable("data_document", document);
                return maskInfo;
        }
        else if ("welcome".equals(document.getLink()))
        {
            String reportFile = System.getProperty("root_dir")+"/service_reception_module/reports/serviceinfo_welcomepage/serviceinfo_welcomepage.html";
            return new ServiceReceptionVariation("elmetec.masks.Mask_sr_reportPreviewImpl", reportFile, variables).getDataMask(
                    session, params, xmlContainer);
        }
        return null;
    }

    /**
     * Its masks are checklist control masks, each bound to the document stored in the
     * data_document variable.
     */
    class ServiceReceptionCheckListVariation extends Variation {
        private String mask_class;
        public ServiceReceptionCheckListVariation(String mask_class) {
            super("Checkliste", "");
            this.mask_class = mask_class;
        }
        public PDMaskInformation getDataMask(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
            return new PDMaskInformation(SRModuleApplication.this.application, mask_class, "", 770, 520) {
                @Override
                public PDMaskEquivalent getMaskInstance(String instanceName, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
                // The cast requires mask_class to name Mask_sr_control_maskImpl. Any other mask
                // class throws ClassCastException here.
                Mask_sr_control_maskImpl mask = (Mask_sr_control_maskImpl) super.getMaskInstance(instanceName, session, params, xmlContainer);
                mask.setDocument((Application.DOCUMENT) getVariable("data_document", null), session, params, xmlContainer);
                return mask;
                }
           } ;
        }
    }

    /**
     * Keeps a report path and a variables map and passes both to every mask instance through
     * setReport.
     */
    class ServiceReceptionVariation extends Variation {
        private String reportFile;
        private HashMap<String, String> variables;
        private String mask_class;
        public ServiceReceptionVariation(String mask_class, String reportFile, HashMap<String, String> variables) {
            super ("Checkliste", "");
            this.mask_class = mask_class;
            this.reportFile =  reportFile;
            this.variables = variables;
        }

        public PDMaskInformation getDataMask(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
            return new PDMaskInformation(SRModuleApplication.this.application, mask_class, "",
            770,520) {
                @Override
                public PDMaskEquivalent getMaskInstance(String instanceName, Session session, Hashtable params,
                                                    XMLDisplayPluginContainer xmlContainer)
                throws PDAppServerException {
                // The cast requires mask_class to name Mask_sr_reportPreviewImpl, which is the
                // class both report branches of getFunctionMaskInformation pass.
                Mask_sr_reportPreviewImpl mask =  (Mask_sr_reportPreviewImpl)super.getMaskInstance(instanceName, session, params, xmlContainer);
                mask.setReport(ServiceReceptionVariation.this.reportFile, ServiceReceptionVariation.this.variables, session, params, xmlContainer);
                return mask;
                }
            };
        }
    }

    //------------------------------------ InternalStorageReceiverInterface---------------------------
    public void saveDataToStorageModule(String pathToFile, String maskInstance, Application.DOCUMENT document, InternalStorageCallBackInterface callBack, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
        // Wraps pathToFile as storage data of type 9, version 1, and passes it with the client
        // information to the storage interface from a new InternalStorageDataProviderFactory. Type
        // 9 matches getSupportedStorageTypes and showSavedStorageInformation.
        CommunicationInterfaceApplication.STORAGE_INFO info = new CommunicationInterfaceApplication.STORAGE_INFO();
        info.DATA_TYPE = 9;
        info.VERSION = 1;
        // With a null path nothing is saved and callBack is never invoked.
        if (pathToFile != null)
        {
            info.DATA = pathToFile;
            CommunicationInterfaceApplication.CLIENT_INFO clientInfo = application.getClientInformation(session, params, xmlContainer);
            InternalStorageDataProviderFactory storage_factory = new InternalStorageDataProviderFactory(application, session, params, xmlContainer);
            storage_factory.getInternalStorageInterface(session, params, xmlContainer).saveInformation(
                    maskInstance, document, clientInfo, info, callBack, session, params, xmlContainer);
        }
    }

    private String getSerializedFile(String pathToFile) {
        // Reads the whole file into memory in 10000-byte chunks and serializes the bytes with
        // serializeObject. Any exception, such as a missing file, yields null.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            FileInputStream fis = new FileInputStream(pathToFile);
            byte[] b = new byte[10000];
            int len;
            while ((len = fis.read(b)) != -1) {

                baos.write(b, 0, len);
            }
            baos.close();
            fis.close();
            return serializeObject(this, baos.toByteArray());
        } catch (Exception ex){
            return null;
        }
    }

    //------------------------------------ InternalStorageReceiverInterface---------------------------
    public String getStorageTypeDescription(int type) {
        // Only type 9 has a description; every other type gets an empty string.
        if (type == 9){
            return application.getLabel("#SERVICE_RECEPTION#");
        }
        return "";
    }

    public int[] getSupportedStorageTypes() {
        return new int[]{9};
    }

    public boolean notifyOfNewStorageInformation(Session session) throws PDAppServerException {
        return false;
    }

    public void setStorageInformation(CommunicationInterfaceApplication.STORAGE_INFO info, Session session,
                                      Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{

    }
    public void showSavedStorageInformation(Application.DOCUMENT document, CommunicationInterfaceApplication.CLIENT_INFO clientInfo,
                                            CommunicationInterfaceApplication.STORAGE_INFO info, Session session, Hashtable params,
                                            XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
        // Only type 9 entries are handled. A null info or any other type does nothing.
        if (info != null){
            if (info.DATA_TYPE == 9){
                try {
                    // DATA holds the path that saveDataToStorageModule stored, and it is printed
                    // here as a checklist PDF.
                    String pdfFilePath = info.DATA;
                    Mask_srreportprintmaskImpl printMask = (Mask_srreportprintmaskImpl)application.getMask(session,
                            "elmetec.masks.Mask_srreportprintmaskImpl", "srreportprintmask");
                    if (printMask != null){
                        printMask.printCheckListPDF(pdfFilePath, 0, null, session, params, xmlContainer);
                        printMask.showMaskWindow(-10, -10, 1, 1, false, false,
                        false, session, params, xmlContainer);
                    }
                } catch (Exception ex){
                    // Any failure, including a ClassCastException from the mask cast, is rethrown
                    // wrapped in PDAppServerException.
                    throw new PDAppServerException(ex);
                }
            }
        }
    }

    //------------------------------------ Implementation of InternalObjectSerializationInterface----
    public Object deSerializeFromStream(InputStream source) throws IOException, ClassNotFoundException {
        // Standard Java deserialization. The ObjectInputStream is not closed, so closing source is
        // left to the caller.
        ObjectInputStream ois = new ObjectInputStream(source);
        return ois.readObject();
    }

    public void serializeToStream(Object o, OutputStream target) throws IOException{
        // The ObjectOutputStream constructor writes a stream header before the object, so each
        // call produces a self-contained stream that deSerializeFromStream can read back.
        ObjectOutputStream oos = new ObjectOutputStream(target);
        oos.writeObject(o);
    }

    //------------------------------------ Helper methods -------------------------------------------

    private void readFileArchive(){
        // Parses every archive entry as XML and records it by root element. Additionals and
        // Products get order 1 and an empty description, ServiceReception takes its name and order
        // attributes, and an entry with any other root is skipped.
        FileArchive arc = new FileArchive();
        try {
            arc.archiveOpenIn(archivePath);
            FileArchiveItem[] archiveitems = arc.getAllEntrys();
            for ( FileArchiveItem item : archiveitems)
            {
                String fileName = item.getName();
                InputStream stream = arc.recallFileAsStream(fileName);
                // A new factory is made for each entry with external general and parameter
                // entities turned off, so entity references inside an entry are not loaded from
                // outside the archive.
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Do not resolve external entities
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc;
                try {
                    doc = builder.parse(stream);
                } finally {
                    // Closing the stream in finally releases the entry even when parsing throws.
                    stream.close();
                }
                Node root = doc.getDocumentElement();
                String name = root.getNodeName();
                if ("Additionals".equals(name))
                    srFileObjects.add(new ServiceReceptionFileObject(ServiceReceptionFileObject.TYPE_ADDITIONALS, "", 1, fileName));
                else if ("Products".equals(name))
                {
                    srFileObjects.add(new ServiceReceptionFileObject(ServiceReceptionFileObject.TYPE_PRODUCTS, "", 1, fileName));
                }
                else if ("ServiceReception".equals(name))
                {
                    String typeDesc = null;
                    String order = null;
                    NamedNodeMap map = root.getAttributes();
                     if (map != null)
                     {
                         Node att = map.getNamedItem("name");
                         if (att != null)
                             typeDesc = att.getNodeValue();
                         att = map.getNamedItem("order");
                         if (att != null)
                             order = att.getNodeValue();
                     }
                     if (typeDesc == null)
                         typeDesc = "";
                    // Missing attributes default to an empty description and order "100". The
                    // order string is then converted by getInt.
                    if (order == null)
                        order = "100";
                    srFileObjects.add(new ServiceReceptionFileObject(ServiceReceptionFileObject.TYPE_SERVICERECEPTION,  typeDesc, getInt(order), fileName));
                }
            }
        } catch (Exception ex)
        {
            // Any failure ends the loop, but entries already added stay in srFileObjects. If the
            // last path segment has an extension, it is cut off: ".../data/sr.dat" becomes
            // ".../data/sr".
            ex.printStackTrace();
            if (archivePath.lastIndexOf(".") > archivePath.lastIndexOf("/"))
                archivePath = archivePath.substring(0, archivePath.lastIndexOf("."));
        }finally {
            try {
                // The archive is closed on every path. A failure while closing is printed and
                // otherwise ignored.
                arc.close();
            } catch (Exception ex) {
                System.out.println("Filearchive is null!");
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs two passes keyed by file name without ending. The first takes files supported for both
     * the language and the company. The second takes files supported for the language with an
     * empty company, but only for keys the first pass left free, so company-specific files win.
     * Within one pass, a later file with the same key replaces an earlier one.
     */
    private void fillCheckListObjects(String language, String company){
        for (int i = 0; i < srFileObjects.size(); i++){
            ServiceReceptionFileObject fileObject = srFileObjects.get(i);
            if (fileObject.getType() == ServiceReceptionFileObject.TYPE_SERVICERECEPTION){
                if (fileObject.isLanguageSupported(language) && fileObject.isCompanySupported(company))
                    checkListObjects.put(fileObject.getFileNameWithoutEnding(), fileObject);
            }
        }
        // Check for fileobjects with specific language but no company
        for (int i = 0; i < srFileObjects.size(); i++){
            ServiceReceptionFileObject fileObject = srFileObjects.get(i);
            if (!checkListObjects.containsKey(fileObject.getFileNameWithoutEnding())){
                if (fileObject.getType() == ServiceReceptionFileObject.TYPE_SERVICERECEPTION){
                    if (fileObject.isLanguageSupported(language) && fileObject.isCompanySupported(""))
                        checkListObjects.put(fileObject.getFileNameWithoutEnding(), fileObject);
                }
            }
        }
    }

    private String getAdditionalFileName(String language, String company){
        return getFileName(ServiceReceptionFileObject.TYPE_ADDITIONALS, language, company);
    }

    private String getProductsFileName(String language, String company){
        return getFileName(ServiceReceptionFileObject.TYPE_PRODUCTS, language, company);
    }

    private String getFileName(int type, String language, String company){
        // The search has three tiers over srFileObjects in archive order, and the first tier that
        // finds a match decides. For example, when no file of this type fits the company but one
        // fits the language with an empty company, the second tier answers. The result is "" when
        // no tier matches.
        String fileName = "";
        // Find type with specific language and company
        for (int i = 0; i < srFileObjects.size(); i++){
            ServiceReceptionFileObject fileObject = srFileObjects.get(i);
            if (fileObject.getType() == type){
                if (fileObject.isLanguageSupported(language) && fileObject.isCompanySupported(company)){
                    fileName = fileObject.getFileName();
                    break;
                }
            }
        }
        // Find type with specific language but no company
        if ("".equals(fileName)){
            for (int i = 0; i < srFileObjects.size(); i++){
            ServiceReceptionFileObject fileObject = srFileObjects.get(i);
            if (fileObject.getType() == type){
                if (fileObject.isLanguageSupported(language) && fileObject.isCompanySupported("")){
                        fileName = fileObject.getFileName();
                        break;
                    }
                }
            }
        }
        // Find best fit
        if ("".equals(fileName)){
            for (int i = 0; i < srFileObjects.size(); i++){
            ServiceReceptionFileObject fileObject = srFileObjects.get(i);
            if (fileObject.getType() == type){
                if (fileObject.isLanguageSupported("") && fileObject.isCompanySupported("")){
                    fileName = fileObject.getFileName();
                    return fileName;
                    }
                }
            }
        }
        return fileName;
    }

    // ------------------ Currency -------------------------

    public Currency getCurrency(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
        // If initCurrency fails to set a currency, this returns null, and the lookup is repeated
        // on the next call.
        if (currency == null)
            initCurrency(session, params, xmlContainer);
        return currency;
    }

    /**
     * Returns the currency symbol, or the short description if no symbol is known
     */
    public String getCurrencyAsString(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
        // Called only for its side effect of filling the currency field, which is read below.
        getCurrency(session, params, xmlContainer);

        if (currency != null){
            try {
                // The short description is tried as an ISO 4217 code, and getSymbol renders it for
                // the default locale. An unknown or null code throws, and the catch falls back to
                // the short description itself.
                java.util.Currency curr = java.util.Currency.getInstance(currency.getShortDesc());
                return curr.getSymbol();
            } catch (Exception ex){
               return currency.getShortDesc();
            }
        } else {
            return "";
        }
    }

    private void initCurrency(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException{
        // Collects every registered module application that implements
        // InternalCurrencyProviderInterface.
        Collection<InternalCurrencyProviderInterface> c = application.getRegisteredModuleApplications(new Class[]{InternalCurrencyProviderInterface.class});
        InternalCurrencyProviderInterface[] interfaces = c.toArray(new InternalCurrencyProviderInterface[]{});

        // Only a single provider is accepted. With none or several, currency stays null and the
        // number found is logged.
        if (interfaces.length == 1){
            currency = interfaces[0].getDefaultCurrency(session, params, xmlContainer);
        } else {
            log(session.realSessionID, this.getClass().getSimpleName(), "initCurrency", 2, "Could't detect a default currency" +
                                                                                                        " interfaces.length="+interfaces.length );
        }
    }

    public String formatPrice(double price, String pattern, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
       StringBuffer buffer = new StringBuffer();
       // A price of exactly zero, including -0.0, gives an empty string instead of a formatted
       // amount.
       if (price != 0.0)
       {
           // DecimalFormat uses the default locale's symbols. With pattern "#,##0.00", the value
           // 1234.5 becomes "1,234.50" in an English locale, followed by a space and the result of
           // getCurrencyAsString.
           NumberFormat numberFormat = new DecimalFormat(pattern);
           buffer.append(numberFormat.format(price));
           buffer.append(" ");
           buffer.append(getCurrencyAsString(session, params, xmlContainer));
       }
       return buffer.toString();
    }
}
