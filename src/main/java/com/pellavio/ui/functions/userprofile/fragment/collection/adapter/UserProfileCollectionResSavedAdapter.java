/*
 * Binds saved restaurants into rows of a NetworkViewStateAdapter. Each row shows the photo, name,
 * address, first saved list, a coloured rating and, when a location is available, the distance
 * from the user. Each bind reads the current location from GlobalData and calls caculateDistance
 * on the item before reading its distance text. Tapping a row reports its layout position to
 * onOpenRestaurant on the ICollectionListener. The adapter keeps the caller's list reference, not
 * a copy.
 */
package com.pellavio.ui.functions.userprofile.fragment.collection.adapter;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.functions.userprofile.fragment.collection.ICollectionListener;
import com.pellavio.ui.functions.userprofile.fragment.collection.model.RestaurantSaved;
import com.pellavio.ui.functions.userprofile.fragment.collection.model.SavedList;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.NumberParseUtils;

import java.util.List;

public class UserProfileCollectionResSavedAdapter extends NetworkViewStateAdapter {

    private Context context;
    private List<RestaurantSaved> restaurantSaveds;
    private LayoutInflater inflater;
    private ICollectionListener iCollectionListener;

    public UserProfileCollectionResSavedAdapter(Context context, List<RestaurantSaved> restaurantSaveds, ICollectionListener iCollectionListener, INetWorkViewStateListener iNetWorkViewStateListener) {
        super(context, iNetWorkViewStateListener);

        this.context = context;
        this.iCollectionListener = iCollectionListener;
        this.inflater = LayoutInflater.from(context);
        this.restaurantSaveds = restaurantSaveds;
    }

    @Override
    public int itemCount() {
        // The list must be non-null, since size is read directly.
        return this.restaurantSaveds.size();
    }

    @Override
    protected int getOtherItemViewType(int i) {
        // All rows share one view type, so the holder factory never needs its type argument.
        return 0;
    }

    @Override
    protected NetworkViewStateAdapter.ViewHolder createOtherViewHolder(ViewGroup viewGroup, LayoutInflater layoutInflater, int i) {
        // Uses the adapter's own inflater, not the one passed in. Passing attachToRoot as false
        // lets the list attach the row.
        View view = inflater.inflate(R.layout.restaurant_save_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view, iCollectionListener);
        return viewHolder;
    }

    @Override
    protected void onBindOtherViewHolder(NetworkViewStateAdapter.ViewHolder viewHolder, int i, int i1) {
        ViewHolder holder = (ViewHolder) viewHolder;
        RestaurantSaved restaurantSaved = this.restaurantSaveds.get(i);
        // Every item must have a non-null photo, as there is no fallback image here.
        ImageLoader.getInstance().load(holder.imgResImage.getContext(), holder.imgResImage, restaurantSaved.getPhoto().getPath(200));

        holder.resName.setText(restaurantSaved.getName());
        holder.resAddress.setText(restaurantSaved.getAddress());
        List<SavedList>  savedLists = restaurantSaved.getSavedList();
        // Only the first saved list is shown; with none, the list name and time are cleared.
        if(savedLists != null && savedLists.size()>0) {
            holder.nameList.setText(savedLists.get(0).getName());
            holder.saveTime.setText(savedLists.get(0).getSavedTime());
        } else {
            // Clearing is needed because recycled holders would otherwise keep the previous row's
            // list name and time.
            holder.nameList.setText("");
            holder.saveTime.setText("");
        }
        RatingModel ratingModel = restaurantSaved.getRatingModel();
        if (ratingModel != null) {
            // The colour is chosen from getAverageRatingDefalt, while the text shown comes from
            // getAverageRating. Green is used when the parsed value is 6 or more, when it is
            // empty, or when it is exactly "0.0"; anything else is red. For example, "7.5" is
            // green, "5.9" is red and "0.0" is green.
            if (NumberParseUtils.newInstance().parseFloat(ratingModel.getAverageRatingDefalt()) >= 6f || TextUtils.isEmpty(ratingModel.getAverageRatingDefalt()) || "0.0".equalsIgnoreCase(ratingModel.getAverageRatingDefalt())) {
                holder.ratingPoint.setTextColor(ContextCompat.getColor(holder.ratingPoint.getContext(), com.pellavio.login.R.color.green_rating));
            } else {
                holder.ratingPoint.setTextColor(ContextCompat.getColor(holder.ratingPoint.getContext(), com.pellavio.base.R.color.red_rating));
            }
            holder.ratingPoint.setText(ratingModel.getAverageRating());
        } else {
            // Only the text is cleared here, so the row keeps whatever colour it last had.
            holder.ratingPoint.setText("");
        }
        // A new InternetOptions is built on every bind.
        InternetOptions internetOptions = new InternetOptions(context);
        Location myloc = GlobalData.getInstance().getMyLocation();
        // The distance is shown only when location detection is allowed and GlobalData holds a
        // location. Otherwise the view is hidden, so a recycled row cannot show a stale distance.
        if (internetOptions.canDetectLocation()&& myloc != null) {
            // This must run before getDistanceText so that the text reflects the current location.
            restaurantSaved.caculateDistance(myloc);
            holder.txtCurrentDistance.setText(restaurantSaved.getDistanceText());
            holder.txtCurrentDistance.setVisibility(View.VISIBLE);
        } else {
            holder.txtCurrentDistance.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends NetworkViewStateAdapter.ViewHolder {

        private ICollectionListener activityListener;
        ImageView imgResImage;
        TextView resName;
        TextView resAddress;
        TextView saveTime;
        TextView nameList;

        private TextView ratingPoint;
        private TextView txtCurrentDistance;

        /**
         * The cast is unchecked, so a mismatched field type fails only when the result is
         * assigned.
         */
        private <V> V bindId(View view, int id) {
            return (V) view.findViewById(id);
        }

        public ViewHolder(View itemView,ICollectionListener iActivityListener) {
            super(itemView);

            this.activityListener = iActivityListener;
            imgResImage =  bindId(itemView, R.id.imgResImage);
            resName = bindId(itemView, R.id.resName);
            resAddress = bindId(itemView, R.id.resAddress);
            saveTime = bindId(itemView, R.id.saveTime);
            nameList = bindId(itemView, R.id.nameList);

            ratingPoint =bindId(itemView, R.id.ratingPoint);
            txtCurrentDistance = bindId(itemView, R.id.txtCurrentDistance);
            // The position is read at click time rather than at bind, so it follows the row's
            // current place. The listener must be non-null when a click happens.
            itemView.setOnClickListener(v -> activityListener.onOpenRestaurant(getLayoutPosition()));
        }
    }
}
