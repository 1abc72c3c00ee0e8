/*
 * Tests the invoiced amounts comparison report form: the defaults it opens with, the report it
 * previews or prints, and the period checks that refuse OK. Each test logs in, builds the form on
 * the event thread and calls actionOk there, then polls for the rendered output, because the
 * output appears after actionOk returns. Preview output is read through previews(). Printing goes
 * to a file named by a system property, which the print test sets and clears in a finally block.
 */
package obvatia.forms.billing;

import static obvatia.TestWindows.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obvatia.forms.MainFrame;
import obvatia.newprintingengine.ReportRenderer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDateField;

class ReportInvoicedAmountsComparisonFormTest {
	/**
	 * Holds the form that open builds on the event thread; every test reads element 0.
	 */
	private ReportInvoicedAmountsComparisonForm[] form = new ReportInvoicedAmountsComparisonForm[1];

	private void open() throws Exception {
		onEdt(() -> form[0] = new ReportInvoicedAmountsComparisonForm(MainFrame.getInstance()));
	}

	@Test
	void previewsTheReportWithTheDefaultSelectionAndTheCurrentBusinessUnit() throws Exception {
		login();
		open();
		assertTrue(((JABSCheckBox) field(form[0], "cbPreview")).isSelected());
		assertEquals(ABSSettings.getCurrentBusinessUnit(), ((javax.swing.JComboBox) field(form[0], "cmbToBusinessUnit")).getSelectedItem());
		java.time.LocalDate today = java.time.LocalDate.now();
		// The from date defaults to one month before today, and dfToDate2 to twelve months before
		// today.
		assertEquals(Date.valueOf(today.minusMonths(1)), ((JABSDateField) field(form[0], "dfFromDate")).getSQLDate());
		assertEquals(Date.valueOf(today.minusMonths(12)), ((JABSDateField) field(form[0], "dfToDate2")).getSQLDate());
		((JABSDateField) field(form[0], "dfFromDate")).setDate(Date.valueOf("2026-01-05"));
		((JABSDateField) field(form[0], "dfToDate")).setDate(Date.valueOf("2026-02-05"));
		// actionOk must succeed without any message; the preview itself appears later.
		assertTrue(onEdt(() -> assertTrue(form[0].actionOk())).isEmpty());

		// Polls up to 50 times at 100 ms, about five seconds, until a preview exists.
		for (int i = 0; i < 50 && previews().isEmpty(); i++)
			Thread.sleep(100);
		String text = previews().get(0);
		assertTrue(text.startsWith("InvoicedAmountsComparison.rpt"));
		// The preview names the report file first, then lists one line per parameter, including
		// the chosen from date, the current business unit and the language code.
		assertTrue(text.contains("{?PARAM_MINDATE} = 2026-01-05"));
		assertTrue(text.contains("{?PARAM_MINBU} = BU01"));
		assertTrue(text.contains("{?PARAM_MAXBILLCUSTOMER} = 999999999999"));
		assertTrue(text.contains("{?PARAM_LANGUAGECODE} = EN"));
	}

	@Test
	void printsOnTheConfiguredPrinterWhenTheWorkstationSaysSo(@TempDir Path dir) throws Exception {
		Path printer = dir.resolve("printer.txt");
		// Print output goes to this file while the property is set. The finally block clears the
		// property so later tests are not redirected.
		System.setProperty(ReportRenderer.PRINTER_FILE_PROPERTY, printer.toString());
		try {
			// The extra data line adds a print configuration for this form and report on
			// workstation 14, with preview off, printer LASER1 and two copies. The form picks it
			// up when it opens, so preview starts unticked.
			login(data() + "\nbl.applicationaccess.FormPrintConfiguration 1900 formName=ReportInvoicedAmountsComparison"
					+ " reportFileName=InvoicedAmountsComparison.rpt workstation=14 preview=false printerName=LASER1 noOfCopies=2\n");
			open();
			assertFalse(((JABSCheckBox) field(form[0], "cbPreview")).isSelected());
			((JABSDateField) field(form[0], "dfFromDate")).setDate(Date.valueOf("2026-03-01"));
			((JABSDateField) field(form[0], "dfToDate")).setDate(Date.valueOf("2026-03-31"));
			onEdt(() -> assertTrue(form[0].actionOk()));
			// Waits up to five seconds until the file exists and holds the chosen to date.
			for (int i = 0; i < 50 && !(Files.exists(printer) && Files.readAllLines(printer).contains("{?PARAM_MAXDATE} = 2026-03-31")); i++)
				Thread.sleep(100);
			List<String> lines = Files.readAllLines(printer);
			// The first line names the configured printer, tray 0 and the copy count.
			assertEquals("printer LASER1 tray 0 copies 2", lines.get(0));
			assertTrue(lines.contains("{?PARAM_MAXDATE} = 2026-03-31"));
		} finally {
			System.clearProperty(ReportRenderer.PRINTER_FILE_PROPERTY);
		}
	}

	@Test
	void refusesAPeriodThatIsReversedOrSpansTwoYears() throws Exception {
		login();
		open();
		JABSDateField from = field(form[0], "dfFromDate");
		JABSDateField to = field(form[0], "dfToDate");
		from.setDate(Date.valueOf("2026-05-10"));
		to.setDate(Date.valueOf("2026-05-01"));
		// Only the from date changes between checks, with the to date kept at 2026-05-01.
		// 2026-05-10 reverses the period, 2025-12-01 crosses a year, and an empty from date gets
		// its own message.
		assertEquals(List.of("The to date must not be before the from date."), onEdt(() -> assertFalse(form[0].actionOk())));
		from.setDate(Date.valueOf("2025-12-01"));
		assertEquals(List.of("Both dates of period 1 must be in the same year."), onEdt(() -> assertFalse(form[0].actionOk())));
		from.setDate(null);
		assertEquals(List.of("Enter the from date of period 1."), onEdt(() -> assertFalse(form[0].actionOk())));
	}
}
