/*
 * Carries eight fields as named: IP address, location, hostname, ISP, a Tor-exit flag, city,
 * country and country code. Each starts empty or false, is exposed by a getter, and is printed by
 * toString.
 */
package com.github.shadowsocks.bean;

public final class WtfBean extends BaseBean {

	/**
	 * The fields are not final and start as empty strings, so the getters return "" rather than
	 * null for any field that is never set.
	 */
	private java.lang.String YourFuckingCity = "";

	private java.lang.String YourFuckingCountry = "";

	private java.lang.String YourFuckingCountryCode = "";

	private java.lang.String YourFuckingHostname = "";

	private java.lang.String YourFuckingIPAddress = "";

	private java.lang.String YourFuckingISP = "";

	private java.lang.String YourFuckingLocation = "";

	/**
	 * The only non-string field; it defaults to false.
	 */
	private boolean YourFuckingTorExit = false;

	public final java.lang.String getYourFuckingIPAddress() {
		return YourFuckingIPAddress;
	}

	public final java.lang.String getYourFuckingLocation() {
		return YourFuckingLocation;
	}

	public final java.lang.String getYourFuckingHostname() {
		return YourFuckingHostname;
	}

	public final java.lang.String getYourFuckingISP() {
		return YourFuckingISP;
	}

	public final boolean getYourFuckingTorExit() {
		return YourFuckingTorExit;
	}

	public final java.lang.String getYourFuckingCity() {
		return YourFuckingCity;
	}

	public final java.lang.String getYourFuckingCountry() {
		return YourFuckingCountry;
	}

	public final java.lang.String getYourFuckingCountryCode() {
		return YourFuckingCountryCode;
	}

	/**
	 * Lists all eight fields in the same order as the getters, one indented "name -> value" line
	 * each, with no trailing newline; the flag prints as true or false.
	 */
	@java.lang.Override()
	public java.lang.String toString() {
		return "The wtfismyip info:\n" + "  YourFuckingIPAddress -> " + YourFuckingIPAddress + '\n' + "  YourFuckingLocation -> " + YourFuckingLocation + '\n' + "  YourFuckingHostname -> " + YourFuckingHostname + '\n' + "  YourFuckingISP -> " + YourFuckingISP + '\n' + "  YourFuckingTorExit -> " + YourFuckingTorExit + '\n' + "  YourFuckingCity -> " + YourFuckingCity + '\n' + "  YourFuckingCountry -> " + YourFuckingCountry + '\n' + "  YourFuckingCountryCode -> " + YourFuckingCountryCode;
	}
}
