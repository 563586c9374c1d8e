package com.pellavio.ui.functions.search2.filter.type;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Property;

/**
 * One place type in the type filter, ticked or not.
 */
public class TypeModel extends BaseRvViewModel<Property> {

    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
