/*
 * Takes a device's read events; SingleReadController receives and forwards them.
 */
package obvatia.scan.multiread.listeners;

import obvatia.comm.MultiReadScanEvent;

public interface MultiReadScanListener {

	void multiReadScanPerformed(MultiReadScanEvent event);
}
