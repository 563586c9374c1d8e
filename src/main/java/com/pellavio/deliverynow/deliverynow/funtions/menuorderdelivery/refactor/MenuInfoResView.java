/*
 * Fills a restaurant header panel with name, address, route distance, operating status, rating and
 * a pickup/delivery toggle. layoutId names the layout, initUI binds its views and initEvents wires
 * the clicks. showResInfo fills the views from a ResDeliveryInfo and stores the restaurant and
 * review link used later by onClick. The distance is requested asynchronously from the Routing
 * library, from the restaurant to the chosen delivery address or the current location. The show
 * flag decides whether the pickup toggle appears for restaurants that offer pickup.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.directions.route.AbstractRouting;
import com.directions.route.Route;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Operating;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.InternetOptions;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.globaladdressdelivery.GlobalAddressDeliveryManager;
import com.pellavio.deliverynow.deliverynow.models.RatingOfRes;
import com.pellavio.deliverynow.deliverynow.views.DistanceView;
import com.pellavio.deliverynow.deliverynow.views.PickupModeView;
import com.pellavio.utils.FLog;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.model.LatLng;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;

public class MenuInfoResView extends BaseViewPresenter implements View.OnClickListener {
    private TextView txtResName;
    private TextView txtAddress;
    private TextView txtStatus;

    private PickupModeView pickupMode;
    private View btnRecommend;
    private DistanceView distanceView;

    //Rating and review
    private LinearLayout btnShowListReview;
    private SimpleRatingBar ratingBar;
    private TextView txtTotalReview;
    private LinearLayout llOperating;
    private View operatingColor;

    //Flag
    private boolean show = true;

    /**
     * Review link from the last showResInfo; null when that info had no rating object.
     */
    private  String appLink;
    private ResDelivery resDelivery;

    /**
     * Kept so a listener set before initUI is still attached once the views are bound.
     */
    private PickupModeView.PickupModeChangeListener pickupStatusListener;

    public PickupModeView.PickupModeChangeListener getPickupStatusListener() {
        return pickupStatusListener;
    }

    public void setPickupStatusListener(PickupModeView.PickupModeChangeListener pickupStatusListener) {
        this.pickupStatusListener = pickupStatusListener;
        // pickupMode is null until initUI runs, so here the listener is only stored and attached
        // later.
        if (this.pickupMode != null) {
            this.pickupMode.setPickupModeChangeListener(pickupStatusListener);
        }
    }

    public MenuInfoResView(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_menu_info_res_view;
    }

    @Override
    protected void initUI(View baseView) {
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        txtAddress = (TextView) findViewById(R.id.txt_address);
        distanceView = (DistanceView) findViewById(R.id.distance_view);
        btnShowListReview = (LinearLayout) findViewById(R.id.btn_show_list_review);
        ratingBar = (SimpleRatingBar) findViewById(R.id.rating_bar);
        txtTotalReview = (TextView) findViewById(R.id.txt_total_review);
        llOperating = (LinearLayout) findViewById(R.id.ll_operating);
        operatingColor =  findViewById(R.id.operating_color);
        txtStatus = (TextView) findViewById(R.id.txt_status);
        pickupMode = (PickupModeView) findViewById(baseView, R.id.pickup_status);
        pickupMode.setPickupModeChangeListener(pickupStatusListener);
        btnRecommend = findViewById(baseView, R.id.btn_recommend);
    }

    @Override
    protected void initEvents() {
        btnShowListReview.setOnClickListener(this);
        btnRecommend.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Review clicks do nothing until showResInfo has stored a non-null ResDelivery, though
        // appLink may still be null then.
        if (v == btnShowListReview) {
            if (resDelivery != null) {
                openReviewList(appLink);
            }
        } else if (v == btnRecommend) {
            DNUtilFuntions.showDialogRecommend(getActivity());
        }
    }

    public void showResInfo(ResDeliveryInfo resDeliveryInfo) {
        if (resDeliveryInfo != null) {
            resDelivery = resDeliveryInfo.getResDelivery();
            appLink = (resDeliveryInfo.getRatingOfRes() != null ? resDeliveryInfo.getRatingOfRes().getAppLink() : null);
            if (resDelivery != null) {

                // The toggle appears only when the restaurant offers pickup and show is true;
                // otherwise it is always gone.
                if (resDelivery.isHasPickup()) {
                    pickupMode.setVisibility(show ? View.VISIBLE : View.GONE);

                } else {
                    pickupMode.setVisibility(View.GONE);
                }
                txtResName.setText(resDelivery.getName());
                txtAddress.setText(resDelivery.getAddress());
                // getPosition() is used without a null check, so a ResDelivery without a position
                // fails here.
                getDistance(resDelivery.getPosition().getLatLng());
                Operating operating = resDelivery.getOperating();
                if (operating != null) {
                    llOperating.setVisibility(View.VISIBLE);
                    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException for text it cannot parse.
                    if (!TextUtils.isEmpty(operating.getColor())) {
                        LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.dn_border_circle);
                        // The layer with id gradient_drawable is tinted with the operating colour
                        // and set as the dot's background.
                        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.gradient_drawable);
                        gradientDrawable.setColor(Color.parseColor(operating.getColor()));
                        operatingColor.setBackgroundDrawable(layerDrawable);
                    }
                    txtStatus.setText(operating.getText());
                    if (!TextUtils.isEmpty(operating.getColor())) {
                        txtStatus.setTextColor(Color.parseColor(operating.getColor()));
                    }
                }else {
                    llOperating.setVisibility(View.GONE);
                }
                // A non-empty delivery status overwrites the operating text just set, but keeps
                // the operating colour if one was applied.
                if (!TextUtils.isEmpty(resDelivery.getDeliveryStatus())) {
                    txtStatus.setText(resDelivery.getDeliveryStatus());
                }
                btnRecommend.setVisibility(resDelivery.isRecommend() ? View.VISIBLE : View.GONE);
            }
            // Runs even when the info has no ResDelivery, so the rating can still appear without a
            // name or address.
            showRatingAndTotalReview(resDeliveryInfo.getRatingOfRes());
        }
    }

    private void showRatingAndTotalReview(RatingOfRes ratingOfRes) {
        if (ratingOfRes != null) {

            // review button only shown when there is a rating
            btnShowListReview.setVisibility(ratingOfRes.getAvg() > 0 ? View.VISIBLE : View.GONE);

            // When ratingOfRes is null, the rating views keep whatever an earlier call put there.
            txtTotalReview.setText(ratingOfRes.getStrTotalReview());
            ratingBar.setRating(ratingOfRes.getRoundAvg());
            btnShowListReview.setOnClickListener(this);
        }
    }

    private void getDistance(LatLng start) {
        // The destination is the global delivery address if there is one, otherwise the current
        // location.
        LatLng end = null;
        DeliverAddress deliverAddress = GlobalAddressDeliveryManager.getInstance().getDeliverAddress();
        if (deliverAddress != null) {
            end = deliverAddress.getLatLng();
        }
        if (end == null) {
            end = DNGlobalData.getInstance().getCurrentLocation();
        }
        // Without a destination, or when location detection is unavailable, the distance view is
        // hidden and no route is requested.
        if (end != null && new InternetOptions(getContext()).canDetectLocation()) {
            Routing.Builder builder = new Routing.Builder()
                    .travelMode(DNGlobalData.getInstance().getRoutingMode())
                    .withListener(new RoutingListener() {
                        @Override
                        public void onRoutingFailure(RouteException e) {
                        }

                        @Override
                        public void onRoutingStart() {
                        }

                        @Override
                        public void onRoutingSuccess(ArrayList<Route> arrayList, int i) {
                            // Only the first route is used, and its distance value, logged as
                            // metres, is passed to the view; a failed or cancelled route leaves
                            // the view unchanged.
                            if (!ValidUtil.isListEmpty(arrayList)) {
                                Route route = arrayList.get(0);
                                int distance = route.getDistanceValue();
                                FLog.i("Distance = " + distance + " m");
                                distanceView.setDistance(distance);
                            }
                        }

                        @Override
                        public void onRoutingCancelled() {
                        }
                    })
                    .waypoints(start, end);
            AbstractRouting.AvoidKind[] avoidKinds = DNGlobalData.getInstance().getRoutingAvoid();
            // Avoid options from global data are applied only when the array is non-empty.
            if (!ValidUtil.isArrayEmpty(avoidKinds)) {
                builder.avoid(avoidKinds);
            }
            builder.build()
                    .execute();
        } else {
            distanceView.hidden();
        }
    }

    public void setPickupMode(boolean isPickUp) {
        // pickupMode is not null-checked here, so this must follow initUI.
        pickupMode.setState(isPickUp);
    }


    public boolean isPickUp (){
        // Reports delivery mode (false) before initUI has bound the toggle.
        return pickupMode != null ? pickupMode.isModePickUp() : false;
    }

    public void setVisiblePickupMode(boolean isVisible) {
        show = isVisible;
    }

    public void setVisibleMenuInfoResView(boolean isVisible) {
        show = isVisible;
        // Applies the flag at once, even for a restaurant without pickup; a later showResInfo
        // hides the toggle again for such restaurants.
        pickupMode.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void openReviewList(String appLink) {
        // appLink is forwarded as stored and may be null.
        DNUtilFuntions.openFoodyReviewList(getActivity(), appLink);
    }
}
