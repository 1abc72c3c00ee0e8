/*
 * An immutable serializable pair of doubles, set once by the constructor. What each number means
 * is left to the code that builds it.
 */
package obvatia.dto;

import java.io.Serializable;

/** Two numbers that travel together. */
public class DTODouble implements Serializable {
	private final double number;
	private final double number2;

	public DTODouble(double number, double number2) {
		this.number = number;
		this.number2 = number2;
	}

	public double getNumber() {
		return number;
	}

	public double getNumber2() {
		return number2;
	}
}
