/*
 * Keeps the nearby-search filter choices as string properties and persists them as XML in
 * nearby_search_filter.xml under PATH_DATA_DATA_PACKAGE_NAME. load merges the saved file into this
 * instance and returns it so calls can be chained. save writes every current entry back. reset
 * puts the nine filter keys at their defaults, and isReset checks that each one still holds its
 * default.
 */
package com.pellavio.common.managers.cachemanager;

import com.pellavio.configs.AppConfigs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

@SuppressWarnings("serial")
public class NearbySearchFilterProperties extends Properties {

	/**
	 * These key strings are the names stored in the XML file, so renaming one orphans values
	 * already saved under the old name.
	 */
	public static final String SEARCH_FILTER_ecard = "ecard";
	public static final String SEARCH_FILTER_amthuc = "amthuc";
	public static final String SEARCH_FILTER_gia = "gia";
	public static final String SEARCH_FILTER_giohoatdong = "giohoatdong";
	public static final String SEARCH_FILTER_khuyenmai = "khuyenmai";
	public static final String SEARCH_FILTER_loaidiadiem = "loaidiadiem";
	public static final String SEARCH_FILTER_loaimon = "loaimon";
	public static final String SEARCH_FILTER_mucdich = "mucdich";
	public static final String SEARCH_FILTER_tienich = "tienich";

	private static final long serialVersionUID = -3404075605056241712L;

	/**
	 * If the file is missing, the current entries are kept as they are. A read or parse failure is
	 * printed and this instance is still returned.
	 */
	public NearbySearchFilterProperties load() {
		File file = new File(AppConfigs.PATH_DATA_DATA_PACKAGE_NAME+"/nearby_search_filter.xml");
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
			// "appuser" is written as the XML comment of the stored file.
			storeToXML(new FileOutputStream(AppConfigs.PATH_DATA_DATA_PACKAGE_NAME+"/nearby_search_filter.xml"),
					"appuser");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * ecard and khuyenmai default to "0"; every other filter defaults to the empty string.
	 */
	public void reset() {
		setProperty(SEARCH_FILTER_ecard, "0");
		setProperty(SEARCH_FILTER_amthuc, "");
		setProperty(SEARCH_FILTER_gia, "");
		setProperty(SEARCH_FILTER_giohoatdong, "");
		setProperty(SEARCH_FILTER_khuyenmai, "0");
		setProperty(SEARCH_FILTER_loaidiadiem, "");
		setProperty(SEARCH_FILTER_loaimon, "");
		setProperty(SEARCH_FILTER_mucdich, "");
		setProperty(SEARCH_FILTER_tienich, "");
	}

	public boolean isReset() {
		// A missing key reads as its own default, so a never-loaded, empty instance also counts as
		// reset.
		boolean isReset = "0".equals(getProperty(SEARCH_FILTER_ecard, "0"))
				&& "".equals(getProperty(SEARCH_FILTER_amthuc, ""))
				&& "".equals(getProperty(SEARCH_FILTER_gia, ""))
				&& "".equals(getProperty(SEARCH_FILTER_giohoatdong, ""))
				&& "0".equals(getProperty(SEARCH_FILTER_khuyenmai, "0"))
				&& "".equals(getProperty(SEARCH_FILTER_loaidiadiem, ""))
				&& "".equals(getProperty(SEARCH_FILTER_loaimon, ""))
				&& "".equals(getProperty(SEARCH_FILTER_mucdich, ""))
				&& "".equals(getProperty(SEARCH_FILTER_tienich, ""));
		return isReset;
	}

}
