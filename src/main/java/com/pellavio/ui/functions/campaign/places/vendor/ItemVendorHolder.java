/*
 * Binds one vendor place to a list row: initView looks up the row's views once, then renderData
 * fills them from the item's VendorPlace on each bind, showing distance from the event's current
 * location, delivery and table-booking shortcuts, and an unlocked or locked campaign mark. Taps
 * open the delivery menu, the deal list or the place page through FoodyAction, using the factory's
 * activity.
 */
package com.pellavio.ui.functions.campaign.places.vendor;

import android.location.Location;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewitem.listener.RestaurantItemListener;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.CustomApplication;

import java.util.List;

public class ItemVendorHolder extends BaseRvViewHolder<ItemVendorModel, RestaurantItemListener, VendorFactory> {

    private ImageView resImage, resHighlight, resClose, resStatus, imgLocation;
    private TextView resName, resRating, resAddress, txtCurrentDistance, resMoreInfo, tvTableResevation, tvDelivery;
    private ImageView iconLike, iconComment;
    private TextView txtLikeCount, txtReviewCount, txtPhotoCount;
    private LinearLayout llPromotion, llDelivery, llTableResevation, llResItem;

    public ItemVendorHolder(ViewGroup parentView, @LayoutRes int resId, VendorFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        // Views are looked up once per holder and cached in fields, so renderData reuses them on
        // every bind.
        llResItem = findViewById(R.id.llResItem);
        resImage = findViewById(R.id.resImage);
        resHighlight = findViewById(R.id.resHighlight);
        resClose = findViewById(R.id.resClose);
        resStatus = findViewById(R.id.resStatus);
        resName = findViewById(R.id.resName);
        resRating = findViewById(R.id.resRating);
        resAddress = findViewById(R.id.resAddress);
        imgLocation = findViewById(R.id.imgLocation);
        txtCurrentDistance = findViewById(R.id.txtCurrentDistance);
        // resMoreInfo points at the resCategories view, which renderData fills with the check-in
        // count.
        resMoreInfo = findViewById(R.id.resCategories);
        iconLike = findViewById(R.id.iconLike);
        txtLikeCount = findViewById(R.id.txtLikeCount);
        txtReviewCount = findViewById(R.id.txtReviewCount);
        iconComment = findViewById(R.id.iconPhoto);
        txtPhotoCount = findViewById(R.id.txtPhotoCount);
        llPromotion =  findViewById(R.id.llPromotion);
        llDelivery = findViewById(R.id.llDelivery);
        tvDelivery = findViewById(R.id.tvDelivery);
        llTableResevation = findViewById(R.id.llTableResevation);
        tvTableResevation = findViewById(R.id.tvTableResevation);
        // Set once here rather than per bind, because this color never depends on the item.
        resMoreInfo.setTextColor(FUtils.getColor(com.pellavio.login.R.color.green_rating));
    }

    @Override
    protected void renderData(@NonNull ItemVendorModel data, int position) {
        final VendorPlace item = data.getData();

        // Visibility is set both ways on each bind, so a reused row keeps nothing from a previous
        // place.
        resHighlight.setVisibility(item.showHightLight() ? View.VISIBLE : View.GONE);
        resClose.setVisibility(item.showClose() ? View.VISIBLE : View.GONE);

        final Photo photo = item.getPhoto();
        ImageLoader.getInstance().load(resImage.getContext()
                , resImage, photo, PhotoConfig.SIZE_PHOTO_RES_ITEM);

        resName.setText(item.getName());
        resAddress.setText(item.getAddress());
        resMoreInfo.setText(String.format(FUtils.getString(R.string.txt_format_user_checked_in), item.getTotalUserCheckedIn()));
        txtReviewCount.setText(UIUtil.convertThousandToK(item.getTotalReview()));
        txtPhotoCount.setText(UIUtil.convertThousandToK(item.getTotalPhoto()));
        UIUtil.showRattingRestaurant(resRating, item.getRatingModel());
        // Distance is recomputed on every bind; caculateDistance stores it on the item before
        // getDistanceText reads it, so these calls must stay in this order.
        Location locationCurrent = getEvent().getCurrentLocate();
        if (locationCurrent != null) {
            item.caculateDistance(locationCurrent);
            txtCurrentDistance.setText(item.getDistanceText());
        } else {
            // Without a location the text is cleared, so a reused row does not show another
            // place's distance.
            txtCurrentDistance.setText("");
        }

        final boolean hasDelivery = hasDeli(item);
        final boolean hasTableBooking = hasTable(item);

        llDelivery.setVisibility(hasDelivery  ? View.VISIBLE   : View.GONE);
        llTableResevation.setVisibility(hasTableBooking ? View.VISIBLE : View.GONE);
        // The promotion strip appears only when both delivery and table booking exist.
        llPromotion.setVisibility(hasDelivery && hasTableBooking ? View.VISIBLE : View.GONE);

        resStatus.setVisibility(View.VISIBLE);
        boolean unlocked = item.isUnlocked();
        if (unlocked) {

            resStatus.setImageResource(R.drawable.ic_campaign_7up_checked);
        } else {
            resStatus.setImageResource(R.drawable.ic_campaign_7up);
        }

        // Listeners are replaced on every bind and capture this item, so each tap acts on the
        // place currently shown.
        llDelivery.setOnClickListener(view -> FoodyAction.openMenuDeliveryNow(getViewFactory().getActivity(), item.convertToResDeli()));

        llTableResevation.setOnClickListener(view -> FoodyAction.openDealList(getViewFactory().getActivity(), item.getId()));

        itemView.setOnClickListener(view -> {
            // Navigation runs before the analytics call, and any exception from that call is
            // swallowed, so a tracking failure does not block the tap.
            FoodyAction.openMicrosite(item.getId(), getViewFactory().getActivity());
            try {
                CustomApplication.getInstance().sendEventGoogleAnalytics( "Campaign_"+item.getCampaignId(), "Campaign_Screen_Place", item.getId(), "Landing Places Campaign");
            } catch (Exception e) {
            }
        });
    }

    /**
     * True only when a table booking exists and its deal list is non-empty; a booking with no
     * deals hides the reservation shortcut.
     */
    private boolean hasTable(VendorPlace itemData) {
        if (itemData.getTableBooking() != null && !ValidUtil.isListEmpty(itemData.getTableBooking().getDeals()))
            return true;
        return false;
    }

    /**
     * Any non-null Delivery counts, whatever it contains.
     */
    private boolean hasDeli(VendorPlace itemData) {
        if (itemData.getDelivery() != null)
            return true;
        return false;
    }
}
