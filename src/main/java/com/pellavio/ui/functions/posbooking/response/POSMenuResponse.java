/*
 * Parses a menu response by extending CloudResponse's callbacks: each start-element, attribute and
 * end-element event goes to the parent first, then its path is compared, ignoring case, against
 * the menu layout. That layout is a dish with photo/img, name, description, price, discountprice,
 * status and an options tree (option, then attributes, then attribute with its own price), plus a
 * nested dishes/dish list that repeats name, description, price, discountprice, status and
 * options. Attribute paths add "/@" and the attribute name to the element path, so
 * "/response/dish/price/@value" is the value attribute of the dish price.
 */
package com.pellavio.ui.functions.posbooking.response;

import com.pellavio.cloudservice.CloudResponse;

/**
 * Declares no fields, so any state kept between callbacks belongs to CloudResponse.
 */
public class POSMenuResponse extends CloudResponse {

    public POSMenuResponse() {
        super();
    }

    /**
     * Receives the full slash-separated path of each element as it opens; only path is tested
     * here, while name is just passed on to the parent.
     */
    @Override
    public void onStartElement(String path, String name) {
        // Forwarding first keeps the parent's own handling for every element, including the ones
        // matched below.
        super.onStartElement(path, name);
        // Each branch compares an exact full path, so a tag matches only at its listed depth: a
        // name under /response/dish/dishes/dish hits the nested-dish branch, never
        // /response/dish/name. A null path makes every equalsIgnoreCase call return false and
        // falls through all branches.
        if ("/response".equalsIgnoreCase(path)) {

        } else if ("/response/dish".equalsIgnoreCase(path)) {

        } else if ("/response/dish/photo".equalsIgnoreCase(path)) {

        } else if ("/response/dish/photo/img".equalsIgnoreCase(path)) {

        } else if ("/response/dish/name".equalsIgnoreCase(path)) {

        } else if ("/response/dish/description".equalsIgnoreCase(path)) {

        } else if ("/response/dish/price".equalsIgnoreCase(path)) {

        } else if ("/response/dish/discountprice".equalsIgnoreCase(path)) {

        } else if ("/response/dish/status".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option/name".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option/attributes".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option/attributes/attribute".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option/attributes/attribute/name".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option/attributes/attribute/price".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish/name".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish/description".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish/price".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish/discountprice".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish/status".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish/options".equalsIgnoreCase(path)) {

        }
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        // The parent sees every attribute before the menu-specific comparisons run.
        super.onAttribute(path, name, value);
        // Nested dishes recognise fewer attributes than the top dish: @id, price and discountprice
        // @value and @unit, and options @min and @max, but not @type or @color. Option and
        // attribute entries are recognised only under the top dish's options.
        if ("/response/dish/@type".equalsIgnoreCase(path)) {

        } else if ("/response/dish/@id".equalsIgnoreCase(path)) {

        } else if ("/response/dish/@color".equalsIgnoreCase(path)) {

        } else if ("/response/dish/photo/@id".equalsIgnoreCase(path)) {

        } else if ("/response/dish/photo/@default".equalsIgnoreCase(path)) {

        } else if ("/response/dish/photo/img/@width".equalsIgnoreCase(path)) {

        } else if ("/response/dish/photo/img/@height".equalsIgnoreCase(path)) {

        } else if ("/response/dish/price/@value".equalsIgnoreCase(path)) {

        } else if ("/response/dish/price/@unit".equalsIgnoreCase(path)) {

        } else if ("/response/dish/discountprice/@value".equalsIgnoreCase(path)) {

        } else if ("/response/dish/discountprice/@unit".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/@min".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/@max".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option/@id".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option/@mandatory".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option/attributes/@min".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option/attributes/@max".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option/attributes/attribute/@id".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option/attributes/attribute/@default".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option/attributes/attribute/@max".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option/attributes/attribute/price/@value".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option/attributes/attribute/price/@unit".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish/@id".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish/price/@value".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish/price/@unit".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish/discountprice/@value".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish/discountprice/@unit".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish/options/@min".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish/options/@max".equalsIgnoreCase(path)) {

        }
    }

    /**
     * End events arrive innermost first, so /response/dish/photo/img closes before
     * /response/dish/photo and /response closes last; the branches are listed in roughly that
     * order.
     */
    @Override
    public void onEndElement(String path, String name, String value) {
        // Forwarding before the path tests matches the other two callbacks.
        super.onEndElement(path, name, value);
        // Because every test is an exact string, the order of the branches changes only how many
        // comparisons run, not which branch matches.
        if ("/response/dish/photo/img".equalsIgnoreCase(path)) {

        } else if ("/response/dish/photo".equalsIgnoreCase(path)) {

        } else if ("/response/dish/name".equalsIgnoreCase(path)) {

        } else if ("/response/dish/description".equalsIgnoreCase(path)) {

        } else if ("/response/dish/price".equalsIgnoreCase(path)) {

        } else if ("/response/dish/discountprice".equalsIgnoreCase(path)) {

        } else if ("/response/dish/status".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option/name".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option/attributes/attribute/name".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option/attributes/attribute".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option/attributes/attribute/price".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option/attributes".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options/option".equalsIgnoreCase(path)) {

        } else if ("/response/dish/options".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish/name".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish/description".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish/price".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish/discountprice".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish/status".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish/options".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes/dish".equalsIgnoreCase(path)) {

        } else if ("/response/dish/dishes".equalsIgnoreCase(path)) {

        } else if ("/response/dish".equalsIgnoreCase(path)) {

        } else if ("/response".equalsIgnoreCase(path)) {

        }
    }
}
