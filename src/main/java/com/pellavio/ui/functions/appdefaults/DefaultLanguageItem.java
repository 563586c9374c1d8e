package com.pellavio.ui.functions.appdefaults;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

import java.util.Locale;

/**
 * A language row of the first-run language picker: its name, locale and whether it is the one
 * checked.
 */
public class DefaultLanguageItem extends BaseRvViewModel<DefaultLanguageItem> {
    private String name;
    private Locale locate;
    private boolean checked;

    public DefaultLanguageItem() {
        setData(this);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Locale getLocate() {
        return locate;
    }

    public void setLocate(Locale locate) {
        this.locate = locate;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
