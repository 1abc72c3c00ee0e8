package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/** A place in a stockroom: a row and a bin, in an area. */
public class StockRoomLocation extends PersistentObject {
	private StockRoom stockRoom;
	private String area;
	private String row;
	private String bin;

	public String getArea() {
		return area;
	}

	public String getRow() {
		return row;
	}

	public String getBin() {
		return bin;
	}

	public String toString() {
		return row + "-" + bin;
	}
}
