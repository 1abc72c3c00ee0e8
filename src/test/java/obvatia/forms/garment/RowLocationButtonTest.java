/*
 * Tests a button that opens a location selection dialog for a stock room, product, size and
 * quality grade, and passes the chosen locations to a listener as property change events. All
 * work, including login and loading the fixtures in setup, runs through onEdt, and each test is
 * limited to 60 seconds. Dialogs are answered by handlers registered with onceShown before the
 * click that opens them; the handlers record the offered row count and then press OK or Cancel.
 */
package obvatia.forms.garment;

import static obvatia.TestWindows.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.StockRoomMgr;

@Timeout(60)
class RowLocationButtonTest {
	/**
	 * Receives every event a button fires through events::add. JUnit creates a new instance for
	 * each test, so the list starts empty each time.
	 */
	private final List<PropertyChangeEvent> events = new ArrayList<>();
	private StockRoomMgr mgr;
	private StockRoom mainStockRoom;
	private Product jacket;
	private SizeDefinition medium;
	private QualityGrade gradeA;

	@BeforeEach
	void open() throws Throwable {
		onEdt(() -> {
			login();
			mgr = ProxyAppServer.getInstance().getStockRoomMgr();
			mainStockRoom = mgr.genericLoad(4501, StockRoom.class);
			jacket = mgr.genericLoad(4520, Product.class);
			medium = mgr.genericLoad(4525, SizeDefinition.class);
			gradeA = mgr.genericLoad(4527, QualityGrade.class);
		});
	}

	/**
	 * Maps objects to their IDs in order, so results can be compared with List.of.
	 */
	private static List<Long> ids(List<? extends PersistentObject> objects) {
		List<Long> ids = new ArrayList<>();
		for (PersistentObject o : objects)
			ids.add(o.getID());
		return ids;
	}

	/** The number of locations that the button's dialog offers when clicked; the dialog is cancelled. */
	private static List<Integer> rowsOffered(RowLocationButton button) {
		// The handler fills this list, so an empty result means no dialog appeared.
		List<Integer> rows = new ArrayList<>();
		onceShown(SelectLocationDlg.class, w -> {
			rows.add(find(w, JTable.class, t -> true).getRowCount());
			button(w, "Cancel").doClick();
		});
		button.doClick();
		return rows;
	}

	@Test
	void theUserPicksLocationsInTheDialogAndTheListenerGetsThem() throws Throwable {
		onEdt(() -> {
			// The dialog offers three locations. Picking the third row fires receiveLocations with
			// location 4505, and the button keeps the same list as its selection.
			RowLocationButton button = new RowLocationButton(events::add, null);
			List<Integer> offered = new ArrayList<>();
			button.setFirePropertyName("receiveLocations");
			button.setFields(mainStockRoom, jacket, medium, null, false, gradeA, 5);
			assertTrue(button.isEnabled());
			onceShown(SelectLocationDlg.class, w -> {
				JTable table = find(w, JTable.class, t -> true);
				offered.add(table.getRowCount());
				table.setRowSelectionInterval(2, 2);
				button(w, "OK").doClick();
			});
			button.doClick();
			assertEquals(List.of(3), offered);
			assertEquals("receiveLocations", events.get(0).getPropertyName());
			assertEquals(List.of(4505L), ids((List<StockRoomLocation>) events.get(0).getNewValue()));
			assertEquals(List.of(4505L), ids(button.getSelectedLocations()));
			button.actionDestroy();
		});
	}

	@Test
	void takingItemsOffersOnlyTheLocationsThatHoldTheItem() throws Throwable {
		onEdt(() -> {
			// Built with the extra false argument, the button gives 4503 as the default location,
			// while getDefaultLocations(false) also returns 4504.
			RowLocationButton button = new RowLocationButton(events::add, null, false);
			button.setFields(mainStockRoom, jacket, medium, null, false, gradeA, 5);
			assertEquals(List.of(4503L), ids(button.getDefaultLocations()));
			assertEquals(List.of(4503L, 4504L), ids(button.getDefaultLocations(false)));

			// In single selection mode, selecting 4503 replaces the initial 4504, so only 4503
			// remains.
			button.setTableSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			StockRoomLocation empty = mgr.genericLoad(4504, StockRoomLocation.class);
			button.setInnitialSelectedLocations(new ArrayList<>(List.of(empty)));
			button.selectLocation(mgr.genericLoad(4503, StockRoomLocation.class));
			assertEquals(List.of(4503L), ids(button.getSelectedLocations()));
			// 4504 still counts as valid for this item, but 4506 does not.
			assertTrue(button.areLocationsStillValid(new ArrayList<>(List.of(empty))));
			assertFalse(button.areLocationsStillValid(new ArrayList<>(List.of(mgr.genericLoad(4506, StockRoomLocation.class)))));

			// Restricted to locations on stock, the dialog offers one row, and cancelling fires no
			// event.
			button.setOosRestriction(SelectLocationDlg.OOS_ONLY_ON_STOCK);
			assertEquals(List.of(1), rowsOffered(button));
			assertTrue(events.isEmpty());

			// The button is disabled both when the six-argument setFields leaves out the stock
			// room and when the stock room is null.
			button.setFields(jacket, medium, null, false, null, 5);
			assertFalse(button.isEnabled());
			button.setFields(null, jacket, medium, null, false, gradeA, 1);
			assertFalse(button.isEnabled());
		});
	}

	@Test
	void aButtonSwitchedToReceivingOffersEveryLocation() throws Throwable {
		onEdt(() -> {
			RowLocationButton button = new RowLocationButton(events::add, null, false);
			button.setFields(mainStockRoom, jacket, medium, null, false, gradeA, 5);
			// setReceiveItems(true) brings the dialog back to all three locations, even though the
			// button was built with false.
			button.setReceiveItems(true);
			assertEquals(List.of(3), rowsOffered(button));
			button.actionDestroy();
		});
	}
}
