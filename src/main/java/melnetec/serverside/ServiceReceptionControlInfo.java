/*
 * Mutable bundle of the mask, optional container, instance name, field name and session ID that
 * ServiceReceptionControl's constructor uses to register itself. The control keeps the reference
 * and reads mask and instanceName again when rendering.
 */
package melnetec.serverside;

import AppServer.basic.PDAppServerControlContainerInterface;
import AppServer.display_logic.PDMaskEquivalent;

public final class ServiceReceptionControlInfo {

	public PDMaskEquivalent mask;
	
	public PDAppServerControlContainerInterface container;
	
	public String instanceName;
	
	public String fieldName;
	
	public int sessionID;
	
	public ServiceReceptionControlInfo(	PDMaskEquivalent mask, 
										PDAppServerControlContainerInterface container, 
										String instanceName,
										String fieldName, 
										int sessionID) {
		this.mask = mask;
		this.container = container;
		this.instanceName = instanceName;
		this.sessionID = sessionID;
		this.fieldName = fieldName;
	}
}
