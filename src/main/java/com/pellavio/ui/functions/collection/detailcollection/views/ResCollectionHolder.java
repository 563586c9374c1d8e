/*
 * Renders one restaurant row in a collection detail list, with a swipe menu of actions. renderData
 * fills the photo, text fields, counts, rating and distance from the wrapped Restaurant. A tap on
 * the row opens that restaurant's page by id. The three swipe buttons report the model and its
 * bind-time position to an optional listener. Whether the save or the remove button shows depends
 * on whether the collection is the user's own.
 */
package com.pellavio.ui.functions.collection.detailcollection.views;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnClickSwipeMenuListener;
import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UIUtil;

public class ResCollectionHolder extends BaseRvViewHolder<RestaurantModel, BaseViewListener, BaseRvViewHolderFactory> {
    private View divider;
    private View pImgLocation;
    private TextView pCurrentDistance;
    private LinearLayout pSwipeMenuHolder;
    private SwipeLayout pSwipeLayout;
    private View pMainItem;
    private ImageView pResImage;
    private ImageView pResHighlight;
    private ImageView pResClose;
    private TextView pResName;
    private TextView pRatting;
    private TextView pResAddr;
    private TextView pResCategories;
    private TextView pReviewCount;
    private TextView pSaleOff;
    private TextView pPhotoCount;
    private ImageView ivSaved;
    private View swipeMenuAdd;
    private View swipeMenuSave;
    private View swipeMenuRemove;
    private Activity activity;
    /**
     * This listener may be null. Each swipe handler checks it before calling.
     */
    private OnClickSwipeMenuListener onClickSwipeMenuListener;

    public ResCollectionHolder(Activity activity, OnClickSwipeMenuListener listener,ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
        this.activity=activity;
        this.onClickSwipeMenuListener = listener;
    }

    @Override
    protected void initView() {
        divider = findViewById(R.id.divider);
        pSwipeLayout = (SwipeLayout) findViewById(R.id.swipe_layout_menu);
        pSwipeMenuHolder = (LinearLayout) findViewById(R.id.ll_swipe_menu_holder);
        pMainItem = findViewById(R.id.linear_layout_restaurant_item);
        pResImage = (ImageView) findViewById(R.id.resImage);
        pResHighlight = (ImageView) findViewById(R.id.resHighlight);
        pResClose = (ImageView) findViewById(R.id.resClose);
        pResName = (TextView) findViewById(R.id.resName);
        pResAddr = (TextView) findViewById(com.pellavio.tablenow.R.id.resAddr);
        pResCategories = (TextView) findViewById(R.id.resCategories);
        pReviewCount = (TextView) findViewById(R.id.txtReviewCount);
        pPhotoCount = (TextView) findViewById(R.id.txtPhotoCount);
        pSaleOff = (TextView) findViewById(R.id.txtSaleOff);
        pRatting = (TextView) findViewById(R.id.home_restaurant_mark_button);
        pCurrentDistance = (TextView) findViewById(R.id.txtCurrentDistance);
        pImgLocation = findViewById(R.id.imgLocation);
        ivSaved = (ImageView) findViewById(R.id.ivSaved);

        pResHighlight.setVisibility(View.GONE);
        pSaleOff.setVisibility(View.GONE);

        swipeMenuAdd = findViewById(R.id.swipe_menu_add);
        swipeMenuSave = findViewById(R.id.swipe_menu_save);
        swipeMenuRemove = findViewById(R.id.swipe_menu_remove);
    }

    @Override
    protected void renderData(@NonNull RestaurantModel data, int position) {
        Restaurant item=data.getData();
        divider.setVisibility(View.VISIBLE);

        UIUtil.showHightLightRestaurant(pResHighlight,item);
        UIUtil.showIconCloseRestaurant(pResClose,item);

        // item.getPhoto() must not be null. The URL requested is the one best suited to the
        // item-thumbnail size from PhotoConfig.
        String url = item.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_PHOTO_RES_ITEM);
        ImageLoader.getInstance().load(pResImage.getContext(), pResImage, url);

        pResName.setText(item.getName());

        pResAddr.setText(item.getAddress());
        pResCategories.setText(item.getCategories());
        // The review count is formatted with the review plural resource, so the word agrees with
        // the number.
        pReviewCount.setText(UIUtil.countWithWord(pReviewCount.getContext(), item.getReviewCount(), R.plurals.TEXT_REVIEW));
        UIUtil.showTotalPhoto(pPhotoCount.getContext(), pPhotoCount, item.getPhotoCount());

        UIUtil.showRattingRestaurant(pRatting,item.getRatingModel());

        // A distance is computed only when a location is stored and InternetOptions reports that
        // the location can be detected.
        if (GlobalData.getInstance().getMyLocation() != null
                && new InternetOptions(pCurrentDistance.getContext()).canDetectLocation()) {
            // This runs before getDistanceText so the text reflects the current location.
            item.caculateDistance(GlobalData.getInstance().getMyLocation());
            pCurrentDistance.setText(item.getDistanceText());
        } else {
            // The label is cleared so a reused row does not keep the previous restaurant's
            // distance.
            pCurrentDistance.setText("");
        }
        // The icon keys off the item's distance text, not the label. INVISIBLE keeps the icon's
        // space so the row layout does not shift.
        pImgLocation.setVisibility(TextUtils.isEmpty(item.getDistanceText())? View.INVISIBLE: View.VISIBLE);

        pMainItem.setOnClickListener(v -> {
            FoodyAction.openMicrosite(item.getId(), activity);
        });

        // position is the value at bind time. Each handler is replaced on the next bind.
        swipeMenuAdd.setOnClickListener(view -> {
            if (onClickSwipeMenuListener != null)
                onClickSwipeMenuListener.onClickSwipeMenuMore(data, position);
        });
        swipeMenuSave.setOnClickListener(view -> {
            if (onClickSwipeMenuListener != null)
                onClickSwipeMenuListener.onClickSwipeMenuSave(data, position);
        });
        swipeMenuRemove.setOnClickListener(view -> {
            if (onClickSwipeMenuListener != null)
                onClickSwipeMenuListener.onClickSwipeMenuRemove(data, position);
        });

        showSwipeMenu(data.isMyCollection());
    }

    /**
     * Exactly one of save and remove is visible: remove for the user's own collection, save
     * otherwise. The add button is left as it is.
     */
    private void showSwipeMenu(boolean isMyCollection) {
        swipeMenuSave.setVisibility(isMyCollection?View.GONE:View.VISIBLE);
        swipeMenuRemove.setVisibility(!isMyCollection?View.GONE:View.VISIBLE);
    }

}
