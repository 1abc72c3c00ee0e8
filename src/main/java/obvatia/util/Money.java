package obvatia.util;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/** An amount of money, to the cent. */
public class Money implements Serializable, Comparable<Money> {
	private final BigDecimal amount;

	public Money(double amount) {
		this.amount = BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP);
	}

	public double doubleValue() {
		return amount.doubleValue();
	}

	public int compareTo(Money other) {
		return amount.compareTo(other.amount);
	}

	public boolean equals(Object other) {
		return other instanceof Money && amount.equals(((Money) other).amount);
	}

	public int hashCode() {
		return amount.hashCode();
	}

	public String toString() {
		return new DecimalFormat("#,##0.00").format(amount);
	}
}
