package com.pellavio.ui.functions.appdefaults;

import android.support.annotation.DrawableRes;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

/**
 * A country row of the first-run country picker: its name, country code, flag picture and
 * whether it is the one checked.
 */
public class DefaultCountryItem extends BaseRvViewModel<DefaultCountryItem> {
    private String name;
    private String countryCode;
    private int image;
    private boolean checked;

    public DefaultCountryItem() {
        setData(this);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @DrawableRes
    public int getImage() {
        return image;
    }

    public void setImage(@DrawableRes int image) {
        this.image = image;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
