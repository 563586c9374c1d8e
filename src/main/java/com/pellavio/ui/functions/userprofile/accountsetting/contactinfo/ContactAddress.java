package com.pellavio.ui.functions.userprofile.accountsetting.contactinfo;

import java.io.Serializable;

/**
 * One address of the user's contact information: street address, district and city names.
 */
public class ContactAddress implements Serializable {
	public String address;
	public String districtName;
	public String cityName;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
