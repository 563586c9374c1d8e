/*
 * Fills the extra-info row of a restaurant booking with a menu entry, the first Wi-Fi network and
 * its password, and a link to more facilities. renderData shows or hides the menu and Wi-Fi
 * sections from the model and attaches the click handlers. A menu tap opens the menu directly
 * through TNFoodyAction. Wi-Fi and facilities taps are passed to the listener given to the
 * constructor, tagged with POSITION_WIFI or POSITION_FACILITIES so that one listener can tell them
 * apart.
 */
package com.pellavio.tablenow.functions.detailresbooking.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Network;
import com.pellavio.common.model.Wifi;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.functions.detailresbooking.viewmodel.ResMoreInfoRvViewModel;
import com.pellavio.tablenow.models.BaseResMoreInfo;
import com.pellavio.tablenow.utils.TNFoodyAction;

public class ResMoreInforHolder
        extends BaseRvViewHolder<ResMoreInfoRvViewModel, BaseViewListener, MicrositeHolderFactory> {

    private View llMenu;
    private View llWifi;
    private View tvFacilitiesMore;
    private TextView tvWifiName;
    private TextView tvWifiPass;

    /**
     * Can be null; in that case Wi-Fi and facilities taps do nothing.
     */
    private OnItemRvClickedListener onItemRvClickedListener;

    /**
     * These constants are passed as the position argument of onItemClicked to name the tapped
     * section; they are not adapter positions.
     */
    public static final int POSITION_WIFI = 1;
    public static final int POSITION_FACILITIES= 2;

    public ResMoreInforHolder(ViewGroup parentView, @LayoutRes int resId,
                              OnItemRvClickedListener onItemRvClickedListener, MicrositeHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
        this.onItemRvClickedListener =onItemRvClickedListener;
    }

    @Override
    protected void initView() {
        llMenu = findViewById(R.id.ll_menu);
        llWifi = findViewById(R.id.ll_wifi);
        tvFacilitiesMore = findViewById(R.id.tv_facilities_more);
        tvWifiPass = (TextView) findViewById(R.id.tv_wifi_pass);
        tvWifiName = (TextView) findViewById(R.id.tv_wifi_name);
    }

    @Override
    protected void renderData(@NonNull ResMoreInfoRvViewModel resMoreInfoRvViewModel, int position) {
        if (resMoreInfoRvViewModel != null && resMoreInfoRvViewModel.getData() != null) {
            BaseResMoreInfo baseResMoreInfo = resMoreInfoRvViewModel.getData();
            if (baseResMoreInfo.hasMenu) {
                llMenu.setVisibility(View.VISIBLE);
            } else {
                llMenu.setVisibility(View.GONE);
            }

            // This only hides the section. The network check below sets it visible again whenever
            // a Wi-Fi entry exists, so with wifiHidden true and one network in the list, the
            // section still ends up VISIBLE.
            if (baseResMoreInfo.wifiHidden) {
                llWifi.setVisibility(View.GONE);
            }

            final Network mNetwork = baseResMoreInfo.network;
            if (mNetwork != null && mNetwork.getListWifi() != null && mNetwork.getListWifi().size() > 0) {
                llWifi.setVisibility(View.VISIBLE);
                tvWifiPass.setVisibility(View.VISIBLE);
                // Only the first network in the list is shown; any others are ignored here.
                final Wifi mWifi = mNetwork.getListWifi().get(0);
                tvWifiName.setText(mWifi.getName());
                // The password is escaped so that characters like '<' or '&' are shown as typed
                String password = mWifi.getPassword() != null ? TextUtils.htmlEncode(mWifi.getPassword()) : null;
                // The password is wrapped in a fixed blue, bold font tag, and Html.fromHtml turns
                // that markup into styled spans for the TextView.
                String description = tvWifiPass.getContext().getString(R.string.text_wifi_pass) + " <font color='#2a7cf7'><b>" + password + "</b></font>";
                tvWifiPass.setText(Html.fromHtml(description), TextView.BufferType.SPANNABLE);
            } else {
                llWifi.setVisibility(View.GONE);
            }

            // Each render replaces the click listeners set by the previous one, so a tap always
            // acts on the most recently bound model.
            llMenu.setOnClickListener(view -> TNFoodyAction.openRestaurantMenu(getContext(), baseResMoreInfo));

            llWifi.setOnClickListener(view -> {
                if (baseResMoreInfo!=null && onItemRvClickedListener!=null){
                    // The tapped view and the whole row model go to the listener, so it can read
                    // the network data itself.
                    onItemRvClickedListener.onItemClicked(llWifi,POSITION_WIFI,resMoreInfoRvViewModel);
                }
            });

            tvFacilitiesMore.setOnClickListener(view -> {
                if (onItemRvClickedListener!=null){
                    onItemRvClickedListener.onItemClicked(tvFacilitiesMore,POSITION_FACILITIES,resMoreInfoRvViewModel);
                }
            });
        }
    }
}
