/*
 * Binds one restaurant card inside the latest-activity block. It fills the photo, name, address,
 * opening colour dot and distance from the Restaurant model. It then shows the first review's
 * text, author avatar and verification badge, or a no-review placeholder when there are no
 * reviews. The fields inherited from HomeItemViewHolder, such as tvResName and operatingColor,
 * come from super.initView, which must run before the lookups here. Taps go back through the
 * listener: a tap on the review opens its detail, and a tap elsewhere on the card opens the
 * restaurant.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.latestactivity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.HomeItemViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.IHomePresenterListener;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class HomeLastActivityViewHolder extends HomeItemViewHolder<HomeCateroryMainViewPresenter.ViewHolderModel<Restaurant>>{
    private RoundedVerified imgUserAvatar;
    private TextView tvUserDescription;
    private TextView tvDistance;
    private LinearLayout llLocation;


    public HomeLastActivityViewHolder(View itemView, IHomePresenterListener context) {
        super(itemView, context);
    }

    @Override
    protected void initView() {
        super.initView();
        llLocation = (LinearLayout) itemView.findViewById(R.id.llLocation);
        tvDistance = (TextView) itemView.findViewById(R.id.tvDistance);
        imgUserAvatar = (RoundedVerified) itemView.findViewById(com.pellavio.payment.R.id.imgUserAvatar);
        tvUserDescription = (TextView) itemView.findViewById(R.id.tvUserDescription);
    }

    @Override
    public void renderData(@NonNull HomeCateroryMainViewPresenter.ViewHolderModel<Restaurant> holderModel, int pos) {
        final Restaurant restaurant = holderModel.getData();
        Photo picture = restaurant.getPhoto();
        setPhoto(picture);
        // The card width comes from listener.getItemDealWidth() and its height wraps the content;
        // these are reapplied on every bind.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(listener.getItemDealWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        tvResName.setText(restaurant.getName());
        tvRestaurantAddress.setText(restaurant.getAddress());
        String colorCode = restaurant.getOpeningColor();
        // A colour code such as "#FF0000" fills the background shape. INVISIBLE rather than GONE
        // keeps the dot's space so the row layout does not shift.
        if (!TextUtils.isEmpty(colorCode)) {
            operatingColor.setVisibility(View.VISIBLE);
            GradientDrawable shape = (GradientDrawable) operatingColor.getBackground();
            shape.setColor(Color.parseColor(colorCode));
        } else {
            operatingColor.setVisibility(View.INVISIBLE);
        }

        Location location = GlobalData.getInstance().getMyLocation();
        // caculateDistance is run against the current location before the distance text is read;
        // without a location the whole location row is removed.
        if (location != null) {
            llLocation.setVisibility(View.VISIBLE);
            restaurant.caculateDistance(location);
            tvDistance.setText(restaurant.getDistanceText());
        } else {
            llLocation.setVisibility(View.GONE);
        }

        List<Review> lstReview = restaurant.getReviews();
        // status stays null when there are no reviews or the first review has no user, and
        // checkVerify is then called with null.
        String status = null;
        // Listeners are cleared up front so a recycled card whose restaurant has no reviews does
        // not keep the previous card's review handler.
        imgUserAvatar.setOnClickListener(null);
        tvUserDescription.setOnClickListener(null);
        if (!ValidUtil.isListEmpty(lstReview)) {

            // Only the first review in the list is shown.
            final Review firstReview = lstReview.get(0);

            tvUserDescription.setText(firstReview.getContent());
            User activityUser = firstReview.getUser();
            if (activityUser != null) {
                Photo imgUser = activityUser.getPhoto();
                status = activityUser.getStatus();
                if (imgUser != null) {
                    ImageLoader.getInstance().load(listener.getActivity(), imgUserAvatar.getRoundImage(), imgUser, 200);
                }
            }

            // The avatar and review text share one handler that opens the review detail with a
            // login check, tagged "HomeScreen".
            View.OnClickListener viewDetail = view -> FoodyAction.openReviewDetailWithLogin(listener.getActivity(), firstReview.getId(), "HomeScreen");

            imgUserAvatar.setOnClickListener(viewDetail);
            tvUserDescription.setOnClickListener(viewDetail);

        } else {
            // With no reviews, the avatar shows the app icon and the text shows the no-review
            // string.
            imgUserAvatar.getRoundImage().setImageResource(R.drawable.vc_foody_icon);
            tvUserDescription.setText(R.string.USERDETAILACTIVITY_NOREVIEW);
        }
        UtilFuntions.checkVerify(imgUserAvatar, status);
        // A tap anywhere else on the card reports the restaurant id to the listener.
        itemView.setOnClickListener(view -> listener.onOpenRestaurant(restaurant.getId()));
    }
}
