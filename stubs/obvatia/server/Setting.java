/*
 * Stand-in for the application server's system settings: one record of the data file a setting.
 * Part of the in-process server stand-in (see README).
 */
package obvatia.server;

import obvatia.bl.PersistentObject;

public class Setting extends PersistentObject {
	String name;
	String value;
}
