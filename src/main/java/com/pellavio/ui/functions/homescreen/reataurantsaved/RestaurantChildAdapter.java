/*
 * Builds one card view for a saved restaurant, or a "view more" tile when isMore is set, for a
 * delegate-driven list. getView inflates a row or reuses one, caches its child views in a
 * ViewHolder tag, and then runs initTexts, initDefault, initDatas and initEvents on every bind.
 * initDefault must run before initDatas, because it computes the shared itemWidth and picks
 * imgItem, whose URL initDatas loads. A tap goes to the OnRestaurantSavedItemListener: onViewMore
 * for the more tile, and onClick with the restaurant otherwise.
 */
package com.pellavio.ui.functions.homescreen.reataurantsaved;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.DelegateAdapter;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.UtilFuntions;

public class RestaurantChildAdapter implements DelegateAdapter {
    private Context context;
    LayoutInflater inflate;
    Restaurant restaurantSavedItem;
    OnRestaurantSavedItemListener mOnRestaurantSavedItemListener;
    /**
     * Recomputed on every bind in initDefault; the 0 only holds until the first bind.
     */
    int itemWidth = 0;
    boolean isMore;
    /**
     * Image variant chosen in initDefault and read by initDatas during the same bind.
     */
    ImageResource imgItem;

    public RestaurantChildAdapter(Context context, Restaurant restaurantSavedItem, boolean isMore, OnRestaurantSavedItemListener mOnRestaurantSavedItemListener){
        this.context = context;
        this.inflate = LayoutInflater.from(this.context);
        this.isMore = isMore;
        this.restaurantSavedItem = restaurantSavedItem;
        this.mOnRestaurantSavedItemListener = mOnRestaurantSavedItemListener;
    }

    /**
     * Holds the looked-up child views so a reused row skips findViewById; it is stored as the
     * row's tag.
     */
    static class ViewHolder {
        ImageView home_new_ui_image_view_poster;
        TextView home_new_ui_text_view_title, home_new_ui_text_view_sub_title, home_new_ui_collection_text_view_view_more;
        RelativeLayout home_new_ui_linear_layout_parent;
    }

    private void initViews(ViewHolder holder, View view){
        holder.home_new_ui_image_view_poster = (ImageView) view.findViewById(R.id.home_new_ui_image_view_poster);
        holder.home_new_ui_text_view_title = (TextView) view.findViewById(R.id.home_new_ui_text_view_title);
        holder.home_new_ui_text_view_sub_title = (TextView) view.findViewById(R.id.home_new_ui_text_view_sub_title);
        holder.home_new_ui_linear_layout_parent = (RelativeLayout) view.findViewById(R.id.home_new_ui_linear_layout_parent);
        holder.home_new_ui_collection_text_view_view_more = (TextView) view.findViewById(R.id.home_new_ui_collection_text_view_view_more);
    }

    private void initDefault(ViewHolder holder) {

        int size = UtilFuntions.convertDipToPixels(context, 230);
        // The width starts as half the screen width, and the image variant is chosen for that
        // uncapped width before the cap below is applied. For example, a 1080 px screen gives 540.
        itemWidth = 50*DeviceUtil.getInstance(context).screenWidth/100;
        imgItem = restaurantSavedItem.getPhoto().getBestImageForSize(itemWidth);
        // Caps the width at 230 dp converted to pixels; if that is 690 px, a width of 540 is left
        // unchanged.
        if(itemWidth > size)
            itemWidth = size;
        // The height keeps the image's aspect ratio: a width of 540 with an 800x600 image gives
        // 540*600/800 = 405.
        int itemHeight = (int)(itemWidth*imgItem.getHeight()/imgItem.getWidth());
        holder.home_new_ui_image_view_poster.getLayoutParams().width = itemWidth;
        holder.home_new_ui_image_view_poster.getLayoutParams().height = itemHeight;
        holder.home_new_ui_text_view_title.getLayoutParams().width = itemWidth;
        holder.home_new_ui_text_view_sub_title.getLayoutParams().width = itemWidth;

        // The more tile takes the poster's size so it covers the same area. Otherwise it is set to
        // GONE, so a reused row that once showed it hides it again.
        if (isMore) {
            holder.home_new_ui_collection_text_view_view_more.setVisibility(View.VISIBLE);
            holder.home_new_ui_collection_text_view_view_more.getLayoutParams().width = itemWidth;
            holder.home_new_ui_collection_text_view_view_more.getLayoutParams().height = itemHeight;
        } else {
            holder.home_new_ui_collection_text_view_view_more.setVisibility(View.GONE);
        }
    }

    private void initTexts(ViewHolder holder){
        holder.home_new_ui_text_view_title.setText(restaurantSavedItem.getName());
        holder.home_new_ui_text_view_sub_title.setText(restaurantSavedItem.getAddress());
    }

    private void initDatas(ViewHolder holder) {
        // Loads the URL of the variant picked in initDefault, so initDefault must already have run
        // on this bind.
        ImageLoader.getInstance().load(holder.home_new_ui_image_view_poster.getContext(), holder.home_new_ui_image_view_poster, imgItem.getURL());
    }

    /**
     * Attached on every bind, so a reused view taps through to this adapter. The tap reads this
     * adapter's fields, not per-row data from the holder.
     */
    private void initEvents(View view){
        // isMore and the restaurant are fixed for each adapter, so a given instance always reports
        // the same action.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isMore) {
                    mOnRestaurantSavedItemListener.onViewMore();
                } else {
                    mOnRestaurantSavedItemListener.onClick(restaurantSavedItem);
                }
            }
        });
    }

    @Override
    public int getViewType() {
        // Only one layout type exists, so every instance returns 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, LayoutInflater inflater, boolean isFlinging) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_new_ui_collection_item_of_child, null);
            initViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initTexts(holder);
        initDefault(holder);
        initDatas(holder);
        initEvents(convertView);
        return convertView;
    }

    @Override
    public void itemWhenIdle(int viewType, View view) {

    }

    /**
     * Receives taps from the card: onViewMore for the more tile, and onClick with the bound
     * restaurant for a normal card.
     */
    public interface OnRestaurantSavedItemListener {
        void onClick(Restaurant restaurant);
        void onViewMore();
    }
}
