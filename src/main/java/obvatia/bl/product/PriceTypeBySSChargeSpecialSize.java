package obvatia.bl.product;

/** The bits of the SIZESPECIALCHARGEOPTIONS setting: which price types get special-size prices. */
public class PriceTypeBySSChargeSpecialSize {
	public static final int RENT = 1;
	public static final int REPLACEMENT = 2;
	public static final int SALES = 4;

	public static boolean isForRentPrice(int options) {
		return (options & RENT) != 0;
	}

	public static boolean isForReplacementPrice(int options) {
		return (options & REPLACEMENT) != 0;
	}

	public static boolean isForSalesPrice(int options) {
		return (options & SALES) != 0;
	}
}
