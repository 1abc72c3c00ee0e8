/*
 * Starts the application through main on a four-record data file written to a temporary directory.
 * It then checks the visible frame, its title and header label, the current language and business
 * unit, and that an object type absent from the file comes back empty.
 */
package obvatia.forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obvatia.bl.customer.FirstDeliveryScheme;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.Store;
import obvatia.swing.ABSSettings;

class MainFrameTest {
	@Test
	void startsOnTheDataFileThePropertyNamesWithItsUserAndBusinessUnit(@TempDir Path dir) throws Exception {
		Path data = dir.resolve("data.txt");
		Files.writeString(data, String.join("\n",
				"bl.customer.Language 1 code=FR",
				"bl.plant.Plant 2 code=P9 name=\"Lille plant\" language=1",
				"bl.plant.BusinessUnit 3 code=BU9 description=\"Linen Lille\" plant=2",
				"bl.applicationaccess.SysUserProfile 4 name=marie businessUnit=3"));
		// Cleared in finally so that later tests load the shipped data again.
		System.setProperty(Store.DATA_PROPERTY, data.toString());
		try {
			MainFrame.main(new String[0]);
			// Awaiting an empty task lets any work main queued on the event thread finish before
			// the assertions read the frame.
			SwingUtilities.invokeAndWait(() -> { });
			MainFrame frame = MainFrame.getInstance();
			assertTrue(frame.isVisible());
			assertTrue(frame.getTitle().contains("marie"));
			assertTrue(((JLabel) frame.getContentPane().getComponent(0)).getText().contains("marie - Linen Lille - Lille plant"));
			assertEquals("FR", ABSSettings.getCurrentLanguage().getCode());
			assertEquals("Linen Lille", ABSSettings.getCurrentBusinessUnit().getDescription());
			assertEquals("P9", ABSSettings.getCurrentBusinessUnit().getPlant().getCode());
			// The file holds no delivery-scheme record, so this lookup must return an empty list.
			assertTrue(ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(null, FirstDeliveryScheme.class).isEmpty());
			frame.setVisible(false);
		} finally {
			System.clearProperty(Store.DATA_PROPERTY);
		}
	}
}
