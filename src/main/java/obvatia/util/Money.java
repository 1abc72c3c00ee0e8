package obvatia.util;

/** An amount of money; it is shown and sorted as a number. */
public class Money extends Number {
	private final double amount;

	public Money(double amount) {
		this.amount = amount;
	}

	public double doubleValue() {
		return amount;
	}

	public float floatValue() {
		return (float) amount;
	}

	public int intValue() {
		return (int) amount;
	}

	public long longValue() {
		return (long) amount;
	}

	public String toString() {
		return String.format("%.2f", amount);
	}
}
