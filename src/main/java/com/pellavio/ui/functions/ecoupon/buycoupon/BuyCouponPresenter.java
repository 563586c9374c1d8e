/*
 * Drives the e-coupon purchase screen: it shows one program's picture, title, validity, per-coupon
 * price and a quantity picker, keeps a running total, and hands payment to an inner
 * payment-options presenter. The shared `program` object carries the chosen quantity and prices,
 * and both presenters read it. Views must be bound in initPageScrollUI before showData runs,
 * because showData fills them and creates the payment presenter that initData, buyCoupon and
 * onActivityResult then use. A purchase goes from the footer button to a conditions dialog, then
 * to the chosen payment option. It ends in a server request or a gateway, then a success dialog,
 * and finally the result activity.
 */
package com.pellavio.ui.functions.ecoupon.buycoupon;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.presenter.BaseHFScrollViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.payment.BaseFoodyPaymentOptionsPresenter;
import com.pellavio.common.dialog.CustomAlertDialog;
import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.ECouponType;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.services.ECouponService;
import com.pellavio.common.utils.CommonFUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.constants.Constants;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.AccountBalanceResponse;
import com.pellavio.payment.PaymentConfigs;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.momo.MoMoRequestModel;
import com.pellavio.ui.functions.ecoupon.activities.BuyECouponResultActivity;
import com.pellavio.ui.functions.ecoupon.dialogs.DescriptionAndBuyECouponDialog;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.functions.ecoupon.model.TransactionBuyECouponResponse;
import com.pellavio.ui.functions.ecoupon.tasks.BuyECouponTask;
import com.pellavio.ui.functions.ecoupon.tasks.SendMoMoCouponTransactionInfoTask;
import com.pellavio.ui.views.MinusAddECouponView;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.TrackingConstants;

/**
 * Screen presenter typed on AccountBalanceResponse; that response is produced by the inner payment
 * presenter's balance lookup and forwarded here through onDataReceived.
 */
public class BuyCouponPresenter extends BaseHFScrollViewPresenter<AccountBalanceResponse, BaseDataInteractor<AccountBalanceResponse>>
		implements MinusAddECouponView.OnMinusAddECouponListener {
	private ImageView imgProgramThumb;
	private TextView txtProgramTitle;
	private TextView txtInfo;
	private TextView txtCouponType;
	private TextView txtDateRange;
	private TextView txtTotalPrice;
	private TextView btnNext;
	private TextView tvTitleNumberCouponbuy;
	private MinusAddECouponView minusAddECouponView;
	/**
	 * Mutable model shared with the inner presenter; every quantity change is written back into it
	 * so totals and request parameters stay in step.
	 */
	private Program program;
	/**
	 * Created lazily in showData (or in its catch block), so it stays null until initPageScrollUI
	 * has run with a non-null program.
	 */
	private BuyCouponPaymentOptionsPresenter paymentOptionsPresenter;
	/**
	 * Kept so a new purchase request cancels one still in flight.
	 */
	private BuyECouponTask buyECouponTask;
	private LinearLayout llPaymentOptions;
	private Mobile3GView m3GView;
	private OnDIPCallbackListener<Order> dipCallbackListener;

	public BuyCouponPresenter(FragmentActivity activity, Program program) {
		super(activity);
		this.program = program;
	}

	public void setDipCallbackListener(OnDIPCallbackListener<Order> dipCallbackListener) {
		this.dipCallbackListener = dipCallbackListener;
	}

	@Override
	protected int pageLayoutId() {
		return R.layout.buy_coupon_layout;
	}

	@Override
	protected void initPageScrollUI(View view) {
		imgProgramThumb = view.findViewById(R.id.img_program_thumb);
		txtProgramTitle = view.findViewById(R.id.txt_program_title);
		txtInfo = view.findViewById(R.id.txt_info);
		txtCouponType = view.findViewById(R.id.txt_coupon_type);
		txtTotalPrice = view.findViewById(R.id.txt_total_price);
		txtDateRange = view.findViewById(R.id.txt_date_range);
		tvTitleNumberCouponbuy = view.findViewById(R.id.tvTitleNumberCouponbuy);
		// When UIUtil.isIndoServer() is true, the "2" variant of each string is used, here and in
		// the other string choices in this file.
		tvTitleNumberCouponbuy.setText(UIUtil.isIndoServer() ?
				R.string.txt_number_e_coupon_buy2 : R.string.txt_number_e_coupon_buy);
		// Container from the payment module's layout; the payment presenter renders its option
		// list into it.
		llPaymentOptions = view.findViewById(com.pellavio.payment.R.id.llPaidOptions);
		m3GView = view.findViewById(R.id.m3GView);
		minusAddECouponView = view.findViewById(R.id.minus_add_e_coupon_view);
		// Registering here routes every quantity change to onMinusAddECoupon.
		minusAddECouponView.setMinusAddECouponListener(this);
		// Must come after all findViewById calls, since showData writes to these views and needs
		// llPaymentOptions to build the payment presenter.
		showData(program);
	}

	@Override
	protected void addHeaderFooter() {
		super.addHeaderFooter();

		// The button does not buy directly; buyCoupon first shows the apply-condition dialog, and
		// only that dialog's action starts payment.
		addFooterView(com.pellavio.base.R.layout.footer_done_button_layout, footerView -> {
			btnNext = footerView.findViewById(com.pellavio.base.R.id.btn_done);
			btnNext.setBackgroundResource(R.drawable.bg_blue_08bb03_radius_3);
			btnNext.setText(R.string.txt_continue_buy);
			btnNext.setOnClickListener(clickView -> {
				buyCoupon();
			});
		});
	}

	@Override
	public void initData() {
		super.initData();
		// A program whose plain and FDC totals are both zero skips loading and goes straight to
		// the account-balance option; anything else runs the base loadData.
		if ((program != null) && (program.getTotalPrice() == 0) && program.getTotalFdcPrice() == 0
				&& paymentOptionsPresenter != null) {
			paymentOptionsPresenter.showAndSelectOptionPaymentMethod(PaymentRequest.PaidOptionEnum.account_balance);
		} else {
			loadData();
		}
	}

	/**
	 * Nothing is drawn from the balance response here; the payment presenter refreshes itself in
	 * handleFoodyAccountBalanceResult.
	 */
	@Override
	protected void handleSuccessDataReceived(AccountBalanceResponse data) {
	}

	@Override
	public void onMinusAddECoupon(int currentECoupon) {
		if (program != null) {
			program.setTotalECouponBuy(currentECoupon);

			if (program.getPrice().getAmountValue() > 0 ||
					program.getFdcPrice() == null ||
					program.getFdcPrice().getAmountValue() == 0) {
				showTotalPrice(currentECoupon, program.getPrice().getAmountValue(),
						program.getPrice().getUnit(), false);
			} else {
				showTotalPrice(currentECoupon, program.getFdcPrice().getAmountValue(),
						program.getFdcPrice().getUnit(), true);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes gateway results on to the payment presenter.
		paymentOptionsPresenter.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Any exception in the try block skips the remaining UI setup. The catch block still creates
	 * the payment presenter with the order id, so later calls find it.
	 */
	private void showData(final Program program) {
		if (program != null) {
			try {
				final ECouponType couponType = UtilFuntions.getEcouponTypeFromId(program.getTypeId());
				txtCouponType.setText(couponType.getName());
				String url = null;
				Photo photo = program.getPhoto();
				if (photo != null) {
					ImageResource img = photo.getBestImageForSize(UtilFuntions.getScreenWidth());
					url = img.getURL();
					// Scales the image height to the screen width, e.g. screen 1080, image 540×300
					// gives a ratio of 2 and a height of 600.
					float ratio = (UtilFuntions.getScreenWidth() / img.getWidth());
					int newHeight = (int) (img.getHeight() * ratio);
					// Only a positive height replaces the layout height; otherwise the layout
					// keeps its own value.
					if (newHeight > 0) {
						imgProgramThumb.getLayoutParams().height = newHeight;
					}
				}

				ImageLoader.getInstance().loadNoCrop(imgProgramThumb.getContext(), imgProgramThumb, url);
				m3GView.setTargetAndUrl(imgProgramThumb, url);
				txtProgramTitle.setText(program.getTitle());

				UIUtil.showValidDateECoupon(txtDateRange, program.getDate());

				// The picker cannot go above the remaining stock, and the program's quantity is
				// then synced to whatever the picker holds.
				minusAddECouponView.setMaxECoupon(program.getRemainCoupon());
				program.setTotalECouponBuy(minusAddECouponView.getCurrentECoupon());

				if (paymentOptionsPresenter == null) {
					paymentOptionsPresenter = new BuyCouponPaymentOptionsPresenter(getActivity(), llPaymentOptions);
				}

				// The payment request's orderId is the program id.
				if (program != null)
					paymentOptionsPresenter.getPaymentRequest().orderId = program.getId();

				// The inner loadData calls the base loader only when the plain price is positive.
				paymentOptionsPresenter.loadData();

				// Same price choice as onMinusAddECoupon, using the picker's current count.
				if (program.getPrice().getAmountValue() > 0 ||
						program.getFdcPrice() == null ||
						program.getFdcPrice().getAmountValue() == 0) {
					showTotalPrice(minusAddECouponView.getCurrentECoupon(), program.getPrice().getAmountValue(),
							program.getPrice().getUnit(), false);
				} else {
					showTotalPrice(minusAddECouponView.getCurrentECoupon(), program.getFdcPrice().getAmountValue(),
							program.getFdcPrice().getUnit(), true);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (paymentOptionsPresenter == null) {
					paymentOptionsPresenter = new BuyCouponPaymentOptionsPresenter(getActivity(), llPaymentOptions);
					paymentOptionsPresenter.getPaymentRequest().orderId = program.getId();
				}
			}
		}
	}

	/**
	 * Multiplies quantity by unit price, e.g. 2 × 25000 = 50000. A zero total shows the "free"
	 * text in red, and a positive total shows in green. On Indonesian server or Bahasa settings, a
	 * non-FDC amount puts the unit before the number; an FDC amount keeps it after.
	 */
	public void showTotalPrice(int totalECoupon, double price, String unit, boolean isFDC) {
		double realPrice = totalECoupon * price;
		String strPrice = UIUtil.decimalFormat(realPrice);
		// Re-syncs the program quantity from the picker, not from the totalECoupon argument.
		program.setTotalECouponBuy(minusAddECouponView.getCurrentECoupon());
		if (FoodySettings.getInstance().isIndoServer() || FoodySettings.getInstance().isBahasa()) {
			txtTotalPrice.setText(realPrice > 0 ? (isFDC ? (strPrice + " " + unit) : (unit + " " + strPrice)) : (FUtils.getString(R.string.txt_coupon_free)));
		} else {
			txtTotalPrice.setText(realPrice > 0 ? (strPrice + " " + unit) : (FUtils.getString(R.string.txt_coupon_free)));
		}
		txtTotalPrice.setTextColor(FUtils.getColor(realPrice > 0 ? com.pellavio.login.R.color.green_rating : com.pellavio.base.R.color.red_rating));

		// The info line shows the plain unit price when positive, else the FDC unit price, else a
		// null amount.
		if ((program.getPrice().getAmountValue() > 0 ||
				(program.getFdcPrice() != null && program.getFdcPrice().getAmountValue() > 0))) {
			if (program.getPrice().getAmountValue() > 0) {
				UIUtil.showPriceECoupon(getActivity(), txtInfo, program.getPrice().getAmountUnitStr());
			} else if (program.getFdcPrice().getAmountValue() > 0) {
				UIUtil.showPriceECoupon(getActivity(), txtInfo, program.getFdcPrice().getAmountUnitStr());
			}
		} else {
			UIUtil.showPriceECoupon(getActivity(), txtInfo, null);
		}

		// Guarded because this method can be reached before showData has created the payment
		// presenter.
		if (paymentOptionsPresenter != null) {
			paymentOptionsPresenter.refreshUI(program);
		}
	}

	/**
	 * Opens the conditions dialog, whose button reads "get free" or "buy". It also logs a checkout
	 * event named after the currently selected payment option, if one is selected.
	 */
	private void buyCoupon() {
		// A program with no FDC price counts as zero here, and the button reads as "get free"
		// only when the plain price is zero too.
		float fdcPrice = (program.getFdcPrice() != null ? program.getFdcPrice().getAmountValue() : 0);
		String textFree = fdcPrice == 0
				&& (program.getPrice() == null || program.getPrice().getAmountValue() == 0) ?
				FUtils.getString(R.string.get_free) : FUtils.getString(UIUtil.isIndoServer() ?
				R.string.txt_buy_e_coupon2 :
				R.string.txt_buy_e_coupon);

		showDescription(program.getApplyCondition(), textFree);

		if (paymentOptionsPresenter.getItemSelected() != null) {
			ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getBuyCouponScreenName(),
					"Checkout_Coupon", paymentOptionsPresenter.getItemSelected().getPaymentName().toString(), false);
		}

	}

	/**
	 * Cancels any previous task, then posts the payment request. An HTTP OK result goes to
	 * paymentSuccess, and an error shows the server message. A null result does nothing.
	 */
	private void sendRequestBuyCoupon() {
		if (paymentOptionsPresenter != null) {
			UtilFuntions.checkAndCancelTasks(buyECouponTask);
			buyECouponTask = new BuyECouponTask(getActivity(), paymentOptionsPresenter.getPaymentRequest(),
					new OnAsyncTaskCallBack<TransactionBuyECouponResponse>() {
						@Override
						public void onPostExecute(TransactionBuyECouponResponse result) {
							if (result != null) {
								if (result.isHttpStatusOK()) {
									paymentSuccess();
								} else {
									AlertDialogUtils.showAlert(getActivity(), result.getErrorMsg());
								}
							}
						}
					});
			buyECouponTask.execute();
		}
	}

	/**
	 * Cash purchases first get a pending notice and continue to the success flow only when OK is
	 * tapped; every other option continues at once.
	 */
	private void paymentSuccess() {
		if (paymentOptionsPresenter.getPaymentRequest().paidOptionEnum == PaymentRequest.PaidOptionEnum.cash) {
			String maxDays = "";
			String paymentDurationText = "";
			String paymentDurationTextValue = "";
			ECouponService eCouponServiceInfo = GlobalData.getInstance().getEcouponServiceInfo();
			if (eCouponServiceInfo != null)
				maxDays = eCouponServiceInfo.getBankTransferTime();
			// The duration texts stay empty unless a bank-transfer time is set and a context
			// exists. With "24", the plural form is chosen for 24 and the "within" string is
			// formatted with "24".
			if (!TextUtils.isEmpty(maxDays) && getContext() != null) {
				paymentDurationText = getContext().getResources()
						.getQuantityString(R.plurals.TXT_HOURS, NumberParseUtils.newInstance().parseInt(maxDays));
				paymentDurationTextValue = String.format(FUtils.getString(R.string.within), maxDays);
			}

			String strMsg = String.format(FUtils.getString(UIUtil.isIndoServer() ?
							R.string.txt_warning_coupon_pending2 : R.string.txt_warning_coupon_pending1),
					"foody".equalsIgnoreCase(program.getPaymentTarget()) ?
							FUtils.getString(R.string.txt_foody) : program.getMerchant().getName(), paymentDurationTextValue, paymentDurationText);

			AlertDialogUtils.showAlert(getActivity(),
					FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE),
					strMsg,
					FUtils.getString(R.string.L_ACTION_OK),
					(dialogInterface, i) -> paymentOptionsPresenter.nextActionForPaymentSuccess(),
					false);
		} else {
			paymentOptionsPresenter.nextActionForPaymentSuccess();
		}
	}

	/**
	 * Uses the logged-in user's account balance, or 0 with no user or no balance. Example: price 0
	 * passes even with no login, while price 100 against balance 80 fails.
	 */
	private boolean isEnoughMoney(double fdcPrice) {
		float luong = 0L;
		if (UserManager.getInstance().getLoginUser() != null) {
			AccountBalance aBalance = UserManager.getInstance().getLoginUser().getAccountBalance();
			if (aBalance != null)
				luong = aBalance.getAmountValue();
		}

		return (fdcPrice <= luong);
	}

	/**
	 * The dialog shows the apply condition, and its action button, labelled with textFree, starts
	 * handlePaymentByRequest.
	 */
	private void showDescription(String desc, String textFree) {
		DescriptionAndBuyECouponDialog descriptionECouponDialog = new DescriptionAndBuyECouponDialog(activity);
		descriptionECouponDialog.setContent(desc);
		descriptionECouponDialog.setBtnActionName(textFree);
		descriptionECouponDialog.setDescriptionECouponDialogListener(() ->
				paymentOptionsPresenter.handlePaymentByRequest());
		descriptionECouponDialog.show();
	}

	/**
	 * Inner class rather than static so it can read the outer program for amounts, labels and
	 * request parameters.
	 */
	class BuyCouponPaymentOptionsPresenter extends BaseFoodyPaymentOptionsPresenter {
		private SendMoMoCouponTransactionInfoTask sendMoMoTransactionInfoTask;

		public BuyCouponPaymentOptionsPresenter(FragmentActivity activity, View viewRoot) {
			super(activity, viewRoot);
		}

		@Override
		public void loadData() {
			// Skips the base loader for FDC-only or free programs, whose plain price is not
			// positive.
			if (program.getPrice().getAmountValue() > 0) {
				super.loadData();
			}
		}

		@Override
		protected void setUpDefault() {
			super.setUpDefault();

			// Set after the base defaults so this value overrides them.
			paymentRequest.paymentUrlType = "ecoupon";
		}

		@Override
		public String getMomoRequestDescription() {
			return FUtils.getString(UIUtil.isIndoServer() ? R.string.txt_buy_e_coupon2 : R.string.txt_buy_e_coupon);
		}

		@Override
		public void handleFoodyAccountBalanceResult(AccountBalanceResponse result) {
			super.handleFoodyAccountBalanceResult(result);
			// Feeds the outer presenter's data pipeline first, then refreshes options only on an
			// HTTP OK response.
			onDataReceived(result);

			if (result != null && result.isHttpStatusOK()) {
				refreshUI(program);
			}
		}

		@Override
		public long getAmount() {
			// The payment amount is the program's total plain price, not the FDC total.
			return program.getTotalPrice();
		}

		@Override
		public void createPaymentRequestParams() {
			super.createPaymentRequestParams();

			paymentRequest.addRequestParameter("Quantity",
					String.valueOf(program.getTotalECouponBuy()));
			paymentRequest.addRequestParameter("Program", program.getId());
			LoginUser loginUser = UserManager.getInstance().getLoginUser();
			if (loginUser != null) {
				CloudRequestParam userParam = new CloudRequestParam();
				userParam.setParamName("User");
				if (!TextUtils.isEmpty(loginUser.getId())) {
					CloudRequestParam userId = new CloudRequestParam("Id", loginUser.getId());
					userParam.addAttribute(userId);
				}

				if (!TextUtils.isEmpty(loginUser.getDisplayName())) {
					CloudRequestParam displayName = new CloudRequestParam("Name", FUtils.encodeXmlSpecialCharacter(loginUser.getDisplayName()));
					userParam.addChild(displayName);
				}

				if (!TextUtils.isEmpty(loginUser.getEmail())) {
					CloudRequestParam email = new CloudRequestParam("Email", FUtils.encodeXmlSpecialCharacter(loginUser.getEmail()));
					userParam.addChild(email);
				}

				if (!TextUtils.isEmpty(loginUser.getPhone())) {
					CloudRequestParam phone = new CloudRequestParam("Phone", FUtils.encodeXmlSpecialCharacter(loginUser.getPhone()));
					userParam.addChild(phone);
				}

				paymentRequest.addRequestParams(userParam);
			}
		}

		@Override
		public void nextActionForPaymentSuccess() {
			super.nextActionForPaymentSuccess();

			String strMsg;
			String strTitle;
			if (FoodySettings.getInstance().isIndoServer()) {
				strMsg = FUtils.getString(R.string.txt_buy_e_coupon_success_msg2);
				strTitle = FUtils.getString(R.string.txt_buy_e_coupon_success2);
			} else {
				strMsg = FUtils.getString(R.string.txt_buy_e_coupon_success_msg);
				strTitle = FUtils.getString(R.string.txt_buy_e_coupon_success);
			}

			CustomAlertDialog alertDialog = AlertDialogUtils.showAlert(activity, strTitle, strMsg,
					FUtils.getString(R.string.L_ACTION_CLOSE));
			alertDialog.setOnDismissListener(dialog -> buyCouponResult());
		}

		/**
		 * Passes the program to the result activity and finishes this one, so Back does not return
		 * to the purchase form.
		 */
		private void buyCouponResult() {
			Intent intentBuyCouponResult = new Intent(getActivity(), BuyECouponResultActivity.class);
			intentBuyCouponResult.putExtra(Constants.EXTRA_PROGRAM_OBJECT, program);
			getActivity().startActivity(intentBuyCouponResult);
			getActivity().finish();
		}

		@Override
		public void nextActionForConfirmPassword(final CyberCard cCard) {
			super.nextActionForConfirmPassword(cCard);
			// After the password is confirmed, the card is handled the same way as a freshly
			// chosen card.
			nextActionForChooseCCardSuccess(cCard);
		}

		@Override
		public void handleOtherPaymentByRequest() {
			if (PaymentRequest.PaidOptionEnum.toppay.equals(paymentRequest.paidOptionEnum)) {
				CommonFUtils.getRedirectLink(PaymentConfigs.getLinkPayment(paymentRequest), paymentRequest.params, null, new OnAsyncTaskCallBack<CloudResponse>() {
					@Override
					public void onPostExecute(CloudResponse response) {
						if (CloudUtils.isResponseValid(response)) {
							openTopPayPayment(response.getRedirectedLink());
							getActivity().finish();
						} else {
							AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
						}
					}
				});
			} else if (PaymentRequest.PaidOptionEnum.momo.equals(paymentRequest.paidOptionEnum)) {
				payByMomo();
			} else if (PaymentRequest.PaidOptionEnum.napas.equals(paymentRequest.paidOptionEnum)
					|| PaymentRequest.PaidOptionEnum.vnpay.equals(paymentRequest.paidOptionEnum)) {
				openPaymentGatewayWithPostRequest();
			} else if (PaymentRequest.PaidOptionEnum.account_balance.equals(paymentRequest.paidOptionEnum)) {
				// Funds are checked against the total FDC price, not the plain total.
				if (isEnoughMoney(program.getTotalFdcPrice())) {
					sendRequestBuyCoupon();
				} else {
					AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.msg_not_enough_money_to_continue));
				}
			} else if (PaymentRequest.PaidOptionEnum.cash.equals(paymentRequest.paidOptionEnum)) {
				sendRequestBuyCoupon();
			} else if (PaymentRequest.PaidOptionEnum.delipay.equals(paymentRequest.paidOptionEnum)) {
				sendRequestBuyCoupon();
			}
		}

		@Override
		protected MoMoRequestModel createMoMoRequestModel() {
			// MoMo description is the localized e-coupon label, " : ", then the program id.
			MoMoRequestModel margs = new MoMoRequestModel();
			StringBuilder stringBuilder = new StringBuilder();
			String string = FUtils.getString(R.string.txt_e_coupon2);
			stringBuilder.append(string).append(" : ")
					.append(BuyCouponPresenter.this.program.getId());
			margs.setDescription(stringBuilder.toString());
			return margs;
		}

		@Override
		public void nextActionForGetMoMoInfoSuccess(String token, String phoneNumber) {
			FUtils.checkAndCancelTasks(sendMoMoTransactionInfoTask);
			sendMoMoTransactionInfoTask = new SendMoMoCouponTransactionInfoTask(activity, paymentRequest,
					token, phoneNumber
					, new OnAsyncTaskCallBack<CloudResponse>() {
				@Override
				public void onPostExecute(CloudResponse result) {
					if (CloudUtils.isResponseValid(result)) {
						nextActionForPaymentSuccess();
					} else {
						AlertDialogUtils.showAlertCloudDialog(getActivity(), result);
					}
				}
			});
			sendMoMoTransactionInfoTask.executeTaskMultiMode();
		}

		/**
		 * Reads both balances from the logged-in user (null when logged out) and updates the
		 * account and delivery options, the cash label and the "pay with FDC" label. The FDC unit
		 * price falls back to the plain price when the program has no FDC price, e.g. price 20000
		 * × 3 coupons shows 60000.
		 */
		public void refreshUI(Program program) {
			AccountBalance foodyAcc = null;
			AccountBalance deliAcc = null;
			LoginUser loginUser = UserManager.getInstance().getLoginUser();
			if (loginUser != null) {
				foodyAcc = loginUser.getAccountBalance();
				deliAcc = loginUser.getDeliveryAccountBalance();
			}
			updateFoodyStatusBalance(foodyAcc, program.getTotalPrice(), program.getTotalFdcPrice());
			updateDeliStatusBalance(deliAcc, program.getTotalPrice());
			updateCashOptionText(program.getPaymentTarget());
			double fdcPrice = program.getPrice().getAmountValue();
			if (program.getFdcPrice() != null) {
				fdcPrice = program.getFdcPrice().getAmountValue();
			}
			showFDCPrice(program.getTotalECouponBuy(), fdcPrice);
		}

		// A free coupon can only be taken through the account balance option
		private void updateFoodyStatusBalance(AccountBalance accountBalance, double totalPrice, double totalFdcPrice) {
			// Both totals zero hides the whole option list; a zero plain total alone disables all
			// options and selects account balance. The two-argument overload then runs with the
			// FDC total in either case.
			if (totalPrice == 0) {
				if (totalFdcPrice == 0) {
					llPaymentOptions.setVisibility(View.GONE);
				}
				enableAllPaidOptions(false);
				showAndSelectOptionPaymentMethod(PaymentRequest.PaidOptionEnum.account_balance);
			}
			updateFoodyStatusBalance(accountBalance, totalFdcPrice);
		}

		@Override
		public boolean showRadTopPay() {
			return false;
		}

		@Override
		public boolean showRadDeliAccount() {
			return true;
		}

		/**
		 * For a target other than "foody", the cash/transfer option is relabelled for the
		 * restaurant, removed from the list and stripped of description and status. For "foody" it
		 * keeps both, and the list is redrawn either way.
		 */
		private void updateCashOptionText(String paymentTarget) {
			String titleOptionCash = FUtils.getString(R.string.txt_transfer_for_foody);
			if (!"foody".equalsIgnoreCase(paymentTarget)) {
				titleOptionCash = FUtils.getString(R.string.txt_cash_for_restaurant);
				getData().remove(optionCashOrTransfer);
				optionCashOrTransfer.setShowDesc(false);
				optionCashOrTransfer.setShowStatus(false);
			} else {
				optionCashOrTransfer.setShowDesc(true);
				optionCashOrTransfer.setShowStatus(true);
			}
			optionCashOrTransfer.setPaymentName(titleOptionCash);
			notifyDataSetChanged();
		}

		/**
		 * Labels the account option with the quantity times unit price, e.g. 3 × 50 = 150.
		 */
		private void showFDCPrice(int totalTicket, double price) {
			double realPrice = totalTicket * price;
			String strPrice = UIUtil.decimalFormat(realPrice);
			String title = UtilFuntions.getString(R.string.text_pay_with_fdc, strPrice);
			optionViaFoodyAccount.setPaymentName(title);
		}
	}
}
