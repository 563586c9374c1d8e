/*
 * Wraps a DnCategory as a list item and decides whether two wrapped categories count as the same
 * entry, by comparing their id and code.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.models;

import android.text.TextUtils;

import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

public class WrapperDnCategory extends ItemViewType<DnCategory> {

    /**
     * Returns true only when both wrappers and their data are non-null, the ids are equal, and the
     * codes are either both non-empty and equal or both empty. For example, codes "a" and "" give
     * false, while two empty codes give true.
     */
    public boolean checkIdAndCode(WrapperDnCategory wrapperDnCategory) {
        boolean isEquals = false;

        DnCategory dnCurrent = getData();
        if (dnCurrent != null && wrapperDnCategory != null) {
            DnCategory dnOther = wrapperDnCategory.getData();
            if (dnOther != null && dnCurrent.getId().equals(dnOther.getId())
                    && (!TextUtils.isEmpty(dnCurrent.getCode()) && !TextUtils.isEmpty(dnOther.getCode())
                    && dnCurrent.getCode().equals(dnOther.getCode())
                    || TextUtils.isEmpty(dnCurrent.getCode()) && TextUtils.isEmpty(dnOther.getCode()))) {
                isEquals = true;
            }
        }
        return isEquals;
    }
}
