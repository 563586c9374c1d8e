/*
 * Binds one coupon row in a RecyclerView list. It shows the coupon name, then picks the status
 * text, the visibility of the time-used field and the click handlers from the coupon's
 * CouponStatus. Delete and use taps pass through one shared DoubleTouchPrevent and go to the event
 * object the factory attached. Pending rows build a warning text from the e-coupon service info
 * and pass it to showAlertMessage. renderData uses the views found in initView, so initView must
 * run first.
 */
package com.pellavio.ui.functions.ecoupon.adapters;

import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.services.ECouponService;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.ecoupon.model.Coupon;
import com.pellavio.ui.functions.ecoupon.model.CouponStatus;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

public class UseCouponViewHolder extends
		BaseRvViewHolder<UseCouponViewModel, UsecouponRvEvent, UseCouponViewHolderFactory> {
	private TextView txtCouponName,txtStatus,txtTimeUsed;
	private ImageView imgRemove;
	/**
	 * One guard serves both the delete icon and the use button, so a tap on either one also blocks
	 * the other for the window set by 1000.
	 */
	private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);

	public UseCouponViewHolder(ViewGroup parentView,
			@LayoutRes int resId) {
		super(parentView, resId);
	}

	@Override
	protected void initView() {
		txtCouponName = (TextView) findViewById(R.id.txtCouponName);
		txtStatus = (TextView) findViewById(R.id.txtStatus);
		txtTimeUsed = (TextView) findViewById(R.id.txtTimeUsed);
		imgRemove = (ImageView) findViewById(R.id.imgRemove);
	}

	@Override
	protected void renderData(final UseCouponViewModel data, int position) {
		txtCouponName.setText(data.getName());
		final Coupon coupon = data.getData();
		final CouponStatus status = coupon.getStatus();
		final String timeUsed = coupon.getTimeUsed();
		CharSequence msg = "";
		// The listener is set again on every bind so that it captures this row's coupon and not
		// one from a recycled row.
		imgRemove.setOnClickListener(v -> {
			if (doubleTouchPrevent.check()) {
				getEvent().eventDeleteCoupon(coupon, v);
			}
		});
		// Only the available branch sets a click listener on txtStatus, and only the pending
		// branch sets one on itemView; both are cleared first, so a recycled holder keeps no
		// listener from an earlier row, and a status without one lets a tap reach the row.
		txtStatus.setOnClickListener(null);
		txtStatus.setClickable(false);
		itemView.setOnClickListener(null);
		// The constant is on the left, so a null status matches no case and falls through to the
		// final else branch.
		if (CouponStatus.available.equals(status)) {
			txtTimeUsed.setVisibility(View.GONE);
			int colorEnable = UtilFuntions.getColorRes(com.pellavio.login.R.color.green_rating);
			String strTemp = data.getTextActionUse();
			String textActionUse = FUtils.getString(R.string.text_use_coupon);

			// The row shows only the fixed resource text, in green and bold.
			msg = new SpannableStringBuilder2()
					.appendMultil(textActionUse, colorEnable, Typeface.BOLD).build();
			txtStatus.setOnClickListener(v -> {
				if (doubleTouchPrevent.check()) {
					getEvent().eventUseCoupon(coupon, v);
				}
			});
		} else if (CouponStatus.used.equals(status)) {
			// Only used coupons show the time at which they were used.
			txtTimeUsed.setVisibility(View.VISIBLE);
			txtTimeUsed.setText(timeUsed);
			String strTemp = data.getTextActionUsed();
			String actionUsed = FUtils.getString(R.string.text_ecoupon_used);
			msg = actionUsed;
		} else if (CouponStatus.expired.equals(status)) {
			txtTimeUsed.setVisibility(View.GONE);
			msg = UtilFuntions.getString(R.string.text_ecoupon_expired);
		} else {
			txtTimeUsed.setVisibility(View.GONE);
			msg = new SpannableStringBuilder2().appendMultil(
					FUtils.getString(R.string.text_ecoupon_pending),
					FUtils.getColor(com.pellavio.base.R.color.ecard_gold_bg), Typeface.BOLD).build();
			itemView.setOnClickListener(v -> {
				ECouponService service = GlobalData.getInstance().getEcouponServiceInfo();
				// The payment target is compared case-insensitively with a fixed string, and a
				// null target gives false.
				boolean paymentTargetToFoody = "foody".equalsIgnoreCase(data.getPaymentTarget());
				String warning = FUtils.getString(UIUtil.isIndoServer() ? R.string.txt_warning_coupon_pending_foody2 : R.string.txt_warning_coupon_pending_foody1);
				Coupon couponData = data.getData();
				if (couponData != null){
					String transactionId = couponData.getTransactionId();
					// A null or empty id becomes "", so neither the replace nor the format below
					// can insert the word "null".
					transactionId = TextUtils.isEmpty(transactionId) ? "" : transactionId;
					if (FoodySettings.getInstance().isVietNamServer() && service != null){
						// Put the transaction id into the "[x]" placeholder of the transfer note
						String transferNote = service.getTransferNote();
						// For example, the note "Ref [x]" with id 123 becomes "Ref [<b>123</b>]".
						transferNote = transferNote.replace("[x]", String.format("[<b>%s</b>]", transactionId));
						warning = transferNote;
					}else {
						warning = String.format(warning, transactionId);
					}
				}
				// For other payment targets, the warning built above is replaced entirely. In this
				// branch the target check at the format is false, so the merchant's name fills the
				// first slot.
				if (!paymentTargetToFoody){
					String foodyBankTransferTime = "";
					String txtHour = "";
					String txtWithin = "";
					if (service != null){
						foodyBankTransferTime = service.getBankTransferTime();
					}
					// The hour and "within" texts are filled only when a transfer time exists and
					// a context is present. Otherwise both slots are blank. For example, "24"
					// parses to 24 and picks the plural form for 24.
					if (!TextUtils.isEmpty(foodyBankTransferTime) && getContext() != null){
						txtHour = getContext().getResources().getQuantityString(R.plurals.TXT_HOURS, NumberParseUtils.newInstance().parseInt(foodyBankTransferTime));
						txtWithin = String.format(FUtils.getString(R.string.within), foodyBankTransferTime);
					}
					warning = String.format(FUtils.getString(UIUtil.isIndoServer() ? R.string.txt_warning_coupon_pending2 : R.string.txt_warning_coupon_pending1),
							"foody".equalsIgnoreCase(data.getPaymentTarget()) ? FUtils.getString(R.string.txt_foody) : data.getMerchant().getName(),
							txtWithin, txtHour);
				}
				getEvent().showAlertMessage(paymentTargetToFoody, warning);
			});
		}
		// The text is set after every branch, so no status keeps text left over from a recycled
		// row.
		txtStatus.setText(msg);
	}
}
