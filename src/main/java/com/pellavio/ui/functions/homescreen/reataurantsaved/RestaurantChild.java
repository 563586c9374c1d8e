/*
 * Row view for one saved restaurant; the constructor inflates the item layout into itself and runs
 * its setup steps in a fixed order. Views are looked up first, then texts and the rating colour
 * are set. Next the 200-size image is picked and loaded, and finally a row tap is wired to the
 * listener. The order matters because initDatas reads imgItem, which initDefault assigns.
 */
package com.pellavio.ui.functions.homescreen.reataurantsaved;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.utils.UtilFuntions;

public class RestaurantChild extends LinearLayout {

    public interface OnRestaurantSavedItemListener {
        void onViewMore();

        void onClick(Restaurant restaurantSavedItem);
    }

    OnRestaurantSavedItemListener mOnRestaurantSavedItemListener;
    Restaurant restaurantSavedItem;
    ImageResource imgItem;
    ImageView home_new_ui_image_view_poster;
    TextView home_new_ui_text_view_title;
    TextView home_new_ui_text_view_header_rate;
    TextView home_new_ui_text_view_sub_title;
    TextView home_new_ui_collection_text_view_view_more;
    RelativeLayout home_new_ui_linear_layout_parent;
    View view;

    public RestaurantChild(Context context, Restaurant restaurantSavedItem,
                           OnRestaurantSavedItemListener listener) {
        super(context);
        this.restaurantSavedItem = restaurantSavedItem;
        this.mOnRestaurantSavedItemListener = listener;

        // With this as root, the layout is attached as a child of this LinearLayout, and the
        // returned view is this same view.
        this.view = inflate(getContext(), R.layout.home_new_ui_collection_item_of_child, this);
        initViews();
        initTexts();
        initDefault();
        initDatas();
        initEvents();
    }

    /**
     * Used for XML inflation; it sets no restaurant or listener and runs none of the setup steps,
     * so the instance shows no data.
     */
    public RestaurantChild(Context context, AttributeSet attr) {
        super(context, attr);
    }

    private void initViews() {
        home_new_ui_image_view_poster = (ImageView) findViewById(R.id.home_new_ui_image_view_poster);
        home_new_ui_text_view_title = (TextView) findViewById(R.id.home_new_ui_text_view_title);
        home_new_ui_text_view_sub_title = (TextView) findViewById(R.id.home_new_ui_text_view_sub_title);
        home_new_ui_text_view_header_rate = (TextView) findViewById(R.id.home_new_ui_text_view_header_rate);
        home_new_ui_linear_layout_parent = (RelativeLayout) findViewById(R.id.home_new_ui_linear_layout_parent);

    }

    private void initDefault() {
        // Chooses the photo variant through getBestImageForSize(200); this requires the
        // restaurant's getPhoto() to be non-null.
        imgItem = restaurantSavedItem.getPhoto().getBestImageForSize(200);
    }

    /**
     * Maps an unrated value to the placeholder "_._": "0.0" or "" give "_._", while "7.5" passes
     * through. A null rating becomes the string "null" through the concatenation.
     */
    public String getAverageRating(String rating) {
        String strAvgRatingPoint = "" + rating;
        if ("0.0".equalsIgnoreCase(strAvgRatingPoint) || "".equalsIgnoreCase(strAvgRatingPoint)) {
            strAvgRatingPoint = "_._";
        }
        return strAvgRatingPoint;
    }

    private void initTexts() {
        home_new_ui_text_view_title.setText(restaurantSavedItem.getName());
        home_new_ui_text_view_sub_title.setText(restaurantSavedItem.getAddress());
        String sRating = getAverageRating(restaurantSavedItem.getRatingModel().getAverageRating());
        // The placeholder is styled green. A real rating below 6.0 turns red and one of 6.0 or
        // more turns green, so "5.9" is red and "6.0" is green.
        if ("_._".equals(sRating)) {
            UtilFuntions.setColorGreen(home_new_ui_text_view_header_rate, getContext());

        } else {
            if (UtilFuntions.parseFloatNumberic(sRating) < 6.0f) {
                UtilFuntions.setColorRed(home_new_ui_text_view_header_rate, getContext());
            } else {
                UtilFuntions.setColorGreen(home_new_ui_text_view_header_rate, getContext());
            }
        }
        home_new_ui_text_view_header_rate.setText(sRating);
    }

    private void initDatas() {
        ImageLoader.getInstance().load(home_new_ui_image_view_poster.getContext(),
                home_new_ui_image_view_poster, imgItem.getURL());
    }

    private void initEvents() {
        // The inflated view is this row itself, so a tap anywhere on the row reports the
        // restaurant.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnRestaurantSavedItemListener.onClick(restaurantSavedItem);
            }
        });
    }
}
