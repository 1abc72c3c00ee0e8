package obvatia.swing;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

import obvatia.bl.PersistentObject;
import obvatia.callback.CallbackObject;
import obvatia.swing.table.ABSTableSorter;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStyleProperties;
import obvatia.util.SelectionCriteria;

/**
 * A field that holds one business object, shown by its code and description. A typed code is
 * looked up through getPersistentObjectForCode; the search button opens the subclass's search
 * dialog, which lists the objects that the subclass fetches. A change of the held object is
 * reported as the property "persistentObject".
 */
public abstract class JABSSearchField extends JPanel {
	private ABSResourceBundle frameworkRes = ABSResourceBundle.getBundle("Framework_Res");

	protected final JABSSearchField searchField = this;
	protected PersistentObject po;
	protected ABSSearchControlEditor editor = new ABSSearchControlEditor();
	protected Color bgColor = UIManager.getColor("TextField.background");
	protected Color bgColorDisabled = UIManager.getColor("TextField.inactiveBackground");

	protected IABSTableModel tblSearchResultsModel;
	protected JABSTable tblSearchResults;
	protected ABSTableSorter tableSorter;
	protected TableColumnModel tableColumnModel;
	protected JABSSearchDialog dialog;
	protected boolean filterForActive;

	private final JABSTextField txtCode = editor.getEditorComponent();
	private final JTextField txtDescription = new JTextField();
	private final JButton btnSearch = new JButton("...");
	private String title = "";
	private String faddingLabelText = "";
	private String innerFaddingLabelText = "";
	private boolean displayOneColumn;
	private boolean filterForBusinessUnit;
	/** Whether a window (the subclass's own message) was shown while the last code was looked up. */
	boolean reportedOnLookup;

	/**
	 * The editor of the code: it looks the code up when the user confirms it, even unchanged, or
	 * leaves the field after changing it.
	 */
	public class ABSSearchControlEditor {
		private final JABSTextField textField = new JABSStringTextField();
		private String acceptedText = "";

		ABSSearchControlEditor() {
			textField.addActionListener(e -> searchField.actionCodeEntered());
			textField.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					if (!e.isTemporary() && isChanged())
						searchField.actionCodeEntered();
				}
			});
		}

		/** Takes the shown code as the field's own, so that it is not looked up again. */
		public void setItemFocusLost() {
			acceptedText = textField.getText();
			textField.setCaretPosition(0);
		}

		boolean isChanged() {
			return !textField.getText().equals(acceptedText);
		}

		public JABSTextField getEditorComponent() {
			return textField;
		}
	}

	public JABSSearchField() {
		super(new BorderLayout());
		txtCode.setColumns(10);
		txtDescription.setEditable(false);
		txtDescription.setFocusable(false);
		btnSearch.setToolTipText(frameworkRes.getString("btnSearch_ToolTipText"));
		btnSearch.setMargin(new Insets(0, 2, 0, 2));
		btnSearch.setFocusable(false);
		btnSearch.addActionListener(e -> actionOpenDialog());
		layoutFields();
	}

	private void layoutFields() {
		removeAll();
		add(txtCode, displayOneColumn ? BorderLayout.CENTER : BorderLayout.WEST);
		if (!displayOneColumn)
			add(txtDescription, BorderLayout.CENTER);
		add(btnSearch, BorderLayout.EAST);
		revalidate();
	}

	/** The object of a typed code, or null when there is none. */
	public abstract PersistentObject getPersistentObjectForCode(String code);

	/** Shows the object: its code and description in the field. */
	public abstract void setPersistentObject(PersistentObject po);

	/** Creates the search dialog; called when it is first opened. */
	public abstract JABSSearchDialog createDialog();

	/** Creates tblSearchResultsModel, the model of the search dialog's list. */
	public abstract void initTableModel();

	/** Puts tblSearchResultsModel and the columns into tblSearchResults, once dialog exists. */
	public abstract void installDefaultforDialog();

	/** Fetches the search dialog's rows for the criteria, through setDataArrayNoRemoteDataContainer. */
	public abstract void addRowsInTableModelForCondition(CallbackObject callbackObject, SelectionCriteria sc) throws Exception;

	public PersistentObject getPersistentObject() {
		return po;
	}

	/** The criteria of the search, none here. calledDirectly tells a typed code from a search in the dialog. */
	public SelectionCriteria createSelectionCriteriaFromFilters(boolean calledDirectly) {
		return new SelectionCriteria();
	}

	public void setDataArrayNoRemoteDataContainer(Collection data) {
		tblSearchResultsModel.setDataArray(data);
	}

	/** Takes the object as the field's one and tells the listeners of "persistentObject". */
	public void selectObject(PersistentObject selected) {
		PersistentObject old = getPersistentObject();
		setPersistentObject(selected);
		firePropertyChange("persistentObject", old, getPersistentObject());
	}

	/** Looks the code up: a found object is taken, an unknown code is left to actionNotFound. */
	protected void actionCodeEntered() {
		String code = txtCode.getText().trim();
		PersistentObject found = code.isEmpty() ? null : lookUp(code);
		if (found != null || txtCode.getText().trim().isEmpty())
			selectObject(found);
		else
			actionNotFound(code);
	}

	/** The subclass's object of the code, noting whether it showed a window of its own meanwhile. */
	private PersistentObject lookUp(String code) {
		AWTEventListener windowShown = e -> {
			Component changed = ((HierarchyEvent) e).getChanged();
			reportedOnLookup |= changed instanceof Window && changed.isShowing();
		};
		reportedOnLookup = false;
		Toolkit.getDefaultToolkit().addAWTEventListener(windowShown, AWTEvent.HIERARCHY_EVENT_MASK);
		try {
			return getPersistentObjectForCode(code);
		} finally {
			Toolkit.getDefaultToolkit().removeAWTEventListener(windowShown);
		}
	}

	/** A code without object: the field keeps the text and holds no object. */
	protected void actionNotFound(String code) {
		PersistentObject old = getPersistentObject();
		po = null;
		setDisplayedDescription("");
		editor.setItemFocusLost();
		firePropertyChange("persistentObject", old, null);
	}

	/** Opens the search dialog, made at its first opening, and takes the object picked in it. */
	public void actionOpenDialog() {
		if (dialog == null) {
			initTableModel();
			tblSearchResults = new JABSTable(tblSearchResultsModel, new DefaultTableColumnModel());
			dialog = createDialog();
			installDefaultforDialog();
			dialog.setTable(tblSearchResults);
		}
		dialog.setLocationRelativeTo(this);
		dialog.actionSearch();
		dialog.setVisible(true);
		setEnabled(true);
		txtCode.requestFocusInWindow();
	}

	public Frame createDummyFrame() {
		return JOptionPane.getFrameForComponent(this);
	}

	public ABSSearchControlEditor getEditor() {
		return editor;
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		txtCode.setEnabled(enabled);
		btnSearch.setEnabled(enabled);
		setEditorBackgroundColor(enabled ? bgColor : bgColorDisabled);
	}

	/** A mandatory field is shown in the mandatory colour; a form is not saved while it holds no object. */
	public void setNotNull(boolean notNull) {
		bgColor = notNull ? ABSStyleProperties.NEW_YELLOW_COLOR : UIManager.getColor("TextField.background");
		txtCode.setNotNull(notNull);
		setEditorBackgroundColor(isEnabled() ? bgColor : bgColorDisabled);
	}

	public boolean isNotNull() {
		return txtCode.isNotNull();
	}

	public void setEditorBackgroundColor(Color color) {
		txtCode.setBackground(color);
	}

	/** View mode shows the object without letting it be changed. */
	public void setMode(int mode) {
		setEnabled(mode != JABSPresentationObjectGeneric.MODE_VIEW);
	}

	public void actionDestroy(boolean jpoPool) {
		if (dialog != null)
			dialog.dispose();
		dialog = null;
	}

	public void setDisplayedCode(String code) {
		txtCode.setText(code == null ? "" : code);
	}

	public void setDisplayedDescription(String description) {
		txtDescription.setText(description == null ? "" : description);
		txtDescription.setCaretPosition(0);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/** The heading of the search dialog. */
	public void setFaddingLabelText(String faddingLabelText) {
		this.faddingLabelText = faddingLabelText;
	}

	public String getFaddingLabelText() {
		return faddingLabelText;
	}

	/** The heading of the search dialog's list, followed by its number of rows. */
	public void setInnerFaddingLabelText(String innerFaddingLabelText) {
		this.innerFaddingLabelText = innerFaddingLabelText;
	}

	public String getInnerFaddingLabelText() {
		return innerFaddingLabelText;
	}

	public void setAllowOnlyDigits(boolean allowOnlyDigits) {
		txtCode.setAllowOnlyDigits(allowOnlyDigits);
	}

	public void setNoOfChars(int noOfChars) {
		txtCode.setNoOfChars(noOfChars);
		txtCode.setColumns(noOfChars);
		revalidate();
	}

	/** A form sizes the field as a text field: that is the size of the description, beside the code and the button. */
	public void setPreferredSize(Dimension size) {
		txtDescription.setPreferredSize(size);
	}

	/** Shows the code alone, without the description. */
	public void setDisplayOneColumn(boolean displayOneColumn) {
		this.displayOneColumn = displayOneColumn;
		layoutFields();
	}

	public void setFilterForActive(boolean filterForActive) {
		this.filterForActive = filterForActive;
	}

	public void setFilterForBusinessUnit(boolean filterForBusinessUnit) {
		this.filterForBusinessUnit = filterForBusinessUnit;
	}

	public boolean isFilterForBusinessUnit() {
		return filterForBusinessUnit;
	}

	/** Criteria that the host adds to every search of this field: none. */
	public SelectionCriteria getAdditionalSelectionCriteria() {
		return null;
	}
}
