package com.pellavio.ui.functions.search2.filter.area;

import com.pellavio.common.model.District;

/**
 * One district tab of the area filter, ticked or not; its streets come from the district.
 */
public class DistrictFilterModel {

    private District property;
    private boolean checked;

    public District getProperty() {
        return property;
    }

    public void setProperty(District property) {
        this.property = property;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getName() {
        return property != null ? property.getName() : "";
    }
}
