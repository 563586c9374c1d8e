/*
 * Holds the query parameters shared by list requests: a page size of "15", a paging item id, a
 * sort type, and domain, city and district ids copied from the app-wide state.
 */
package com.pellavio.common.managers.cloudservice;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Property;

public class BaseFoodyRequestParams {

    public String requestCount = "15";
    public String nextItemId = null;

    public String categoryGroupId;  // Domain
    public String cityId;
    public String districtId;

    public String sortType;

    /**
     * Takes a one-time snapshot of the global domain, city and district. Changing those later
     * doesn't update this object, and any that is unset leaves its id null.
     */
    public BaseFoodyRequestParams() {
    	Domain currentDomain = CommonGlobalData.getInstance().getCurrentDomain();
		if (currentDomain != null) {
			categoryGroupId = currentDomain.getId();
		}

        City currentCity = GlobalData.getInstance().getCurrentCity();
        if (currentCity != null) {
            cityId = currentCity.getId();
        }

        Property currentDistrict = GlobalData.getInstance().getCurrentDistrict();
        if (currentDistrict != null) {
            districtId = currentDistrict.getId();
        }
	}
}
