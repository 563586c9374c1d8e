/*
 * Binds one ItemApp into a related-app row: the icon, the name, an Open or Install label chosen by
 * the installed flag, and a click that hands the app's package id to FoodyAction.openApp. The
 * activity is kept from construction because the click handler needs it.
 */
package com.pellavio.ui.functions.relatedapp;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.FUtils;

public class ItemAppHolder extends BaseRvViewHolder<ItemApp, BaseViewListener, RelatedAppFactory> {

    private TextView appName, txtNew, btnInstalledOrOpen;

    private ImageView icApp;

    private LinearLayout relRight;

    private Activity activity;

    public ItemAppHolder(ViewGroup parentView, @LayoutRes int resId, Activity activity) {
        super(parentView, resId);
        this.activity = activity;
    }

    /**
     * Runs before renderData; these view ids must exist in the layout passed to the constructor,
     * which is item_related_app when the holder is built by RelatedAppFactory.
     */
    @Override
    protected void initView() {
        icApp = (ImageView) findViewById(R.id.ic_app);
        appName = (TextView) findViewById(R.id.txt_app_name);
        relRight = (LinearLayout) findViewById(R.id.rel_right);
        txtNew = (TextView) findViewById(R.id.txt_new);
        btnInstalledOrOpen = (TextView) findViewById(R.id.btn_installed_or_open);
    }

    @Override
    protected void renderData(@NonNull ItemApp itemApp, int position) {
        icApp.setImageResource(itemApp.getIcon());
        appName.setText(itemApp.getAppName());
        // The new badge is hidden for every row, whatever the item's isNew flag says.
        txtNew.setVisibility(View.GONE);
        // An installed app gets the open label and any other app gets the install label; both
        // cases use the same click action below.
        String s = itemApp.isInstalled() ? FUtils.getString(R.string.txt_open) : FUtils.getString(R.string.txt_install);
        btnInstalledOrOpen.setText(s);
        // Reassigned on each bind, so a recycled row opens the app of the item it now shows, not
        // the one it first held.
        btnInstalledOrOpen.setOnClickListener(view -> FoodyAction.openApp(activity, itemApp.getIdApp()));
    }
}
