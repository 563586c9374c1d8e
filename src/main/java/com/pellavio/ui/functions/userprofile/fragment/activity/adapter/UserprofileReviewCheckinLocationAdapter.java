/*
 * Binds a list of Restaurant objects into location rows for a user profile activity tab, using one
 * layout through the "Other" hooks of NetworkViewStateAdapter. Each bind loads a thumbnail, name,
 * address, a colored rating, review and photo counts, and a distance when the device location is
 * known. Tapping a row passes its layout position to IActivityListener.onOpenRestaurant.
 */
package com.pellavio.ui.functions.userprofile.fragment.activity.adapter;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.functions.userprofile.fragment.activity.IActivityListener;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UIUtil;

import java.util.List;

public class UserprofileReviewCheckinLocationAdapter extends NetworkViewStateAdapter {
    /**
     * The caller's list is stored directly, so itemCount and binding read its current contents.
     */
    private List<Restaurant> restaurantList;
    private IActivityListener iActivityListener;
    LayoutInflater inflater;
    Context context;

    public UserprofileReviewCheckinLocationAdapter(Context context, List<Restaurant> restaurantList,
                                                   IActivityListener iActivityListener,
                                                   INetWorkViewStateListener iNetWorkViewStateListener) {
        super(context, iNetWorkViewStateListener);
        this.restaurantList = restaurantList;
        this.iActivityListener = iActivityListener;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public int itemCount() {
        return restaurantList.size();
    }

    @Override
    protected int getOtherItemViewType(int position) {
        return 0;
    }

    @Override
    protected ViewHolder createOtherViewHolder(ViewGroup parent, LayoutInflater layoutInflater, int viewType) {
        View view = inflater.inflate(R.layout.activity_location_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, iActivityListener);
        return viewHolder;
    }

    @Override
    protected void onBindOtherViewHolder(NetworkViewStateAdapter.ViewHolder baseHolder, int position, int viewType) {
        ViewHolder holder = (ViewHolder) baseHolder;

        Restaurant restaurant = restaurantList.get(position);
        UIUtil.showHightLightRestaurant(holder.pResHighlight, restaurant);
        UIUtil.showIconCloseRestaurant(holder.pResClose, restaurant);
        // The thumbnail loads only when the restaurant has a photo with a usable 200-size image
        // URL. Otherwise the recycled holder keeps whatever image it had.
        Photo photo = restaurant.getPhoto();
        if (photo != null) {
            ImageResource imgThumb = photo.getBestImageForSize(200);
            if (imgThumb != null && imgThumb.getURL() != null) {
                ImageLoader.getInstance().load(holder.resImage.getContext(), holder.resImage, imgThumb.getURL());
            }
        }

        holder.resName.setText(restaurant.getName());
        holder.resAddr.setText(restaurant.getAddress());
        RatingModel ratingModel = restaurant.getRatingModel();
        if (ratingModel != null) {
            String averageRatingDefalt = ratingModel.getAverageRatingDefalt();
            float point = NumberParseUtils.newInstance().parseFloat(averageRatingDefalt);
            // Red applies only for 0 < point < 6, otherwise green. Example: "5.5" turns red, "8.1"
            // is green, and a point of 0 is green. The displayed text comes from getAverageRating,
            // not from the parsed default value.
            holder.home_restaurant_mark_button.setTextColor(ContextCompat.getColor(holder.home_restaurant_mark_button.getContext(),
                    (point > 0 && point < 6) ? R.color.red_rating : R.color.green_rating));
            holder.home_restaurant_mark_button.setText(ratingModel.getAverageRating());
        }
        // The review count is shown as a plural phrase. The photo total is handed to UIUtil, which
        // sets txtPhotoCount.
        holder.txtReviewCount.setText(UIUtil.countWithWord(context, restaurant.getReviewCount(), R.plurals.TEXT_REVIEW));
        UIUtil.showTotalPhoto(context, holder.txtPhotoCount, restaurant.getPhotoCount());


        // check location
        InternetOptions internetOptions = new InternetOptions(context);
        // The distance needs both location detection enabled in InternetOptions and a stored
        // location in GlobalData. caculateDistance stores the result on the restaurant, and
        // getDistanceText then reads it.
        Location myloc = GlobalData.getInstance().getMyLocation();
        // The location icon is hidden on every bind, whether or not a distance is shown.
        holder.imgLocation.setVisibility(View.GONE);
        if (internetOptions.canDetectLocation() && null != myloc) {
            restaurant.caculateDistance(myloc);
            holder.txtCurrentDistance.setText(restaurant.getDistanceText());
        } else {
            holder.txtCurrentDistance.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row views. The whole row is the click target, so any tap opens the restaurant at
     * the current layout position.
     */
    static class ViewHolder extends NetworkViewStateAdapter.ViewHolder {
        private IActivityListener iActivityListener;

        TextView resName;
        TextView txtReviewCount;
        TextView txtPhotoCount;
        TextView home_restaurant_mark_button;
        TextView resAddr;
        ImageView resImage;
        private final ImageView pResHighlight;
        private final ImageView pResClose;
        private final TextView pSaleOff;
        View imgLocation;
        TextView txtCurrentDistance;

        public ViewHolder(View itemView, IActivityListener iActivityListener) {
            super(itemView);
            this.iActivityListener = iActivityListener;
            resName = bindId(itemView, R.id.resName);
            txtReviewCount = bindId(itemView, R.id.txtReviewCount);
            txtPhotoCount = bindId(itemView, R.id.txtPhotoCount);
            home_restaurant_mark_button = bindId(itemView, R.id.home_restaurant_mark_button);
            resAddr = bindId(itemView, R.id.resAddr);
            resImage = bindId(itemView, R.id.resImage);
            pResHighlight = bindId(itemView, R.id.resHighlight);
            pResClose = bindId(itemView, R.id.resClose);
            pSaleOff = bindId(itemView, R.id.txtSaleOff);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iActivityListener.onOpenRestaurant(getLayoutPosition());
                }
            });
            imgLocation = itemView.findViewById(R.id.imgLocation);
            txtCurrentDistance = (TextView) itemView.findViewById(R.id.txtCurrentDistance);

            // Done once per holder at creation. The categories and sale-off views stay hidden for
            // every row, since no bind step touches them.
            pResHighlight.setVisibility(View.GONE);
            itemView.findViewById(R.id.resCategories).setVisibility(View.GONE);
            itemView.findViewById(R.id.txtSaleOff).setVisibility(View.GONE);
        }

        private <V> V bindId(View itemView, int resId) {
            return (V) itemView.findViewById(resId);
        }
    }
}
