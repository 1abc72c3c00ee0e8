/*
 * Takes the selection ranges and options of the invoiced amounts comparison form and sets them all
 * as report parameters in the constructor. When started, the thread either previews the report or
 * prints it with the workstation settings, so run only renders and never reads the form.
 */
package obvatia.forms.billing;

import java.sql.Date;

import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.swing.ABSSettings;
import obvatia.util.ExceptionHandler;

/** Runs the invoiced amounts comparison report of ReportInvoicedAmountsComparisonForm's selection, in a preview or on the printer. */
class MyThread extends Thread {
	static final String FORM_NAME = "ReportInvoicedAmountsComparison";

	private final ReportEngineNew report = new ReportEngineNew("InvoicedAmountsComparison.rpt");
	private final boolean preview;

	MyThread(ReportInvoicedAmountsComparisonForm form, Date minDate, Date maxDate, Date minDate2, Date maxDate2, String minBU, String maxBU,
			String minMarketSegment, String maxMarketSegment, long minBillCustomerNr, long maxBillCustomerNr, long minDelCustomerNr,
			long maxDelCustomerNr, String minActivity, String maxActivity, String minProduct, String maxProduct, String minProductGroup,
			String maxProductGroup, int minLineType, int maxLineType, boolean selections, boolean showSummarizedAmounts,
			boolean pagePerCustomer, boolean preview, String languageCode) {
		this.preview = preview;
		// values and names are paired by index, so both must keep the same order and length;
		// adding an entry to one alone shifts every later parameter.
		Object[] values = { minDate, maxDate, minDate2, maxDate2, minBU, maxBU, minMarketSegment, maxMarketSegment, minBillCustomerNr,
				maxBillCustomerNr, minDelCustomerNr, maxDelCustomerNr, minActivity, maxActivity, minProduct, maxProduct, minProductGroup,
				maxProductGroup, minLineType, maxLineType, selections, showSummarizedAmounts, pagePerCustomer, languageCode };
		String[] names = { "MINDATE", "MAXDATE", "MINDATE2", "MAXDATE2", "MINBU", "MAXBU", "MINMARKETSEGMENT", "MAXMARKETSEGMENT",
				"MINBILLCUSTOMER", "MAXBILLCUSTOMER", "MINDELCUSTOMER", "MAXDELCUSTOMER", "MINACTIVITY", "MAXACTIVITY", "MINPRODUCT",
				"MAXPRODUCT", "MINPRODUCTGROUP", "MAXPRODUCTGROUP", "MINLINETYPE", "MAXLINETYPE", "SELECTIONS", "SHOWSUMMARIZEDAMOUNTS",
				"PAGEPERCUSTOMER", "LANGUAGECODE" };
		// Each value is passed as text under a name such as {?PARAM_MINDATE}; a null date or
		// string becomes the text null, and a boolean becomes true or false.
		for (int i = 0; i < names.length; i++)
			report.setParameter("{?PARAM_" + names[i] + "}", String.valueOf(values[i]));
	}

	public void run() {
		try {
			// Printing passes FORM_NAME and the report's own copy count along with the workstation
			// settings.
			if (preview)
				PrintingEngineManager.getInstance().printPreview(report);
			else
				PrintingEngineManager.getInstance().doPrintConfigured(report, null, 0, FORM_NAME, false, report.getNoOfCopies(),
						ABSSettings.getWorkstationSettings());
		} catch (Exception e) {
			// Failures are reported here because nothing else catches exceptions thrown from this
			// thread's run.
			ExceptionHandler.handle(e);
		}
	}
}
