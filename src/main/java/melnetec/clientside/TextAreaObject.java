/*
 * Notes editor. It shows a spacer label above a bordered, word-wrapping text area with a "Notes:"
 * label on its left, and StationComponentObject reads its text into the HTML. Pressing the mouse
 * on the area opens an on-screen keyboard when the area is enabled, visible and editable, and the
 * system property pdthinclient.virtual_keyboard is "1". The keyboard writes back through
 * textChanged, which replaces the text and hides the keyboard.
 */
package melnetec.clientside;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import pdthinclient.PDThinClient;
import pdthinclient.displayplugin.ExternalTextChangeListener;

public class TextAreaObject
	extends ComponentBaseObject
	implements ExternalTextChangeListener {

	private JTextArea textArea;

	public TextAreaObject ()
	{
		super();
		init();
	}

	private void init()
	{
		setLayout ( new BorderLayout() );
		// A blank label serves as top spacing above the editor.
		add ( getLabel ( "           " ), BorderLayout.NORTH );
		add ( getPane(), BorderLayout.CENTER );
		setOpaque( false );
		setVisible( true );
	}

	private JPanel getPane()
	{
		JPanel pane = getJPane();
		pane.setLayout(new BorderLayout() );
		JLabel label = getLabel( ServiceReceptionComponent.NOTES+":   " );
		label.setVerticalAlignment ( SwingConstants.TOP );
		pane.add( label , BorderLayout.WEST);

		textArea = new JTextArea();
		textArea.setFont ( ServiceReceptionComponent.defaultFont );
		textArea.setWrapStyleWord( true );
		textArea.setLineWrap( true );
		textArea.setEditable( true );
		// Three rows set the preferred height. Text wraps at word boundaries, and the horizontal
		// scroll bar is removed below.
		textArea.setRows ( 3 );
		textArea.addMouseListener( new MouseAdapter() {
			public void mousePressed( MouseEvent e ) {
				if ( textArea.isEnabled() &&
					textArea.isVisible() &&
					textArea.isEditable() &&
					"1".equals ( System.getProperty ( "pdthinclient.virtual_keyboard", "0" ) ) ) {
					PDThinClient.jFrame.showVirtualKeyboard_Textarea( TextAreaObject.this );
				}
			}
		} );

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setOpaque( false );
		scrollPane.setHorizontalScrollBar ( null );
		scrollPane.getViewport().setOpaque( false );
		scrollPane.getViewport().add( textArea );
        scrollPane.setBorder( new LineBorder( Color.black ) );
		pane.add( scrollPane, BorderLayout.CENTER );
		return pane;
	}

	public String getText()
	{
		// Returns the empty string if the text area was never created, so callers can compare
		// against "" without a null check.
		if ( textArea != null ) {
			return textArea.getText();
		} else {
			return "";
		}
	}

	public void textChanged ( String text )
	{
		// Replaces the whole content rather than inserting at the caret.
		textArea.setText( text );
		PDThinClient.jFrame.hideVirtualKeyboard();
	}
}
