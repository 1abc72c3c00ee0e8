package obvatia.swing;

/** Decides whether an entered value may be taken. */
public interface ABSValidator {
	boolean validateObject(Object value);
}
