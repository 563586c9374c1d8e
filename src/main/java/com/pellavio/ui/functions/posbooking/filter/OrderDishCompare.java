/*
 * Decides whether two order dishes are the same order line. The options must compare equal under
 * OptionCompare, the dish ids must match and be non-empty, and the order ids and notes must match
 * under UtilFuntions.isTextEquals. It returns 0 for a match and 1 otherwise, and ToppingFilter
 * uses it to merge duplicate lines.
 */
package com.pellavio.ui.functions.posbooking.filter;

import android.text.TextUtils;

import com.pellavio.ui.functions.posbooking.model.Option;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.utils.UtilFuntions;

import java.util.Comparator;

public class OrderDishCompare implements Comparator<OrderDish> {

    @Override
    public int compare(OrderDish lhs, OrderDish rhs) {
        OptionCompare optionCompare = new OptionCompare();
        CompareArray<Option> compareOption = new CompareArray<>(optionCompare);
        String id = lhs.getId();
        String note = lhs.getNote();
        // lhs.getDish() and rhs.getDish() are dereferenced without a check, so both dishes must be
        // non-null.
        String dishId = lhs.getDish().getId();
        if (compareOption.compare(lhs.getOptions(), rhs.getOptions()) == 0 && !TextUtils.isEmpty(dishId)
                && dishId.equals(rhs.getDish().getId()) && UtilFuntions.isTextEquals(id, rhs.getId())
                && UtilFuntions.isTextEquals(note, rhs.getNote())) {
            return 0;
        }
        return 1;
    }
}
