package obvatia.util;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import obvatia.callback.CallbackObject;
import obvatia.forms.MainFrame;

/**
 * The window that follows a process run by the server: its progress, its messages and the objects
 * it made, as its callback thread hands them over. Its listeners learn when it starts and ends.
 */
public class JGenerationProgress extends JDialog {
	private ABSResourceBundle res = ABSResourceBundle.getBundle("Framework_Res");
	private final ArrayList<ABSProcessListener> listeners = new ArrayList<>();
	private final ArrayList processedObjects = new ArrayList();
	private final JLabel lblMessage = new JLabel(" ");
	private final JProgressBar progressBar = new JProgressBar(0, 100);
	private final JTextArea txtMessages = new JTextArea();
	private final JButton btnClose = new JButton(res.getString("btnClose"));
	private final boolean closeWhenFinished;
	private CallbackObject callbackObject;
	private boolean createFinishedThread;
	private boolean started;

	public interface ABSProcessListener {
		void processStarted();

		void processFinished();
	}

	public JGenerationProgress(String title, boolean showProgressBar, boolean showMessages, boolean closeWhenFinished) {
		super(MainFrame.getInstance(), title, false);
		this.closeWhenFinished = closeWhenFinished;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel top = new JPanel(new BorderLayout());
		top.add(lblMessage, BorderLayout.NORTH);
		progressBar.setStringPainted(true);
		progressBar.setVisible(showProgressBar);
		top.add(progressBar, BorderLayout.SOUTH);
		getContentPane().add(top, BorderLayout.NORTH);
		txtMessages.setEditable(false);
		JScrollPane messages = new JScrollPane(txtMessages);
		messages.setVisible(showMessages);
		getContentPane().add(messages, BorderLayout.CENTER);
		btnClose.setEnabled(false);
		btnClose.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(btnClose);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setLocationRelativeTo(getOwner());
	}

	public void addABSProcessListener(ABSProcessListener listener) {
		listeners.add(listener);
	}

	/** Whether the listeners hear of the end on a thread of their own, off the window's thread. */
	public void setCreateFinishedThread(boolean createFinishedThread) {
		this.createFinishedThread = createFinishedThread;
	}

	public void setCallbackObject(CallbackObject callbackObject) {
		this.callbackObject = callbackObject;
	}

	public CallbackObject getCallbackObject() {
		return callbackObject;
	}

	/** The objects that the process reported as made, in their order. */
	public ArrayList getProcessedObjects() {
		return processedObjects;
	}

	/** Shows one report of the server; called on the event dispatch thread. */
	public void showReport(CallbackObject.Report report) {
		if (!started) {
			started = true;
			for (ABSProcessListener listener : listeners)
				listener.processStarted();
		}
		if (report.getPercent() >= 0)
			progressBar.setValue(report.getPercent());
		if (report.getProcessedObject() != null)
			processedObjects.add(report.getProcessedObject());
		if (report.getMessage() != null) {
			lblMessage.setText(report.getMessage());
			txtMessages.append(report.getMessage() + "\n");
		}
		if (report.isFinished()) {
			btnClose.setEnabled(true);
			if (closeWhenFinished)
				dispose();
			Runnable finish = () -> {
				for (ABSProcessListener listener : listeners)
					listener.processFinished();
			};
			if (createFinishedThread)
				new Thread(finish, getTitle()).start();
			else
				finish.run();
		}
	}
}
