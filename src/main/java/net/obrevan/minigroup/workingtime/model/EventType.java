/*
 * Holds the type strings that Event's isIn, isOut and isNote compare against.
 */
package net.obrevan.minigroup.workingtime.model;

public class EventType {
	public static String
		TYPE_IN = "in",
		TYPE_OUT = "out",
		TYPE_NOTE = "note";
}
