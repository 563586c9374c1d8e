/*
 * Builds a list of Category objects from a category list response that arrives as path-based parse
 * callbacks. A start event for a category, photo or img puts a fresh object in the matching field.
 * Attribute and end events then fill whichever object that field holds. End events nest the
 * objects back together: img into photo, photo into category, and category into the list. These
 * three fields are the only parse state, so a category's nested elements must arrive between its
 * own start and end events.
 */
package com.pellavio.ui.functions.ecoupon.model;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class ListCategroryResponse extends CloudResponse {
    Category category;
    ImageResource img;
    Photo photo;
    List<Category> categories = new ArrayList<Category>();

    public List<Category> getCategories() {
        return categories;
    }

    @Override
    public void onStartElement(String path, String element) {
        super.onStartElement(path, element);
        if ("/response/category".equalsIgnoreCase(path)) {
            category = new Category();
        } else if ("/response/category/photo".equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if ("/response/category/photo/img".equalsIgnoreCase(path)) {
            img = new ImageResource();
        }
    }

    @Override
    public void onAttribute(String path, String attribute, String value) {
        super.onAttribute(path, attribute, value);
        if ("/response/category/@id".equalsIgnoreCase(path)) {
            category.setId(value);
        } else if ("/response/category/photo/@id".equalsIgnoreCase(path)) {
            photo.setId(value);
        } else if ("/response/category/photo/img/@width".equalsIgnoreCase(path)) {
            // Float.parseFloat throws NumberFormatException for a non-numeric width or height, and
            // nothing here catches it.
            img.setWidth(Float.parseFloat(value));
        } else if ("/response/category/photo/img/@height".equalsIgnoreCase(path)) {
            img.setHeight(Float.parseFloat(value));
        } else if ("/response/category/programs/@totalcount".equalsIgnoreCase(path)) {
            category.setProgramTotalCount(NumberParseUtils.newInstance().parseInt(value));
        }
    }

    @Override
    public void onEndElement(String path, String name, String text) {
        // The order of end events matters here. An img ends before its photo, and the photo ends
        // before its category, so each object is complete when it is attached.
        super.onEndElement(path, name, text);
        if ("/response/category/name".equalsIgnoreCase(path)) {
            category.setName(text);
        } else if ("/response/category/photo/img".equalsIgnoreCase(path)) {
            photo.add(img);
        } else if ("/response/category/photo".equalsIgnoreCase(path)) {
            category.setPhoto(photo);
        } else if ("/response/category".equalsIgnoreCase(path)) {
            categories.add(category);
        }
    }
}
