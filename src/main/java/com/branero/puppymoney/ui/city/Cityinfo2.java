/*
 * Holds one entry of the area data: an id, the city and province names and, for county entries,
 * the county name. The three-argument constructor builds city entries and leaves county_name null.
 * The four-argument one builds county entries, where id is the county's own id and city_name is
 * its parent city.
 */
package com.branero.puppymoney.ui.city;

import java.io.Serializable;

public class Cityinfo2 implements Serializable {
	private String id;
	private String city_name;
	private String county_name;
	private String province_name;

	public Cityinfo2() {
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public Cityinfo2(String id, String city_name, String county_name, String province_name) {
		this.id = id;
		this.city_name = city_name;
		this.county_name = county_name;
		this.province_name = province_name;
	}

	public Cityinfo2(String id, String city_name, String province_name) {
		this.id = id;
		this.city_name = city_name;
		this.province_name = province_name;
	}

	public String getCounty_name() {
		return county_name;
	}

	public void setCounty_name(String county_name) {
		this.county_name = county_name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	/**
	 * Leaves out province_name.
	 */
	@Override
	public String toString() {
		return "Cityinfo [id=" + id + ", city_name=" + city_name
				+ ", county_name=" + county_name + "]";
	}
	
}
