package obvatia.forms.garment;

/** The wearers form's state shared with the forms that open a wearer. */
public class JWearers {
	/** Whether the wearers are shown as the master list; a form that opens one wearer clears it while it does. */
	public static boolean master = true;
}
