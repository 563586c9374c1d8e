package com.pellavio.ui.functions.search2.filter.area;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Street;

/**
 * One street in the area filter, ticked or not.
 */
public class StreetRvModel extends BaseRvViewModel<Street> {

    private boolean checked;

    @Override
    public int getViewType() {
        // Must match the street row branch in AreaFilterPresenter's holder factory.
        return 1;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
