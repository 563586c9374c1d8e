/*
 * Collects Area records, each with an optional photo made of images, from a streamed XML response,
 * along with the paging values on the root element. onStartElement creates the Area, Photo or
 * ImageResource for the element that opens, and onAttribute fills it from that element's
 * attributes. onEndElement attaches finished images to the photo, the photo to the area and the
 * area to the list. All path checks ignore case.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Area;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;

import java.util.ArrayList;
import java.util.List;

public class DistrictDetailResponse extends CloudResponse {

    /**
     * Created up front, so getListArea returns an empty list rather than null when no area element
     * is parsed.
     */
    private List<Area> listArea = new ArrayList<Area>();
    private int totalCount;
    private String nextItemId;
    private int resultCount;
    private Area area;
    private ImageResource image;
    private Photo photo;

    public List<Area> getListArea() {
        return listArea;
    }

    /**
     * The paging getters return the fields this class fills in onAttribute below.
     */
    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public int getResultCount() {
        return resultCount;
    }

    @Override
    public String getNextItemId() {
        return nextItemId;
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        super.onAttribute(path, name, value);
        if ("/response/@totalCount".equalsIgnoreCase(path)) {
            totalCount = Integer.parseInt(value);
        } else if ("/response/@resultCount".equalsIgnoreCase(path)) {
            resultCount = Integer.parseInt(value);
        } else if ("/response/@nextItemId".equalsIgnoreCase(path)) {
            nextItemId = value;
        } else if ("/response/area/@id".equalsIgnoreCase(path)) {
            // The area must already exist here, created when its opening tag was seen.
            area.setId(value);
        } else if ("/response/area/@name".equalsIgnoreCase(path)) {
            area.setName(value);
        } else if ("/response/area/@resCount".equalsIgnoreCase(path)) {
            area.setPlaceCount(Integer.parseInt(value));
        } else if ("/response/area/photo/@id".equalsIgnoreCase(path)) {
            photo.setId(value);
        } else if ("/response/area/photo/img/@width".equalsIgnoreCase(path)) {
            // The text is parsed as is, so the width must use a dot as its decimal separator;
            // Float.parseFloat throws NumberFormatException on "12,5".
            image.setWidth(Float.parseFloat(value));
        } else if ("/response/area/photo/img/@height".equalsIgnoreCase(path)) {
            image.setHeight(Float.parseFloat(value));
        }
    }

    @Override
    public void onEndElement(String path, String name, String value) {
        super.onEndElement(path, name, value);
        if ("/response/area/photo/img".equalsIgnoreCase(path)) {
            image.setURL(value);
            photo.add(image);
        } else if ("/response/area/photo".equalsIgnoreCase(path)) {
            area.setPhoto(photo);
        } else if ("/response/area".equalsIgnoreCase(path)) {
            // An area joins the list only when its closing tag arrives, after its photo has been
            // attached.
            listArea.add(area);
        }
    }

    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);
        if ("/response/area".equalsIgnoreCase(path)) {
            area = new Area();
        } else if ("/response/area/photo".equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if ("/response/area/photo/img".equalsIgnoreCase(path)) {
            image = new ImageResource();
        }
    }
}
