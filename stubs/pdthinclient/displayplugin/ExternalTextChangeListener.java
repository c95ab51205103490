// Stand-in for the thin-client host's client: a text component whose text an outside input (the virtual keyboard) replaces.
package pdthinclient.displayplugin;

public interface ExternalTextChangeListener {

    public void textChanged(String text);
}
