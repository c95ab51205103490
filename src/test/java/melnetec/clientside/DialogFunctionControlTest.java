/*
 * Tests the service reception dialog. showDialog blocks its worker thread until a button is
 * released, while the frame is built on the Swing event thread. setUp installs a fake host whose
 * throwAction decodes each action, looks up the named internal frame and fires ancestor events on
 * it as if it were added or removed, and it queues the names of shown frames. Each test opens a
 * dialog on its own thread, takes the frame from the queue once the event queue has drained,
 * inspects components with find and clicks with release.
 */
package melnetec.clientside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.junit.Before;
import org.junit.Test;

import AppServer.basic.PDBasicObject;
import melnetec.common.SRFunction;
import pdthinclient.displayplugin.DisplayObject;
import pdthinclient.displayplugin.MainContainerInterface;
import pdthinclient.displayplugin.MaskObject;
import pdthinclient.displayplugin.MyFocusManager;
import wow.basic.dialog.Button;
import wow.basic.dialog.Input;
import wow.basic.dialog.InputResult;

public class DialogFunctionControlTest {

	/**
	 * Written by whatever thread calls throwAction and polled by the test thread, so the tests can
	 * wait for a dialog to appear.
	 */
	private final BlockingQueue<String> shown = new LinkedBlockingQueue<String>();
	private ServiceReceptionControl client;

	/** acts as the host: ShowDialog / HideDialog show / hide the frame as a window would */
	@Before
	public void setUp() {
		// The root directory must be set before the control is constructed.
		System.setProperty("root_dir", new File("src/test/resources/root").getAbsolutePath());
		KeyboardFocusManager.setCurrentKeyboardFocusManager(new MyFocusManager());
		MainContainerInterface host = new MainContainerInterface() {
			public void throwAction(String maskInstance, String action) { }

			public void throwAction(String maskInstance, String control, String method, String value) {
				// The decoded action is an array: entry 0 holds a function ID, and entry 1 holds a
				// parameter array whose first element is the frame name.
				Object[] action = (Object[]) PDBasicObject.deSerializeObject(client, value);
				String name = (String) ((Object[]) action[1])[0];
				JComponent frame = DisplayObject.getInternalFrameControl(name);
				boolean show = SRFunction.getItem((Integer) action[0]) == SRFunction.ShowDialog;
				// The event names the frame both as its source and as the ancestor, and each of
				// its ancestor listeners is called directly.
				AncestorEvent e = new AncestorEvent(frame, show ? AncestorEvent.ANCESTOR_ADDED : AncestorEvent.ANCESTOR_REMOVED, frame, null);
				for (AncestorListener l : frame.getAncestorListeners())
					if (show) l.ancestorAdded(e); else l.ancestorRemoved(e);
				// Only shows are queued, so shownFrame waits for the next dialog to open and never
				// for one to close.
				if (show)
					shown.add(name);
			}
		};
		client = new ServiceReceptionControl(new MaskObject("sr_mask", host), host);
		client.instanceName = "sr_control";
	}

	/** showDialog on a worker thread, as the checklist calls it */
	private Future<InputResult> open(String comment, String html, Input input, Button... b) {
		// b must hold at least four entries, though any of them may be null. The FutureTask runs
		// the blocking call on a new thread, and its get later returns the InputResult or rethrows
		// the failure.
		FutureTask<InputResult> dialog = new FutureTask<InputResult>(() -> client.showDialog(comment, true, true, html, input, b[0], b[1], b[2], b[3]));
		new Thread(dialog).start();
		return dialog;
	}

	/** the frame shown, once the event queue has built it */
	private ServiceReceptionDialogFunctionControl shownFrame() throws Exception {
		// poll waits up to ten seconds. flush then runs an empty task through invokeAndWait, so
		// every event queued before it, including the frame's construction, has completed.
		String name = shown.poll(10, TimeUnit.SECONDS);
		flush();
		return (ServiceReceptionDialogFunctionControl) DisplayObject.getInternalFrameControl(name);
	}

	private static void flush() throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			// Matches the exact class, so subclasses are skipped. The search is depth first, and
			// that order fixes the button indices the tests use.
			if (child.getClass() == type)
				found.add((T) child);
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	private static void release(JButton b) throws Exception {
		// Only a left-button MOUSE_RELEASED is sent, with no press, dispatched on the event
		// thread.
		SwingUtilities.invokeAndWait(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
	}

	@Test
	public void dialogShowsButtonsHtmlMatrixAndInputUntilAClick() throws Exception {
		Button disabled = new Button("#CANCEL#");
		// With status 1 the test expects the button to be disabled.
		disabled.status = 1;
		// The test expects a text field when the first argument is 1; below, 2 gives a combo box.
		Input edit = new Input(1, 0, 0, 0, 0, 0);
		edit.values = new String[] { "abc" };
		Future<InputResult> dialog = open("edit", "<html><body>Hallo</body></html>", edit, new Button("#OK#"), disabled, null, null);
		ServiceReceptionDialogFunctionControl frame = shownFrame();

		List<JButton> buttons = find(frame, JButton.class);
		// The label keys #OK# and #CANCEL# are resolved to "OK" and "Abbrechen". The third button
		// slot got null and is hidden.
		assertEquals("OK", buttons.get(0).getText());
		assertTrue(buttons.get(0).isEnabled());
		assertEquals("Abbrechen", buttons.get(1).getText());
		assertFalse(buttons.get(1).isEnabled());
		assertFalse(buttons.get(2).isVisible());
		assertTrue(find(frame, JEditorPane.class).get(0).getText().contains("Hallo"));
		JTextField field = find(frame, JTextField.class).get(0);
		assertEquals("abc", field.getText());
		field.setText("xyz");

		// The first element of each inner array is a column name and the rest are its rows. Column
		// index 1 is "B", and its second value "&amp;" is shown decoded as "&".
		frame.setMatrix(new String[][] { { "A", "1", "2" }, { "B", "3", "&amp;" } }, true);
		flush();
		JTable table = find(frame, ServiceReceptionDialogFunctionControl.MyTable.class).get(0);
		assertEquals("B", table.getColumnName(1));
		assertEquals(2, table.getRowCount());
		assertEquals("&", table.getValueAt(1, 1));

		// The worker is still blocked in showDialog until a button is clicked.
		assertFalse(dialog.isDone());
		release(buttons.get(0));
		InputResult result = dialog.get(10, TimeUnit.SECONDS);
		// Releasing the first button yields input 1 with the edited text. The frame is no longer
		// registered under its name afterwards.
		assertEquals(1, result.input);
		assertEquals("xyz", result.value);
		assertNull(DisplayObject.getInternalFrameControl(result.frameName));

		Input combo = new Input(2, 0, 0, 0, 0, 0);
		combo.values = new String[] { "a", "b", "c&amp;d" };
		combo.defaultIndex = 1;
		dialog = open("combo", "<html><body>Wahl</body></html>", combo, new Button("#OK#"), null, null, new Button("4"));
		frame = shownFrame();
		JComboBox box = find(frame, JComboBox.class).get(0);
		assertEquals(1, box.getSelectedIndex());
		box.setSelectedIndex(2);
		// Index 3 is the fourth button slot; the hidden null slots still count in the component
		// tree. Its input is 4.
		release(find(frame, JButton.class).get(3));
		result = dialog.get(10, TimeUnit.SECONDS);
		assertEquals(4, result.input);
		assertEquals(2, result.index);
		assertEquals("c&d", result.value);
	}

	@Test
	public void productDialogKeepsOneTableThroughUpdates() throws Exception {
		CSOAdditional additional = new CSOAdditional();
		additional.text = "Reifen erneuern";
		FutureTask<InputResult> dialog = new FutureTask<InputResult>(() -> client.showDialog("product", true, true, "Produkt",
				new AdditionalProductObject(additional), new Button("#OK#"), null, null, null));
		new Thread(dialog).start();
		ServiceReceptionDialogFunctionControl frame = shownFrame();
		// The product table appears after the frame is shown, so the test polls up to 200 × 50 ms
		// = 10 s for it.
		for (int i = 0; i < 200 && find(frame, JTable.class).isEmpty(); i++)
			Thread.sleep(50);
		frame.setMessage("Bitte w\u00e4hlen");
		flush();
		// Exactly one table after setMessage shows that the update did not add a second one.
		assertEquals(1, find(frame, JTable.class).size());
		release(find(frame, JButton.class).get(0));
		assertEquals(1, dialog.get(10, TimeUnit.SECONDS).input);
	}
}
