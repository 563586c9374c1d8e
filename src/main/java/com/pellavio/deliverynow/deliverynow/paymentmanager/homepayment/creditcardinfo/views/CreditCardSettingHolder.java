/*
 * Binds a PaidOptionSetting into a settings row with a make-default switch, a confirm-when-used
 * switch and an SMS or password choice. When confirmation is needed, the choice shows one
 * checkmark. initView finds the views and builds the minimum-amount presenter once. renderData
 * then sets state from the setting and reattaches listeners on each bind. Switch clicks go to the
 * OnClickCreditCardSettingListener. The SMS and password buttons change the bound setting object
 * in place and only refresh the checkmarks locally.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.views;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.listpaymentconfirm.ListPaymentMinimumAmountPresenter;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.CreditCardInfoFactory;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.lisenters.OnClickCreditCardSettingListener;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.models.ItemCreditCardSetting;

public class CreditCardSettingHolder extends BaseRvViewHolder<ItemCreditCardSetting, OnClickCreditCardSettingListener, CreditCardInfoFactory> {
	private SwitchCompat switchMakeCreditCardDefault;
	private SwitchCompat switchConfirmWhenUseCard;
	private LinearLayout llConfirm;
	private LinearLayout btnConfirmViaSms;
	private ImageView btnCheckConfirmSms;
	private LinearLayout btnConfirmViaPassword;
	private ImageView btnCheckConfirmPassword;
	/**
	 * Created once per holder around the llMinimumAmountPayment view, then handed the current
	 * setting on each bind.
	 */
	private ListPaymentMinimumAmountPresenter mMinimumAmountPresenter;

	public CreditCardSettingHolder(ViewGroup parentView, @LayoutRes int resId, CreditCardInfoFactory holderFactory) {
		super(parentView, resId, holderFactory);
	}

	@Override
	protected void initView() {
		switchMakeCreditCardDefault = (SwitchCompat) findViewById(R.id.switch_make_default);
		switchConfirmWhenUseCard = (SwitchCompat) findViewById(R.id.switch_confirm_when_use_card);
		llConfirm = (LinearLayout) findViewById(R.id.ll_confirm);
		btnConfirmViaSms = (LinearLayout) findViewById(R.id.btn_confirm_via_sms);
		btnCheckConfirmSms = (ImageView) findViewById(R.id.btn_check_confirm_sms);
		btnConfirmViaPassword = (LinearLayout) findViewById(R.id.btn_confirm_via_password);
		btnCheckConfirmPassword = (ImageView) findViewById(R.id.btn_check_confirm_password);
		// createView runs only here, while setPaidOptionSetting and initData run on each bind with
		// a non-null setting.
		mMinimumAmountPresenter = new ListPaymentMinimumAmountPresenter(getActivity(), findViewById(R.id.llMinimumAmountPayment));
		mMinimumAmountPresenter.createView();
	}

	@Override
	protected void renderData(@NonNull ItemCreditCardSetting data, int position) {
		final PaidOptionSetting paidOptionSetting = data.getData();

		// With no setting, both switches are off and the confirm choices are hidden. The presenter
		// is not given data in that case.
		if (paidOptionSetting != null) {
			// Captured so the click listener compares against the state at bind time, not the
			// switch's state after the tap toggled it.
			final boolean checked = paidOptionSetting.isDefault();
			switchMakeCreditCardDefault.setChecked(checked);
			if (paidOptionSetting != null) {
				// A setting whose confirm mode is none hides the SMS and password choices and
				// turns the confirm switch off. Any other mode shows them with the matching
				// checkmark.
				showLayoutConfirmVia(!paidOptionSetting.isConfirmViaNone());
				switchConfirmWhenUseCard.setChecked(!paidOptionSetting.isConfirmViaNone());
				this.showConfirmViaChecked(paidOptionSetting);
			}
			// the switch keeps its bound state; the listener decides whether it changes
			switchMakeCreditCardDefault.setOnClickListener(v -> {
				// The listener receives the post-tap isChecked value. For example, tapping an
				// already-default card (checked true) sends nothing, and the switch is put back
				// on.
				if(!checked && getEvent()!=null) getEvent().onCheckCreditCardDefault(switchMakeCreditCardDefault, switchMakeCreditCardDefault.isChecked());
				switchMakeCreditCardDefault.setChecked(checked);
			});
			mMinimumAmountPresenter.setPaidOptionSetting(paidOptionSetting);
			mMinimumAmountPresenter.initData();
		} else {
			switchMakeCreditCardDefault.setChecked(false);
			switchConfirmWhenUseCard.setChecked(false);
			showLayoutConfirmVia(false);
		}

		// Unlike the default switch, this one is not reset after the click, so it stays wherever
		// the user toggled it until the next bind.
		switchConfirmWhenUseCard.setOnClickListener(v -> {
			if (getEvent() != null) {
				getEvent().onCheckConfirmWhenUseCard(switchConfirmWhenUseCard, switchConfirmWhenUseCard.isChecked());
			}
		});

		// Clicks do nothing when the setting is null. Otherwise they overwrite the confirm mode on
		// the shared setting object and never notify the listener.
		btnConfirmViaSms.setOnClickListener(v -> {
			if (paidOptionSetting != null) {
				paidOptionSetting.setConfirm("sms");
				showConfirmViaChecked(paidOptionSetting);
			}
		});

		btnConfirmViaPassword.setOnClickListener(v -> {
			if (paidOptionSetting != null) {
				paidOptionSetting.setConfirm("password");
				showConfirmViaChecked(paidOptionSetting);
			}
		});

	}

	/**
	 * A null setting leaves both checkmarks as they were.
	 */
	private void showConfirmViaChecked(PaidOptionSetting paidOptionSetting) {
		if (paidOptionSetting != null) {
			toggleConfirmVia(paidOptionSetting.isConfirmViaSms());
		}
	}

	/**
	 * Exactly one checkmark ends up visible: SMS when confirm is SMS, otherwise password.
	 */
	private void toggleConfirmVia(boolean confirmViaSms) {
		showCheckConfirmViaSms(confirmViaSms);
		showCheckConfirmViaPassword(!confirmViaSms);
	}

	private void showLayoutConfirmVia(boolean show) {
		llConfirm.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void showCheckConfirmViaSms(boolean show) {
		btnCheckConfirmSms.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void showCheckConfirmViaPassword(boolean show) {
		btnCheckConfirmPassword.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
