package obvatia.forms.billing;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import obvatia.bl.billing.SoilCount;
import obvatia.bl.billing.SoilCountLine;
import obvatia.bl.billing.SoilLine;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.bl.product.Product;
import obvatia.models.billing.SoilTicketLinesTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSValidator;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSSaveButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStyleProperties;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/**
 * The counted lines of a soil count (soilHeader), counted in the grid or added through a dialog.
 * The owner gives the grid its rows' model with initTable once it is built (configureTable runs
 * then), and shows a count with setSoilHeader. Count mode 2 (setting SOILCOUNTMODE) sends each
 * number typed to the server as a number to add.
 */
public abstract class SoilTicketLinesTable extends JABSTablePanel {
	protected SoilCount soilHeader;
	protected JABSButton btnSave;
	private final boolean forSoilTicket;
	private final boolean newCountMode2 = ProxyAppServer.getInstance().getIntegerSettingValue("SOILCOUNTMODE") == 2;
	private final ABSResourceBundle soilRes = ABSResourceBundle.getBundle("SoilCountEntry_Res");

	public SoilTicketLinesTable(JABSPresentationObject parentDataEntryForm, int config, boolean forSoilTicket) {
		super(config);
		this.forSoilTicket = forSoilTicket;
		setParentPresentationObject(parentDataEntryForm);
	}

	public void initTable() {
		setTableModel(initTableModel());
		configureTable();
		refreshToolbar();
	}

	protected IABSTableModel initTableModel() {
		return new SoilTicketLinesTableModel(forSoilTicket, newCountMode2);
	}

	/** Whether the lines are counted per consumption point (SoilCountLines, with a soil weight). */
	protected boolean isForSoilCountPerConsPoint() {
		return false;
	}

	/** The batch that the counted linen goes into; none here. */
	public CleanroomBatch getCleanroomBatch() {
		return null;
	}

	public boolean isNewCountMode2() {
		return newCountMode2;
	}

	public void setSoilHeader(SoilCount soilHeader) {
		this.soilHeader = soilHeader;
		populate();
	}

	public Collection getCollection(SelectionCriteria sc) throws Exception {
		if (soilHeader == null)
			return null;
		SelectionCriteria lines = sc.concatWithSC(null);
		lines.addCondition("soilCount_id", SelectionCriteria.EQUALS, Long.valueOf(soilHeader.getID()), SelectionCriteria.AND);
		return ProxyAppServer.getInstance().getBillingMgr().genericGetAll(lines, isForSoilCountPerConsPoint() ? SoilCountLine.class : SoilLine.class);
	}

	public void deleteRecord(long id) throws Exception {
		ProxyAppServer.getInstance().getBillingMgr().genericDelete(id, SoilLine.class);
	}

	protected void createActionsAndButtons() {
		super.createActionsAndButtons();
		btnSave = new JABSSaveButton(true);
		btnSave.addActionListener(e -> actionSave());
	}

	protected ArrayList getButtonsToolBarSpecial() {
		ArrayList buttons = new ArrayList();
		buttons.add(btnSave);
		return buttons;
	}

	/** Stores the soil count and the counts typed in the grid; the form then holds the stored count. */
	protected boolean actionSave() {
		if (table.isEditing() && !table.getCellEditor().stopCellEditing())
			return false;
		try {
			if (soilHeader != null) {
				ProxyAppServer.getInstance().getBillingMgr().genericUpdate(soilHeader);
				soilHeader = ProxyAppServer.getInstance().getBillingMgr().genericLoad(soilHeader.getID(), SoilCount.class);
				getParentPresentationObject().setCurrentObject(soilHeader);
			}
			for (Object line : tableModel.getDataArray())
				ProxyAppServer.getInstance().getBillingMgr().genericUpdate((SoilLine) line);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return false;
		}
		populate();
		return true;
	}

	/** Tells the user that the count (or the abused count) would become negative. */
	protected void showErrorMessage(Component parent, boolean countColumn) {
		JOptionPane.showMessageDialog(parent, soilRes.getString(countColumn ? "msgNegativeCount" : "msgNegativeAbused"), soilRes.getString("msgError"),
				JOptionPane.ERROR_MESSAGE);
	}

	/** Whether the number to add exceeds the variation allowed at once (setting SOILCOUNTMAXVARIATION); tells the user so. */
	static boolean exceededVariationAmount(JTable table, SoilLine line, Integer value) {
		int allowed = ProxyAppServer.getInstance().getIntegerSettingValue("SOILCOUNTMAXVARIATION");
		if (Math.abs(value.intValue()) <= allowed)
			return false;
		ABSResourceBundle res = ABSResourceBundle.getBundle("SoilCountEntry_Res");
		JOptionPane.showMessageDialog(table, res.getString("msgVariationExceeded") + " " + allowed + " (" + line.getProduct() + ")",
				res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
		return true;
	}

	/** Paints the cells of a column in one colour, unless they are selected. */
	static class ColourCellRenderer extends DefaultTableCellRenderer {
		private final Color colour;

		ColourCellRenderer(Color colour) {
			this.colour = colour;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (!isSelected)
				cell.setBackground(colour);
			return cell;
		}
	}

	class YellowCellRenderer extends ColourCellRenderer {
		YellowCellRenderer() {
			super(ABSStyleProperties.NEW_YELLOW_COLOR);
		}
	}

	class RedCellRenderer extends ColourCellRenderer {
		RedCellRenderer() {
			super(ABSStyleProperties.NEW_RED_COLOR);
		}
	}

	/** Shows a product by its code, or by its description in the description column (3). */
	class ProductCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Product product = (Product) value;
			Object shown = product == null ? null : table.convertColumnIndexToModel(column) == 3 ? product.getFirstDescription() : product.getCode();
			return super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Checks a reject (kind 0), shortage (1) or customer count (2): rejects and shortages of all
	 * lines together may not exceed all that was counted; no count may be negative.
	 */
	class MyABSValidator implements ABSValidator {
		private final int kind;
		private final String label;

		MyABSValidator(int kind, String label) {
			this.kind = kind;
			this.label = label;
		}

		public boolean validateObject(Object value) {
			int number = value == null ? 0 : ((Integer) value).intValue();
			int editedRow = table.convertViewRowToModelRow(table.getEditingRow());
			int total = number;
			int counted = 0;
			for (int row = 0; row < tableModel.getRowCount(); row++) {
				SoilLine line = (SoilLine) tableModel.getObjectAt(row);
				counted += line.getCountedTotal();
				if (row != editedRow)
					total += line.getOtherCount(kind);
			}
			if (number >= 0 && (kind == 2 || total <= counted))
				return true;
			JOptionPane.showMessageDialog(table, label + " " + total + " > " + counted, soilRes.getString("msgError"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
}
