/*
 * Works only as an equality test, not an ordering: it returns 0 when both attributes share a
 * non-empty id and the same quantity, and 1 in every other case.
 */
package com.pellavio.ui.functions.posbooking.filter;

import android.text.TextUtils;

import com.pellavio.ui.functions.posbooking.model.Attribute;

import java.util.Comparator;

public class AtrributeCompare implements Comparator<Attribute> {

    @Override
    public int compare(Attribute lhs, Attribute rhs) {
        String id = lhs.getId();
        if (!TextUtils.isEmpty(id) && id.equals(rhs.getId()) && lhs.getQuatity() == rhs.getQuatity()) {
            return 0;
        }
        return 1;
    }
}
