/*
 * Lets the user pick a soil count from all those the billing manager returns, and shows that
 * count's lines in an editable table below the picker. The processing business unit appears beside
 * the picker only when the plant has the INTERNALCALC module and the unique-ID setting is on.
 * Choosing a count makes it the current object and hands it to the lines table. Every change to
 * the table model recomputes the batch weight, which getMaxAndCurrentWeight returns to callers in
 * the package, along with the current count's cleanroom batch.
 */
package obvatia.forms.billing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.SoilCount;
import obvatia.bl.billing.SoilCountLine;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.dto.DTODouble;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/**
 * Soil counting per consumption point: a soil count is chosen and its products counted. The
 * batch's weight (setting MAXBATCHWEIGHT, with BATCHTOLERANCEPERCENTAGE under rule
 * BATCHTOLERANCERULE) limits what may be counted into it.
 */
public class JSoilCountEntryPerConsPoint extends JABSPresentationObject {
	/** The inscan form that may open this one, whose new-batch button waits for the count to be saved. */
	public interface InscanForm {
		JButton getBtnNewBatch();
	}

	ABSResourceBundle res;
	String processingBUCode;
	SoilCount crtSoilCount;
	boolean hasInternalCalcAndOverallUniqueID;
	JTextField txtProcessingBU;
	boolean useBatchJob;
	boolean fromInscan;
	InscanForm inscanForm;
	boolean isBDE;
	/**
	 * Maximum batch weight first and counted weight second, or null when MAXBATCHWEIGHT is not
	 * above zero; computeWeight sets it on each table change.
	 */
	DTODouble maxAndCurrentWeight;
	double batchTolerancePercentage;
	int batchToleranceRule;
	String weightUnit;
	JComboBox cmbSoilCount;
	SoilCountPerConsPointTicketLinesTable linesTable;

	protected void jbInit() {
		ProxyAppServer server = ProxyAppServer.getInstance();
		processingBUCode = ABSSettings.getCurrentBusinessUnit().getCode();
		hasInternalCalcAndOverallUniqueID = server.hasModuleForCurrentPlant("INTERNALCALC") && server.getBooleanSettingValue("INTERNALCALCANDOVERALLUNIQUEID");
		isBDE = server.getBooleanSettingValue("BDE");
		batchTolerancePercentage = server.getIntegerSettingValue("BATCHTOLERANCEPERCENTAGE");
		batchToleranceRule = server.getIntegerSettingValue("BATCHTOLERANCERULE");
		weightUnit = server.getSettingValue("WEIGHTUNIT");
		cmbSoilCount = new JComboBox();
		try {
			// Counts are loaded once, with null criteria, when the form is built; if the load
			// fails the picker keeps its empty default model and the form still opens.
			cmbSoilCount.setModel(new DefaultComboBoxModel(server.getBillingMgr().genericGetAll(null, SoilCount.class).toArray()));
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		// Nothing is chosen at first; this runs before the listener is added, so it does not
		// trigger showSoilCount.
		cmbSoilCount.setSelectedItem(null);
		cmbSoilCount.addActionListener(e -> showSoilCount((SoilCount) cmbSoilCount.getSelectedItem()));
		txtProcessingBU = new JTextField(20);
		txtProcessingBU.setEditable(false);
		txtProcessingBU.setVisible(hasInternalCalcAndOverallUniqueID);
		// initTable must run before getTableModel can return the model that the listener below is
		// attached to.
		linesTable = new SoilCountPerConsPointTicketLinesTable(this, this, JABSTablePanel.ADD | JABSTablePanel.MODIFY | JABSTablePanel.DELETE, true);
		linesTable.initTable();
		// Any insert, update or delete in the model recomputes the weight, so maxAndCurrentWeight
		// follows the grid.
		linesTable.getTableModel().addTableModelListener(e -> computeWeight());
		JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT));
		header.add(cmbSoilCount);
		header.add(txtProcessingBU);
		setLayout(new BorderLayout());
		add(header, BorderLayout.NORTH);
		add(linesTable, BorderLayout.CENTER);
	}

	/** Opened from the inscan form: with a batch job, its new-batch button is enabled again on save. */
	public void openFromInscan(InscanForm inscanForm, boolean useBatchJob) {
		this.inscanForm = inscanForm;
		this.useBatchJob = useBatchJob;
		fromInscan = true;
	}

	void showSoilCount(SoilCount soilCount) {
		setCurrentObject(soilCount);
		// Shows code and description joined by a slash, or an empty field when no count or no
		// business unit is set.
		txtProcessingBU.setText(soilCount == null || soilCount.getProcessBusinessUnit() == null ? ""
				: soilCount.getProcessBusinessUnit().getCode() + " / " + soilCount.getProcessBusinessUnit().getDescription());
		linesTable.setSoilHeader(soilCount);
	}

	public void setCurrentObject(PersistentObject currentObject) {
		// Keeps crtSoilCount in step with the current object on every path that sets it; a
		// non-SoilCount object fails the cast.
		super.setCurrentObject(currentObject);
		crtSoilCount = (SoilCount) currentObject;
	}

	/** The batch's maximum weight and the weight of what is counted into it; none without a maximum. */
	private void computeWeight() {
		// The setting is read on each call, so a changed value applies on the next table change.
		int maxWeight = ProxyAppServer.getInstance().getIntegerSettingValue("MAXBATCHWEIGHT");
		double current = 0;
		// Only SoilCountLines with a getPlpc add weight, and a negative keypad count counts as
		// zero; for example keypad 4 with soil weight 2.5 adds 10.
		for (Object line : linesTable.getTableModel().getDataArray())
			if (line instanceof SoilCountLine && ((SoilCountLine) line).getPlpc() != null)
				current += Math.max(((SoilCountLine) line).getCountKeyPad(), 0) * ((SoilCountLine) line).getPlpc().getSoilWeight();
		// With MAXBATCHWEIGHT at 0 or below the result is null, so callers see no limit even when
		// lines are counted.
		maxAndCurrentWeight = maxWeight > 0 ? new DTODouble(maxWeight, current) : null;
	}

	CleanroomBatch getCleanroomBatch() {
		// Null while no count is chosen.
		return crtSoilCount == null ? null : crtSoilCount.getCleanroomBatch();
	}

	DTODouble getMaxAndCurrentWeight() {
		return maxAndCurrentWeight;
	}

	protected void mapObjectToScreen(PersistentObject object) {
	}

	protected void mapScreenToObject(PersistentObject object) {
	}
}
