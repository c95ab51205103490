/*
 * Embeds a dialog panel with a title and optional icon, one content area (plain text, HTML, a
 * table, a list of step radio buttons or a product chooser), an optional input row (text field,
 * combo box or progress bar) and a bar of four control buttons. Callers set content through
 * setters that store state and then run updateContent on the event dispatch thread. display builds
 * the full layout, while updateContent only refreshes it once the ancestor listener has marked the
 * panel shown. Button presses, releases and Enter keys are forwarded on new threads to the
 * inherited action handler, cast to ServiceReceptionDialogActionHandler, with 1-based button
 * numbers. A progress mode can run a background ticker that advances the bar to its maximum and
 * then clicks a configured button.
 */
package melnetec.clientside;

import AppServer.basic.PDBasicObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;

import pdthinclient.displayplugin.DisplayObject;
import pdthinclient.displayplugin.MyFocusManager;

import wow.basic.dialog.Button;
import wow.basic.dialog.Input;
import wow.basic.dialog.InternalDialogFrameControl;

/**
 * Inherits actionHandler from InternalDialogFrameControl; the press and release callbacks cast it
 * to ServiceReceptionDialogActionHandler, so a handler of another type makes those threads fail
 * with a ClassCastException.
 */
public class ServiceReceptionDialogFunctionControl extends InternalDialogFrameControl {

	// dynamic content of the dialog
	private boolean blocking = false;
	/**
	 * setMessage and setHTML each clear the other text source and the matrix, while setMatrix sets
	 * only matrix; display and updateContent add each non-null source to CENTER in the order html,
	 * message, matrix, product chooser.
	 */
	private String html = null;
	private String message = null;
	private String[][] matrix = null;
	/**
	 * Input row description: type 1 is the edit field, 2 the combo, 3 the progress bar; for type 3
	 * it also holds the live value that the ticker advances and that stopProgressBar overwrites.
	 */
	private Input input = null; 

	// components of the dialog
	private JPanel titlePanel = new JPanel();
	private JPanel processControlPanel = new JPanel();
	private JPanel contentPanel = new JPanel();
	private JPanel stepPanel = new JPanel();
	private JPanel productRadioPanel = new JPanel();
	private JLabel labelTitle = new JLabel("");
	private JLabel image = new JLabel();
	private JTextArea textArea = new JTextArea();
	private JEditorPane htmlPane = new JEditorPane("text/html", "<html></html>");
	private JPanel inputPanel = new JPanel();
	private JTextField inputEdit = new JTextField("");
	private JComboBox inputCombo = new JComboBox();
	private JProgressBar progressBar = new JProgressBar();
	/**
	 * 1-based number of the last button clicked; 0 after setProcessControl or resetValues, and -1
	 * after onProductSelected.
	 */
	private int lastClickedButton = 0;
	/**
	 * Fixed pool of four buttons, so setProcessControl needs at most four entries; the array index
	 * plus one is the number reported to the handler.
	 */
	private JButton[] processControllButtons = {new JButton(""), new JButton(""), new JButton(""), new JButton("")};
	private MyTableModel model = new MyTableModel();
	/**
	 * Taken from the current keyboard focus manager in initLayout and used by every key listener,
	 * by display and by the ancestor listener.
	 */
	private MyFocusManager myFocusManager = null;
	/**
	 * Null means no step list is shown; setStepControls fills it and resetValues clears it.
	 */
	private JRadioButton[] stepButtons = null;
	private AdditionalProductObject additionalProductObject;
	/**
	 * Written by the ancestor listener on the event thread and polled from other threads by
	 * waitForShow and waitForHide, hence volatile; updateContent returns at once while it is
	 * false.
	 */
	private volatile boolean isShown = false;
	/**
	 * When enabled, the progress ticker clicks autoClickOnPrgMaxButton at the maximum instead of
	 * input.onMax.
	 */
	private boolean autoClickOnPrgMax = false;
	private int autoClickOnPrgMaxButton = -1;
	
	/**
	 * name of the frame control passed to the action handler
	 */
	private String frameControlName = "";
	
	// contains all tab elements
	private Vector<JComponent> tabComponents = new Vector<JComponent>();
	
	// default button colors for focus
	private Color defaultButtonBackgroundColor = new Color (192,192,192); // grey
	/**
	 * UIManager.getColor returns null when the look and feel has no such key, which is why the
	 * focus listener checks the colours for null.
	 */
	private Color focusButtonBackgroundColor = UIManager.getColor("Button.select");
	private Color defaultButtonForegroundColor = Color.BLACK;
	private Color focusButtonForegroundColor = Color.WHITE;
	
	/**
	 * The name is passed to the handler with every pressed and released callback from these
	 * buttons.
	 */
	public ServiceReceptionDialogFunctionControl(String frameControlName) {
		this.frameControlName = frameControlName;
		
		initLayout();
	}

	/**
	 * Builds and styles all fixed components once; the content panel is filled later by display
	 * and updateContent.
	 */
	private void initLayout() {
		this.setBackground(Color.white);
		setLayout(new BorderLayout());

		// Ties the shown state to the component hierarchy, so the focus registrations follow the
		// panel in and out of its parent window.
		addAncestorListener(new AncestorListener() {
			@Override
			public void ancestorRemoved(AncestorEvent event) {
				// Clearing the flag first stops pending updateContent calls and releases
				// waitForHide before the tabs are unregistered.
				isShown = false;
				close();
			}
			
			@Override
			public void ancestorMoved(AncestorEvent event) {
				
			}
			
			@Override
			public void ancestorAdded(AncestorEvent event) {
				// Re-registers on each re-add, pairing with the unregistration in close.
				isShown = true;
				// Register modal tabs
				myFocusManager.registerModalTabs(tabComponents);
			}
		});
		
		// title and icon
		labelTitle.setPreferredSize(new Dimension(200,50));
		image.setPreferredSize(new Dimension(80,50));
		image.setHorizontalAlignment(JLabel.CENTER);
		// Hides the icon label until setIcon gets a URL.
		setIcon(null);

		Font font = labelTitle.getFont();
		labelTitle.setFont(new Font(font.getFontName(), Font.BOLD | Font.ITALIC, 16));
		labelTitle.setForeground(Color.DARK_GRAY);

		font = textArea.getFont();
		textArea.setFont(new Font(font.getFontName(), Font.BOLD, 14));
		textArea.setEditable(false);

		// bottom --> alignment	
		FlowLayout bottomLayout = new FlowLayout(FlowLayout.CENTER, 20, 10);
		
		titlePanel.setLayout(new BorderLayout());

		processControlPanel.setLayout(bottomLayout);
		// text --> alignment
		contentPanel.setLayout(new BorderLayout());

		titlePanel.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
		processControlPanel.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));

		titlePanel.setPreferredSize(new Dimension(800,50));
		processControlPanel.setPreferredSize(new Dimension(800,60));

		titlePanel.setOpaque(true);
		processControlPanel.setOpaque(true);
		contentPanel.setOpaque(true);

		titlePanel.setBackground(Color.WHITE);
		processControlPanel.setBackground(new Color(240, 240, 240));
		contentPanel.setBackground(Color.WHITE);

		titlePanel.add(image, BorderLayout.WEST);
		titlePanel.add(labelTitle, BorderLayout.CENTER);

		textArea.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		textArea.setOpaque(true);
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);

		inputEdit.setText("");
		inputEdit.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
		inputEdit.setPreferredSize(new Dimension(400,30));
		font = inputEdit.getFont();
		inputEdit.setFont(new Font(font.getFontName(), Font.BOLD, 14));
		// The edit field stays hidden until setInput selects type 1; getSelectedValue uses this
		// visibility to decide which input to read.
		inputEdit.setVisible(false);
		inputEdit.setBackground(new Color(255,255,128));
		inputEdit.setHorizontalAlignment(JTextField.CENTER);
		inputEdit.setFocusable(true);
		inputEdit.setVisible(false);
		// Up and Down move focus and Enter or Tab advance it, and only while the field is enabled,
		// so a disabled field keeps its keys.
		inputEdit.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {
				if(inputEdit.isEnabled()){
					if (e.getKeyCode() == KeyEvent.VK_UP) {
						myFocusManager.focusPreviousComponent(inputEdit);
					} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
						myFocusManager.focusNextComponent(inputEdit);
					} else if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB) {
						myFocusManager.focusNextComponent(inputEdit);
					}
				}

			}
		});

		inputCombo.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
		inputCombo.setPreferredSize(new Dimension(400,30));
		font = inputCombo.getFont();
		inputCombo.setFont(new Font(font.getFontName(), Font.BOLD, 14));
		inputCombo.setVisible(false);
		inputCombo.setBackground(new Color(255,255,128));
		inputCombo.setFocusable(true);
		inputCombo.setVisible(false);
		inputCombo.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {
				if(inputCombo.isEnabled()){
					// Left and right move focus, so in the combo up and down still change the
					// selection.
					if (e.getKeyCode() == KeyEvent.VK_LEFT) {
						myFocusManager.focusPreviousComponent(inputCombo);
					} else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
						myFocusManager.focusNextComponent(inputCombo);
					} else if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB) {
						myFocusManager.focusNextComponent(inputCombo);
					}
				}

			}
		});
		
		progressBar.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
		progressBar.setPreferredSize(new Dimension(400,30));
		font = progressBar.getFont();
		progressBar.setFont(new Font(font.getFontName(), Font.BOLD, 14));
		progressBar.setBackground(new Color(255,255,128));
		progressBar.setEnabled(false);
		// The painted string is the percentage text set by the ticker and the update methods.
		progressBar.setStringPainted(true);
		
		FlowLayout inputLayout = new FlowLayout(FlowLayout.CENTER);
		inputPanel.setLayout(inputLayout);
		inputPanel.setOpaque(true);
		inputPanel.setPreferredSize(new Dimension(200,40));
		inputPanel.setSize(new Dimension(200,40));

		// Images in the HTML are loaded while the document is built rather than in the background,
		// through the kit defined at the end of this class.
		htmlPane.setEditorKitForContentType("text/html", new SynchronousHTMLEditorKit());
		htmlPane.setEditable(false);
		
		// The current focus manager must be a MyFocusManager; any other manager makes this cast
		// throw and the panel cannot be built.
		myFocusManager = (MyFocusManager)MyFocusManager.getCurrentManager();
		
		// Register tab elements
		tabComponents.addElement(inputEdit);
		// Tab order registered with the focus manager: edit field, combo, then the four buttons in
		// the order the loop below adds them.
		tabComponents.addElement(inputCombo);
		
		for (int i = 0; i < processControllButtons.length; i++) {
			// index is 1-based to match lastClickedButton and the handler's numbering; the
			// listeners subtract one to reach the array.
			final int index = (i+1);
			processControllButtons[i].addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					if(processControllButtons[index-1].isEnabled()){
						// Arrow keys move focus between components, while Enter is checked
						// separately by key character so it still clicks after an arrow check.
						if (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_UP) {
							myFocusManager.focusPreviousComponent(processControllButtons[index-1]);
						} else if (e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_DOWN) {
							myFocusManager.focusNextComponent(processControllButtons[index-1]);
						}
						//processControllButtons onbuttonClicked with ENTER
						if(e.getKeyChar() == '\n'){
							onButtonClicked(index, frameControlName);
						}
					}
				}
			});
			
			// Press sends onButtonPressed and release sends onButtonClicked, so the handler sees a
			// press/release pair and the click is counted on release; the disabled check
			// suppresses both.
			processControllButtons[i].addMouseListener(new MouseListener() {
				@Override
				public void mouseClicked(MouseEvent e) {

				}

				@Override
				public void mouseEntered(MouseEvent e) {

				}

				@Override
				public void mouseExited(MouseEvent e) {

				}

				@Override
				public void mousePressed(MouseEvent e) {
					if(processControllButtons[index-1].isEnabled()){
						onButtonPressed(index, frameControlName);
					}
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					if(processControllButtons[index-1].isEnabled()){
						onButtonClicked(index, frameControlName);
					}
				}
			});
			
			
			// Marks focus by swapping colours; focus loss always restores the defaults, so a
			// button disabled while focused does not keep the focus look.
			processControllButtons[i].addFocusListener(new FocusAdapter(){

				public void focusGained(FocusEvent e) {
					//Button isEnabled?
					if(processControllButtons[index-1].isEnabled() && processControllButtons[index-1].isVisible()){
						if(focusButtonBackgroundColor != null) {
							processControllButtons[index-1].setBackground(focusButtonBackgroundColor);
						}
						if(focusButtonForegroundColor != null){
							processControllButtons[index-1].setForeground(focusButtonForegroundColor);
						}
					}
				}

				public void focusLost(FocusEvent e) {
					// Always un-focus button
					if(defaultButtonBackgroundColor != null) {
						processControllButtons[index-1].setBackground(defaultButtonBackgroundColor);
					}
					if(defaultButtonForegroundColor != null){
						processControllButtons[index-1].setForeground(defaultButtonForegroundColor);
					}
				}
			});
			
			// The focus rectangle is turned off because focus is shown by the colour swap instead.
			processControllButtons[i].setFocusPainted(false);
			processControllButtons[i].setBackground(defaultButtonBackgroundColor);
			processControllButtons[i].setBorder(BorderFactory.createLineBorder(new Color(134,134,134)));
			processControllButtons[i].setPreferredSize(new Dimension(150,40));
			processControlPanel.add(processControllButtons[i]);
			
			tabComponents.addElement(processControllButtons[i]);
		}

		stepPanel.setLayout(new BoxLayout(stepPanel, BoxLayout.Y_AXIS));
		
		productRadioPanel.setLayout(new BoxLayout(productRadioPanel, BoxLayout.Y_AXIS));
		
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
	}
	
	/**
	 * Clears the content panel and rebuilds it from the current state, then attaches the title,
	 * content and button panels and hands the focus component to the focus manager. CENTER holds
	 * one component in BorderLayout, so when several sources are set the last one added is the one
	 * laid out there.
	 */
	public void display() {
		JComponent comp = null;
		contentPanel.removeAll();
		if (input != null) {
			inputPanel.removeAll();
			// input types: 1 = edit, 2 = combo, 3 = progress bar
			if (input.type == 1) {
				// Only the edit field is chosen as the focus target here; a combo is recorded in
				// comp without a focus request, and a progress bar leaves comp null.
				inputEdit.requestFocus();
				inputPanel.add(inputEdit);
				comp = inputEdit;
			} else if (input.type == 2) {
				inputPanel.add(inputCombo);
				comp = inputCombo;
			} else if (input.type == 3) {
				inputPanel.add(progressBar);
				// The ticker starts only for a positive interval; with interval 0 the caller
				// drives the bar itself.
				if (input.interval > 0) startInterval();
			}
			contentPanel.add(inputPanel, BorderLayout.SOUTH);
		}
		if (this.html != null && !"".equals(this.html)) {
			htmlPane.setText(this.html);
			contentPanel.add(new JScrollPane(htmlPane), BorderLayout.CENTER);
		}
		if (this.message != null && !"".equals(this.message)) {
			textArea.setText(this.message);
			contentPanel.add(new JScrollPane(textArea), BorderLayout.CENTER);
		}
		if (this.matrix != null) {
			contentPanel.add(new JScrollPane(new MyTable(model)), BorderLayout.CENTER);
		}
		// ADD STEP PANEL
		if (stepButtons != null) {
			// remove all first (if any)
			stepPanel.removeAll();
			// The panel is emptied first so a second display does not add each radio button twice.
			for (int i = 0 ; i < stepButtons.length ; i++) {
				stepPanel.add(stepButtons[i]);
			}
			contentPanel.add(new JScrollPane(stepPanel), BorderLayout.WEST);
		}
		if(additionalProductObject != null) {
			productRadioPanel.removeAll();
			productRadioPanel.add(additionalProductObject.init());
			contentPanel.add(new JScrollPane(productRadioPanel), BorderLayout.CENTER);
		}
		this.add(processControlPanel, BorderLayout.SOUTH);
		this.add(titlePanel, BorderLayout.NORTH);
		this.add(contentPanel, BorderLayout.CENTER);
		doLayout();
		// Without an input target the first visible button gets focus; if none is visible, comp
		// stays null when it is registered.
		if (comp == null) {
			// focus first processControll button
			for (int i = 0; i < processControllButtons.length; i++) {
				if (processControllButtons[i].isVisible()){
					comp = processControllButtons[i];
					break;
				}
			}
		}
		myFocusManager.registerModalFocus(comp);
		myFocusManager.registerFocus(comp);
	}
	
	/**
	 * Incremental refresh run by every setter on the event thread; unlike display it does not
	 * clear the content panel and only adds pieces that are not yet showing, and it does nothing
	 * before the panel is shown. The isShowing checks keep a visible component in place instead of
	 * wrapping it in a new scroll pane.
	 */
	private void updateContent() {
		// only update while shown
		if (!isShown) return;
		if (input != null) {
			inputPanel.removeAll();
			if (input.type == 1) {
				inputPanel.add(inputEdit);
				inputEdit.requestFocus();
			} else if (input.type == 2) {
				inputPanel.add(inputCombo);
				inputCombo.requestFocus();
			} else if (input.type == 3) {
				inputPanel.add(progressBar);
			}
			if (!inputPanel.isShowing()) contentPanel.add(inputPanel, BorderLayout.SOUTH);
		} else {
			// A null input removes the whole input row.
			contentPanel.remove(inputPanel);
		}
		if (this.html != null && !"".equals(this.html)) {
			htmlPane.setContentType("text/html");
			htmlPane.setText(this.html);
			// setContentType is repeated before setText so the pane parses the text as HTML again.
			if (!htmlPane.isShowing()) contentPanel.add(new JScrollPane(htmlPane), BorderLayout.CENTER);
		}
		if (this.message != null && !"".equals(this.message)) {
			textArea.setText(this.message);
			if (!textArea.isShowing()) contentPanel.add(new JScrollPane(textArea), BorderLayout.CENTER);
		}
		if (this.matrix != null) {
			// Each call wraps the shared model in a new table, which reads the columns that
			// setMatrix put into the model.
			contentPanel.add(new JScrollPane(new MyTable(model)), BorderLayout.CENTER);
		}
		// ADD STEP PANEL
		if (stepButtons != null) {
			// remove all first (if any)
			stepPanel.removeAll();
			int height = 0;
			for (int i = 0 ; i < stepButtons.length ; i++) {
				// Null step entries are skipped rather than added.
				if(stepButtons[i] == null){
					continue;
				}
				stepPanel.add(stepButtons[i]);
				height += stepButtons[i].getPreferredSize().height;
			}
			if (!stepPanel.isShowing()) contentPanel.add(new JScrollPane(stepPanel), BorderLayout.WEST);
		}
		if(additionalProductObject != null) {
			productRadioPanel.add(additionalProductObject.init());
			if (!productRadioPanel.isShowing()) contentPanel.add(new JScrollPane(productRadioPanel), BorderLayout.CENTER);
		}
		
		// Revalidation lets the layout pick up the components added or removed above.
		revalidate();
	}
	
	/**
	 * Unregisters the tab components; the ancestor listener calls it when the panel is removed.
	 */
	public void close() {
		if(myFocusManager != null) {
			myFocusManager.unregisterModalTabs(tabComponents);
		}
	}
	
	/**
	 * A null URL hides the icon label; a URL shows it with the loaded image.
	 */
	public void setIcon(URL icon_url) {
		try {
			if (icon_url != null) {
				ImageIcon img = new ImageIcon(icon_url);
				image.setIcon(img);
				image.setVisible(true);
			} else {
				image.setVisible(false);
			}
		}catch (Exception e) {
			e.printStackTrace();			
		}
	}

	/**
	 * Hides all four buttons, then shows and labels those with a non-null entry at the same index.
	 * Text starting with "#" is replaced through DisplayObject.getLabel and the result is stored
	 * back into the Button. Status 1 disables the button and any other status enables it. For
	 * example {a, null, b} shows buttons 1 and 3 and hides 2 and 4.
	 */
	public void setProcessControl(Button[] buttons) {
		lastClickedButton = 0;
		for (int i = 0; i < processControllButtons.length; i++) {
			processControllButtons[i].setVisible(false);
		}
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] == null ) continue;
			processControllButtons[i].setVisible(true);
			if (buttons[i].text.startsWith("#")) buttons[i].text = DisplayObject.getLabel(buttons[i].text);
			processControllButtons[i].setText(PDBasicObject.convertXMLtoString(buttons[i].text));
			processControllButtons[i].setEnabled(true);
			// status 1 = disabled
			if(buttons[i].status == 1) {
				processControllButtons[i].setEnabled(false);
			}
		}
	}
	
	/**
	 * btnNr is 1-based and a value above four returns without change. Non-empty text only relabels
	 * the button and leaves its state alone. Empty text applies status 1 (shown, disabled) or 0
	 * (shown, enabled), and any other status does nothing.
	 */
	public void updateProcessControl(int btnNr, Button button) {
		if(processControllButtons == null || processControllButtons.length < btnNr || processControllButtons[btnNr-1] == null) {
			return;
		}
		if(!"".equals(button.text)) {
			processControllButtons[btnNr-1].setText(PDBasicObject.convertXMLtoString(button.text));
		}else if(button.status == 1) {
			processControllButtons[btnNr-1].setVisible(true);
			processControllButtons[btnNr-1].setEnabled(false);
		}else if(button.status == 0) {
			processControllButtons[btnNr-1].setVisible(true);
			processControllButtons[btnNr-1].setEnabled(true);
		}
	}
	
	/**
	 * The title gets a leading space as padding; null or empty hides the label.
	 */
	public void setTitle(String title) {
		if (title != null && !"".equals(title)) {
			labelTitle.setVisible(true);
			labelTitle.setText(" " + PDBasicObject.convertXMLtoString(title));
		}else {
			labelTitle.setVisible(false);
		}
	}

	/**
	 * Builds one radio button per step with the first one selected. The buttons are not in a
	 * ButtonGroup, so onStepSelected keeps a single selection: with steps A, B, C, clicking B
	 * calls onStepSelected(1), which clears A and C.
	 */
	public void setStepControls(String[] steps) {
		stepButtons = new JRadioButton[steps.length];
		for (int i = 0 ; i < steps.length ; i++) {
			final int index = i;
			// TODO set autoresizing of the JRadioButton
			stepButtons[i] = new JRadioButton(PDBasicObject
					.convertXMLtoString(steps[i]));
			stepButtons[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					onStepSelected(index);
				}
			});
			// select the first step
			if(i==0) stepButtons[i].setSelected(true);
		}
		// Runs the refresh directly on the event thread, otherwise queues it there, so Swing
		// components are changed only on that thread; every setter below uses the same pattern.
		if (SwingUtilities.isEventDispatchThread()) {
			updateContent();
		}else {
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					updateContent();
				}
			});
		}
	}
	
	/**
	 * Reselects the clicked button as well, since without a group a second click on a selected
	 * radio button would clear it.
	 */
	public void onStepSelected(final int index) {
		for (int i = 0 ; i < stepButtons.length ; i++) {
			if (i == index) {
				stepButtons[i].setSelected(true);
			}else {
				stepButtons[i].setSelected(false);
			}
		}
	}
	
	/**
	 * Returns the first selected index, or -1 when there are no steps or none is selected.
	 */
	public int getSelectedStep() {
		if (stepButtons != null) {
			for (int i = 0 ; i < stepButtons.length ; i++) {
				if (stepButtons[i].isSelected()) {
					return i;
				}
			}
		}
		return -1;
	}
	
	public void setAdditionalProductObject(final AdditionalProductObject additionalProductObject) {
		this.additionalProductObject = additionalProductObject;
		if (SwingUtilities.isEventDispatchThread()) {
			updateContent();
		}else {
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					updateContent();
				}
			});
		}
	}
	
	/**
	 * -1 means no product chooser is set.
	 */
	public int getSelectedProduct() {
		if(additionalProductObject != null) {
			return additionalProductObject.getSelectedProductID();
		}
		return -1;
	}
	
	public void setBlocking(boolean blocking) {
		this.blocking = blocking;
	}

	public boolean isBlocking() {
		return blocking;
	}
	
	public int getLastClickedButton() {
		return lastClickedButton;
	}

	/**
	 * Reads the combo only while it is visible; -1 otherwise.
	 */
	public int getSelectedIndex() {
		if (inputCombo.isVisible()) return inputCombo.getSelectedIndex();
		return -1;
	}
	
	/**
	 * The edit field takes precedence over the combo, and "" is returned when neither is visible.
	 */
	public String getSelectedValue() {
		if (inputEdit.isVisible()) return inputEdit.getText();
		if (inputCombo.isVisible()) return inputCombo.getSelectedItem().toString();
		return "";
	}
	
	/**
	 * stopProgressBar runs before input is nulled so that it can push a running ticker's value to
	 * the maximum; either change ends that ticker's loop.
	 */
	public void resetValues() {
		lastClickedButton = 0;
		this.html = null;
		this.message = null;
		this.stepButtons = null;
		this.additionalProductObject = null;
		stopProgressBar();
		this.input = null;
	}

	/**
	 * The handler runs on a new thread so its work does not block the event thread.
	 * lastClickedButton is set before the handler calls, so the handler can already read it; the
	 * handler gets the click and then the release notification.
	 */
	public void onButtonClicked(final int index, final String frameControlName) {
		try {
			Thread t = new Thread() {
				public void run() {
					lastClickedButton = index;
					actionHandler.onDialogButtonClicked(index);
					((ServiceReceptionDialogActionHandler)actionHandler).onDialogButtonReleased(index, frameControlName);
				}
			};
			t.start();
		} catch (Exception e) {}
	}
	
	/**
	 * Sends only the press notification; lastClickedButton is not changed.
	 */
	public void onButtonPressed(final int index, final String frameControlName) {
		try {
			Thread t = new Thread() {
				public void run() {
					((ServiceReceptionDialogActionHandler)actionHandler).onDialogButtonPressed(index, frameControlName);
				}
			};
			t.start();
		} catch (Exception e) {}
	}
	
	/**
	 * Sends only the release notification, without setting lastClickedButton or sending the click.
	 */
	public void onButtonReleased(final int index, final String frameControlName) {
		try {
			Thread t = new Thread() {
				public void run() {
					((ServiceReceptionDialogActionHandler)actionHandler).onDialogButtonReleased(index, frameControlName);
				}
			};
			t.start();
		} catch (Exception e) {}
	}
	
	public void onProductSelected(){
		// for this we use set the lastClickButton value to -1
		// value -1 indicates a selection of a product
		lastClickedButton = -1;
	}

	/**
	 * The message is converted from XML form before it is shown, whereas setHTML keeps its text
	 * unchanged.
	 */
	public void setMessage(String message) {
		this.html = null;
		this.matrix = null;
		this.message = PDBasicObject.convertXMLtoString(message);
		if (SwingUtilities.isEventDispatchThread()) {
			updateContent();
		}else {
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					updateContent();
				}
			});
		}
	}

	/**
	 * Stores the HTML unchanged and clears the plain message and the matrix.
	 */
	public void setHTML(String html) {
		this.message = null;
		this.matrix = null;
		this.html = html;
		if (SwingUtilities.isEventDispatchThread()) {
			updateContent();
		}else {
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					updateContent();
				}
			});
		}
	}

	/**
	 * Hides both input widgets first so that only the one for the new type becomes visible.
	 * defaultIndex must be a valid index into values for types 1 and 2. Type 1 shows
	 * values[defaultIndex] as editable text; type 2 fills the combo with the converted values and
	 * selects defaultIndex; type 3 sets the bar's range and value.
	 */
	public void setInput(Input input) {
		inputEdit.setVisible(false);
		inputCombo.setVisible(false);
		this.input = input;
		if (input == null) {
			if (SwingUtilities.isEventDispatchThread()) {
				updateContent();
			}else {
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						updateContent();
					}
				});
			}
			return;
		}
		
		if (input.type == 1) {
			inputEdit.setText(input.values[input.defaultIndex]);
			inputEdit.setVisible(true);
			inputEdit.setEditable(true);
		} else if (input.type == 2) {
			inputCombo.removeAllItems();
			for (int i = 0; i < input.values.length; i++) {
				inputCombo.addItem(PDBasicObject.convertXMLtoString(input.values[i]));
			}
			inputCombo.setSelectedIndex(input.defaultIndex);
			inputCombo.setVisible(true);
		} else if (input.type == 3) {
			progressBar.setVisible(true);
			progressBar.setMinimum(input.min);
			progressBar.setMaximum(input.max);
			progressBar.setValue(input.value);
		}
		if (SwingUtilities.isEventDispatchThread()) {
			updateContent();
		}else {
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					updateContent();
				}
			});
		}
	}

	/**
	 * Background ticker: each pass adds input.step to input.value, shows it on the bar with a
	 * percentage and sleeps input.interval milliseconds until the value reaches input.max. With
	 * min 0, max 100, step 30 the values are 30, 60, 90 and 120, and the bar shows 100% because
	 * its model keeps the value within the maximum.
	 */
	private void startInterval() {
		if (input.interval > 0) {
			final String _frameControlName = frameControlName;
			Runnable r = new Runnable() {
				public void run() {
					while (input != null && input.value < input.max) {
						progressBar.setValue(input.value += input.step);
						progressBar.setString((int)(100 * progressBar.getPercentComplete()) + "%");
						try {
							Thread.sleep(input.interval);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// click the configured button once the progress bar is finished
					if (input != null && input.onMax > 0 || autoClickOnPrgMax) {
						if (autoClickOnPrgMax) {
							onButtonClicked(autoClickOnPrgMaxButton, _frameControlName);
						} else {
							onButtonClicked(input.onMax, _frameControlName);
						}
					}
				}
			};
			Thread t = new Thread(r);
			t.start();
		}
	}

	/**
	 * Builds a type 3 Input from the arguments and shows it; the ticker starts here because
	 * setInput does not start one.
	 */
	public void startProgressBar(int interval, int step, int min, int max) {
		input = new Input(3, min, max, 0, interval, step);
		setInput(input);
		startInterval();
	}
	
	/**
	 * An interval of 0 means no ticker runs; the caller advances the bar with stepProgressBar or
	 * updateDialogProgressBar. No content refresh is triggered.
	 */
	public void setProgressBar(int step, int min, int max) {
		progressBar.setMinimum(min);
		progressBar.setMaximum(max);
		input = new Input(3, min, max, 0, 0, step);
	}
	
	/**
	 * Sets the bar's value and text directly without touching input; for example min 0, max 200
	 * and value 50 give 0.25 complete and the text "25%".
	 */
	public void updateDialogProgressBar(int value) {
		progressBar.setValue(value);
		progressBar.setString((int)(100 * progressBar.getPercentComplete()) + "%");
	}
	
	/**
	 * Replaces input with the given description, so a later updateContent keeps the bar in the
	 * input row.
	 */
	public void updateDialogProgressBar(Input progressBar) {
		this.input = progressBar;
		this.progressBar.setMinimum(progressBar.min);
		this.progressBar.setMaximum(progressBar.max);
		this.progressBar.setValue(progressBar.value);
		this.progressBar.setString((int)(100 * this.progressBar.getPercentComplete()) + "%");
		if (SwingUtilities.isEventDispatchThread()) {
			updateContent();
		}else {
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					updateContent();
				}
			});
		}
	}
	
	/**
	 * Adds input.step to the bar's own value, not to input.value, so it needs a prior
	 * setProgressBar, startProgressBar or setInput with a non-null input.
	 */
	public void stepProgressBar() {
		int value = progressBar.getValue();
		progressBar.setValue(value + input.step);
		progressBar.setString((int)(100 * progressBar.getPercentComplete()) + "%");
	}
	
	/**
	 * Moving input.value to the maximum ends a running ticker loop; the bar keeps its last painted
	 * value.
	 */
	public void stopProgressBar() {
		if (input != null) input.value = input.max;
	}

	/**
	 * Applies to the next time a ticker reaches the maximum.
	 */
	public void enableAutomaticButtonClickAtProgressbarMax(boolean enable, int button) {
		autoClickOnPrgMax = enable;
		autoClickOnPrgMaxButton = button;
	}

	/**
	 * @param data  String[x-dim][y-dim] - x-dim length = number of columns, y-dim length = number of rows
	 */
	public void setMatrix(String[][] data, boolean firstRowIsHeader) {
		// data is indexed column-first as data[col][row], and the row count comes from the last
		// column, so all columns must have that length. For example
		// {{"Name","A","B"},{"Qty","1","2"}} with a header gives columns Name and Qty and rows
		// [A,1] and [B,2]. Header cells are not converted from XML, while the data cells are.
		this.matrix = data;
		this.model.clearData();
		int rows = 0;
		int cols = data.length;
		for (int i = 0 ; i < data.length ; i++) {
			// Without a header every column is named " " and row 0 is kept as data.
			if (firstRowIsHeader) model.addColumn(data[i][0]); else model.addColumn(" ");
			rows = data[i].length;
		}
		
		for (int i = 0 ; i < rows ; i++) {
			if (firstRowIsHeader && i == 0) continue;
			String[] row = new String[cols];
			for (int j = 0 ; j < cols ; j++) {
				row[j] = PDBasicObject.convertXMLtoString(data[j][i]);
			}
			model.addRow(row);
		}
		if (SwingUtilities.isEventDispatchThread()) {
			updateContent();
		}else {
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					updateContent();
				}
			});
		}
	}
	
	/**
	 * Waits until the dialog is shown
	 */
	public void waitForShow() {
		while (!isShown) {
			try {
				Thread.sleep(50); 
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Waits till the dialog is hidden
	 */
	public void waitForHide() {
		while (isShown) {
			try {
				Thread.sleep(50); 
			} catch (Exception e) {}
		}
	}
	

    /**
     * Table model holding column names and rows as string arrays. addColumn fires no event, so the
     * columns are read when updateContent creates a new MyTable after setMatrix has filled the
     * model.
     */
    private class MyTableModel extends AbstractTableModel {
		private Vector<String> columnNames = new Vector<String>();
        private Vector<String[]> data = new Vector<String[]>();

        /**
         * Fires a full data change for each added row.
         */
        public void addRow(String[] data) {
            this.data.addElement(data);
            fireTableDataChanged();
        }
        
        private void addColumn(String columnName) {
        	this.columnNames.addElement(columnName);
        }

        public void setColumnNames(String[] columnNames) {
        	this.columnNames.clear();
        	for (int i = 0; i < columnNames.length; i++) {
        		this.columnNames.addElement(columnNames[i]);
            }
        }

        public int getColumnCount() {
            return columnNames.size();
        }

        public int getRowCount() {
            return data.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return data.get(rowIndex)[columnIndex];
        }

        public String getColumnName(int column) {
            return columnNames.get(column);
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
        
        /**
         * Clears columns and rows without firing an event; the table built on the next refresh
         * sees the new contents.
         */
        public void clearData() {
        	columnNames.clear();
        	columnNames.setSize(0);
        	data.clear();
        	data.setSize(0);
        }
    }

	/**
	 * Renders each cell as plain text: null becomes blank, selected rows use the look-and-feel
	 * selection colour, and other rows alternate grey for even indexes and white for odd ones. The
	 * row index is the view row, so the stripes follow the sorted order.
	 */
	public class MyTableCellRenderer extends JLabel implements TableCellRenderer {
        public MyTableCellRenderer() {
            super();
            setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            if (value != null) {
                setText(value.toString());
            } else {
                setText("");
            }
            if(isSelected && hasFocus || table.isRowSelected(row)) {
                setBackground(UIManager.getColor("Table.selectionBackground"));
            }else {

            	if(row%2==0) {
                	setBackground(new Color(230, 230, 230));
            	}else {
                	setBackground(Color.WHITE);
            	}
            }
            


            return this;
        }
    }
	
	
	/**
	 * Sortable read-only table that selects whole rows and keeps fixed column widths. Left and
	 * Right move focus, and Enter or Tab advance it and are consumed so the table does not also
	 * act on them.
	 */
	public class MyTable extends JTable {
		  public MyTable(MyTableModel model) {
			  super(model);
			  setAutoCreateRowSorter(true);
			  setFillsViewportHeight(true);
			  setRowHeight(20);
			  setDefaultRenderer(Object.class, new MyTableCellRenderer());
			  setCellSelectionEnabled(false);
			  setRowSelectionAllowed(true);
			  setAutoResizeMode(AUTO_RESIZE_OFF);
			  setModel(model);
			  addKeyListener(new KeyAdapter() {
					@Override
					public void keyReleased(KeyEvent e) {
						if(isEnabled()){
							if (e.getKeyCode() == KeyEvent.VK_LEFT) {
								myFocusManager.focusPreviousComponent(MyTable.this);
							} else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
								myFocusManager.focusNextComponent(MyTable.this);
							} else if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB) {
								myFocusManager.focusNextComponent(MyTable.this);
								e.consume();
							}
						}
					}
				});
		  }

		  //Implement table header tool tips.  
		  protected JTableHeader createDefaultTableHeader() {
			  // The tooltip is the table model's name for the column under the pointer, which
			  // helps when a fixed-width header cuts the name off.
			  return new JTableHeader(columnModel) {
				  public String getToolTipText(MouseEvent e) {
					  java.awt.Point p = e.getPoint();
					  int col = columnAtPoint(p);
					  return getModel().getColumnName(col);
				  }
			  };
		  }

	}
	
	/**
	 * HTML kit whose view factory wraps the default one so that images load synchronously.
	 */
	public class SynchronousHTMLEditorKit extends HTMLEditorKit {

	    public ViewFactory getViewFactory() {
	        return new SynchronousImageViewFactory(super.getViewFactory());
	    }

	    class SynchronousImageViewFactory implements ViewFactory {
	        ViewFactory impl;

	        SynchronousImageViewFactory(ViewFactory impl) {
	            this.impl = impl;
	        }

	        /**
	         * Delegates view creation and enables synchronous loading only on image views, leaving
	         * every other view unchanged.
	         */
	        public View create(Element elem) {

	            View v = impl.create(elem);
	            if (v != null) {
	              if (v instanceof ImageView) ((ImageView) v).setLoadsSynchronously(true);
	            }
	            return v;
	        }
	    }
	}
}
