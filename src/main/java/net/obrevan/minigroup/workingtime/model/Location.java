/*
 * A mutable holder for an event's coordinates and address; each boxed field may be null.
 */
package net.obrevan.minigroup.workingtime.model;

public class Location {
	private Double latitude, longitude;
	private String address;

	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	@Override
	public String toString() {
		// Starts with Object's default class-and-hash string, with no separator before the lat
		// line.
		return super.toString()
      		+ "lat: " + this.latitude
      		+ "\nlong: " + this.longitude
      		+ "\naddress: " + this.address;
	}
}
