/*
 * Tests generating garment delivery notes from the delivery note form, opened in a main frame with
 * report output sent to a temporary printer file. generate fills the dialog's date, colli count
 * and sticker box, runs it, waits for the department panel to go or shrink, and returns only the
 * packing notes made by that run. The tests then check the delivery scans, the stickers the
 * delivery manager recorded, the printed output and the previews. All windows are disposed and the
 * printer file is deleted after each test.
 */
package obvatia.forms.scan;

import static obvatia.TestWindows.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import obvatia.bl.delivery.DeliveryScan;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.plant.PlantDepartment;
import obvatia.forms.MainFrame;
import obvatia.forms.plant.PlantDepartmentComboBox;
import obvatia.newprintingengine.ReportRenderer;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.DeliveryMgr;
import obvatia.server.Store;

class GenerateGarmentDNDialogTest {
	private JGarmentDeliveryNote form;
	private DeliveryMgr mgr;
	private File printer;

	@BeforeEach
	void open() throws Exception {
		login();
		mgr = ProxyAppServer.getInstance().getDeliveryMgr();
		printer = File.createTempFile("printer", ".txt");
		// The renderer writes to this file, which is read back to count the printed reports.
		System.setProperty(ReportRenderer.PRINTER_FILE_PROPERTY, printer.getPath());
		SwingUtilities.invokeAndWait(() -> {
			form = new JGarmentDeliveryNote();
			MainFrame.openForm("Garment delivery notes", form);
		});
	}

	@AfterEach
	void close() {
		for (Window window : Window.getWindows())
			window.dispose();
		printer.delete();
	}

	private List<PackingNote> generate(int noOfColli, boolean stickers) throws Exception {
		// The count before generation is where the returned sublist starts, so only notes made by
		// this call are returned.
		int before = mgr.genericGetAll(null, PackingNote.class).size();
		GenerateGarmentDNDialog dialog = new GenerateGarmentDNDialog(form);
		dialog.dfDeliveryDate.setDate(java.sql.Date.valueOf("2026-12-18"));
		dialog.tfNoOfColli.setText(String.valueOf(noOfColli));
		dialog.cbStickers.setSelected(stickers);
		dialog.actionGenerate();
		// Three rows are shown before generation, so fewer than three, or no panel, means
		// generation has moved on.
		await(() -> form.plantDepartmentPanel == null || form.plantDepartmentPanel.getTableModel().getRowCount() < 3);
		List<PackingNote> made = new ArrayList<>(mgr.genericGetAll(null, PackingNote.class));
		return made.subList(before, made.size());
	}

	/**
	 * Polls at most 100 times 50 ms, about 5 seconds, then always waits a further 500 ms, so work
	 * after the condition can finish.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Thread.sleep(50);
		Thread.sleep(500);
	}

	@Test
	void makesANoteOfEachDistributionPointsScansAndFinishesIt() throws Exception {
		assertEquals(3, form.plantDepartmentPanel.getTableModel().getRowCount());
		List<PackingNote> notes = generate(2, true);
		assertEquals(2, notes.size());
		assertTrue(mgr.genericGetAll(null, DeliveryScan.class).stream().allMatch(s -> ((DeliveryScan) s).getPackingNote() != null));
		assertEquals(0, form.plantDepartmentPanel.getTableModel().getRowCount());
		assertEquals(4, mgr.printedContainerStickers.size());
		PackingNote mailed = notes.stream().filter(PackingNote::isEmailMayBeSent).findFirst().get();
		assertTrue(mailed.isPdfCreated() && (Boolean) Store.property(mailed, "emailSent"));
		// Exactly one of the two notes has neither a PDF nor a sent mail.
		assertEquals(1, notes.stream().filter(n -> !n.isPdfCreated() && !(Boolean) Store.property(n, "emailSent")).count());
		String printed = new String(Files.readAllBytes(printer.toPath()));
		// The printed text is the failure message, so a wrong count shows what was printed.
		assertEquals(2, printed.split("DeliveryNote.rpt").length - 1, printed);
		List<String> stickers = previews();
		assertEquals(2, stickers.stream().filter(p -> p.startsWith("ContainerStickersInAdvance.rpt")).count(), stickers.toString());
		// The sticker previews include both stop number 3 and stop number -1.
		assertTrue(stickers.stream().anyMatch(p -> p.contains("{?PARAM_STOP_NUMBER} = 3")), stickers.toString());
		assertTrue(stickers.stream().anyMatch(p -> p.contains("{?PARAM_STOP_NUMBER} = -1")), stickers.toString());
	}

	@Test
	void makesNotesOfTheChosenPlantDepartmentOnlyAndNoStickersWithoutColli() throws Exception {
		PlantDepartmentComboBox departments = find(form.plantDepartmentPanel, PlantDepartmentComboBox.class, c -> true);
		// Index 1 picks department 4000, and generation then makes a note for customer 2001 only.
		SwingUtilities.invokeAndWait(() -> departments.setSelectedIndex(1));
		assertEquals(4000, ((PlantDepartment) departments.getSelectedItem()).getID());
		// Zero colli with stickers checked prints no stickers and previews none.
		List<PackingNote> notes = generate(0, true);
		assertEquals(1, notes.size());
		assertEquals(2001, notes.get(0).getCustomer().getID());
		assertTrue(mgr.printedContainerStickers.isEmpty());
		assertFalse(previews().stream().anyMatch(p -> p.startsWith("ContainerStickersInAdvance.rpt")));
	}
}
