/*
 * Recycler view holder that draws one coupon program as a row in order history. initView looks up
 * the child views once and sets a fixed coupon icon. renderData fills in the merchant name and
 * address, the underlined coupon label, end date, buy date, total count and coloured status, all
 * taken from the Program and its MyCoupon. It also attaches click handlers that open the merchant
 * page, or a coupon screen chosen by status code. Most label resources pick one of two variants
 * depending on UIUtil.isIndoServer.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.history;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.ecoupon.model.CouponStatus;
import com.pellavio.ui.functions.ecoupon.model.MyCoupon;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel.CouponItemViewModel;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

/**
 * The bound item is a CouponItemViewModel whose data is the Program shown in the row; the factory
 * supplies the activity used for every navigation call.
 */
public class CounponHistoryItemViewHolder extends BaseRvViewHolder<CouponItemViewModel, BaseViewListener, OrderHistoryViewHolderFactory> {
    private TextView txtResName;
    private TextView textAddress;
    private TextView txtOrder;
    private TextView txtSubmit;
    private TextView txtArrived;
    private TextView txtTotal;
    private RoundedVerified avatar;
    private TextView txtTypeOrder;
    private TextView txtStatus;
    private ImageView imgStatus;
    private View llHeaderRes;
    private View divider;

    public CounponHistoryItemViewHolder(ViewGroup parentView, @LayoutRes int resId, OrderHistoryViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        divider = findViewById(R.id.divider);
        llHeaderRes = findViewById(R.id.llHeaderRes);
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        textAddress = (TextView) findViewById(R.id.text_address);
        txtOrder = (TextView) findViewById(R.id.txt_order);
        txtSubmit = (TextView) findViewById(R.id.txt_submit);
        txtArrived = (TextView) findViewById(R.id.txt_arrived);
        txtTotal = (TextView) findViewById(R.id.txt_total);
        avatar = (RoundedVerified) findViewById(R.id.avatar);
        txtTypeOrder = (TextView) findViewById(R.id.txt_type_order);
        // This status text view id is read from a different R class than the other views in the
        // row.
        txtStatus = (TextView) findViewById(com.pellavio.tablenow.R.id.txt_status);
        // The avatar image is set once when the holder is created, not per item, so every row
        // shows the same icon whatever its coupon.
        avatar.getRoundImage().setImageResource(UIUtil.isIndoServer()?R.drawable.vc_voucher:R.drawable.ic_coupon);
        imgStatus = (ImageView) findViewById(R.id.imgStatus);
    }

    @Override
    protected void renderData(@NonNull CouponItemViewModel data, int position) {
        // Holders are recycled, so each bind sets the divider visibility explicitly: hidden at
        // position 0 and shown for every later position.
        if (position == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        final Program entity = data.getData();
        // With a null Program nothing below runs, and only the divider is updated for this bind.
        if (entity != null) {
            if (entity.getMerchant() != null) {
                txtResName.setText(entity.getMerchant().getName());
                textAddress.setText(entity.getMerchant().getAddr());
                // The listener reads the merchant again when clicked and opens the microsite for
                // its id.
                llHeaderRes.setOnClickListener(v -> FoodyAction.openMicrosite(entity.getMerchant().getId(), getViewFactory().getActivity()));
            }

            // The chosen label is wrapped in an underline tag, and Html.fromHtml turns it into
            // styled text, so the coupon label shows underlined.
            String formatStrOrder = "<u>"+FUtils.getString(UIUtil.isIndoServer()?R.string.coupon2:R.string.coupon)+"</u>";
            txtOrder.setText(Html.fromHtml(formatStrOrder), TextView.BufferType.SPANNABLE);
            if (entity.getDateRange() != null && !TextUtils.isEmpty(entity.getDateRange().getToStr())) {
                // The end date from the server is reformatted for display as day/month/year with
                // hours, minutes and seconds.
                txtArrived.setText(DateUtils.formatDateFromServer(entity.getDateRange().getToStr(), "dd/MM/yyyy HH:mm:ss"));
            }
            if (entity.getMyCoupon() != null) {
                // The count string resource is formatted with the coupon's total count as its
                // single argument.
                txtTotal.setText(UtilFuntions.getString(UIUtil.isIndoServer()?R.string.txt_total_coupon_count2:R.string.txt_total_coupon_count, entity.getMyCoupon().getTotalCount()));
            }
            txtTypeOrder.setText(UIUtil.isIndoServer()?R.string.txt_coupon_foody2:R.string.txt_coupon_foody);
            final MyCoupon myCoupon = entity.getMyCoupon();
            if (myCoupon != null) {
                if (!TextUtils.isEmpty(myCoupon.getBuyDate())) {
                    txtSubmit.setText(DateUtils.formatDateFromServer(myCoupon.getBuyDate(), "dd/MM/yyyy HH:mm:ss"));
                }
                if (!TextUtils.isEmpty(myCoupon.getStatusStr())) {
                    txtStatus.setText(myCoupon.getStatusStr());
                    txtStatus.setTextColor(myCoupon.getColorInt());
                }

                // The status code is captured as a final local, so the click lambda compares the
                // value from this bind.
                final String statusECoupon = myCoupon.getStatusCode();
                if(!TextUtils.isEmpty(statusECoupon)){
                    statusECoupon.equalsIgnoreCase(CouponStatus.used.name());
                    statusECoupon.equalsIgnoreCase(CouponStatus.expired.name());
                }

                // The whole row is clickable. Available and used codes open the use-coupon action,
                // while expired and pending codes open the coupon detail. Matching ignores case
                // against the CouponStatus enum names, and an empty or unrecognised code makes the
                // click do nothing.
                itemView.setOnClickListener(v -> {
                    if(!TextUtils.isEmpty(statusECoupon)) {
                        if (statusECoupon.equalsIgnoreCase(CouponStatus.available.name())) {
                            FoodyAction.actionUseECoupon(getViewFactory().getActivity(), entity.getId());
                        } else if (statusECoupon.equalsIgnoreCase(CouponStatus.used.name())) {
                            FoodyAction.actionUseECoupon(getViewFactory().getActivity(), entity.getId());
                        } else if (statusECoupon.equalsIgnoreCase(CouponStatus.expired.name())) {
                            FoodyAction.openDetailECoupon(getViewFactory().getActivity(), entity.getId());
                        } else if (statusECoupon.equalsIgnoreCase(CouponStatus.pending.name())) {
                            FoodyAction.openDetailECoupon(getViewFactory().getActivity(), entity.getId());
                        }
                    }

                });

            }
        }
    }
}
