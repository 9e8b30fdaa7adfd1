/*
 * UserLocation with a textual address and its language; toString lists both before the inherited
 * fields.
 */
package com.renrarix.cane.db.model;

public class AddressInfo extends UserLocation {

	private String address;
	private String language;

	public String getAddress() {
		return address;
	}

	public String getLanguage() {
		return language;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	@Override
	public String toString() {
		return "AddressInfo [address=" + address + ", language=" + language + "] " + super.toString();
	}
}
