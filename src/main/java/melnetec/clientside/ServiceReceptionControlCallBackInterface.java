/*
 * The part of the control that components call to send SRFunction actions to the server and to
 * open product dialogs.
 */
package melnetec.clientside;

import melnetec.common.SRFunction;

import wow.basic.dialog.Button;
import wow.basic.dialog.InputResult;

public interface ServiceReceptionControlCallBackInterface
{
	public void sendAction(SRFunction objectAction,Object... items);
	
	public InputResult showDialog(String comment, boolean block, boolean closeAfterUserAction, String title, AdditionalProductObject additionalProductObject, Button btn1, Button btn2, Button btn3, Button btn4);

}
