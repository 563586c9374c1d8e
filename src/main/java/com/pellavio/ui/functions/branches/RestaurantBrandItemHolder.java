/*
 * Binds one restaurant, taken from a RestaurantModel, into a list row and routes taps on it.
 * initView looks up the row's views once, and renderData refills them on every bind. The row shows
 * the image, name, address, review and photo counts, rating, an operating-status colour and a
 * distance. The distance comes from the location given to setCurrentLocation, or else from the
 * device location held in GlobalData. A tap goes to the click listener if one was set, otherwise
 * it opens the restaurant's micro site.
 */
package com.pellavio.ui.functions.branches;

import android.location.Location;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.viewitem.listener.RestaurantItemListener;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.OnClickItemListener;
import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;
import com.pellavio.utils.FunctionUtil;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

public class RestaurantBrandItemHolder<L extends RestaurantItemListener> extends BaseRvViewHolder<RestaurantModel,
        L, BaseRvViewHolderFactory> {
    private View                                     pMainItem;
    private ImageView pResImage, pResHighlight, pResClose;
    private TextView pResName, pResAddr, pRatting, pReviewCount, pPhotoCount;
    /**
     * When null, renderData falls back to the global location, and only when location detection is
     * allowed.
     */
    private Location               currentLocation;
    private TextView               pCurrentDistance;
    private View                   operatingColor;
    /**
     * Read when the row is tapped, not when it is bound, so setting it after renderData still
     * takes effect.
     */
    private OnClickItemListener<Restaurant> onClickItemListener;

    /**
     * Always inflates R.layout.restaurant_brand_item, so that layout must contain every id that
     * initView looks up.
     */
    public static RestaurantBrandItemHolder createViewHolder(ViewGroup parentView) {
        return new RestaurantBrandItemHolder(parentView, R.layout.restaurant_brand_item);
    }

    private RestaurantBrandItemHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
        pMainItem = findViewById(R.id.linear_layout_restaurant_item);
        pResImage = (ImageView) findViewById(R.id.resImage);
        pResHighlight = (ImageView) findViewById(R.id.resHighlight);
        pResClose = (ImageView) findViewById(R.id.resClose);
        pResName = (TextView) findViewById(R.id.resName);
        // The address view id comes from the com.pellavio.tablenow R class, not this module's R, so
        // the layout must contain that id.
        pResAddr = (TextView) findViewById(com.pellavio.tablenow.R.id.resAddr);
        pReviewCount = (TextView) findViewById(R.id.txtReviewCount);
        pPhotoCount = (TextView) findViewById(R.id.txtPhotoCount);
        pRatting = (TextView) findViewById(R.id.home_restaurant_mark_button);
        pCurrentDistance = (TextView) findViewById(R.id.txtCurrentDistance);
        operatingColor = findViewById(R.id.operatingColor);
        // The highlight starts hidden, and renderData then passes it to UIUtil with each item.
        pResHighlight.setVisibility(View.GONE);
    }

    @Override
    protected void renderData(@NonNull final RestaurantModel data, int position) {
        final Restaurant item = data.getData();
        UIUtil.showHightLightRestaurant(pResHighlight, item);
        UIUtil.showIconCloseRestaurant(pResClose,item);
        // With no photo the image is cleared, so a recycled row does not keep the previous item's
        // image.
        if (item.getPhoto() != null) {
            String url = item.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_PHOTO_RES_ITEM);
            ImageLoader.getInstance().load(pResImage.getContext(), pResImage, url);
        } else {
            pResImage.setImageDrawable(null);
        }
        pResName.setText(item.getName());
        pResAddr.setText(item.getFullAddress());
        pReviewCount.setText(UIUtil.countWithWord(getContext(), item.getReviewCount(), R.plurals.TEXT_REVIEW));
        UIUtil.showTotalPhoto(getContext(), pPhotoCount, item.getTotalCountListPhoto());
        UIUtil.showRattingRestaurant(pRatting, item.getRatingModel());
        final String operateColor = item.getOpeningColor();
        // An empty or null colour hides the indicator with INVISIBLE rather than GONE, so the row
        // keeps its layout space.
        if (!TextUtils.isEmpty(operateColor)) {
            UtilFuntions.checkOperating(null, null, operatingColor, operateColor);
        } else {
            operatingColor.setVisibility(View.INVISIBLE);
        }
        // Distance priority: an explicit currentLocation first, then the global location when it
        // exists and InternetOptions allows detection, otherwise blank text. The blank text clears
        // the distance a recycled row showed for an earlier item. caculateDistance updates the
        // item itself, so it must run before getDistanceText.
        if (currentLocation == null) {
            if (GlobalData.getInstance().getMyLocation() != null && new InternetOptions(pCurrentDistance
                    .getContext()).canDetectLocation()) {
                item.caculateDistance(GlobalData.getInstance().getMyLocation());
                pCurrentDistance.setText(item.getDistanceText());
            } else {
                pCurrentDistance.setText("");
            }
        } else {
            item.caculateDistance(currentLocation);
            pCurrentDistance.setText(item.getDistanceText());
        }
        // The lambda captures this bind's item, so a recycled row opens the restaurant it
        // currently shows.
        pMainItem.setOnClickListener(v -> {
            if(onClickItemListener != null){
                onClickItemListener.onClickItem(item);
            }else {
                FunctionUtil.openMicroSite(item.getId(), getContext());
            }
        });
    }

    public void setOnClickItemListener(OnClickItemListener<Restaurant> onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * Only read during renderData, so rows that are already bound keep their old distance until
     * they are bound again.
     */
    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }
}
