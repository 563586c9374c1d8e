/*
 * Binds a restaurant row that can also act as a swipe row with up to three hidden menu buttons.
 * The factory methods fix the layout and decide whether swiping is on and which buttons are shown;
 * listeners and button labels are set through setters before binding. renderData fills the photo,
 * text, rating and distance and attaches click handlers, then setUpSwipe sets up the menu buttons.
 * Distance is measured from an explicitly set location if there is one, otherwise from the global
 * location when location detection is available.
 */
package com.pellavio.ui.functions.search2.recentlist;

import android.location.Location;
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
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnClickSwipeMenuListener;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UIUtil;

public class RestaurantSearchViewHolder extends BaseRvViewHolder<RestaurantModel, BaseViewListener, BaseRvViewHolderFactory> {

    /**
     * Bit flags combined with |; for example MENU_SAVE|MENU_DELETE = 6 shows save and remove and
     * hides add.
     */
    public static final int MENU_ADD = 1;
    public static final int MENU_SAVE = 2;
    public static final int MENU_DELETE = 4;

    private ImageView pResImage;
    private TextView pResName;
    private TextView pResAddr;
    private TextView pResCategories;
    private TextView pReviewCount;
    private TextView pPhotoCount;
    private TextView pCurrentDistance;
    private TextView pRatting;
    private TextView pSaleOff;
    private ImageView pResHighlight;
    private ImageView pResClose;
    private View pMainItem;
    /**
     * When set, used instead of the global location and without the location-availability check.
     */
    private Location currentLocation;

    private OnClickItemListener<Restaurant> onClickItemListener;
    private OnClickSwipeMenuListener onClickSwipeMenuListener;

    private SwipeLayout pSwipeLayout;

    private boolean isSwipe;
    /**
     * Bitmask of the MENU_ flags, fixed at construction.
     */
    private int menuFlag;
    /**
     * String resource ids for the three buttons; 0 leaves the layout's own text.
     */
    private int swipeAddText;
    private int swipeSaveText;
    private int swipeDeleteText;

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    /**
     * Non-swipe row: swipe is off and the flag mask is 0, so setUpSwipe does nothing.
     */
    public static RestaurantSearchViewHolder createViewHolder(ViewGroup parentView) {
        return createViewHolder(parentView, false, 0);
    }

    public static RestaurantSearchViewHolder createViewHolder(ViewGroup parentView, boolean isSwipe, int menuFlag) {
        return new RestaurantSearchViewHolder(parentView, R.layout.restaurant_item, isSwipe, menuFlag);
    }


    /**
     * Private, so instances come only from the createViewHolder methods, which always use
     * R.layout.restaurant_item.
     */
    private RestaurantSearchViewHolder(ViewGroup parentView, @LayoutRes int layoutId, boolean isSwipe, int menuFlag) {
        super(parentView, layoutId);
        this.isSwipe = isSwipe;
        this.menuFlag = menuFlag;
    }

    @Override
    protected void initView() {
        pMainItem = findViewById(R.id.linear_layout_restaurant_item);
        pSwipeLayout = (SwipeLayout) findViewById(R.id.swipe_layout_menu);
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

        // Hidden once when the views are looked up; sale-off is not set again in renderData.
        pResHighlight.setVisibility(View.GONE);
        pSaleOff.setVisibility(View.GONE);
    }

    @Override
    protected void renderData(@NonNull RestaurantModel data, int position) {
        // Set on each bind from the constructor flag.
        pSwipeLayout.setSwipeEnabled(isSwipe);
        Restaurant res = data.getData();

        UIUtil.showHightLightRestaurant(pResHighlight, res);
        UIUtil.showIconCloseRestaurant(pResClose, res);

        // A restaurant without a photo clears the image view, so a recycled row does not keep
        // the previous picture.
        if (res.getPhoto() != null) {
            String picPath = res.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_PHOTO_RES_ITEM);
            ImageLoader.getInstance().load(pResImage.getContext(), pResImage, picPath);
        } else {
            pResImage.setImageDrawable(null);
        }

        pResName.setText(res.getName());
        pResAddr.setText(res.getFullAddress());
        pResCategories.setText(res.getCategories());
        pReviewCount.setText(UIUtil.countWithWord(pReviewCount.getContext(), res.getReviewCount(), R.plurals.TEXT_REVIEW));
        UIUtil.showTotalPhoto(pPhotoCount.getContext(), pPhotoCount, res.getTotalCountListPhoto());

        UIUtil.showRattingRestaurant(pRatting, res.getRatingModel());

        // Example: with no explicit location, a known global location and detection allowed, the
        // distance is computed from the global location; if either check fails the text is cleared
        // so a recycled row shows no old distance.
        if (currentLocation == null) {
            if (GlobalData.getInstance().getMyLocation() != null && new InternetOptions(pCurrentDistance.getContext()).canDetectLocation()) {
                // caculateDistance updates the Restaurant object itself, and getDistanceText then
                // reads the result.
                res.caculateDistance(GlobalData.getInstance().getMyLocation());
                pCurrentDistance.setText(res.getDistanceText());
            } else {
                pCurrentDistance.setText("");
            }
        } else {
            res.caculateDistance(currentLocation);
            pCurrentDistance.setText(res.getDistanceText());
        }

        // Replaced on every bind so the lambda captures the restaurant now shown in this row.
        pMainItem.setOnClickListener(v -> {
            if (onClickItemListener != null) {
                onClickItemListener.onClickItem(res);
            }
        });

        setUpSwipe(data, position);
    }

    /**
     * Does nothing when swipe is off. Otherwise each of the three buttons is relabelled if a text
     * id was set, and either shown with a click handler or hidden, depending on its bit in
     * menuFlag.
     */
    private void setUpSwipe(RestaurantModel data, int position) {
        if (isSwipe) {
            TextView rtxtAdd = (TextView) findViewById(R.id.swipe_menu_add);
            if (swipeAddText != 0) {
                rtxtAdd.setText(swipeAddText);
            }
            // For menuFlag 5, 5 & 1 = 1, so add is shown; for the save button below, 5 & 2 = 0, so
            // save is hidden.
            if ((menuFlag & MENU_ADD) == MENU_ADD) {
                rtxtAdd.setVisibility(View.VISIBLE);
                rtxtAdd.setOnClickListener(view -> {
                    if (onClickSwipeMenuListener != null) {
                        // The add button reports to onClickSwipeMenuMore; the model and position
                        // are those captured at this bind.
                        onClickSwipeMenuListener.onClickSwipeMenuMore(data, position);
                    }
                });
            } else {
                rtxtAdd.setVisibility(View.GONE);
            }

            TextView rtxtSave = (TextView) findViewById(R.id.swipe_menu_save);
            if (swipeSaveText != 0) {
                rtxtSave.setText(swipeSaveText);
            }
            if ((menuFlag & MENU_SAVE) == MENU_SAVE) {
                rtxtSave.setVisibility(View.VISIBLE);
                rtxtSave.setOnClickListener(view -> {
                    if (onClickSwipeMenuListener != null) {
                        onClickSwipeMenuListener.onClickSwipeMenuSave(data, position);
                    }
                });
            } else {
                rtxtSave.setVisibility(View.GONE);
            }

            TextView rtxtRemove = (TextView) findViewById(R.id.swipe_menu_remove);
            if (swipeDeleteText != 0) {
                rtxtRemove.setText(swipeDeleteText);
            }
            if ((menuFlag & MENU_DELETE) == MENU_DELETE) {
                rtxtRemove.setVisibility(View.VISIBLE);
                rtxtRemove.setOnClickListener(view -> {
                    if (onClickSwipeMenuListener != null) {
                        // Gives the bound position; the fragment uses it to remove the row from
                        // its data list.
                        onClickSwipeMenuListener.onClickSwipeMenuRemove(data, position);
                    }
                });
            } else {
                rtxtRemove.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Read when the row is tapped, so it can be set at any time before a tap.
     */
    public void setOnClickItemListener(OnClickItemListener<Restaurant> onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setOnClickSwipeMenuListener(OnClickSwipeMenuListener onClickSwipeMenuListener) {
        this.onClickSwipeMenuListener = onClickSwipeMenuListener;
    }

    /**
     * Read during setUpSwipe, so it must be set before the row is bound.
     */
    public void setSwipeAddText(int swipeAddText) {
        this.swipeAddText = swipeAddText;
    }

    public void setSwipeSaveText(int swipeSaveText) {
        this.swipeSaveText = swipeSaveText;
    }

    public void setSwipeDeleteText(int swipeDeleteText) {
        this.swipeDeleteText = swipeDeleteText;
    }
}
