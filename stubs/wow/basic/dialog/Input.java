// Stand-in for the thin-client host's dialog API: the input of a dialog: 1 = edit, 2 = combo (values, default index), 3 = progress bar
// (min, max, value, interval, step, the button clicked at max).
package wow.basic.dialog;

import java.io.Serializable;

public class Input implements Serializable {

    private static final long serialVersionUID = 1L;

    public int type;

    public String[] values = new String[0];

    public int defaultIndex = 0;

    public int min;

    public int max;

    public int value;

    public int interval;

    public int step;

    public int onMax = 0;

    public Input(int type, int min, int max, int value, int interval, int step) {
        this.type = type;
        this.min = min;
        this.max = max;
        this.value = value;
        this.interval = interval;
        this.step = step;
    }
}
