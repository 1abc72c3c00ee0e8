package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A day of the week; its number (1 Monday .. 7 Sunday) orders the days. */
public class Day extends PersistentObject implements Comparable<Day> {
	private int number;
	private String description;

	public int getNumber() {
		return number;
	}

	public int compareTo(Day other) {
		return Integer.compare(number, other.number);
	}

	public String toString() {
		return description;
	}
}
