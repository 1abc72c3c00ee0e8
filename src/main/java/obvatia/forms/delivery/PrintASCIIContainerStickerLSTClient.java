package obvatia.forms.delivery;

import java.util.ArrayList;

import obvatia.proxy.ProxyAppServer;

/** Prints container stickers on the plant's ASCII label printer, through the server. */
public class PrintASCIIContainerStickerLSTClient {
	public void printStickers(ArrayList<Long> packingNoteIDs, int noOfColli) throws Exception {
		ProxyAppServer.getInstance().getDeliveryMgr().printContainerStickers(packingNoteIDs, noOfColli);
	}
}
