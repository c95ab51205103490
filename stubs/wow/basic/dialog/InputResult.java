// Stand-in for the thin-client host's dialog API: what a dialog gives back: the clicked button, the selected index and value.
package wow.basic.dialog;

import java.io.Serializable;

public class InputResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public int input;

    public int index;

    public String value = "";

    public String frameName = "";

    public int dependencyIndex;

    public InputResult(int input, int index, int dependencyIndex) {
        this.input = input;
        this.index = index;
        this.dependencyIndex = dependencyIndex;
    }

    public InputResult(int input, int index, String value, String frameName) {
        this.input = input;
        this.index = index;
        this.value = value;
        this.frameName = frameName;
    }
}
