/*
 * A timestamped record of one entry, exit or note, built on TimeSlot's rounded calendar. It
 * carries an id, a type string checked against the EventType constants, trimmed notes and an
 * optional Location, and getLabel turns the type into a localized label.
 */
package net.obrevan.minigroup.workingtime.model;

import android.content.Context;

import net.obrevan.minigroup.workingtime.R;

public class Event extends TimeSlot {
	
	private int id;
	private String type, notes;
	private Location location;
	
	/**
	 * Stores only the rounding interval, so the calendar stays null until setRoundedTime is
	 * called; date getters and toString fail before that.
	 */
	public Event(Long interval) {
		super(interval);
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTypeUpper() {
		return type == null ? "NULL" : type.toUpperCase();
	}
	public boolean isIn() {
		// A null type makes isIn, isOut and isNote all return false.
		return type != null && type.equals(EventType.TYPE_IN);
	}
	public boolean isOut() {
		return type != null && type.equals(EventType.TYPE_OUT);
	}
	public boolean isNote() {
		return type != null && type.equals(EventType.TYPE_NOTE);
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		// A null argument keeps the previous notes instead of clearing them.
		if (notes != null)
			this.notes = notes.trim();
	}
	public Location getLocation() {
		return location;
	}
	public void setLocation(Location location) {
		this.location = location;
	}
	public boolean hasLocation() {
		return this.location != null;
	}
	public String getLabel(Context ctx) {
		// Checks in, out and note in that order, and falls back to the generic event label for a
		// null or unknown type.
		return isIn() ? ctx.getString(R.string.event_in)
				: isOut() ? ctx.getString(R.string.event_out)
						: isNote() ? ctx.getString(R.string.event_note)
								: ctx.getString(R.string.event);
	}

	
	@Override
	public String toString() {
        String s = super.toString()
			+ "id: " + id
			+ "\ntype: " + type
			+ "\nnotes: " + notes;
        if (location != null)
        	return s + "\nlocation\n" + location.toString();
        return s + "\nlocation null";
	}

}
