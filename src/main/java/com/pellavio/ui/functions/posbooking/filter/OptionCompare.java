/*
 * Treats two options as equal (0) only when lhs has a non-empty id equal to rhs's id and
 * CompareArray finds the same attributes, matched by id and quantity, in both; any other case
 * gives 1.
 */
package com.pellavio.ui.functions.posbooking.filter;

import android.text.TextUtils;

import com.pellavio.ui.functions.posbooking.model.Attribute;
import com.pellavio.ui.functions.posbooking.model.Option;

import java.util.Comparator;

public class OptionCompare implements Comparator<Option> {

    @Override
    public int compare(Option lhs, Option rhs) {
        // A new comparator pair is built on each call, so nothing carries over between
        // comparisons.
        AtrributeCompare optionCompare = new AtrributeCompare();
        CompareArray<Attribute> attributeCompare = new CompareArray<>(optionCompare);
        String id = lhs.getId();
        if (attributeCompare.compare(lhs.getAttributes(), rhs.getAttributes()) == 0 &&
                !TextUtils.isEmpty(id) && id.equals(rhs.getId())) {
            return 0;
        }
        return 1;
    }
}
