/*
 * Binds one restaurant to a list row: it looks up the row's views once, then on each bind fills in
 * name, address, categories, counts, sale, rating, opening color and distance, and sets the click
 * action. The distance uses a location given to the holder if set, otherwise the app-wide location
 * when location detection is allowed. A click goes to the configured listener, or opens the
 * restaurant's microsite when no listener is set.
 */
package com.pellavio.common.simple;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.OnClickItemListener;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UIUtil;

/**
 * Res lets subclasses bind a Restaurant subtype and receive it typed in the click listener.
 */
public class RestaurantItemViewHolder<Res extends Restaurant> extends BaseRvViewHolder<Res, BaseViewListener, BaseRvViewHolderFactory> {
    protected ImageView pResImage;
    protected ImageView pResHighlight;
    protected ImageView pResClose;
    protected TextView pResName;
    protected TextView pResAddr;
    protected TextView pResCategories;
    protected TextView pSaleOff;
    protected TextView pReviewCount;
    protected TextView pPhotoCount;
    protected TextView pRatting;
    protected TextView pCurrentDistance;
    protected View operatingColor;
    protected ImageView icReview;
    protected ImageView icPhoto;
    protected SwipeLayout pSwipeLayout;
    protected View pMainItem;
    /**
     * When set, overrides the app-wide location for distance; null falls back to it.
     */
    private Location currentLocation;
    protected OnClickItemListener<Res> onClickItemListener;

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    /**
     * Builds a holder with the default restaurant_item layout; subclasses can pass another layout
     * through the constructor, which must contain every view id looked up in initView.
     */
    public static RestaurantItemViewHolder createViewHolder(ViewGroup parentView, BaseRvViewHolderFactory viewHolderFactory) {

        return new RestaurantItemViewHolder<>(parentView, R.layout.restaurant_item, viewHolderFactory);
    }

    public RestaurantItemViewHolder(ViewGroup parentView, @LayoutRes int layoutId, BaseRvViewHolderFactory viewHolderFactory) {
        super(parentView, layoutId, viewHolderFactory);
    }

    @Override
    protected void initView() {
        pMainItem = findViewById(R.id.linear_layout_restaurant_item);
        pSwipeLayout = (SwipeLayout) findViewById(R.id.swipe_layout_menu);
        operatingColor = findViewById(R.id.operatingColor);
        pResImage = (ImageView) findViewById(R.id.resImage);
        pResHighlight = (ImageView) findViewById(R.id.resHighlight);
        pResClose = (ImageView) findViewById(R.id.resClose);
        pResName = (TextView) findViewById(R.id.resName);
        pResAddr = (TextView) findViewById(com.pellavio.tablenow.R.id.resAddr);
        pResCategories = (TextView) findViewById(R.id.resCategories);
        icReview = (ImageView) findViewById(R.id.ic_review);
        pReviewCount = (TextView) findViewById(R.id.txtReviewCount);
        icPhoto = (ImageView) findViewById(R.id.iconPhoto);
        pPhotoCount = (TextView) findViewById(R.id.txtPhotoCount);
        pSaleOff = (TextView) findViewById(R.id.txtSaleOff);
        pRatting = (TextView) findViewById(R.id.home_restaurant_mark_button);
        pCurrentDistance = (TextView) findViewById(R.id.txtCurrentDistance);
        // Swiping is turned off for this row, so the swipe menu stays closed.
        pSwipeLayout.setSwipeEnabled(false);

    }

    @Override
    protected void renderData(@NonNull final Res item, int position) {
        UIUtil.showHightLightRestaurant(pResHighlight, item);
        UIUtil.showIconCloseRestaurant(pResClose, item);

        // Without a photo the image is cleared, so a recycled row does not keep the previous
        // restaurant's picture.
        if (item.getPhoto() != null) {
            String url = item.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_PHOTO_RES_ITEM);
            ImageLoader.getInstance().load(pResImage.getContext(), pResImage, url);
        } else {
            pResImage.setImageDrawable(null);
        }

        pResName.setText(item.getName());
        pResAddr.setText(item.getFullAddress());
        pResCategories.setText(item.getCategories());
        // Counts are shortened by convertThousandToK before display.
        pReviewCount.setText(UIUtil.convertThousandToK(item.getReviewCount()));
        pPhotoCount.setText(UIUtil.convertThousandToK(item.getTotalCountListPhoto()));
        UIUtil.showSaleOffRestaurant(pSaleOff.getContext(), pSaleOff, item);
        UIUtil.showRattingRestaurant(pRatting, item.getRatingModel());
        // An empty or null color hides the dot with INVISIBLE, keeping its space in the layout. A
        // non-empty one must be a format Color.parseColor accepts, such as #RRGGBB, or it throws
        // IllegalArgumentException, and the background must be a GradientDrawable for the cast.
        String operateColor = item.getOpeningColor();
        if (!TextUtils.isEmpty(operateColor)) {
            operatingColor.setVisibility(View.VISIBLE);
            GradientDrawable secondaryColorSplash = (GradientDrawable) operatingColor.getBackground();

            secondaryColorSplash.setColor(Color.parseColor(operateColor));
        } else {
            operatingColor.setVisibility(View.INVISIBLE);
        }
        /**
         * show distance on current location.
         */
        pCurrentDistance.setVisibility(View.GONE);
        // The distance view was hidden just above, so a recycled row shows no old distance. A
        // location set on the holder wins; otherwise the global location is used only if it exists
        // and InternetOptions allows detection, and in every other case the text is cleared and
        // the view stays gone.
        if (currentLocation == null) {
            if (GlobalData.getInstance().getMyLocation() != null) {
                if (new InternetOptions(pCurrentDistance.getContext()).canDetectLocation()) {
                    item.caculateDistance(GlobalData.getInstance().getMyLocation());
                    pCurrentDistance.setText(item.getDistanceText());
                    pCurrentDistance.setVisibility(View.VISIBLE);
                } else {
                    pCurrentDistance.setText("");
                }
            } else {
                pCurrentDistance.setText("");
            }
        } else {
            item.caculateDistance(currentLocation);
            pCurrentDistance.setText(item.getDistanceText());
            pCurrentDistance.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind and captures this item, so a reused row reports
        // the restaurant it currently shows.
        pMainItem.setOnClickListener(v -> {
            if (onClickItemListener != null) {
                onClickItemListener.onClickItem(item);
            } else {
                FoodyAction.openMicrosite(item.getId(), getViewFactory().getActivity());
            }
        });
    }

    /**
     * Takes effect on the next click; null restores the microsite fallback.
     */
    public void setOnClickItemListener(OnClickItemListener<Res> onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }
}
