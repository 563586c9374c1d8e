/*
 * Renders one restaurant row from a RestaurantModel. initView looks up the row's views once.
 * renderData fills them from the wrapped Restaurant each time the holder is bound, covering photo,
 * name, address, categories, counts, sale-off, rating and distance. Clicking the main item passes
 * that restaurant to the listener the factory sets. Swiping is disabled for this row.
 */
package com.pellavio.ui.functions.search2.recentorder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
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
import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UIUtil;

//xay dung ViewHolder (moi nha hang)
public class RestaurantOrderViewHolder extends BaseRvViewHolder<RestaurantModel, BaseViewListener, BaseRvViewHolderFactory> {

    private TextView         pResName        ;
    private TextView         pResAddr        ;
    private TextView         pResCategories  ;
    private TextView         pRatting        ;
    private TextView         pSaleOff        ;
    private TextView         pReviewCount    ;
    private TextView         pPhotoCount     ;
    private TextView         pCurrentDistance;
    private ImageView        pResImage       ;
    private ImageView        pResClose       ;
    private ImageView        pResHighlight   ;
    private View             pMainItem       ;
    private SwipeLayout      pSwipeLayout    ;
    /**
     * Set by the factory after creation; while null, clicks on the row do nothing.
     */
    private OnClickItemListener<Restaurant> onClickItemListener;

    //  Ham khoi tao ViewHolder
    public static RestaurantOrderViewHolder createViewHolder(ViewGroup parentView) {
        // Always inflates restaurant_item; the constructor is private, so this method is the way
        // other classes build a holder.
        return new RestaurantOrderViewHolder(parentView, R.layout.restaurant_item);
    }
    private RestaurantOrderViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
        pMainItem = findViewById(R.id.linear_layout_restaurant_item);
        pSwipeLayout = findViewById(R.id.swipe_layout_menu);
        pResImage = findViewById(R.id.resImage);
        pResHighlight = findViewById(R.id.resHighlight);
        pResClose = findViewById(R.id.resClose);
        pResName = findViewById(R.id.resName);
        // This id is taken from a different R class than the other view ids.
        pResAddr = findViewById(com.pellavio.tablenow.R.id.resAddr);
        pResCategories = findViewById(R.id.resCategories);
        pReviewCount = findViewById(R.id.txtReviewCount);
        pPhotoCount = findViewById(R.id.txtPhotoCount);
        pSaleOff = findViewById(R.id.txtSaleOff);
        pRatting = findViewById(R.id.home_restaurant_mark_button);
        pCurrentDistance = findViewById(R.id.txtCurrentDistance);

        // The layout contains a SwipeLayout, but swiping is turned off, so the row behaves as a
        // plain item.
        pSwipeLayout.setSwipeEnabled(false);
    }
    // set Data cho View
    @Override
    protected void renderData(@NonNull RestaurantModel data, int position) {
        Restaurant item = data.getData();
        UIUtil.showHightLightRestaurant(pResHighlight,item);
        UIUtil.showIconCloseRestaurant(pResClose,item);
        //Load image
        if (item.getPhoto() != null) {
            // Picks the photo resource that best matches the row image size from PhotoConfig.
            String url = item.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_PHOTO_RES_ITEM);
            ImageLoader.getInstance().load(pResImage.getContext(), pResImage, url);
        } else {
            pResImage.setImageDrawable(null);
        }
        pResName.setText(item.getName());
        pResAddr.setText(item.getFullAddress());
        pResCategories.setText(item.getCategories());
        // Review count shown with the pluralized TEXT_REVIEW word.
        pReviewCount.setText(UIUtil.countWithWord(pReviewCount.getContext(), item.getReviewCount(), R.plurals.TEXT_REVIEW));
        UIUtil.showTotalPhoto(pPhotoCount.getContext(), pPhotoCount, item.getTotalCountListPhoto());
        UIUtil.showSaleOffRestaurant(pSaleOff.getContext(),pSaleOff,item);
        UIUtil.showRattingRestaurant(pRatting,item.getRatingModel());
        // Distance is shown only when a current location is known and location can be detected;
        // otherwise the text is cleared so a recycled row shows no stale distance.
        if (GlobalData.getInstance().getMyLocation() != null && new InternetOptions(pCurrentDistance.getContext()).canDetectLocation()) {
             // Recomputes the distance on the restaurant object itself before its text is read on
             // the next line.
             item.caculateDistance(GlobalData.getInstance().getMyLocation());
            pCurrentDistance.setText(item.getDistanceText());
        } else {
            pCurrentDistance.setText("");
        }
        // Add ham lang nghe su kien OnCLick
        pMainItem.setOnClickListener(v -> {
            if (onClickItemListener != null) {
                onClickItemListener.onClickItem(item);
            }
        });

    }
    public void setOnClickItemListener(OnClickItemListener<Restaurant> onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }
}
