package obvatia.forms.scan;

import java.util.ArrayList;

import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.customer.Language;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;

/** The printing of container stickers; of it the code uses the stickers printed in advance for a packing note. */
public class PrintContainerStickersForm {
	/** Prints the packing note's stickers, numbered 1 to noOfLabels, as the form's print configuration says. */
	public static void printContainerStickerInAdvance(boolean previewIfNotConfigured, int noOfLabels, long packingNoteID, Language language,
			String formName) throws Exception {
		ArrayList<ReportParam> parameters = new ArrayList<ReportParam>();
		for (int k = 1; k <= noOfLabels; k++)
			parameters.add(new ReportParam(packingNoteID, k, String.valueOf(k)));
		ReportEngineNew ren = new ReportEngineNew("ContainerStickersInAdvance.rpt");
		ren.setParameter("{?PARAM_LANGUAGECODE}", language.getCode());
		ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(ProxyAppServer.getInstance().getApplicationAccessMgr().createReportParams(parameters)));
		PrintingEngineManager.getInstance().doPrintConfigured(ren, null, 0, formName, previewIfNotConfigured, 1, ABSSettings.getWorkstationSettings());
	}
}
