/*
 * Row model for one related app: a package id, a display name, an icon drawable resource, and
 * installed and new flags that RelatedAppPresenter sets and ItemAppHolder reads when binding.
 */
package com.pellavio.ui.functions.relatedapp;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

public class ItemApp extends BaseRvViewModel {

    /**
     * Package ids passed to the install check and to the open action; the Thai id is the base id
     * with a .th suffix, giving com.deliverynow.th.
     */
    public static final String ID_APP_DELIVERY_NOW = "com.deliverynow";
    public static final String ID_APP_DELIVERY_NOW_TH = ID_APP_DELIVERY_NOW + ".th";
    public static final String ID_APP_TABLE_NOW    = "com.tablenow";

    private String  idApp;
    private String appName;
    /**
     * Drawable resource id, handed straight to ImageView.setImageResource by ItemAppHolder.
     */
    private int     icon;
    private boolean isNew;
    private boolean installed;

    public ItemApp(String idApp, String appName, int icon, boolean isNew, boolean installed) {
        this.idApp = idApp;
        this.appName = appName;
        this.icon = icon;
        this.isNew = isNew;
        this.installed = installed;
    }

    public String getIdApp() {
        return idApp;
    }

    public void setIdApp(String idApp) {
        this.idApp = idApp;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}
