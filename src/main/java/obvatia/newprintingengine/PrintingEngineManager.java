package obvatia.newprintingengine;

import java.util.ArrayList;

import obvatia.bl.applicationaccess.FormPrintConfiguration;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** Runs reports: in a preview, or on the printer that the workstation's print configuration names. */
public class PrintingEngineManager {
	private static PrintingEngineManager instance;

	public static synchronized PrintingEngineManager getInstance() {
		if (instance == null)
			instance = new PrintingEngineManager();
		return instance;
	}

	/** The workstation's print configuration of the form's report; null when it has none or it can't be read (reported). */
	public FormPrintConfiguration hasPrintConfiguration(String formName, String reportFileName, Workstation workstation) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("formName", SelectionCriteria.EQUALS, formName, SelectionCriteria.AND);
		sc.addCondition("reportFileName", SelectionCriteria.EQUALS, reportFileName, SelectionCriteria.AND);
		sc.addCondition("workstation_id", SelectionCriteria.EQUALS, workstation == null ? 0L : workstation.getID(), SelectionCriteria.AND);
		try {
			ArrayList found = ProxyAppServer.getInstance().getApplicationAccessMgr().genericGetAll(sc, FormPrintConfiguration.class);
			return found.isEmpty() ? null : (FormPrintConfiguration) found.get(0);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return null;
		}
	}

	public void printPreview(ReportEngineNew report) {
		ReportRenderer.preview(report.getReportFileName(), report.getParameters());
	}

	/**
	 * Runs the report as the form's print configuration on the workstation says (reportFileName
	 * null: the report's own file); without one it is previewed if previewIfNotConfigured, else
	 * printed on the default printer in the copies asked for.
	 */
	public void doPrintConfigured(ReportEngineNew report, String reportFileName, int tray, String formName, boolean previewIfNotConfigured,
			int noOfCopies, Workstation workstation) throws Exception {
		String file = reportFileName != null ? reportFileName : report.getReportFileName();
		FormPrintConfiguration config = hasPrintConfiguration(formName, file, workstation);
		if (config == null ? previewIfNotConfigured : config.isPreview())
			ReportRenderer.preview(file, report.getParameters());
		else
			ReportRenderer.print(file, report.getParameters(), config == null ? null : config.getPrinterName(), tray,
					config != null && config.getNoOfCopies() > 0 ? config.getNoOfCopies() : noOfCopies);
	}
}
