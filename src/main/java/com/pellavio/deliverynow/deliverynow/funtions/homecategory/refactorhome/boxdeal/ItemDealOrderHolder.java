/*
 * Binds one deal card in the horizontal deal list. The card shows the restaurant photo, the
 * HTML-formatted deal title, and the restaurant's name and address. The card width is 40% of the
 * base holder's item width, and the same number picks the photo size. Tapping the card opens the
 * restaurant's delivery menu and sends one Google Analytics event and one AppsFlyer event with the
 * restaurant name and deal title.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxdeal;

import android.support.annotation.NonNull;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.models.DeliveryDeal;
import com.pellavio.tracking.AppsFlyerTracker;

import java.util.HashMap;
import java.util.Map;

public class ItemDealOrderHolder extends BaseRvViewHolder<DealOrderViewModel, BaseViewListener, BaseRvViewHolderFactory> {
    private ImageView imgRes;
    private TextView txtTitle;
    private TextView txtResName;
    private TextView txtResAddress;
    private int itemWidth;

    public ItemDealOrderHolder(ViewGroup parentView, BaseRvViewHolderFactory holderFactory) {
        super(parentView, R.layout.dn_item_deal, holderFactory);
    }

    @Override
    protected void initView() {
        imgRes = (ImageView) findViewById(R.id.img_res);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        txtResAddress = (TextView) findViewById(R.id.txt_address);
        // For example, a getWidthItem() of 1080 gives 432 px. That number picks the image resource
        // and becomes the card width in renderData.
        itemWidth = (int) (getWidthItem() * 0.4);
    }

    @Override
    protected void renderData(@NonNull DealOrderViewModel dealOrderViewModel, int position) {
        final DeliveryDeal data = dealOrderViewModel.getData();

        String imageUrl = null;
        if (data.getResDelivery() != null && data.getResDelivery().getPhoto() != null) {
            // imageUrl stays null when there is no restaurant or photo, and that null is passed to
            // the image loader.
            imageUrl = data.getResDelivery().getPhoto().getBestResourceURLForSize(itemWidth);
        }
        ImageLoader.getInstance().load(imgRes.getContext(), imgRes, imageUrl);

        txtTitle.setText(Html.fromHtml(data.getTitle()), TextView.BufferType.SPANNABLE);
        txtResName.setText(data.getResDelivery() != null ? data.getResDelivery().getName() : null);
        txtResAddress.setText(data.getResDelivery() != null ? data.getResDelivery().getAddress() : null);
        // A width of 0 or less leaves the layout width from the XML unchanged.
        if (itemWidth > 0) {
            itemView.getLayoutParams().width = itemWidth;
        }

        // The listener is set again on every bind, so it always captures the deal at the current
        // position.
        itemView.setOnClickListener(v -> {
            DNFoodyAction.openMenuDeliveryNow(getActivity(), data.getResDelivery());
            String eventCategory = "ViewDeal";
            String restaurant = "";
            if (data.getResDelivery() != null && data.getResDelivery().getName() != null) {
                // The trailing slash joins the restaurant name to the deal title in the analytics
                // label. For example, "Shop A" and "Free ship" give "Shop A/Free ship", and a deal
                // with no restaurant name gives just "Free ship".
                restaurant = data.getResDelivery().getName() + "/";
            }

            String restaurantName = restaurant;
            String deal = data.getTitle();
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryBrowseScreenName(), eventCategory, restaurantName + deal, false);

            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("restaurant", restaurant);
            eventValues.put("deal", deal);
            AppsFlyerTracker.trackEvent("af_delivery_view_deal", eventValues);
        });
    }
}
