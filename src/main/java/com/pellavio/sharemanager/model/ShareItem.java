/*
 * Model for one share target in the chooser list. It holds a display name, an icon, the package
 * and class of the target app, a type code and two flags. Equality compares only package names, so
 * two items for different activities of one app count as equal. An item whose package is null
 * equals no item. isSamePackage applies the same rule to a plain package string.
 */
package com.pellavio.sharemanager.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

public class ShareItem extends BaseRvViewModel {
    public final static int TYPE_FACEBOOK = 1;
    public final static int TYPE_SEND_SMS = 3;
    public final static int TYPE_SEND_EMAIL = 4;
    public final static int TYPE_COPY = 5;
    public final static int TYPE_SEND_INTENT_DIRECT = 6;
    public final static int TYPE_ZALO = 7;
    public String name;
    public Drawable icon;
    public String packageName;
    public String className;
    public int type;
    public boolean isInstalled;
    public boolean isScrapeFacebookLink;

    public ShareItem() {
    }

    public ShareItem(String name, Drawable icon, String packageName, String className) {
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
        this.className = className;
    }

    /**
     * Returns false when either package is null or empty; otherwise it is an exact, case-sensitive
     * string match.
     */
    public boolean isSamePackage(String packageName) {
        boolean res = false;
        if (!TextUtils.isEmpty(this.packageName) && !TextUtils.isEmpty(packageName)) {
            res = this.packageName.equals(packageName);
        }
        return res;
    }

    @Override
    public boolean equals(Object ob) {
        boolean rs = false;
        if (ob != null && ob instanceof ShareItem) {
            ShareItem item = (ShareItem) ob;
            if (item.packageName != null && this.packageName != null) {
                rs = item.packageName.equals(this.packageName);
            }
        }
        return rs;
    }

    @Override
    public String toString() {
        return name;
    }
}
