/*
 * Wraps a component in a scroll pane with hidden scrollbars, scrolled by the mouse wheel, by
 * dragging, and by optional up and down buttons. Each direct child of the wrapped component must
 * be a Container whose first child is a StationButton, since drag events are cast to that type. A
 * press records its y position, and a drag moves the viewport by the distance from that point. The
 * wheel moves 25 pixels and the buttons move one visible page, which upScroll and downScroll
 * receive as a pixel value of -1. downScroll enables the up button the first time it runs.
 */
package melnetec.clientside;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

class CustomScrollPane extends JPanel {
    private JScrollPane scrollPane;
    private JButton upButton;
    private JButton downButton;
    /**
     * The y of the last mouse press, in the pressed button's own coordinates.
     */
    private int saved_y;
    /**
     * Set to true once a drag moves more than 5 pixels up or down.
     */
    private boolean dragging_enabled;

    public CustomScrollPane(JComponent comp) {
        super(new BorderLayout());
        setOpaque(false);

        // drag-to-scroll on the first child of every contained component
        for (Component component : comp.getComponents()) {
            ((Container) component).getComponents()[0].addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    saved_y = e.getY();
                }
            });

            ((Container) component).getComponents()[0].addMouseMotionListener(new MouseMotionAdapter() {
                public void mouseDragged(MouseEvent e) {
                    ((StationButton) e.getComponent()).dragging = true;
                    if (Math.abs(saved_y - e.getY()) > 5) dragging_enabled = true;
                    // Each event measures from the press point, not from the previous event. For
                    // example, a press at y 100 dragged to y 80 asks for a 20-pixel scroll down.
                    if (saved_y - e.getY() > 0) downScroll(saved_y - e.getY());
                    else upScroll(-saved_y + e.getY());
                }
            });

        }


        // The scrollbars are hidden but the JScrollPane still keeps the vertical scrollbar model,
        // which upScroll and downScroll read.
        scrollPane = new JScrollPane(comp, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);

        scrollPane.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                // A positive rotation scrolls down and any other value scrolls up, 25 pixels each
                // time.
                if (e.getWheelRotation() > 0) downScroll(25);
                else upScroll(25);
            }
        });


        upButton = new JButton(ServiceReceptionComponent.UP);
        downButton = new JButton(ServiceReceptionComponent.DOWN);

        upButton.setVisible(false);
        downButton.setVisible(false);

        // The up button starts disabled because the view starts at the top.
        upButton.setEnabled(false);

        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // -1 asks for a page step rather than a pixel count.
                CustomScrollPane.this.upScroll(-1);
            }
        });
        downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CustomScrollPane.this.downScroll(-1);
            }
        });

        // This runs before the panel is given a size, so getHeight() here is 0 and the buttons
        // show whenever comp already has a nonzero height.
        if (comp.getHeight() > getHeight()) {
            upButton.setVisible(true);
            upButton.setPreferredSize(new Dimension(200, 19));
            upButton.setMaximumSize(new Dimension(200, 19));
            upButton.setSize(new Dimension(200, 19));

            downButton.setVisible(true);
            downButton.setPreferredSize(new Dimension(200, 19));
            downButton.setMaximumSize(new Dimension(200, 19));
            downButton.setSize(new Dimension(200, 19));
        }

        add(upButton, BorderLayout.PAGE_START);
        add(scrollPane, BorderLayout.CENTER);
        add(downButton, BorderLayout.PAGE_END);
    }

    public void setSize(Dimension d) {
        super.setSize(d);
    }

    /**
     * method to handle up scroll
     */
    private void upScroll(int pixel) {

        int value = scrollPane.getVerticalScrollBar().getValue();

        // At the top already, no kind of request moves the view.
        if (value > scrollPane.getVerticalScrollBar().getMinimum()) {
            if (pixel == -1) {
                // Pages up by one visible amount.
                value -= scrollPane.getVerticalScrollBar().getVisibleAmount();
                scrollPane.getVerticalScrollBar().setValue(value);
            } else {
                JViewport vp = scrollPane.getViewport();
                Point p = vp.getViewPosition();
                // A pixel step is clamped so the view never goes above 0.
                p.y = Math.max(0, p.y - pixel);
                vp.setViewPosition(p);
            }
        }
    }

    /**
     * method to handle down scroll
     */
    private void downScroll(int pixel) {
        int value = scrollPane.getVerticalScrollBar().getValue();
        int max = scrollPane.getVerticalScrollBar().getMaximum();
        int height = scrollPane.getHeight();

        // Clamps the step to the remaining distance. For example, max 1000, value 700 and height
        // 250 allow at most 50 pixels; content shorter than the pane allows none.
        if (pixel > max - value - height) pixel = Math.max(0, max - value - height);
        // scrolled down, so the up button has somewhere to go
        upButton.setEnabled(true);

        // A page request (-1) gets past the clamp unchanged unless the room left is below -1. In
        // that case pixel became 0 and the viewport branch moves nothing.
        if (pixel == -1) scrollPane.getVerticalScrollBar().setValue(value + scrollPane.getVerticalScrollBar().getVisibleAmount());
        else {
            JViewport vp = scrollPane.getViewport();
            Point p = vp.getViewPosition();
            // pixel is already clamped, so the view stops at the bottom of the content.
            p.y += pixel;
            vp.setViewPosition(p);
        }
    }

}
