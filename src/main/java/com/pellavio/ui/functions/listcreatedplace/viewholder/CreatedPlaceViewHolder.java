/*
 * Renders one Restaurant as a row in the created-places list of ListCreatedPlaceFragment. The
 * constructor looks up every child view once through initView. bindViewHolder then fills in the
 * name, image, address, counts, rating colour and distance. When isOpenDetail is set, it also
 * attaches a click handler that opens the restaurant's microsite. The fragment reference supplies
 * the activity that the image loader and the click action need.
 */
package com.pellavio.ui.functions.listcreatedplace.viewholder;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.listcreatedplace.fragments.ListCreatedPlaceFragment;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.UIUtil;

public class CreatedPlaceViewHolder extends BaseRvViewHolder {

    private TextView resName;
    private ImageView resImage;
    private TextView resAddr;
    private TextView txtReviewCount;
    private TextView homeRestaurantMarkButton;
    private TextView txtSaleOff;
    private TextView resCategories;
    private TextView txtPhotoCount;
    private TextView txtCurrentDistance;
    private View view;
    private SwipeLayout swipeLayout;
    private ImageView imgLocation;
    private ListCreatedPlaceFragment listCreatedPlaceFragment;

    /**
     * Read only inside bindViewHolder, so setOpenDetail must be called before binding for a tap to
     * open the microsite.
     */
    boolean isOpenDetail;

    public CreatedPlaceViewHolder(ListCreatedPlaceFragment listCreatedPlaceFragment, View itemView) {
        super(itemView);
        this.listCreatedPlaceFragment = listCreatedPlaceFragment;
        initView();
    }

    public void setOpenDetail(boolean openDetail) {
        isOpenDetail = openDetail;
    }

    /**
     * Runs from the constructor, so every view field is resolved before bindViewHolder can be
     * called.
     */
    @Override
    protected void initView() {
        resName = (TextView) findViewById(R.id.resName);
        resImage = (ImageView) findViewById(R.id.resImage);
        resAddr = (TextView) findViewById(com.pellavio.tablenow.R.id.resAddr);
        txtReviewCount = (TextView) findViewById(R.id.txtReviewCount);
        homeRestaurantMarkButton = (TextView) findViewById(R.id.home_restaurant_mark_button);
        txtSaleOff = (TextView) findViewById(R.id.txtSaleOff);
        resCategories = (TextView) findViewById(R.id.resCategories);
        txtPhotoCount = (TextView) findViewById(R.id.txtPhotoCount);
        txtCurrentDistance = (TextView) findViewById(R.id.txtCurrentDistance);
        imgLocation = (ImageView) findViewById(R.id.imgLocation);
        view = findViewById(R.id.linear_layout_restaurant_item);
        swipeLayout = (SwipeLayout) findViewById(R.id.swipe_layout_menu);
    }

    @Override
    protected void renderData(@NonNull Object data, int position) {

    }

    /**
     * The restaurant, its photo and its rating model are dereferenced without null checks, so all
     * three must be present.
     */
    public void bindViewHolder(final Restaurant res) {
        LoginUser subUser = UserManager.getInstance().getLoginUser();
        if (subUser != null && subUser.isLoggedIn()) {
        }
        // Swiping is turned off, so the row's swipe menu can never be opened from this list.
        swipeLayout.setSwipeEnabled(false);
        resName.setText(res.getName());
        // Asks the photo for the URL best suited to a 200-unit size and passes it to ImageLoader
        // with the fragment's activity.
        String urlAvatar = res.getPhoto().getBestResourceURLForSize(200);

        ImageLoader.getInstance().load(listCreatedPlaceFragment.getActivity(), resImage, urlAvatar);
        resAddr.setText(res.getAddress());
        txtReviewCount.setText(UIUtil.convertThousandToK(res.getReviewCount()));

        // The text colour resets to green on every bind, because a recycled row may still be red
        // from a previous restaurant.
        String avgPoint = res.getRatingModel().getAverageRating();
        homeRestaurantMarkButton.setTextColor(ContextCompat.getColor(homeRestaurantMarkButton.getContext(), com.pellavio.login.R.color.green_rating));
        // "_._" is skipped here, so it stays green and is shown as-is; any other rating is parsed
        // and turns red below 6, e.g. "5.9" is red and "6.0" stays green.
        if (!"_._".equals(avgPoint)) {
            double avgRating = NumberParseUtils.newInstance().parseDouble(avgPoint);
            if (avgRating < 6) {
                homeRestaurantMarkButton.setTextColor(ContextCompat.getColor(homeRestaurantMarkButton.getContext(), com.pellavio.base.R.color.red_rating));
            }
        }
        homeRestaurantMarkButton.setText(avgPoint);
        txtSaleOff.setVisibility(View.GONE);
        resCategories.setText(res.getCategories());
        txtPhotoCount.setText(UIUtil.convertThousandToK(res.getPhotoCount()));

        txtCurrentDistance = (TextView) findViewById(R.id.txtCurrentDistance);
        imgLocation = (ImageView) findViewById(R.id.imgLocation);
        // Distance is shown only when GlobalData holds a current location; otherwise the text and
        // icon become INVISIBLE and keep their layout space.
        Location currentLocation = GlobalData.getInstance().getMyLocation();
        if (currentLocation != null) {
            String distanceText = UIUtil.getDistanceText2Position(res.getLatitude(), res.getLongitude(),
                    currentLocation.getLatitude(), currentLocation.getLongitude());
            txtCurrentDistance.setText(distanceText);
            txtCurrentDistance.setVisibility(View.VISIBLE);
            imgLocation.setVisibility(View.VISIBLE);
        } else {
            txtCurrentDistance.setVisibility(View.INVISIBLE);
            imgLocation.setVisibility(View.INVISIBLE);
        }
        if (isOpenDetail) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read when the row is tapped, and an empty id opens nothing.
                    String resId = res.getId();
                    if (!TextUtils.isEmpty(resId)) {
                        FoodyAction.openMicrosite(resId, listCreatedPlaceFragment.getActivity());
                    }
                }
            });
        }
    }
}
