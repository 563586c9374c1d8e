/*
 * Builds a list of city statistics from XML parse callbacks, one CityDetail per /response/city
 * element, each with its districts and counts. Objects are created on element start, filled by
 * attributes, and linked to their parent on element end. The current city, district and district
 * list are held in fields between these callbacks.
 */
package com.pellavio.deliverynow.common.responses;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.CityDetail;
import com.pellavio.common.model.District;

import java.util.ArrayList;
import java.util.List;

public class CityStatsResponse extends CloudResponse {

    private CityDetail city;
    private District district;

    /**
     * Only this list is created up front; the other fields are created per element in
     * onStartElement.
     */
    private List<CityDetail> listCity = new ArrayList<CityDetail>();
    private List<District> listDistrict;


    public List<CityDetail> getListCity() {
        return listCity;
    }

    @Override
    public void onStartElement(String xpath, String tagName) {
        super.onStartElement(xpath, tagName);
        if ("/response/city".equalsIgnoreCase(xpath)) {
            city = new CityDetail();
        } else if ("/response/city/districts".equalsIgnoreCase(xpath)) {
            listDistrict = new ArrayList<District>();
        } else if ("/response/city/districts/item".equalsIgnoreCase(xpath)) {
            district = new District();
        }
    }

    @Override
    public void onEndElement(String xpath, String tagName, String tagValue) {
        super.onEndElement(xpath, tagName, tagValue);
        // A city is appended when its element closes, after its attributes and districts have been
        // set. Each item joins the current district list when it closes, and the whole list is
        // attached to the city when districts closes.
        if ("/response/city".equalsIgnoreCase(xpath)) {
            listCity.add(city);
        } else if ("/response/city/districts".equalsIgnoreCase(xpath)) {
            city.setListDistrict(listDistrict);
        } else if ("/response/city/districts/item".equalsIgnoreCase(xpath)) {
            listDistrict.add(district);
        }
    }

    @Override
    public void onAttribute(String xpath, String tagName, String value) {
        super.onAttribute(xpath, tagName, value);
        if ("/response/city/@id".equalsIgnoreCase(xpath)) {
            city.setId(value);
        } else if ("/response/city/@name".equalsIgnoreCase(xpath)) {
            city.setName(value);
        } else if ("/response/city/districts/item/@id".equalsIgnoreCase(xpath)) {
            district.setDistrictId(value);
        } else if ("/response/city/districts/item/@name".equalsIgnoreCase(xpath)) {
            district.setDistrictName(value);
        } else if ("/response/city/districts/item/@rescount".equalsIgnoreCase(xpath)) {
            district.setPlaceCount(Integer.parseInt(value));
        } else if ("/response/city/areas/@totalCount".equalsIgnoreCase(xpath)) {
            // Area, street and review totals come from the totalCount attribute of elements beside
            // districts and are set directly on the current city.
            city.setAreaCount(Integer.parseInt(value));
        } else if ("/response/city/streets/@totalCount".equalsIgnoreCase(xpath)) {
            city.setStreetCount(Integer.parseInt(value));
        } else if ("/response/city/reviews/@totalCount".equalsIgnoreCase(xpath)) {
            city.setTotalReview(Integer.parseInt(value));
        }

    }

}
