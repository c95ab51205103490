// Stand-in for the thin-client host's dialog API: who is told of a dialog frame's buttons and input.
package wow.basic.dialog;

public interface InternalDialogFrameControlActionHandler {

    public void onDialogButtonClicked(int index);

    public void onDialogValueEntered(InputResult result);
}
