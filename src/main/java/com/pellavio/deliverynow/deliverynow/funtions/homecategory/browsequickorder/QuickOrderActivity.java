/*
 * Hosts the quick-order screen: a screen built by QuickOrderPresenter with an app bar and a map
 * box that can be hidden. The activity implements OnGetQuickOrderListener, so fetched delivery
 * lists reach onGetQuickOrder and go on to the map presenter as markers. The map presenter is
 * created only when the sub-header is inflated, so onGetQuickOrder and the menu toggle both check
 * it for null first. The map presenter's address callback fills a text line under the map.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.browsequickorder;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;

public class QuickOrderActivity extends BaseCommonActivity<QuickOrderPresenter> implements OnGetQuickOrderListener{

    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);
    MapQuickOrderPresenter mapQuickOrderPresenter;
    LinearLayout llBoxMapCover;
    /**
     * Tracks whether the map box should be visible; it starts true and flips on each menu tap.
     */
    boolean isShow = true;

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Quick Order Screen";
    }

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.dn_txt_within_minutes);
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        super.onFoodyEvent(event);
    }

    @NonNull
    @Override
    public QuickOrderPresenter createViewPresenter() {
        // Both constructor arguments are this activity, which also implements
        // OnGetQuickOrderListener.
        return new QuickOrderPresenter(this, this) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.dn_appbar_quick_order_layout, view -> {
                    ImageView img = (ImageView) findViewById(R.id.btn_menu);
                    img.setOnClickListener(v -> {
                        // isShow flips first; the icon follows it on every tap, but the box
                        // visibility changes only once the map presenter exists.
                        isShow = !isShow;
                        if (mapQuickOrderPresenter != null){
                            showMapQuickOrderPresenter(isShow);
                        }
                        if (isShow){
                            img.setImageResource(R.drawable.dn_ic_map_view_visible);
                        }
                        else {
                            img.setImageResource(R.drawable.dn_ic_map_view_disable);
                        }
                    });
                    TextView txtTitle = (TextView) findViewId(R.id.txt_title);
                    txtTitle.setText(FUtils.getString(R.string.dn_txt_within_minutes));
                    AppCompatImageView btnBack = (AppCompatImageView) findViewById(R.id.btn_back);
                    btnBack.setOnClickListener(v -> QuickOrderActivity.this.finish());
                });

                addSubHeaderView(R.layout.dn_partial_box_map_quick_order, view -> {
                    llBoxMapCover = (LinearLayout) findViewById(view, R.id.ll_box_map_cover);
                    LinearLayout llBoxMapQuickOrder = (LinearLayout) findViewById(view, R.id.ll_box_map_quick_order);
                    // Map box takes 30% of the screen height
                    int height = (int) (FUtils.getScreenHeight() * 0.3);
                    // On a 1920 px tall screen the box is 576 px high and fills the full width.
                    llBoxMapQuickOrder.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    // Created here, while the sub-header is inflated, so the field is null until
                    // then.
                    mapQuickOrderPresenter = new MapQuickOrderPresenter(getActivity());
                    llBoxMapQuickOrder.addView(mapQuickOrderPresenter.createView());
                    TextView txtAddressSelected = (TextView) findViewById(R.id.txt_address_selected);
                    mapQuickOrderPresenter.setOnShowCurrentAddressListener(addressName -> {
                        // TextUtils.isEmpty covers both null and empty, and either one hides the
                        // text view.
                        boolean show = !TextUtils.isEmpty(addressName);
                        txtAddressSelected.setVisibility(show ? View.VISIBLE : View.GONE);
                        txtAddressSelected.setText(addressName);
                    });
                });
            }
        };
    }

    @Override
    public void onGetQuickOrder(ArrayList<ResDelivery> resDeliveries) {
        // Lists that arrive before the sub-header has created the map presenter are dropped.
        if (mapQuickOrderPresenter != null){
            mapQuickOrderPresenter.showQuickOrderMarker(resDeliveries);
        }
    }

    final void showMapQuickOrderPresenter(boolean show) {
        // llBoxMapCover is null until the sub-header is inflated, and until then the call does
        // nothing.
        if (llBoxMapCover != null) {
            llBoxMapCover.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

}
