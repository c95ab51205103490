// Stand-in for the thin-client host's client: a control that holds a mask of its own.
package pdthinclient.displayplugin;

public abstract class MaskControlObject extends DisplayObject {

    public MaskControlObject(DisplayObject parent, MainContainerInterface topFrame) {
        super(parent, topFrame);
    }
}
