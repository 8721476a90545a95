/*
 * Holds network and location details about an IP address. The text fields start as empty strings
 * and latitude and longitude as 0.0, each is read through a getter, and toString builds a
 * multi-line summary.
 */
package com.github.shadowsocks.bean;

public final class GPSBean extends BaseBean {

	private final java.lang.String as = "";

	private final java.lang.String city = "";

	private final java.lang.String country = "";

	private final java.lang.String countryCode = "";

	private final java.lang.String isp = "";

	/**
	 * lat and lon have no initializer, so they read 0.0 until they are set.
	 */
	private double lat;

	private double lon;

	private final java.lang.String org = "";

	private final java.lang.String query = "";

	private final java.lang.String region = "";

	private final java.lang.String regionName = "";

	private final java.lang.String timezone = "";

	private final java.lang.String zip = "";

	public final java.lang.String getAs() {
		return as;
	}

	public final java.lang.String getCity() {
		return city;
	}

	public final java.lang.String getCountry() {
		return country;
	}

	public final java.lang.String getCountryCode() {
		return countryCode;
	}

	public final java.lang.String getIsp() {
		return isp;
	}

	public final double getLat() {
		return lat;
	}

	public final double getLon() {
		return lon;
	}

	public final java.lang.String getOrg() {
		return org;
	}

	public final java.lang.String getQuery() {
		return query;
	}

	public final java.lang.String getRegion() {
		return region;
	}

	public final java.lang.String getRegionName() {
		return regionName;
	}

	public final java.lang.String getTimezone() {
		return timezone;
	}

	public final java.lang.String getZip() {
		return zip;
	}

	/**
	 * Prints nine fields, each on its own line with a two-space indent as "name -> value" and no
	 * trailing newline. query is printed under the label ip; as, isp, org and zip are left out.
	 */
	@java.lang.Override()
	public java.lang.String toString() {
		return "The network info:\n" + "  city -> " + city + '\n' + "  country -> " + country + '\n' + "  countryCode -> " + countryCode + '\n' + "  lat -> " + lat + '\n' + "  lon -> " + lon + '\n' + "  ip -> " + query + '\n' + "  region -> " + region + '\n' + "  regionName -> " + regionName + '\n' + "  timezone -> " + timezone;
	}
}
