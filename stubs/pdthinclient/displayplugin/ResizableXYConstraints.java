// Stand-in for the thin-client host's client: where a control is drawn in its mask.
package pdthinclient.displayplugin;

public class ResizableXYConstraints {

    public int x;

    public int y;

    public int width;

    public int height;

    public ResizableXYConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
