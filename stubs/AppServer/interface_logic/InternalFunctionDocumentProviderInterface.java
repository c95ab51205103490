// Stand-in for the thin-client host: a module that offers function documents and opens their masks.
package AppServer.interface_logic;

import java.util.Hashtable;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.business_logic.Application;
import AppServer.display_logic.PDMaskInformation;
import AppServer.display_logic.XMLDisplayPluginContainer;

public interface InternalFunctionDocumentProviderInterface {

    public int getDocumentProviderIdentifier();

    public Application.FUNCTION_DOCUMENT[] getFunctionDocuments(Application.DOCUMENT[] data_document, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;

    public PDMaskInformation getFunctionMaskInformation(Application.DOCUMENT document, Application.DOCUMENT[] documents, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
}
