/*
 * Holds one set of search filter choices as string properties, saved as an XML file whose base
 * name comes from the constructor. reset clears the filters and points country and city at the
 * current ones from GlobalData. isReset tests for that same state. getSearchCount reads the
 * "search_filter" file and counts how many filter values are selected. The setProperty override
 * drops null values, which matters when GlobalData returns a null id.
 */
package com.pellavio.common.managers.cachemanager;

import android.util.Log;

import com.pellavio.common.GlobalData;
import com.pellavio.configs.AppConfigs;
import com.pellavio.utils.FLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

@SuppressWarnings("serial")
public class SearchFilterProperties extends Properties {

	/**
	 * Base file name without extension; load and save append ".xml" and place it under
	 * PATH_DATA_DATA_PACKAGE_NAME.
	 */
	private String xml_file_name;

	public SearchFilterProperties(String xml_file_name) {
		this.xml_file_name = xml_file_name;
	}

	public enum FilterSearch {
		filter_booking, filter_delivery_now
	}

	public static final String SEARCH_FILTER_ecard = "ecard";
	public static final String SEARCH_FILTER_amthuc = "amthuc";
	public static final String SEARCH_FILTER_gia = "gia";
	public static final String SEARCH_FILTER_giohoatdong = "giohoatdong";
	public static final String SEARCH_FILTER_booking_only = "booking_only";
	public static final String SEARCH_FILTER_loaidiadiem = "loaidiadiem";
	public static final String SEARCH_FILTER_loaimon = "loaimon";
	public static final String SEARCH_FILTER_mucdich = "mucdich";
	public static final String SEARCH_FILTER_quanhuyen = "quanhuyen";
	public static final String SEARCH_FILTER_thanhpho = "thanhpho";
	public static final String SEARCH_FILTER_COUNTRY = "country";
	public static final String SEARCH_FILTER_STREET = "street";
	public static final String SEARCH_FILTER_tienich = "tienich";
	public static final String SEARCH_FILTER_BANKCARD = "bankcard";
	public static final String SEARCH_FILTER_delivery = "delivery_filter";
	public static final String SEARCH_FILTER_CARD = "card";
	public static final String SEARCH_FILTER_res_not_active = "not_active";

	private static final long serialVersionUID = -3404075605056241712L;

	/**
	 * Merges saved entries into this instance; a missing file or a failed read leaves the current
	 * entries in place.
	 */
	public SearchFilterProperties load() {
		File file = new File(AppConfigs.PATH_DATA_DATA_PACKAGE_NAME + "/" + xml_file_name + ".xml");
		if (file.exists()) {
			try {
				loadFromXML(new FileInputStream(file));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	public void save() {
		try {
			storeToXML(
					new FileOutputStream(AppConfigs.PATH_DATA_DATA_PACKAGE_NAME + "/" + xml_file_name + ".xml"),
					"appuser");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The country and city ids are set inside the try. If a GlobalData lookup throws, those two
	 * keys keep their old values while every other key is still reset. A null id also leaves its
	 * key unchanged, because setProperty ignores null.
	 */
	public void reset() {
		SearchFilterProperties prop = this;
		prop.setProperty(SEARCH_FILTER_delivery, "");
		prop.setProperty(SEARCH_FILTER_BANKCARD, "");
		prop.setProperty(SEARCH_FILTER_CARD, "");
		try {
			prop.setProperty(SEARCH_FILTER_COUNTRY, GlobalData
					.getInstance().getCurrentCountry().getId());
			prop.setProperty(SEARCH_FILTER_thanhpho, GlobalData
					.getInstance().getCurrentCity().getId());
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.d("SearchFilterProperties","reset - current country, current city");
		}
		prop.setProperty(SEARCH_FILTER_ecard, "0");
		prop.setProperty(SEARCH_FILTER_amthuc, "");
		prop.setProperty(SEARCH_FILTER_gia, "");
		prop.setProperty(SEARCH_FILTER_giohoatdong, "");
		prop.setProperty(SEARCH_FILTER_booking_only, "0");
		prop.setProperty(SEARCH_FILTER_loaidiadiem, "");
		prop.setProperty(SEARCH_FILTER_loaimon, "");
		prop.setProperty(SEARCH_FILTER_mucdich, "");
		prop.setProperty(SEARCH_FILTER_tienich, "");
		prop.setProperty(SEARCH_FILTER_quanhuyen, "");
		prop.setProperty(SEARCH_FILTER_STREET, "");
		prop.setProperty(SEARCH_FILTER_res_not_active, "");
	}

	/**
	 * Country and city count as reset when they equal the current GlobalData ids; missing keys
	 * default to those ids. not_active is not checked here. Unlike reset, an exception from
	 * GlobalData is not caught and reaches the caller.
	 */
	public boolean isReset() {
		String country_id = GlobalData.getInstance()
				.getCurrentCountry().getId();
		SearchFilterProperties prop = this;
		boolean filter_country_id = prop.getProperty(
				SearchFilterProperties.SEARCH_FILTER_COUNTRY, country_id)
				.equals(country_id);
		String city_id = GlobalData.getInstance()
				.getCurrentCity().getId();
		boolean isReset = "0".equals(prop.getProperty(SEARCH_FILTER_ecard, "0"))
				&& "".equals(prop.getProperty(SEARCH_FILTER_amthuc, ""))
				&& "".equals(prop.getProperty(SEARCH_FILTER_gia, ""))
				&& "".equals(prop.getProperty(SEARCH_FILTER_giohoatdong, ""))
				&& "0".equals(prop.getProperty(SEARCH_FILTER_booking_only, "0"))
				&& "".equals(prop.getProperty(SEARCH_FILTER_loaidiadiem, ""))
				&& "".equals(prop.getProperty(SEARCH_FILTER_loaimon, ""))
				&& "".equals(prop.getProperty(SEARCH_FILTER_mucdich, ""))
				&& "".equals(prop.getProperty(SEARCH_FILTER_quanhuyen, ""))
				&& "".equals(prop.getProperty(SEARCH_FILTER_STREET, ""))
				&& prop.getProperty(SEARCH_FILTER_thanhpho, city_id)
						.equals(city_id)
				&& "".equals(prop.getProperty(SEARCH_FILTER_tienich, ""))
				&& "".equals(prop.getProperty(SEARCH_FILTER_BANKCARD, "")) && "".equals(prop.getProperty(SEARCH_FILTER_delivery, ""))
				&& "".equals(prop.getProperty(SEARCH_FILTER_CARD, "")) && filter_country_id;

		return isReset;
	}

	/**
	 * Uses the non-nearby count, which includes the selected districts.
	 */
	public int getSearchCount() {
		return getSearchCount(false);
	}

	// get number of selected search filter
	public int getSearchCount(boolean isNearBy) {
		int totalItemSelected = 0;
		// Counts from a fresh instance loaded from the "search_filter" file. The result reflects
		// what was last saved there, not this instance's in-memory values or its own file name.
		SearchFilterProperties prop = new SearchFilterProperties("search_filter");
		prop.load();
		String city_name = prop.getProperty(SearchFilterProperties.SEARCH_FILTER_thanhpho,null);
		if (!isNearBy) {
			String quanhuyens_name = prop.getProperty(SearchFilterProperties.SEARCH_FILTER_quanhuyen,null);
			// Districts count only in the non-nearby case and only when a city is also set. For
			// example, quanhuyen "3,7,12" with a city adds 3.
			if ((city_name != null && !"".equals(city_name))  && (quanhuyens_name != null && !"".equals(quanhuyens_name))) {
				String[] arr_quanhuyen = quanhuyens_name.split(",");
				totalItemSelected += arr_quanhuyen.length;
			}
		}
		// Each flag adds 1 only when its value is exactly "1"; "0", empty or missing add nothing.
		if ("1".equals(prop.getProperty(SEARCH_FILTER_ecard, "0"))) {
			totalItemSelected++;
		}
		if ("1".equals(prop.getProperty(SEARCH_FILTER_booking_only, "0"))) {
			totalItemSelected++;
		}
		if ("1".equals(prop.getProperty(SearchFilterProperties.SEARCH_FILTER_BANKCARD, "0"))) {
			totalItemSelected++;
		}
		if ("1".equals(prop.getProperty(SearchFilterProperties.SEARCH_FILTER_delivery, "0"))) {
			totalItemSelected++;
		}
		if ("1".equals(prop.getProperty(SearchFilterProperties.SEARCH_FILTER_res_not_active, ""))) {
			totalItemSelected++;
		}
		String loaidiadiem_ids = prop.getProperty(SEARCH_FILTER_loaidiadiem, "");
		if (loaidiadiem_ids != null && !"".equals(loaidiadiem_ids)) {
		
			// One is added per comma-separated id: "4,9" adds 2. String.split drops trailing empty
			// parts, so "4,9," also adds 2 and ",," adds 0.
			String[] result2 = loaidiadiem_ids.split(",");
			if (result2.length > 0)
				totalItemSelected += result2.length;
		}
		String mucdich_ids = prop.getProperty(SEARCH_FILTER_mucdich, "").trim();
		
		FLog.d("mucdich_ids:"+mucdich_ids+"-"+mucdich_ids.length());
		if (mucdich_ids.length() > 0) {
			String[] result3 = mucdich_ids.trim().split(",");
			totalItemSelected += result3.length;
		}
		
		String amthuc_ids = prop.getProperty(SEARCH_FILTER_amthuc, "").trim();
		if (amthuc_ids.length() > 0) {
			String[] result4 = amthuc_ids.trim().split(",");
			if (result4.length > 0)
				totalItemSelected += result4.length;
		}
		String loaimon_ids = prop.getProperty(SEARCH_FILTER_loaimon, "");
		// This value is not trimmed before the length check, so a whitespace-only value splits
		// into one element and adds 1.
		if (loaimon_ids.length() > 0) {	
			String[] result5 = loaimon_ids.trim().split(",");
			if (result5.length > 0)
				totalItemSelected += result5.length;
		}
		String gia_ids = prop.getProperty(SEARCH_FILTER_gia, "");
		if (gia_ids.length() > 0) {
			String[] result6 = gia_ids.split(",");
			// a price range counts as a single filter
			if (result6 != null) 
				totalItemSelected += 1;
		}
		String giohoatdong_ids = prop.getProperty(SEARCH_FILTER_giohoatdong, "").trim();
		if (giohoatdong_ids.length() > 0) {
			String[] result7 = giohoatdong_ids.split(",");
			totalItemSelected += result7.length;
		}
		String tienich_ids = prop.getProperty(SEARCH_FILTER_tienich, "");
		if (tienich_ids.length() > 0) {	
			String[] result1 = tienich_ids.split(",");
			if (result1.length > 0)
				totalItemSelected += result1.length;
		}

		// Example: ecard "1", mucdich "2,5", gia "100,500" and two districts with a city set give
		// 1 + 2 + 1 + 2 = 6.
		return totalItemSelected;
	}

	// null values are ignored and not stored
	@Override
	public synchronized Object setProperty(String key, String value) {
		// A null value leaves any existing entry unchanged and returns "" rather than the previous
		// value.
		if (value != null)
			return super.setProperty(key, value);
		else
			return "";
	}

}
