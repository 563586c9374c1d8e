/*
 * Renders one restaurant row with photo, text details, counts, rating, distance, an open-status
 * dot and delivery or table-booking badges, then wires clicks to the delivery menu, the deal list
 * or the restaurant page. initView caches the child views once, and renderData sets every view it
 * touches on each bind, including the hidden branches. Distance needs the current location from
 * the listener, and the two private checks decide which badges appear.
 */
package com.pellavio.common.base.viewholder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewitem.listener.RestaurantItemListener;
import com.pellavio.common.base.viewmodel.GeneralRestaurantItemViewModel;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.ValidUtil;

import java.util.List;

/**
 * Res is bounded by GeneralRestaurantItemViewModel so renderData can call its getters while
 * subclasses bind richer models.
 */
public class GeneralRestaurantItemViewHolder<Res extends GeneralRestaurantItemViewModel>
        extends BaseRvViewHolder<Res, RestaurantItemListener, BaseRvViewHolderFactory> {

    private LinearLayout llResItem;
    private ImageView resImage, resHighlight, resClose, resStatus;
    private TextView resName, resRating, resAddress;
    private ImageView imgLocation;
    private TextView txtCurrentDistance;
    private TextView resMoreInfo;
    private ImageView iconLike;
    private TextView txtLikeCount;
    private TextView txtReviewCount;
    private ImageView iconComment;
    private TextView txtPhotoCount;
    private LinearLayout llPromotion;
    private LinearLayout llDelivery, llTableResevation;
    private TextView tvDelivery, tvTableResevation;

    public GeneralRestaurantItemViewHolder(View itemView, BaseRvViewHolderFactory viewFactory) {
        super(itemView, viewFactory);
    }

    public GeneralRestaurantItemViewHolder(ViewGroup parent, @LayoutRes int res, BaseRvViewHolderFactory viewHolderFactory) {
        super(parent, res, viewHolderFactory);
    }

    @Override
    protected void initView() {
        llResItem = (LinearLayout) findViewById(R.id.llResItem);
        resImage = (ImageView) findViewById(R.id.resImage);
        resHighlight = (ImageView) findViewById(R.id.resHighlight);
        resClose = (ImageView) findViewById(R.id.resClose);
        resStatus = (ImageView) findViewById(R.id.resStatus);
        resName = (TextView) findViewById(R.id.resName);
        resRating = (TextView) findViewById(R.id.resRating);
        resAddress = (TextView) findViewById(R.id.resAddress);
        imgLocation = (ImageView) findViewById(R.id.imgLocation);
        txtCurrentDistance = (TextView) findViewById(R.id.txtCurrentDistance);
        resMoreInfo = (TextView) findViewById(R.id.resCategories);
        iconLike = (ImageView) findViewById(R.id.iconLike);
        txtLikeCount = (TextView) findViewById(R.id.txtLikeCount);
        txtReviewCount = (TextView) findViewById(R.id.txtReviewCount);
        iconComment = (ImageView) findViewById(R.id.iconPhoto);
        txtPhotoCount = (TextView) findViewById(R.id.txtPhotoCount);

        llPromotion = (LinearLayout) findViewById(R.id.llPromotion);
        llDelivery = (LinearLayout) findViewById(R.id.llDelivery);
        tvDelivery = (TextView) findViewById(R.id.tvDelivery);
        llTableResevation = (LinearLayout) findViewById(R.id.llTableResevation);
        tvTableResevation = (TextView) findViewById(R.id.tvTableResevation);
    }

    @Override
    protected void renderData(@NonNull final Res item, int position) {
        resHighlight.setVisibility(item.showHightLight() ? View.VISIBLE : View.GONE);
        resClose.setVisibility(item.showClose() ? View.VISIBLE : View.GONE);
        Photo photo = item.getPhoto();
        ImageLoader.getInstance().load(resImage.getContext(), resImage, photo, PhotoConfig.SIZE_PHOTO_RES_ITEM);
        resName.setText(item.getName());
        resAddress.setText(item.getAddress());
        resMoreInfo.setText(item.getCategories());

        txtReviewCount.setText(UIUtil.convertThousandToK(item.getTotalReview()));
        txtPhotoCount.setText(UIUtil.convertThousandToK(item.getTotalPhoto()));

        UIUtil.showRattingRestaurant(resRating, item.getRatingModel());
        // getEvent returns the RestaurantItemListener given to this holder; when it has no
        // location the distance text is cleared rather than left over from a recycled row.
        Location currentLocate = getEvent().getCurrentLocate();
        if (currentLocate != null) {
            // caculateDistance updates the item itself and must run before getDistanceText reads
            // the result.
            item.caculateDistance(currentLocate);
            txtCurrentDistance.setText(item.getDistanceText());
        } else {
            txtCurrentDistance.setText("");
        }
        boolean showDeli = hasDeli(item);
        boolean showTableReservation = hasTable(item);
        llDelivery.setVisibility(showDeli ? View.VISIBLE : View.GONE);
        llTableResevation.setVisibility(showTableReservation ? View.VISIBLE : View.GONE);
        // The promotion block shows only when both badges show: a restaurant with delivery but no
        // deals gives delivery visible, table booking gone and promotion gone.
        llPromotion.setVisibility(showDeli && showTableReservation ? View.VISIBLE : View.GONE);


        String operateColor = item.getOperatingColor();
        // A null or empty color hides the dot with INVISIBLE, which keeps its space in the row.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        if (!TextUtils.isEmpty(operateColor)) {
            resStatus.setVisibility(View.VISIBLE);
            // Requires the layout to give resStatus a GradientDrawable background; any other
            // drawable makes this cast throw ClassCastException.
            GradientDrawable drawable = (GradientDrawable) resStatus.getBackground();
            drawable.setColor(Color.parseColor(operateColor));
        } else {
            resStatus.setVisibility(View.INVISIBLE);
        }

        // Listeners are replaced on each bind so the lambdas capture the current item, and the
        // activity is read from the view factory at click time.
        llDelivery.setOnClickListener(v -> FoodyAction.openMenuDeliveryNow(getViewFactory().getActivity(), item.convertToResDeli()));

        llTableResevation.setOnClickListener(v -> FoodyAction.openDealList(getViewFactory().getActivity(), item.getId()));

        itemView.setOnClickListener(v -> {
            FoodyAction.openMicrosite(item.getId(), getViewFactory().getActivity());
        });
    }

    /**
     * True only when a TableBooking exists and its deal list is non-empty per
     * ValidUtil.isListEmpty; a booking with no deals counts as no table.
     */
    private boolean hasTable(GeneralRestaurantItemViewModel res) {
        boolean hasTable = false;
        TableBooking table = res.getTableBooking();
        if (table != null) {
            List<Deal> deal = table.getDeals();
            if (!ValidUtil.isListEmpty(deal)) {
                hasTable = true;
            }
        }
        return hasTable;
    }

    /**
     * The delivery badge depends only on the Delivery object being non-null; its contents are not
     * checked.
     */
    private boolean hasDeli(GeneralRestaurantItemViewModel res) {
        boolean hasDeli = false;
        Delivery deli = res.getDelivery();
        if (deli != null) {
            hasDeli = true;
        }
        return hasDeli;
    }
}
