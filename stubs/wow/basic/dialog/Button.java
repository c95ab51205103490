// Stand-in for the thin-client host's dialog API: a dialog button: its text and status (1 = disabled).
package wow.basic.dialog;

import java.io.Serializable;

public class Button implements Serializable {

    private static final long serialVersionUID = 1L;

    public String text;

    public int status = 0;

    public Button(String text) {
        this.text = text;
    }
}
