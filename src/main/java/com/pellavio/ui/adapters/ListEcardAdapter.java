/*
 * A ListView adapter that shows restaurants in restaurant_item rows, with a rating, a member-card
 * label and a quick-option button. getView inflates a row once and caches its child views in a
 * RestaurantHolder stored as the view's tag. It then refills every field on each call, so a
 * recycled row carries nothing over. Login state from UserManager decides whether the promotion
 * icon is shown and whether the card discount or a generic e-card label appears. Quick-option
 * clicks go to the OnQuickAtion callback with the row position.
 */
package com.pellavio.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UIUtil;

import java.util.List;

public class ListEcardAdapter extends android.widget.BaseAdapter {
    private List<Restaurant> restaurantList;
    private Context context;
    private OnQuickAtion onQuickAtion;

    /**
     * The location is read once, when the adapter is created, and every bind measures distance
     * from this same value.
     */
    Location myloc = GlobalData.getInstance().getMyLocation();

    /**
     * Caches the row's child views so findViewById runs only when a new row is inflated.
     */
    static class RestaurantHolder {
        TextView resName;
        ImageView resImage;
        View resHighlight;
        TextView resAddr;
        TextView txtLikeCount, txtReviewCount, home_restaurant_mark_button;
        View imgPromotion;
        TextView txtSaleOff;
        View quickOptionMenu;
        TextView txtCurrentDistance;
        TextView resCategories;
        TextView txtPhotoCount;
    }

    public ListEcardAdapter(List<Restaurant> restaurantList, Context context,
            OnQuickAtion onQuickAtion) {
        super();
        this.restaurantList = restaurantList;
        this.context = context;
        this.onQuickAtion = onQuickAtion;
    }

    @Override
    public int getCount() {
        return restaurantList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is provided. Restaurants are reached only by position in
        // restaurantList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        RestaurantHolder restaurantHolder;

        // The row is inflated with a null parent, so the layout params on the root of
        // restaurant_item are not applied. A new row builds its holder and stores it as the tag,
        // while a recycled row reads the holder back.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.restaurant_item, null);

            restaurantHolder = new RestaurantHolder();

            restaurantHolder.resName = (TextView) view
                    .findViewById(R.id.resName);
            restaurantHolder.resImage = (ImageView) view
                    .findViewById(R.id.resImage);
            restaurantHolder.resHighlight = view.findViewById(R.id.resHighlight);

            restaurantHolder.resAddr = (TextView) view
                    .findViewById(com.pellavio.tablenow.R.id.resAddr);
            restaurantHolder.txtLikeCount = (TextView) view
                    .findViewById(R.id.txtLikeCount);
            restaurantHolder.txtReviewCount = (TextView) view
                    .findViewById(R.id.txtReviewCount);
            restaurantHolder.home_restaurant_mark_button = (TextView) view
                    .findViewById(R.id.home_restaurant_mark_button);
            restaurantHolder.imgPromotion = view.findViewById(R.id.imgPromotion);
            restaurantHolder.txtSaleOff = (TextView) view
                    .findViewById(R.id.txtSaleOff);

            restaurantHolder.quickOptionMenu = view
                    .findViewById(R.id.quickOptionMenu);

            restaurantHolder.txtCurrentDistance = (TextView) view
                    .findViewById(R.id.txtCurrentDistance);
            restaurantHolder.resCategories = (TextView) view
                    .findViewById(R.id.resCategories);
            restaurantHolder.txtPhotoCount = (TextView) view
                    .findViewById(R.id.txtPhotoCount);

            view.setTag(restaurantHolder);
        } else {
            restaurantHolder = (RestaurantHolder) view.getTag();
        }
        Restaurant restaurant;

        restaurant = restaurantList.get(position);

        restaurantHolder.resName.setText(restaurant.getName());

        // If there is no usable photo the image view shows the placeholder.
        boolean photoLoaded = false;
        if (restaurant.getPhoto() != null && restaurant.getPhoto().size() > 0) {
            // Asks the photo list for the image resource for size 150. A null result leaves
            // photoLoaded false, so the placeholder is set below.
            ImageResource imageResource = restaurant.getPhoto()
                    .getBestImageForSize(150);
            if (imageResource != null) {
                String avatar = imageResource.getURL();
                ImageLoader.getInstance().load(context,
                        restaurantHolder.resImage, com.pellavio.base.R.color.placeholder, avatar);
                photoLoaded = true;
            }
        }
        if (!photoLoaded) {
            restaurantHolder.resImage.setImageResource(com.pellavio.base.R.color.placeholder);
        }
        // Reset on every bind so a recycled row always shows the highlight view.
        restaurantHolder.resHighlight.setVisibility(View.VISIBLE);

        restaurantHolder.resAddr.setText(restaurant.getAddress());
        restaurantHolder.txtLikeCount.setText(UIUtil
                .convertThousandToK(restaurant.getLikeCount()));
        restaurantHolder.txtReviewCount.setText(UIUtil
                .convertThousandToK(restaurant.getReviewCount()));

        // The rating text is shown as is. The string "_._" skips parsing and gets the #1da41a
        // colour. Otherwise the text is parsed: "5.8" turns red, while "6.0" or "7.4" gets
        // #1da41a.
        String ratingPoint = restaurant.getRatingModel().getAverageRating();
        restaurantHolder.home_restaurant_mark_button.setText(ratingPoint);
        if (!"_._".equalsIgnoreCase(ratingPoint)) {
            if (NumberParseUtils.newInstance().parseFloat(ratingPoint) < 6) {
                restaurantHolder.home_restaurant_mark_button
                        .setTextColor(Color.RED);
            } else {
                restaurantHolder.home_restaurant_mark_button.setTextColor(Color
                        .parseColor("#1da41a"));
            }
        } else {
            restaurantHolder.home_restaurant_mark_button.setTextColor(Color
                    .parseColor("#1da41a"));
        }
        // For a logged-in user the promotion icon is INVISIBLE, so it still takes its space. It is
        // visible otherwise, including when there is no login user at all.
        restaurantHolder.imgPromotion
                .setVisibility(UserManager.getInstance().getLoginUser() != null
                        && UserManager.getInstance().getLoginUser().isLoggedIn() ? View.INVISIBLE
                        : View.VISIBLE);
        restaurantHolder.txtSaleOff.setVisibility(View.VISIBLE);
        String textDiscount;
        // The card's Discount text is shown only to a logged-in user and only when it is non-null.
        // Everyone else sees the TEXT_ECARD string.
        if (UserManager.getInstance().getLoginUser() != null
                && UserManager.getInstance().getLoginUser().isLoggedIn()
                && restaurant.getMemberCard().Discount != null) {
            textDiscount = restaurant.getMemberCard().Discount;
        } else {
            textDiscount = context.getResources().getString(R.string.TEXT_ECARD);
        }
        restaurantHolder.txtSaleOff.setText(textDiscount);

        // A new listener is set on every bind, so the captured position always matches the item
        // the recycled row now shows.
        restaurantHolder.quickOptionMenu
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onQuickAtion.onQuick(position, view);

                    }
                });


        // Distance is recomputed from the stored location on every bind, before its text is read.
        restaurant.caculateDistance(myloc);
        restaurantHolder.txtCurrentDistance.setText(restaurant.getDistanceText());

        restaurantHolder.resCategories.setText(restaurant.getCategories());
        // Like the like and review counts, the photo count is passed through convertThousandToK
        // before display.
        restaurantHolder.txtPhotoCount.setText(UIUtil
                .convertThousandToK(restaurant.getPhotoCount()));

        return view;
    }

    /**
     * The callback for the quick-option button. It receives the row position and the view that was
     * clicked.
     */
    public static interface OnQuickAtion {
        public void onQuick(int position, View quickOption);
    }

}
