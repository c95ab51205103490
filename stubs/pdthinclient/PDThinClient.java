// Stand-in for the thin-client host's client program: here only its virtual keyboard, a small
// window whose text goes to the component that opened it.
package pdthinclient;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import pdthinclient.displayplugin.ExternalTextChangeListener;

public class PDThinClient {

    public static PDThinClient jFrame = new PDThinClient();

    private JDialog keyboard = null;

    public void showVirtualKeyboard_Textarea(final ExternalTextChangeListener listener) {
        hideVirtualKeyboard();
        keyboard = new JDialog();
        keyboard.setTitle("Keyboard");
        final JTextArea text = new JTextArea(5, 40);
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                listener.textChanged(text.getText());
            }
        });
        keyboard.add(new JScrollPane(text), BorderLayout.CENTER);
        keyboard.add(ok, BorderLayout.SOUTH);
        keyboard.pack();
        keyboard.setVisible(true);
    }

    public void hideVirtualKeyboard() {
        if (keyboard != null)
            keyboard.dispose();
        keyboard = null;
    }
}
