package obvatia.forms;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSSearchField;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSCancelButton;

/**
 * The dialog that gathers the selection of a report: the subclass builds mainPanel in
 * initializeMainPanel and starts the report in actionOk, which closes the dialog when it succeeds.
 */
public abstract class ABSReportFormSelectionDialog extends JDialog {
	protected ABSGridBagPanel mainPanel;

	public ABSReportFormSelectionDialog(Frame owner) throws Exception {
		super(owner, true);
		initializeMainPanel();
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		JABSButton btnOk = new JABSButton(false, "btnOk", null);
		btnOk.addActionListener(e -> {
			if (actionOk())
				dispose();
		});
		JABSButton btnCancel = new JABSCancelButton(false);
		btnCancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(btnOk);
		buttons.add(btnCancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}

	/** Builds mainPanel with the fields of the selection; runs inside this constructor. */
	public abstract void initializeMainPanel() throws Exception;

	/** Checks the selection and starts the report; true closes the dialog. */
	public abstract boolean actionOk();

	/** Makes the "to" field of a range follow its "from" field: a choice in from is taken by to. */
	protected void linkFromToField(JComponent from, JComponent to) {
		if (from instanceof JComboBox)
			((JComboBox) from).addActionListener(e -> ((JComboBox) to).setSelectedItem(((JComboBox) from).getSelectedItem()));
		else if (from instanceof JABSSearchField)
			from.addPropertyChangeListener("persistentObject", e -> ((JABSSearchField) to).selectObject(((JABSSearchField) from).getPersistentObject()));
	}
}
