/*
 * A base RecyclerView adapter for restaurant rows with an optional swipe menu, which also supplies
 * header and load-more row views. Each bind fills the row from its Restaurant and then wires a
 * swipe listener. That listener tracks the one open row in mIndexSwipeOpen and rebinds the
 * previous row when a different one starts opening. Subclasses provide the menu view through
 * getSwipeMenu and enable swiping by overriding enableSwipeMenu, which is off by default. Menu
 * clicks close the row and clear the open index before reaching the OnClickSwipeMenuListener,
 * while row clicks go to the inherited mOnItemClickListener.
 */
package com.pellavio.ui.adapters;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.OnClickLoadMoreResListener;
import com.pellavio.listeners.OnClickSwipeMenuListener;
import com.pellavio.ui.views.BaseSwipeMenu;
import com.pellavio.ui.views.viewholders.HeaderCityHolder;
import com.pellavio.ui.views.viewholders.LoadMoreHolder;
import com.pellavio.ui.views.viewholders.ResViewHolder;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UIUtil;

import java.util.ArrayList;

public abstract class RestaurantAdapter extends BaseSwipeAdapter<Restaurant> {
    private OnClickSwipeMenuListener mOnClickSwipeMenuListener;
    private OnClickLoadMoreResListener mOnClickLoadMoreResListener;
    // the position you swiped
    private int mIndexSwipeOpen = -1;

    public RestaurantAdapter(ArrayList<Restaurant> data) {
        super(data);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout_menu;
    }

    @Override
    public int getItemViewType(int position) {
        Restaurant restaurant = mData.get(position);
        // Every position is reported as a normal row, whatever its data.
        return Constants.ItemViewType.normal.ordinal();
    }

    @Override
    protected BaseRvViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.restaurant_item, parent, false);
        return new ResViewHolder(view);
    }

    @Override
    protected void onBindNormalViewHolder(BaseRvViewHolder baseHolder, final int position) {
        Restaurant item = mData.get(position);
        ResViewHolder holder = (ResViewHolder) baseHolder;
        // Swiping is set on every bind, so a recycled layout always follows the current
        // enableSwipeMenu result.
        holder.pSwipeLayout.setSwipeEnabled(enableSwipeMenu());
        UIUtil.showHightLightRestaurant(holder.pResHighlight, item);
        UIUtil.showIconCloseRestaurant(holder.pResClose, item);

        String url = item.getPhoto()
                .getBestResourceURLForSize(PhotoConfig.SIZE_PHOTO_RES_ITEM);
        ImageLoader.getInstance().load(holder.pResImage.getContext(), holder.pResImage, url);

        holder.pResName.setText(item.getName());
        holder.pResAddr.setText(item.getAddress());
        holder.pResCategories.setText(item.getCategories());
        holder.pReviewCount.setText(UIUtil.countWithWord(holder.pReviewCount.getContext(), item.getReviewCount(), R.plurals.TEXT_REVIEW));
        UIUtil.showTotalPhoto(holder.pPhotoCount.getContext(), holder.pPhotoCount, item.getPhotoCount());

        UIUtil.showSaleOffRestaurant(holder.pSaleOff.getContext(), holder.pSaleOff, item);
        UIUtil.showRattingRestaurant(holder.pRatting, item.getRatingModel());
        // Distance is shown only when a location is known and location detection is available.
        // Otherwise the text is cleared, so a recycled row does not keep an old distance.
        if (GlobalData.getInstance().getMyLocation() != null && new
                InternetOptions(holder.pCurrentDistance.getContext()).canDetectLocation()) {
            item.caculateDistance(GlobalData.getInstance().getMyLocation());
            holder.pCurrentDistance.setText(item.getDistanceText());
        } else {
            holder.pCurrentDistance.setText("");
        }

        holder.ivSaved.setVisibility(item.isHaveCllectionSaved() ? View.VISIBLE : View.GONE);
        // The location icon is visible when the item's distance text is non-empty and INVISIBLE,
        // keeping its space, otherwise.
        holder.pImgLocation.setVisibility(!TextUtils.isEmpty(item.getDistanceText()) ? View.VISIBLE : View.INVISIBLE);

        // Removes the reveal listeners for this position before the new swipe listener is added.
        holder.pSwipeLayout.removeAllRevealListeners(position);

        holder.pSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                Log.i("mIndexSwipeOpen", " = " + mIndexSwipeOpen);
                Log.i("position", " = " + position);
                // Starting to open a different row while one is recorded as open rebinds the
                // recorded row and resets the index. Example: row 2 is open and the user starts to
                // swipe row 5, so row 2 is rebound, the index becomes −1, and onOpen later sets it
                // to 5.
                if (mIndexSwipeOpen != -1 && position != mIndexSwipeOpen) {
                    notifyItemChanged(mIndexSwipeOpen);
                    mIndexSwipeOpen = -1;
                }
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Only a row that has fully opened is recorded.
                mIndexSwipeOpen = position;
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
                // The index is cleared only when this row is the one recorded, so a closing row
                // cannot wipe out a newer open row's index.
                if (mIndexSwipeOpen == position) {
                    mIndexSwipeOpen = -1;
                }
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });

        // The menu view is added once per holder, and recycled holders keep the menu added on an
        // earlier bind.
        if (holder.pSwipeMenuHolder.getChildCount() == 0 && getSwipeMenu() != null) {
            holder.pSwipeMenuHolder.addView(getSwipeMenu());
        }

        // Only a BaseSwipeMenu child gets the click listener, and it is given this bind's position
        // each time.
        if (holder.pSwipeMenuHolder.getChildCount() > 0 && holder.pSwipeMenuHolder.getChildAt(0) != null
                && BaseSwipeMenu.class.isInstance(holder.pSwipeMenuHolder.getChildAt(0))) {
            BaseSwipeMenu baseSwipeMenu = (BaseSwipeMenu) holder.pSwipeMenuHolder.getChildAt(0);
            baseSwipeMenu.setOnClickSwipeMenuListener(position, (v, position1) -> {
                // The row is closed and rebound, and the open index is cleared before the external
                // listener is called, so that listener sees no row marked open.
                closeItem(position1);
                notifyItemChanged(position1);
                mIndexSwipeOpen = -1;
                if (mOnClickSwipeMenuListener != null) {
                    mOnClickSwipeMenuListener.onCLickSwipeMenu(v, position1);
                }
            });
        }

        // The click reports the bind-time position to the listener inherited from the base
        // adapter, if one is set.
        holder.pMainItem.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    protected BaseRvViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_city_header, parent, false);
        return new HeaderCityHolder(view);
    }

    @Override
    protected void onBindHeaderViewHolder(BaseRvViewHolder baseHolder, int position) {
    }

    @Override
    protected BaseRvViewHolder onCreateLoadMoreViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_load_more, parent, false);
        return new LoadMoreHolder(view);
    }

    @Override
    protected void onBindLoadMoreViewHolder(BaseRvViewHolder baseHolder, int position) {
    }

    public void setOnClickSwipeMenuListener(OnClickSwipeMenuListener listener) {
        mOnClickSwipeMenuListener = listener;
    }

    public void setOnClickLoadMoreResListener(OnClickLoadMoreResListener onClickLoadMoreResListener) {
        mOnClickLoadMoreResListener = onClickLoadMoreResListener;
    }

    /**
     * Returns false here, so swiping stays disabled unless a subclass overrides this.
     */
    protected boolean enableSwipeMenu() {
        return false;
    }

    protected abstract BaseSwipeMenu getSwipeMenu();
}
