/*
 * Builds a CityDetail with its districts from XML parser callbacks and lets callers look up a
 * parsed district by id. Start events create the city, the district list, each district, and each
 * district's cover photo and image; attribute events fill them in. End events attach the image to
 * the photo, the photo to its district, each district to the list and the list to the city.
 * City-wide area and street counts come from attributes outside the districts block.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.CityDetail;
import com.pellavio.common.model.District;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CityDetailResponse extends CloudResponse {
    /**
     * Null until /response/city opens, because the constructor creates nothing.
     */
    private CityDetail cityDetail;
    private Photo photo;
    private District district;
    private ImageResource image;
    private List<District> listDistrict;

    public CityDetailResponse() {
    }

    public CityDetail getCityDetail() {
        return cityDetail;
    }

    /**
     * Scans the parsed districts in order and returns the first whose getId equals id, or null if
     * none does. The list only exists after a districts element has opened, and id.equals is
     * called on each entry, so a null id throws as soon as the list has a district.
     */
    public District getDistrictById(String id) {
        District dis = null;
        Iterator<District> it = listDistrict.iterator();
        while (it.hasNext()) {
            dis = it.next();
            if (id.equals(dis.getId())) {
                return dis;
            }
        }
        return null;
    }

    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);
        if ("/response/city".equalsIgnoreCase(path)) {
            cityDetail = new CityDetail();
        } else if ("/response/city/districts".equalsIgnoreCase(path)) {
            listDistrict = new ArrayList<District>();
        } else if ("/response/city/districts/item".equalsIgnoreCase(path)) {
            district = new District();
        } else if ("/response/city/districts/item/coverPhoto".equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if ("/response/city/districts/item/coverPhoto/img".equalsIgnoreCase(path)) {
            image = new ImageResource();
        }
    }

    @Override
    public void onEndElement(String path, String name, String text) {
        super.onEndElement(path, name, text);
        if ("/response/city/districts".equalsIgnoreCase(path)) {
            cityDetail.setListDistrict(listDistrict);
        } else if ("/response/city/districts/item".equalsIgnoreCase(path)) {
            listDistrict.add(district);
        } else if ("/response/city/districts/item/coverPhoto".equalsIgnoreCase(path)) {
            district.setCoverPhoto(photo);
        } else if ("/response/city/districts/item/coverPhoto/img".equalsIgnoreCase(path)) {
            // The img text is its URL, known only when the element closes.
            image.setURL(text);
            photo.add(image);
        }
        
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        super.onAttribute(path, name, value);
        if ("/response/city/@id".equalsIgnoreCase(path)) {
            cityDetail.setId(value);
        } else if ("/response/city/@name".equalsIgnoreCase(path)) {
            cityDetail.setName(value);
        } else if ("/response/city/districts/item/@id".equalsIgnoreCase(path)) {
            district.setDistrictId(value);
        } else if ("/response/city/districts/item/@name".equalsIgnoreCase(path)) {
            district.setDistrictName(value);
        } else if ("/response/city/districts/item/@resCount".equalsIgnoreCase(path)) {
            // Integer.parseInt throws NumberFormatException when resCount is null or not numeric,
            // as do the other count attributes below.
            district.setPlaceCount(Integer.parseInt(value));
        } else if ("/response/city/districts/item/coverPhoto/@id".equalsIgnoreCase(path)) {
            photo.setId(value);
        } else if ("/response/city/districts/item/coverPhoto/img/@width".equalsIgnoreCase(path)) {
            image.setWidth(Float.parseFloat(value));
        } else if ("/response/city/districts/item/coverPhoto/img/@height".equalsIgnoreCase(path)) {
            image.setHeight(Float.parseFloat(value));
        } else if ("/response/city/districts/item/areas/@totalcount".equalsIgnoreCase(path)) {
            district.setAreasCount(Integer.parseInt(value));
        } else if ("/response/city/districts/item/streets/@totalcount".equalsIgnoreCase(path)) {
            district.setStreetCount(Integer.parseInt(value));
        } else if ("/response/city/areas/@totalcount".equalsIgnoreCase(path)) {
            // These areas and streets counts sit directly under the city, apart from the
            // per-district counts above.
            cityDetail.setAreaCount(Integer.parseInt(value));
        } else if ("/response/city/streets/@totalcount".equalsIgnoreCase(path)) {
            cityDetail.setStreetCount(Integer.parseInt(value));
        }
    }
}
