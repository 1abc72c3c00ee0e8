/*
 * Shows the OR packs belonging to one sterilisation run in three columns. populateTable stores the
 * run and calls populate. getCollection then asks the ORS manager for packs whose sterilizationRun
 * equals that run's ID, ignoring the criteria it is given. It returns null while no run is set.
 * Rows cannot be deleted here and no data-entry dialog is offered.
 */
package obvatia.forms.ors;

import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import obvatia.bl.DescriptionObject;
import obvatia.bl.ors.ORPack;
import obvatia.bl.ors.SterilizationRun;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSBundleColumnsTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.SelectionCriteria;

/** The packs scanned onto a sterilisation run: ID code, product and its description. */
public class CleanRoomProductsTable extends JABSTablePanel {
	/**
	 * Header keys whose order fixes the column indexes 0 to 2 that getValueAt tests.
	 */
	private static final String[] COLUMNS = { "colIDCode", "colProduct", "colDescription" };
	private SterilizationRun sterilizationRun;

	public CleanRoomProductsTable(JCleanRoomLabels parent) {
		super(false, REFRESH, true, true, false);
		setParentPresentationObject(parent);
	}

	protected IABSTableModel initTableModel() {
		return new ABSBundleColumnsTableModel("SterilizationRunStatusControl_Res", COLUMNS, String.class) {
			public Object getValueAt(int row, int column) {
				ORPack pack = (ORPack) getObjectAt(row);
				// The ID code comes from the pack itself, so column 0 is filled even when the pack
				// has no product.
				if (column == 0)
					return pack.getIdCode();
				if (pack.getProduct() == null)
					return null;
				// The description is looked up in the current language; column 2 shows null when
				// the product has none in that language.
				DescriptionObject description = pack.getProduct().getDescription(ABSSettings.getCurrentLanguage());
				return column == 1 ? pack.getProduct().getCode() : description != null ? description.getDescription() : null;
			}
		};
	}

	protected TableColumnModel initTableColumnModel() {
		TableColumnModel columns = new DefaultTableColumnModel();
		for (int i = 0; i < COLUMNS.length; i++)
			columns.addColumn(new TableColumn(i, i == 2 ? 250 : 120));
		return columns;
	}

	/** Lists the packs of the run. */
	public void populateTable(SterilizationRun sterilizationRun) {
		// Must be set before populate because getCollection reads this field; passing null makes
		// getCollection return null.
		this.sterilizationRun = sterilizationRun;
		populate();
	}

	public Collection getCollection(SelectionCriteria sc) throws Exception {
		if (sterilizationRun == null)
			return null;
		// Fresh criteria are built, so nothing in sc narrows the packs listed.
		SelectionCriteria ofRun = new SelectionCriteria();
		ofRun.addCondition("sterilizationRun", SelectionCriteria.EQUALS, Long.valueOf(sterilizationRun.getID()), SelectionCriteria.AND);
		return ProxyAppServer.getInstance().getOrsMgr().genericGetAll(ofRun, ORPack.class);
	}

	public void deleteRecord(long id) throws Exception {
		throw new UnsupportedOperationException("Packs are not deleted here");
	}

	protected DataEntryFormIC createDataEntryDialog() {
		return null;
	}
}
