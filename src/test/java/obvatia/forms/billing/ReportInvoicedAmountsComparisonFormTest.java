package obvatia.forms.billing;

import static obvatia.forms.billing.BillingTestSupport.answeringDialogs;
import static obvatia.forms.billing.BillingTestSupport.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obvatia.forms.MainFrame;
import obvatia.newprintingengine.ReportRenderer;
import obvatia.server.Store;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDateField;

class ReportInvoicedAmountsComparisonFormTest {
	private ReportInvoicedAmountsComparisonForm[] form = new ReportInvoicedAmountsComparisonForm[1];

	private void open() throws Exception {
		answeringDialogs(() -> form[0] = new ReportInvoicedAmountsComparisonForm(MainFrame.getInstance()));
	}

	@Test
	void previewsTheReportWithTheDefaultSelectionAndTheCurrentBusinessUnit() throws Exception {
		MainFrame.login();
		open();
		assertTrue(((JABSCheckBox) field(form[0], "cbPreview")).isSelected());
		assertEquals(ABSSettings.getCurrentBusinessUnit(), ((javax.swing.JComboBox) field(form[0], "cmbToBusinessUnit")).getSelectedItem());
		java.time.LocalDate today = java.time.LocalDate.now();
		assertEquals(Date.valueOf(today.minusMonths(1)), ((JABSDateField) field(form[0], "dfFromDate")).getSQLDate());
		assertEquals(Date.valueOf(today.minusMonths(12)), ((JABSDateField) field(form[0], "dfToDate2")).getSQLDate());
		((JABSDateField) field(form[0], "dfFromDate")).setDate(Date.valueOf("2026-01-05"));
		((JABSDateField) field(form[0], "dfToDate")).setDate(Date.valueOf("2026-02-05"));
		assertTrue(answeringDialogs(() -> assertTrue(form[0].actionOk())).isEmpty());

		for (int i = 0; i < 50 && BillingTestSupport.showingWindow("reportPreview") == null; i++)
			Thread.sleep(100);
		java.awt.Window preview = BillingTestSupport.showingWindow("reportPreview");
		assertNotNull(preview);
		String text = BillingTestSupport.all((java.awt.Container) preview).stream().filter(c -> c instanceof JTextArea)
				.map(c -> ((JTextArea) c).getText()).findFirst().get();
		assertTrue(text.startsWith("InvoicedAmountsComparison.rpt"));
		assertTrue(text.contains("{?PARAM_MINDATE} = 2026-01-05"));
		assertTrue(text.contains("{?PARAM_MINBU} = BU01"));
		assertTrue(text.contains("{?PARAM_MAXBILLCUSTOMER} = 999999999999"));
		assertTrue(text.contains("{?PARAM_LANGUAGECODE} = EN"));
		preview.dispose();
	}

	@Test
	void printsOnTheConfiguredPrinterWhenTheWorkstationSaysSo(@TempDir Path dir) throws Exception {
		Path data = dir.resolve("data.txt");
		String shipped = new String(Store.class.getResourceAsStream("data.txt").readAllBytes());
		Files.writeString(data, shipped + "\nbl.applicationaccess.FormPrintConfiguration 1900 formName=ReportInvoicedAmountsComparison"
				+ " reportFileName=InvoicedAmountsComparison.rpt workstation=14 preview=false printerName=LASER1 noOfCopies=2\n");
		Path printer = dir.resolve("printer.txt");
		System.setProperty(Store.DATA_PROPERTY, data.toString());
		System.setProperty(ReportRenderer.PRINTER_FILE_PROPERTY, printer.toString());
		try {
			MainFrame.login();
			open();
			assertFalse(((JABSCheckBox) field(form[0], "cbPreview")).isSelected());
			((JABSDateField) field(form[0], "dfFromDate")).setDate(Date.valueOf("2026-03-01"));
			((JABSDateField) field(form[0], "dfToDate")).setDate(Date.valueOf("2026-03-31"));
			answeringDialogs(() -> assertTrue(form[0].actionOk()));
			for (int i = 0; i < 50 && !(Files.exists(printer) && Files.readAllLines(printer).contains("{?PARAM_MAXDATE} = 2026-03-31")); i++)
				Thread.sleep(100);
			List<String> lines = Files.readAllLines(printer);
			assertEquals("printer LASER1 tray 0 copies 2", lines.get(0));
			assertTrue(lines.contains("{?PARAM_MAXDATE} = 2026-03-31"));
		} finally {
			System.clearProperty(Store.DATA_PROPERTY);
			System.clearProperty(ReportRenderer.PRINTER_FILE_PROPERTY);
		}
	}

	@Test
	void refusesAPeriodThatIsReversedOrSpansTwoYears() throws Exception {
		MainFrame.login();
		open();
		JABSDateField from = field(form[0], "dfFromDate");
		JABSDateField to = field(form[0], "dfToDate");
		from.setDate(Date.valueOf("2026-05-10"));
		to.setDate(Date.valueOf("2026-05-01"));
		assertEquals(List.of("The to date must not be before the from date."), answeringDialogs(() -> assertFalse(form[0].actionOk())));
		from.setDate(Date.valueOf("2025-12-01"));
		assertEquals(List.of("Both dates of period 1 must be in the same year."), answeringDialogs(() -> assertFalse(form[0].actionOk())));
		from.setDate(null);
		assertEquals(List.of("Enter the from date of period 1."), answeringDialogs(() -> assertFalse(form[0].actionOk())));
	}
}
