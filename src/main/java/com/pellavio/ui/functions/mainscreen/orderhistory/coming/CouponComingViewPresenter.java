/*
 * Fills one e-coupon row of the coming list from a Program: image, name, price, status, purchase
 * and expiry lines, coupon count and type, a countdown to the end date, and a rotating badge.
 * initUI looks up the views once. setProgram then stores the program and drives the private
 * helpers, which all read that stored field, so they must run after it is set and non-null. Both
 * the detail button and the whole row open the coupon screen for the stored program's id, and do
 * nothing while it is null.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.coming;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.ECouponType;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.ecoupon.model.CouponStatus;
import com.pellavio.ui.functions.ecoupon.model.MyCoupon;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.views.ImageViewRectangle;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.CustomApplication;

import java.util.Calendar;

import org.joda.time.Period;
import org.joda.time.PeriodType;

public class CouponComingViewPresenter extends BaseViewPresenter {

    private TextView resName;
    private TextView txtStatus;
    private TextView txtTime;
    private TextView txtUnitTime;
    private LinearLayout llTime;
    private TextView resAddress;
    private ImageView icStatus;
    private ImageViewRectangle imgResAvatar;
    private ImageView imgRotate;
    private RoundedVerified avatar;
    private TextView txtProgramCode;
    private TextView btnViewOrderDetail;
    private TextView txtSubmit;
    private TextView txtArrived;
    /**
     * The last program bound. It is read by the click listeners and by every helper below, and
     * stays null until setProgram is called.
     */
    private Program program;

    public CouponComingViewPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    protected int layoutId() {
        return R.layout.foody_coupon_coming_layout;
    }

    public void setResName(String s) {
        resName.setText(s);
    }

    @Override
    protected void initUI(View rootView) {
        avatar = (RoundedVerified) findViewById(R.id.avatar);
        resName = (TextView) findViewById(R.id.resName);
        resAddress = (TextView) findViewById(R.id.resAddress);
        imgResAvatar = (ImageViewRectangle) findViewById(R.id.imgResAvatar);
        // Some ids here come from other modules' R classes, so the row's layout must contain views
        // with those ids.
        imgRotate = (ImageView) findViewById(com.pellavio.payment.R.id.imgRotate);
        llTime = (LinearLayout) findViewById(com.pellavio.tablenow.R.id.ll_time);
        txtTime = (TextView) findViewById(R.id.txt_time);
        txtUnitTime = (TextView) findViewById(com.pellavio.tablenow.R.id.txt_unit_time);
        icStatus = (ImageView) findViewById(R.id.ic_status);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        // These three are looked up directly on rootView rather than through the presenter's
        // findViewById.
        txtProgramCode = (TextView) rootView.findViewById(R.id.txt_program_code);
        txtSubmit = (TextView) rootView.findViewById(R.id.txt_submit);
        txtArrived = (TextView) rootView.findViewById(R.id.txt_arrived);

        btnViewOrderDetail = (TextView) findViewById(R.id.btn_view_order_detail);
        btnViewOrderDetail.setText(UIUtil.isIndoServer() ? R.string.txt_e_coupon_detail2 : R.string.txt_e_coupon_detail);
        // The program is read at click time, not when the listener is attached, so a row rebound
        // to another program opens the new one.
        btnViewOrderDetail.setOnClickListener(v -> {
            if (program != null)
                FoodyAction.actionUseECoupon(getActivity(), program.getId());
        });
        // Tapping anywhere on the row does the same as the detail button.
        rootView.setOnClickListener(v -> {
            if (program != null)
                FoodyAction.actionUseECoupon(getActivity(), program.getId());
        });

        // The badge image follows the same UIUtil.isIndoServer() switch as the button label above.
        avatar.getRoundImage().setImageResource(UIUtil.isIndoServer() ? R.drawable.vc_voucher : R.drawable.ic_coupon);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }

    /**
     * The program is stored first because getProgramCode, getExpiredTime, showAnimation and
     * showTimeAvailable read the field, not this argument.
     */
    public void setProgram(Program program, int position) {
        this.program = program;

        if (program != null) {
            String photo = null;
            Photo programPhoto = program.getPhoto();
            if (programPhoto != null) {
                // Picks the image variant best suited to the screen width. When there is no photo
                // or the URL is empty, nothing is loaded and the image view keeps whatever it
                // showed before.
                ImageResource imageResource = programPhoto.getBestImageForSize(UtilFuntions.getScreenWidth());
                photo = imageResource.getURL();
            }

            if (!TextUtils.isEmpty(photo)) {
                ImageLoader.getInstance().loadNoCrop(imgResAvatar.getContext(), imgResAvatar, photo);
            }

            resName.setText(program.getTitle());

            // Price choice: the regular price wins when above zero, else the fdc price when above
            // zero, else null is passed. Example: price 0 and fdc price 50000 shows the fdc
            // price's unit string; both at 0 takes the null branch.
            if (program.getPrice().getAmountValue() > 0 || (program.getFdcPrice() != null && program.getFdcPrice().getAmountValue() > 0)) {
                if (program.getPrice().getAmountValue() > 0) {
                    UIUtil.showPriceECoupon(getActivity(), resAddress, program.getPrice().getAmountUnitStr());
                } else if (program.getFdcPrice().getAmountValue() > 0) {
                    UIUtil.showPriceECoupon(getActivity(), resAddress, program.getFdcPrice().getAmountUnitStr());
                }
            } else {
                UIUtil.showPriceECoupon(getActivity(), resAddress, null);
            }
            MyCoupon myCoupon = program.getMyCoupon();
            if (myCoupon != null) {
                // Status text and colour change only for a non-empty status string; otherwise the
                // previous values stay.
                if (!TextUtils.isEmpty(myCoupon.getStatusStr())) {
                    txtStatus.setText(myCoupon.getStatusStr());
                    txtStatus.setTextColor(myCoupon.getColorInt());
                }
                String submitTime = getSubmitTime(myCoupon);
                // Html.fromHtml renders the markup in the string. With no buy date, the field is
                // cleared to an empty string rather than left as it was.
                txtSubmit.setText(submitTime != null ? Html.fromHtml(submitTime) : "");
            }

            String expiredTime = getExpiredTime();
            // The expiry line follows the same pattern, but needs no coupon: it reads the
            // program's date range instead.
            txtArrived.setText(expiredTime != null ? Html.fromHtml(expiredTime) : "");
            // getProgramCode returns an empty string when there is neither a coupon nor a known
            // type, which leaves this field blank.
            txtProgramCode.setText(Html.fromHtml(getProgramCode()));

            // showAnimation treats a program without a coupon as having an empty status.
            showAnimation();
            showTimeAvailable();
        } else {
            // A null program hides the whole row instead of showing partial data.
            getViewRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Builds HTML such as a bold "3", a space, the plural coupon word, then " - ", the txt_type
     * label, ": " and the bold type name. The count picks the plural form, so 1 and 3 can give
     * different words. Each part is skipped on its own when its data is missing, and the type part
     * keeps its leading " - " even without the count part.
     */
    private String getProgramCode() {
        StringBuilder stringBuilder = new StringBuilder();
        if (program.getMyCoupon() != null) {
            stringBuilder.append(UIUtil.boldText(String.valueOf(program.getMyCoupon().getTotalCount()))).append(" ")
                    .append(FUtils.getQuantityString(UIUtil.isIndoServer() ? R.plurals.TEXT_COUPONS2 : R.plurals.TEXT_COUPONS, program.getMyCoupon().getTotalCount()));
        }
        ECouponType couponType = UtilFuntions.getEcouponTypeFromId(program.getTypeId());
        if (couponType != null) {
            stringBuilder.append(" - ").append(FUtils.getString(R.string.txt_type)).append(": ").append(UIUtil.boldText(couponType.getName()));
        }

        return stringBuilder.toString();
    }

    /**
     * Returns the txt_bought label, ": " and the bold buy date reformatted as dd/MM/yyyy HH:mm:ss.
     * Returns null when there is no coupon or no buy date; setProgram turns that null into an
     * empty field.
     */
    private String getSubmitTime(MyCoupon myCoupon) {
        String lastTime = null;
        if (myCoupon != null && !TextUtils.isEmpty(myCoupon.getBuyDate())) {
            lastTime = FUtils.getString(R.string.txt_bought);
            lastTime += ": " + UIUtil.boldText(DateUtils.formatDateFromServer(myCoupon.getBuyDate(), "dd/MM/yyyy HH:mm:ss"));
        }
        return lastTime;
    }

    /**
     * Same shape as getSubmitTime, but for the end of the program's date range, labelled with
     * txt_expired. Returns null when there is no range or its end string is empty.
     */
    private String getExpiredTime() {
        String expiredTime = null;
        if (program.getDateRange() != null && !TextUtils.isEmpty(program.getDateRange().getToStr())) {
            expiredTime = FUtils.getString(R.string.txt_expired);
            expiredTime += ": " + UIUtil.boldText(DateUtils.formatDateFromServer(program.getDateRange().getToStr(), "dd/MM/yyyy HH:mm:ss"));
        }
        return expiredTime;
    }

    /**
     * The status code is compared with the name of CouponStatus.available, ignoring case. Only
     * that status starts the rotation; any other non-empty status stops it.
     */
    private void showAnimation() {
        String statusECoupon = program.getMyCoupon() != null ? program.getMyCoupon().getStatusCode() : null;
        if (!TextUtils.isEmpty(statusECoupon)) {
            if (statusECoupon.equalsIgnoreCase(CouponStatus.available.name())) {
                showAnimationRotateTimeBox();
            } else {
                disableAnimationRotateBox();
            }
        }
    }

    /**
     * Shows the time left until the date range ends, in the single largest non-zero unit.
     * PeriodType.dayTime keeps whole days as days rather than folding them into weeks or months.
     * Examples: 1 day 5 hours shows "1" with the day plural; 3 hours 20 minutes shows "3" hours;
     * 45 minutes shows "45" min.
     */
    private void showTimeAvailable() {
        // Placeholder shown when there is no end date; in that case the unit view is left
        // untouched.
        String textTime = "_ _";
        if (program.getDateRange() != null && program.getDateRange().getTo() != null) {
            long now = Calendar.getInstance().getTimeInMillis();
            Period p = new Period(now, program.getDateRange().getTo().getTime(), PeriodType.dayTime());

            if (p.getDays() > 0) {
                textTime = String.valueOf(p.getDays());
                txtUnitTime.setText(CustomApplication.getInstance().getResources().getQuantityString(com.pellavio.deliverynow.R.plurals.txt_days, p.getDays()).toLowerCase());
            } else if (p.getHours() > 0) {
                textTime = String.valueOf(p.getHours());
                txtUnitTime.setText(CustomApplication.getInstance().getResources().getQuantityString(R.plurals.txt_hours, p.getHours()).toLowerCase());
            } else if (p.getMinutes() > 0) {
                textTime = String.valueOf(p.getMinutes());
                txtUnitTime.setText(FUtils.getString(com.pellavio.tablenow.R.string.txt_min));
            } else {
                textTime = "0";
                txtUnitTime.setText(FUtils.getString(com.pellavio.tablenow.R.string.txt_min));
            }
        }
        txtTime.setText(textTime);
    }

    private void showAnimationRotateTimeBox() {
        // A fresh animation is loaded from the application context on each call and started on
        // imgRotate, replacing any animation already running there.
        Animation rotateAnimation = AnimationUtils.loadAnimation(ApplicationConfigs.getInstance().getApplication(), com.pellavio.base.R.anim.anim_rotate_slow);
        imgRotate.startAnimation(rotateAnimation);
    }

    private void disableAnimationRotateBox() {
        imgRotate.clearAnimation();
    }
}
