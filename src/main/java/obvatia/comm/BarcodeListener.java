package obvatia.comm;

public interface BarcodeListener {

	/** A tag seen for the first time since the reader's barcode set was cleared. */
	void barcodeReceived(MultiReadScanEvent event);

	/** Every read of a tag. */
	void barcodeReceivedAgain(MultiReadScanEvent event);
}
