package obvatia.swing;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import obvatia.bl.PersistentObject;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSCancelButton;
import obvatia.util.ExceptionHandler;

/**
 * The list that a search field opens: it shows what the field's search finds, and hands the row
 * that the user picks to the field. The layout of its columns is kept for its next opening.
 */
public class JABSSearchDialog extends JDialog {
	/** The saved column layout of each kind of dialog, for this session. */
	private static final Map<String, String> GRID_INFOS = new HashMap<String, String>();
	protected JABSSearchField searchField;
	/** Where a subclass puts the choices that narrow the search. */
	protected ABSGridBagPanel filterPanel = new ABSGridBagPanel();
	private final JABSFaddingLabel lblFound = new JABSFaddingLabel();
	private final JScrollPane scrollPane = new JScrollPane();
	private JABSTable table;

	/** A saved layout of the columns: the model index and width of each, in their order. */
	public static class GridInfo {
		private final String layout;

		GridInfo(String layout) {
			this.layout = layout;
		}

		/** The saved columns; fails when they do not fit a model of that many columns. */
		public TableColumnModel getTableColumnModel(int columnCount) throws Exception {
			TableColumnModel columnModel = new DefaultTableColumnModel();
			for (String column : layout.split(",")) {
				String[] indexAndWidth = column.split(":");
				int modelIndex = Integer.parseInt(indexAndWidth[0]);
				if (modelIndex < 0 || modelIndex >= columnCount)
					throw new IllegalStateException("Saved column " + modelIndex + " is not in the model");
				columnModel.addColumn(new TableColumn(modelIndex, Integer.parseInt(indexAndWidth[1])));
			}
			return columnModel;
		}
	}

	public JABSSearchDialog(JABSSearchField searchField, Frame owner) {
		super(owner, searchField.getTitle(), true);
		this.searchField = searchField;
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		JABSFaddingLabel lblTitle = new JABSFaddingLabel();
		lblTitle.setText(searchField.getFaddingLabelText());
		JPanel north = new JPanel(new BorderLayout());
		north.add(lblTitle, BorderLayout.NORTH);
		north.add(filterPanel, BorderLayout.CENTER);
		north.add(lblFound, BorderLayout.SOUTH);
		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(scrollPane, BorderLayout.CENTER);

		JABSButton btnSearch = new JABSButton(false, "btnSearch", null);
		btnSearch.addActionListener(e -> actionSearch());
		JABSButton btnOk = new JABSButton(false, "btnOk", null);
		btnOk.addActionListener(e -> actionOk());
		JABSButton btnCancel = new JABSCancelButton(false);
		btnCancel.addActionListener(e -> actionClose());
		JPanel buttons = new JPanel();
		buttons.add(btnSearch);
		buttons.add(btnOk);
		buttons.add(btnCancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(btnOk);
		getRootPane().registerKeyboardAction(e -> actionClose(), KeyStroke.getKeyStroke("ESCAPE"), JComponent.WHEN_IN_FOCUSED_WINDOW);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				saveGridInfo();
			}
		});
		setSize(700, 450);
	}

	/** Shows the field's result table, its columns headed by the model's names; a double click picks a row. */
	void setTable(JABSTable table) {
		this.table = table;
		scrollPane.setViewportView(table);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && table.getSelectedRow() >= 0)
					actionOk();
			}
		});
	}

	/** Lists what the field's search finds with the field's filters and this dialog's choices. */
	public void actionSearch() {
		try {
			searchField.addRowsInTableModelForCondition(null, searchField.createSelectionCriteriaFromFilters(false));
		} catch (Exception e) {
			searchField.setDataArrayNoRemoteDataContainer(null);
			ExceptionHandler.handle(e);
		}
		lblFound.setText(searchField.getInnerFaddingLabelText() + ": " + table.getRowCount());
		if (table.getRowCount() > 0)
			table.setRowSelectionInterval(0, 0);
	}

	/** Hands the selected row to the field and closes. */
	public void actionOk() {
		int row = table.convertViewRowToModelRow(table.getSelectedRow());
		if (row < 0)
			return;
		searchField.selectObject((PersistentObject) searchField.tblSearchResultsModel.getObjectAt(row));
		actionClose();
	}

	public void actionClose() {
		saveGridInfo();
		setVisible(false);
	}

	/** The layout saved for this kind of dialog, or null. */
	public GridInfo getGridInfo() {
		String layout = GRID_INFOS.get(getClass().getName());
		return layout == null ? null : new GridInfo(layout);
	}

	public void deleteSavedGridInfo() {
		GRID_INFOS.remove(getClass().getName());
	}

	private void saveGridInfo() {
		StringBuilder layout = new StringBuilder();
		for (int i = 0; i < table.getColumnCount(); i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			layout.append(i > 0 ? "," : "").append(column.getModelIndex()).append(':').append(column.getWidth());
		}
		if (layout.length() > 0)
			GRID_INFOS.put(getClass().getName(), layout.toString());
	}
}
