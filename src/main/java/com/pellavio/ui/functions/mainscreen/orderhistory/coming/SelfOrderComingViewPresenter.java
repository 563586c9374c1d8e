/*
 * Binds one self-order history entry into a card with the restaurant banner, name and address, a
 * status label, a rotating time box, a price line and an order line. setOrder is the entry point:
 * it stores the order in a field, and the private builders read that field, so they run only once
 * a non-null order has been stored. Tapping the header opens the restaurant page. Tapping the
 * detail button opens either the order detail or the order menu, depending on the item count.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.coming;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.Restaurant;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.ecoupon.model.Price;
import com.pellavio.ui.functions.posbooking.model.POSHistoryOrder;
import com.pellavio.ui.functions.posbooking.model.Table;
import com.pellavio.ui.views.ImageViewRectangle;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ImageLoader;
import com.pellavio.utils.ValidUtil;

import java.util.Date;

public class SelfOrderComingViewPresenter extends BaseViewPresenter {
    private LinearLayout llHeaderRestaurant;
    private TextView resName;
    private TextView resAddress;
    private ImageViewRectangle imgResAvatar;
    private ImageView imgRotate;
    private LinearLayout llTime;
    private TextView txtTime;
    private TextView txtUnitTime;
    private ImageView icStatus;
    private TextView txtStatus;
    private TextView txtTotalPrice;
    private TextView txtEstTime;
    private TextView btnViewOrderDetail;
    /**
     * The order last passed to setOrder; getEstTime, getPriceInfo, showTime and setupBaner read it
     * rather than taking a parameter.
     */
    private POSHistoryOrder order;

    public SelfOrderComingViewPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    protected int layoutId() {
        return R.layout.foody_self_order_coming_layout;
    }

    @Override
    protected void initUI(View view) {
        llHeaderRestaurant = (LinearLayout) findViewById(R.id.llHeaderRestaurant);
        resName = (TextView) findViewById(R.id.resName);
        resAddress = (TextView) findViewById(R.id.resAddress);
        imgResAvatar = (ImageViewRectangle) findViewById(R.id.imgResAvatar);
        imgRotate = (ImageView) findViewById(com.pellavio.payment.R.id.imgRotate);
        llTime = (LinearLayout) findViewById(com.pellavio.tablenow.R.id.ll_time);
        txtTime = (TextView) findViewById(R.id.txt_time);
        txtUnitTime = (TextView) findViewById(com.pellavio.tablenow.R.id.txt_unit_time);
        icStatus = (ImageView) findViewById(R.id.ic_status);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        txtTotalPrice = (TextView) findViewById(R.id.txt_total_price);
        txtEstTime = (TextView) findViewById(R.id.txt_est_time);
        btnViewOrderDetail = (TextView) findViewById(R.id.btn_view_order_detail);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }

    /**
     * Fills every view from the order, or hides the whole root view when the order is null. Both
     * click listeners are replaced on each call, so a re-bound card acts on the order given in the
     * latest call.
     */
    public void setOrder(POSHistoryOrder order, int pos) {
        this.order = order;

        if (order != null)  {
            setupBaner();
            if (order != null && order.getRestaurant() != null) {
                resName.setText(order.getRestaurant().getName());
                resAddress.setText(order.getRestaurant().getFullAddress());
            }
            txtStatus.setText(order.getStatusName());

            showTime();
            showAnimation();
            // Price and order text are set only when non-empty; an empty result keeps whatever
            // text the view already held.
            SpannableStringBuilder priceInfo = getPriceInfo();
            if (!TextUtils.isEmpty(priceInfo)) {
                txtTotalPrice.setText(priceInfo);
            }
            SpannableStringBuilder estTime = getEstTime();
            if (!TextUtils.isEmpty(estTime)) {
                txtEstTime.setText(estTime);
            }

            // Captured once here and shared by both listeners below. A null restaurant makes the
            // header tap do nothing and sends an empty restaurant id to the menu.
            final Restaurant restaurant = order.getRestaurant();
            btnViewOrderDetail.setOnClickListener(view -> {
                if (order != null) {
                    // An order with a positive total quantity opens its detail by id. A quantity
                    // of 0 or less opens the menu instead, with the order type, the table code,
                    // the restaurant id and a guest count of 0; a missing table or restaurant
                    // gives an empty string.
                    if (order.getTotalQty() > 0) {
                        FoodyAction.openPOSOrderDetail(getActivity(), order.getId());
                    } else {
                        int noGuest = 0;
                        String table = "";
                        String orderType = order.getType();
                        if (order.getTable() != null)
                            table = order.getTable().getCode();
                        String resId = "";
                        if (restaurant != null)
                            resId = restaurant.getId();
                        FoodyAction.openPOSMenu(getActivity(), orderType, table, resId, noGuest, order);
                    }
                }
            });

            llHeaderRestaurant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (restaurant != null) {
                        FoodyAction.openMicrosite(restaurant.getId(), getActivity());
                    }
                }
            });
        } else {
            getViewRoot().setVisibility(View.GONE);
        }
    }

    private SpannableStringBuilder getEstTime() {
        // Produces text such as '<self order label> - <second label> <code> - <table label>
        // <name>'. The first label is bold blue and the order code is bold. The table part appears
        // only when the order has a table.
        SpannableStringBuilder2 builder = new SpannableStringBuilder2()
                .appendMultil(FUtils.getString(R.string.text_self_order), Color.parseColor("#1D82C3"), Typeface.BOLD)
                .appendNormal(" - ").append(FUtils.getString(R.string.txt_seft_order));

        builder.append(" ").appendBold(order.getOrderCode());

        Table table = order.getTable();
        if (table != null) {
            builder.append(" - ").append(FUtils.getString(R.string.txt_table)).append(" ").append(table.getName());
        }

        return builder.build();
    }

    private SpannableStringBuilder getPriceInfo() {
        // Produces '<total cost> - <amount> (<qty> <item word>) <at> <time>'; the amount part is
        // skipped when there is no final value. For a quantity of 3, the plural resource is chosen
        // for 3, giving '(3 <items>)'. The create time is reparsed from the yyyy-MM-dd HH:mm:ss
        // pattern into dd/MM/yyyy HH:mm:ss.
        SpannableStringBuilder2 builder = new SpannableStringBuilder2()
                .append(FUtils.getString(R.string.txt_total_cost));

        Price finalValue = order.getFinalValue();
        if (finalValue != null) {
            builder.append(" - ").appendMultil(finalValue.getAmountUnitStr(), Color.parseColor("#0396e0"), Typeface.BOLD);
        }
        builder.append(" (").append(order.getTotalQty() + " " + FUtils.getQuantityString(R.plurals.text_item, order.getTotalQty())).append(") ")
                .append(FUtils.getString(R.string.txt_at)).append(" ")
                .appendBold(DateUtils.formatStrDate(order.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss"));
        return builder.build();
    }

    /**
     * Starts the slow rotation for every self order; no status is checked here, unlike the booking
     * card.
     */
    private void showAnimation() {
        showAnimationRotateTimeBox();
    }

    private void disableAnimationRotateBox() {
        imgRotate.clearAnimation();
    }

    /**
     * The time box text is set to the '_ _' placeholder for every order.
     */
    private void showTime() {
        if (order != null) {
            Date date = DateUtils.convertStringToDate(order.getFinishTime(), "yyyy-MM-dd HH:mm:ss");
            date.getTime();
        }
        String strTime = "_ _";

        txtTime.setText(strTime);
    }

    private void showAnimationRotateTimeBox() {
        // Loads a new rotation on each call and starts it on the rotate icon, which replaces any
        // animation already running there.
        Animation animation = AnimationUtils.loadAnimation(ApplicationConfigs.getInstance().getApplication(), com.pellavio.base.R.anim.anim_rotate_slow);
        imgRotate.startAnimation(animation);
    }

    private void setupBaner() {
        // 0x00FFFFFF has zero alpha, so the default placeholder is fully transparent. A photo
        // bgcolor replaces it, and an unparsable bgcolor string makes Color.parseColor throw.
        int colorWhite = 0x00FFFFFF;
        int bgColorRestaurant = colorWhite;
        if (order != null && order.getRestaurant() != null && order.getRestaurant().getPhoto() != null
                && order.getRestaurant().getPhoto().getBgcolor() != null) {
            bgColorRestaurant = Color.parseColor(order.getRestaurant().getPhoto().getBgcolor());
        }
        ColorDrawable placeHolderDrawable = new ColorDrawable(bgColorRestaurant);

        // With a photo but no URL, the fallback shows the placeholder colour, which is transparent
        // when the photo has no colour.
        if (order.getRestaurant() != null && order.getRestaurant().getPhoto() != null) {
            // Picks the photo resource that best matches the screen width; a non-empty URL is
            // loaded with the colour placeholder shown until it arrives.
            String baner = order.getRestaurant().getPhoto().getBestResourceURLForSize(FUtils.getScreenWidth());
            if (!ValidUtil.isTextEmpty(baner)) {
                ImageLoader.getInstance().loadWidthColorDrawableHolder(activity, imgResAvatar, placeHolderDrawable, baner);
            } else {
                imgResAvatar.setImageDrawable(placeHolderDrawable);
            }
        } else {
            // With no restaurant or no photo, the banner is solid light grey.
            imgResAvatar.setImageDrawable(new ColorDrawable(Color.parseColor("#F2F2F2")));
        }
    }
}
