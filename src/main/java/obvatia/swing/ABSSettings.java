/*
 * Holds session-wide state in static fields: business unit, language, workstation, the form in
 * front, and a screen width and height. Every caller shares one copy, and a setter replaces the
 * value for all readers. The accessors do no checks, and the object fields are null until set.
 */
package obvatia.swing;

import java.awt.Component;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;

/** What the session works with: the user's business unit, language and workstation. */
public class ABSSettings {
	private static BusinessUnit currentBusinessUnit;
	private static Language currentLanguage;
	private static Workstation workstationSettings;
	private static Component currentOpenedForm;
	/**
	 * Width and height start at 800 by 600 and are kept exactly as given by the setters, zero or
	 * negative included.
	 */
	private static int woScreenWidth = 800;
	private static int woScreenHeight = 600;

	public static BusinessUnit getCurrentBusinessUnit() {
		return currentBusinessUnit;
	}

	public static void setCurrentBusinessUnit(BusinessUnit businessUnit) {
		currentBusinessUnit = businessUnit;
	}

	public static Language getCurrentLanguage() {
		return currentLanguage;
	}

	public static void setCurrentLanguage(Language language) {
		currentLanguage = language;
	}

	public static Workstation getWorkstationSettings() {
		return workstationSettings;
	}

	public static void setWorkstationSettings(Workstation workstation) {
		workstationSettings = workstation;
	}

	/** The form whose window the user works in. */
	public static Component getCurrentOpenedForm() {
		return currentOpenedForm;
	}

	public static void setCurrentOpenedForm(Component form) {
		currentOpenedForm = form;
	}

	public static int getWoScreenWidth() {
		return woScreenWidth;
	}

	public static void setWoScreenWidth(int width) {
		woScreenWidth = width;
	}

	public static int getWoScreenHeight() {
		return woScreenHeight;
	}

	public static void setWoScreenHeight(int height) {
		woScreenHeight = height;
	}
}
