package melnetec.clientside;

import wow.basic.dialog.InternalDialogFrameControlActionHandler;

public interface ServiceReceptionDialogActionHandler extends InternalDialogFrameControlActionHandler
{
	/**
	 * Will be called when any dialog button is pressed
	 * @param button
	 * @param frameControlName
	 */
	public void onDialogButtonPressed(int button, String frameControlName);
	
	/**
	 * Will be called when any dialog button is released
	 * @param button
	 * @param frameControlName
	 */
	public void onDialogButtonReleased(int button, String frameControlName);
	
}
