/*
 * Makes Swing's HTML editor kit load images synchronously. Each call to getViewFactory returns a
 * new wrapper around the standard factory. The wrapper switches every ImageView it creates to
 * synchronous loading, so images are fully loaded instead of arriving in the background.
 */
package elmetec.printing;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;

public class SynchronousHTMLEditorKit extends HTMLEditorKit
{

    @Override
    public ViewFactory getViewFactory()
    {
        return new SynchronousImageViewFactory(super.getViewFactory());
    }

    /** Custom view factory which creates synchronous image views */
    static class SynchronousImageViewFactory implements ViewFactory 
    {
        ViewFactory impl;
        SynchronousImageViewFactory(ViewFactory impl) 
        {
            this.impl = impl;
        }
        @Override
        public View create(Element elem) 
        {
            View v = impl.create(elem);
            if (v != null && v instanceof ImageView)
                ((ImageView) v).setLoadsSynchronously(true);
            return v;
        }
    }
}
