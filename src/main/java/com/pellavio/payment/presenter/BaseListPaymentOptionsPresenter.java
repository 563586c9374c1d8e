/*
 * Shows a one-column list of payment-method pickers, keeps the single chosen method in a shared
 * PaymentRequest, and sends checkout down the matching flow. Construction leads to setUpDefault,
 * which builds every picker in initPaymentOptions from the country or city service map. loadData
 * then lists only the pickers whose service key is present, whose showRad hook allows them and
 * which support Android, and it selects a default. handlePaymentByRequest checks login, rebuilds
 * the request parameters and dispatches on the selected option: a gateway activity, a saved-card
 * charge, or a balance payment gated by checkConfirmPassword. Results come back through
 * onActivityResult and async task callbacks into nextActionFor hooks, several of which are empty
 * here and left to subclasses.
 */
package com.pellavio.payment.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.DividerItemDecoration;
import com.pellavio.base.presenter.view.BaseSimpleListPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.dialog.ConfirmAndForgotPasswordDialog;
import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.common.model.PaymentSetting;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.Services;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.login.activity.ForgotPasswordActivity;
import com.pellavio.login.cloud.response.AccountBalanceResponse;
import com.pellavio.login.cloud.response.CyberCardResponse;
import com.pellavio.login.task.GetCyberCardTask;
import com.pellavio.login.task.VerifyPasswordTask;
import com.pellavio.payment.PaymentConstants;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.payment.R;
import com.pellavio.payment.dialog.FoodyBankInfoAccountDialog;
import com.pellavio.payment.dialog.PaymentSecurityDialog;
import com.pellavio.payment.momo.AppMoMoLib;
import com.pellavio.payment.momo.MoMoRequestModel;
import com.pellavio.payment.tasks.GetPaymentSettingTask;
import com.pellavio.payment.tasks.PostPaymentRequestTask;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.ValidUtil;

/**
 * The generic arguments bind the base list presenter to ItemPaymentPicker rows built by
 * ListPaymentHolderFactory. The class also receives picker callbacks and app-wide events, so it
 * can resume a payment once login completes.
 */
public abstract class BaseListPaymentOptionsPresenter extends
		BaseSimpleListPresenter<Object, ListPaymentHolderFactory, ItemPaymentPicker>
		implements OnItemPaymentPickerListener,FoodyEventHandler {
	/**
	 * One mutable request is shared by every flow. Selection writes paidOptionEnum, card flows
	 * write cybercard and cybercardId, and password flows write confirmPassword. onFoodyEvent may
	 * replace the whole object with the one captured before login.
	 */
	protected PaymentRequest paymentRequest = new PaymentRequest();
	/**
	 * Each method has one picker, and initPaymentOptions creates all of them. getItem and
	 * enableAllPaidOptions dereference these fields directly, so the pickers must be built before
	 * either is called.
	 */
	protected ItemPaymentPicker optionMoMo;
	protected ItemPaymentPicker optionNapas;
	protected ItemPaymentPicker optionCybersource;
	protected ItemPaymentPicker optionTopPay;
	protected ItemPaymentPicker optionVNPay;
	protected ItemPaymentPicker optionCashOrTransfer;
	protected ItemPaymentPicker optionTransfer;
	protected ItemFoodyAccountPaymentPicker optionViaFoodyAccount;
	protected ItemDeliPaymentPicker optionViaDeliAccount;

	/**
	 * The running task is kept so that the next card load can cancel it through
	 * FUtils.checkAndCancelTasks; the other two task fields follow the same pattern.
	 */
	private GetCyberCardTask getCCardTask;

	private VerifyPasswordTask verifyPasswordTask;

	private PostPaymentRequestTask postPaymentRequestTask;

	public PaymentRequest getPaymentRequest() {
		return paymentRequest;
	}

	public BaseListPaymentOptionsPresenter(FragmentActivity activity, View viewRoot){
		super(activity,viewRoot);
		// The request is replaced before createView, so anything that runs during view creation
		// sees an empty request.
		this.paymentRequest = new PaymentRequest();
		createView(activity);
	}

	@Override
	public int layoutId() {
		return R.layout.payment_options_layout;
	}

	@Override
	protected int getRecylerViewId() {
		return R.id.rvPaymentOptions;
	}

	@Override
	protected void setUpDefault() {
		super.setUpDefault();
		// The numbers from getPaidOptionConfigNumbers (1 through 9 unless overridden) are pushed
		// into the app-wide config before any picker exists.
		ApplicationConfigs.getInstance().setPaidOptionConfigNumbers(getPaidOptionConfigNumbers());
		// A new fingerprint is made on each setup. createPaymentRequestParams sends it only with
		// cybersource payments.
		paymentRequest.fingerprint = PaymentRequest.genFingerprint();
		// The pickers are built after the fingerprint is set, and later steps such as loadData and
		// getItem rely on these fields being non-null.
		initPaymentOptions();
	}


	@Override
	@NonNull
	protected ListPaymentHolderFactory createHolderFactory() {
		return new ListPaymentHolderFactory(getActivity(), this);
	}

	@Override
	protected int getDefaultNumberColumn() {
		// One picker per row; createItemDecoration passes the same column count to the divider.
		return 1;
	}

	@Override
	protected int getLayoutType() {
		return 1;
	}

	@Nullable
	@Override
	protected BaseDividerItemDecoration createItemDecoration() {
		return new DividerItemDecoration(getAdapter(), getNumberColumn(), 0, true);
	}


	/**
	 * Plain row clicks do nothing; selection is handled through onItemPaymentPickerClicked.
	 */
	@Override
	public void onItemClicked(View view, int position, ItemPaymentPicker dataItem) {
	}

    @Override
    public void onDescClicked(ItemPaymentPicker item) {
        // Only the cash row reacts to a tap on its description, opening the bank-info dialog.
        if(PaymentRequest.PaidOptionEnum.cash.equals(item.getPaidOptionEnum())){
            //Cash
            FoodyBankInfoAccountDialog bankInfoAccountDialog
                    = new FoodyBankInfoAccountDialog(getActivity(),null);
            bankInfoAccountDialog.show();
        }
    }

    @Override
    public void onStatusClicked(ItemPaymentPicker item) {
         // A tap on the cybersource row's status lets the user switch to another saved card.
         if(PaymentRequest.PaidOptionEnum.cybersource.equals(item.getPaidOptionEnum())){
             openPaymentCardChoosen();
         }
    }

    /**
     * Makes the given picker the only selected one: it clears every row, selects and enables this
     * one, and records its enum on the request. Returns false only for a null item, and then the
     * selection is left as it was.
     */
    @Override
	public boolean onItemPaymentPickerClicked(ItemPaymentPicker item){
        boolean isClickedRadio = true;
		if(item!=null){
			resetPaidOptionSelected();
			item.setSelected(true);
			// The chosen row is forced enabled, even if a balance check had disabled it earlier.
			item.setEnabled(true);
			paymentRequest.paidOptionEnum = item.getPaidOptionEnum();
			notifyDataSetChanged();
		}
        else{
            isClickedRadio = false;
        }
		return isClickedRadio;
	}

	@Override
    @NonNull
    protected BaseRvAdapter<ItemPaymentPicker> createAdapter() {
        return new BaseRvAdapter<>(data,
                getHolderFactory());
    }

	@Override
	public void initData() {
		// Starts the payment-settings fetch with no callback of its own; its result is not handled
		// in this class.
		new GetPaymentSettingTask(getActivity(),null).executeTaskMultiMode();
	}

	@CallSuper
	@Override
	public void onFoodyEvent(FoodyEvent foodyEvent) {
		// Resumes a payment that isValidInfo deferred. After login, the event carries the
		// PaymentRequest captured at that moment and the "login_for_payment" tag. It is handled
		// only when a user is now logged in.
		if (ActionLoginRequestEvent.class.isInstance(foodyEvent)
				&& UserManager.getInstance().getLoginUser() != null) {
			ActionLoginRequestEvent event = (ActionLoginRequestEvent) foodyEvent;
			if("login_for_payment".equals(event.getWhat())){
				if(event.getData()!=null && PaymentRequest.class.isInstance(event.getData())){
					// The whole request is swapped, including its card and params.
					// handlePaymentByRequest then re-reads the selected row through getPaidOption.
					paymentRequest = (PaymentRequest) foodyEvent.getData();
					handlePaymentByRequest();
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gateway result. On success an optional TopPay URL from the returned Intent is opened
		// first, and the success hook runs in either case.
		if (requestCode == PaymentConstants.REQUEST_CODE_PAYMENT_GATEWAY) {
			if (resultCode == Activity.RESULT_OK) {
				String toppayPaymentUrl = data
						.getStringExtra("extra_toppay_payment_url");
				if (!TextUtils.isEmpty(toppayPaymentUrl)) {
					PaymentUtils.openTopPayPayment(getActivity(), toppayPaymentUrl);
				}
				nextActionForPaymentSuccess(data);
			}
      else if (data!=null){
                String titleErr = data.getStringExtra("str_title");
                String msgErr = data.getStringExtra("str_message");
                // The cancel extra decides between three outcomes. Present and true is a cancel.
                // Present and false is a plain failure with no dialog. Absent shows an alert built
                // from str_title and str_message, using defaults where they are empty, and fails
                // only when the alert is closed. A non-OK result with no Intent does nothing.
                boolean isPaymentRequestCanceled = data
                        .hasExtra("boolean_is_cancel_payment_request")
                        && data.getBooleanExtra(
                        "boolean_is_cancel_payment_request", false);
                if(isPaymentRequestCanceled){
                    nextActionForPaymentRequestCanceled();
                }
        else{
                    if(data.hasExtra(
                            "boolean_is_cancel_payment_request")){
                        nextActionForPaymentFailed();
                    }
          else{
                        if(TextUtils.isEmpty(titleErr)){
                            titleErr = FUtils.getString(R.string.TEXT_NOTICE);
                        }
                        if(TextUtils.isEmpty(msgErr)){
                            msgErr = FUtils.getString(R
                                    .string.txt_payment_gateway_error);
                        }
                        AlertDialogUtils.showAlert(getActivity(), titleErr,msgErr,
                                FUtils.getString(R.string.L_ACTION_CLOSE),null,
                                (dialogInterface, i) -> {
                                    nextActionForPaymentFailed();
                                    dialogInterface.dismiss();
                                },null);
                    }
                }
            }
		} else if(requestCode == PaymentConstants.REQUEST_CODE_LINK_CCARD){
            // Card-linking result. Success passes the new card id on. Otherwise an error dialog
            // shows the returned title and message, falling back to a generic error and
            // connection-lost text, and a non-OK result without an Intent does nothing.
            if (resultCode == Activity.RESULT_OK) {
                String ccardId = data.getStringExtra("str_card_id");
                nextActionForLinkCCardSuccess(ccardId);
            }
      else if (data != null) {
                String titleErr = data.getStringExtra("str_title");
                String msgErr = data.getStringExtra("str_message");
                if (TextUtils.isEmpty(titleErr)) {
                    titleErr = FUtils.getString(R.string.TEXT_ERROR);
                }
                if (TextUtils.isEmpty(msgErr)) {
                    msgErr = FUtils.getString(R.string.MSG_CONNECTION_LOST);
                }
                AlertDialogUtils.showErrorDialog(getActivity(),titleErr,msgErr);
            }
        }
    else if(requestCode == AppMoMoLib.getInstance().REQUEST_CODE_MOMO){
      // The MoMo library is told that its pending request has returned before the outcome is
      // inspected, whatever that outcome is.
      AppMoMoLib.getInstance().onRequestPaymentReceived();
      if(resultCode == Activity.RESULT_OK){
        if(data!=null){
          // Status is read with -1 as the default. 0 means success with a token in "data"; 1 or 2
          // fail with the returned message; any other value, including a missing extra, is
          // reported as canceled. A non-OK result or a missing Intent fails with no message.
          if(data.getIntExtra("status",-1) == 0){
            FLog.d("Momo message: Get token " + data.getStringExtra("message"));
            String token = data.getStringExtra("data"); //Token response
            String phoneNumber = data.getStringExtra("phonenumber");
          	// A success status with an empty token only shows an alert; the failure hook is not
          	// called.
          	if(!TextUtils.isEmpty(token)){
            		nextActionForGetMoMoInfoSuccess(token,phoneNumber);
            }
          	else{
                AlertDialogUtils.showAlert(getActivity(),
                           FUtils.getString(R.string.txt_err_when_get_momo_info));
            }
          }
     else if(data.getIntExtra("status",-1) == 1
                      || data.getIntExtra("status",-1) == 2){
                    String message = data.getStringExtra("message");
                    nextActionForMoMoPaymentFailed(message,false);
                }
     else{
                    nextActionForMoMoPaymentFailed(null,true);
                }
            }
      else{
                nextActionForMoMoPaymentFailed(null,false);
            }
        }
        else{
            nextActionForMoMoPaymentFailed(null,false);
         }
    }
	}

    /**
     * Receives the MoMo token and phone number after a status-0 result; it does nothing here.
     */
    public void nextActionForGetMoMoInfoSuccess(String data, String phoneNumber) {

    }

	/**
	 * Called from initPaymentOptions and after a successful account_balance payment. It is empty
	 * here, so refreshing the balance is left to subclasses.
	 */
	public void loadFoodyAccountBalance() {

	}

	/**
	 * Called from initPaymentOptions for the DeliPay key and after a successful delipay payment;
	 * empty here.
	 */
	public void loadDeliAccountBalance() {

	}

	/**
	 * Empty hook for a balance response.
	 */
	public void handleFoodyAccountBalanceResult(AccountBalanceResponse response) {

	}
	/**
	 * Reconciles the account-balance picker with the amount due. An amount of zero counts as
	 * enough. A known balance enables the row only when it covers the amount. An unknown balance
	 * marks the row not enough. If a selected row cannot pay, the selection moves to the first
	 * listed alternative, tried in the order cash, cybersource, vnpay, napas, toppay, delipay.
	 */
	public void updateFoodyStatusBalance(AccountBalance accountBalance,
                                         double amountPriceBalance){
		if(optionViaFoodyAccount!=null){
			// Example: an amount of 0 marks the row enough with any balance, even null, and leaves
			// its enabled flag unchanged.
			if(amountPriceBalance == 0){
				optionViaFoodyAccount.setEnough(true);
			}
			else if(accountBalance != null){
				// Example: a balance of 50000 against an amount of 80000 disables the row and
				// marks it not enough; an amount of exactly 50000 still passes because the test is
				// <=.
				optionViaFoodyAccount.setEnabled(amountPriceBalance <= accountBalance.getAmountValue());
				optionViaFoodyAccount.setEnough(amountPriceBalance <= accountBalance.getAmountValue());
				if(amountPriceBalance > accountBalance.getAmountValue()
                        && optionViaFoodyAccount.isSelected()){
					// The fallback chain stops at the first option that is actually in the list,
					// because onCheckAndClickedRadioButton returns false for rows that are not
					// shown. If none is listed, nothing remains selected.
					resetPaidOptionSelected();
          //Try pay with others
          if(!onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.cash)){
            if(!onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.cybersource)){
              if(!onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.vnpay)){
                if(!onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.napas)){
                  if(!onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.toppay)){
                    if(!onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.delipay)){

                    }
                  }
                }
              }
            }
          }
				}
			}
			else{
				//Auto enough false
				optionViaFoodyAccount.setEnough(false);
				// An unknown balance also drops the selection and applies the same fallback order,
				// but it leaves the enabled flag unchanged.
				if(optionViaFoodyAccount.isSelected()){
					resetPaidOptionSelected();
          //Try pay with others
          if(!onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.cash)){
            if(!onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.cybersource)){
              if(!onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.vnpay)){
                if(!onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.napas)){
                  if(!onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.toppay)){
                    if(!onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.delipay)){

                    }
                  }
                }
              }
            }
          }
				}
			}
		}
		// The list is redrawn even when the account-balance picker is absent.
		notifyDataSetChanged();
	}
	public void handleDeliAccountBalanceResult(AccountBalanceResponse response) {

	}
	/**
	 * The same enough/enabled rules as updateFoodyStatusBalance, applied to the delipay row. A
	 * selected delipay row that cannot pay keeps its selection here.
	 */
	public void updateDeliStatusBalance(AccountBalance accountBalance,
                                        double amountPriceBalance){
        if(optionViaDeliAccount!=null){
            if(amountPriceBalance == 0){
                optionViaDeliAccount.setEnough(true);
            }
      else if(accountBalance != null){
                optionViaDeliAccount.setEnabled(amountPriceBalance <= accountBalance.getAmountValue());
                optionViaDeliAccount.setEnough(amountPriceBalance <= accountBalance.getAmountValue());
            }
      else{
                //Auto enough false
                optionViaDeliAccount.setEnough(false);
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Entry point for paying. isValidInfo may divert the user to login, and in that case
     * onFoodyEvent calls back here afterwards. Params are built from the enum stored by the last
     * selection, and the enum is then re-read from the selected row to choose the flow.
     */
    public void  handlePaymentByRequest(){
        if(isValidInfo()){
            createPaymentRequestParams();
            paymentRequest.paidOptionEnum = getPaidOption();
            // onepay opens the gateway activity, and card and balance payments have their own
            // paths. Every other option, such as cash, momo or vnpay, goes to
            // handleOtherPaymentByRequest.
            if(PaymentRequest.PaidOptionEnum.onepay.equals(paymentRequest.paidOptionEnum))
            {
                openPaymentGatewayWithPostRequest();
            }
      else if(PaymentRequest.PaidOptionEnum.cybersource.equals(paymentRequest.paidOptionEnum)){
                payByCyberSource();
            }
      else if(PaymentRequest.PaidOptionEnum.account_balance.equals(paymentRequest.paidOptionEnum)){
                handlePaymentByFoodyAccountBalanceRequest();
            }
      else if(PaymentRequest.PaidOptionEnum.delipay.equals(paymentRequest.paidOptionEnum)){
                handlePaymentByDeliAccountBalanceRequest();
            }
      else{
                handleOtherPaymentByRequest();
            }
        }
    }

    /**
     * Continues at once only when no password is required. Otherwise the dialog flow reaches
     * handleOtherPaymentByRequest later, through nextActionForConfirmPassword.
     */
    public void handlePaymentByFoodyAccountBalanceRequest() {
        if(checkConfirmPassword(null)){
            handleOtherPaymentByRequest();
        }
    }

    /**
     * Same gate for delipay. checkConfirmPassword looks up the setting for the request's current
     * enum, so delipay uses its own per-option flag.
     */
    public void handlePaymentByDeliAccountBalanceRequest() {
        if(checkConfirmPassword(null)){
            handleOtherPaymentByRequest();
        }
    }

    /**
     * Subclasses submit the payment here for most options; it is empty in this class.
     */
    public void handleOtherPaymentByRequest(){

    }
	/**
	 * After a card is linked, the new card is charged at once only when the cybersource row is
	 * selected and checkConfirmPassword lets it proceed. The card list is then reloaded in every
	 * case, so the row's description and status pick up the new card.
	 */
	public void nextActionForLinkCCardSuccess(String ccardId) {
		CyberCard cCard = new CyberCard();
		cCard.cardId = ccardId;
		// With confirmPwd false, the card alone never requires a password; only a payment setting
		// for the option can require one.
		cCard.confirmPwd = false;
		if(optionCybersource.isSelected()){
			if(checkConfirmPassword(cCard)){
				paymentRequest.setCybercard(cCard);
				nextActionForChooseCCardSuccess(cCard);
			}
		}
		// Runs even when no payment was made, so the cards shown are refreshed.
		loadCyberCards();
	}
	/**
	 * The add-card dialog's callback charges the returned card straight away, with no password
	 * check.
	 */
	public void openAddCCardDialog() {
		PaymentUtils.openAddCardDialog(getActivity(), cyberCard
                        -> nextActionForChooseCCardSuccess(cyberCard));
	}
  /**
   * Opens the saved-card picker with cybercardId preselected. The chosen card updates the
   * cybersource row's description, is stored on the request, and selects the cybersource row even
   * if that row is not listed.
   */
  public void openPaymentCardChoosen() {
    PaymentUtils.openPaymentCardDialogSelect(getActivity(),
                                             paymentRequest.cybercardId,
                                             cCard -> {
                                                 if(cCard!=null){
                                                     if(optionCybersource!=null){
                                                         optionCybersource.setDesc(
                                                         Html.fromHtml(cCard.cardType+" "+ PaymentUtils
                                                                 .getFormatPaymentCardNumber(cCard,true)));
                                                         notifyDataSetChanged();
                                                     }
                                                 }
                                                 paymentRequest.setCybercard(cCard);
                                                 paymentRequest.cybercardId = cCard.cardId;
                                                 onRadioButtonClicked(PaymentRequest.PaidOptionEnum.cybersource);
                                             });
  }
	/**
	 * Charges a card. It stores the card id, rebuilds the params so CCard and Fingerprint are
	 * sent, cancels any earlier post, and starts a new one. An OK HTTP status runs the success
	 * hook; anything else, including no response at all, shows a cloud error dialog.
	 */
	public void nextActionForChooseCCardSuccess(CyberCard cCard) {
		paymentRequest.cybercardId = cCard.cardId;
        // This must come after the id is stored, because createPaymentRequestParams copies
        // cybercardId into the CCard parameter.
        createPaymentRequestParams();
		FUtils.checkAndCancelTasks(postPaymentRequestTask);
		postPaymentRequestTask = new PostPaymentRequestTask(getActivity(), paymentRequest) {
          @Override
          protected void onPostExecuteOverride(CloudResponse response) {
            super.onPostExecuteOverride(response);
          	if(response!=null && response.isHttpStatusOK()){
          				// The qualified call reaches the presenter's no-argument overload from
          				// inside the anonymous task.
          				BaseListPaymentOptionsPresenter.this.nextActionForPaymentSuccess();
          	}
          	else{
                AlertDialogUtils.showAlertCloudDialog(BaseListPaymentOptionsPresenter.this.getActivity(),response,"",
                                                      FUtils.getString(R.string.txt_error_while_pay_with_card));
            }
          }
        };
		postPaymentRequestTask.executeTaskMultiMode();
	}
	/**
	 * The gateway Intent is not read, so both overloads end in the same handling.
	 */
	public void nextActionForPaymentSuccess(Intent data) {
		nextActionForPaymentSuccess();
	}
	/**
	 * After a balance payment, the balance is reloaded only if the logged-in user has one cached.
	 * Both branches read the same getAccountBalance, and a logged-in user is required.
	 */
	public void nextActionForPaymentSuccess() {
		if(PaymentRequest.PaidOptionEnum.account_balance.equals(paymentRequest.paidOptionEnum)){
			AccountBalance accountBalance = UserManager.getInstance().getLoginUser().getAccountBalance();
			if(accountBalance!=null){
				loadFoodyAccountBalance();
			}
		} else if(PaymentRequest.PaidOptionEnum.delipay.equals(paymentRequest.paidOptionEnum)){
            AccountBalance accountBalance = UserManager.getInstance().getLoginUser().getAccountBalance();
            if(accountBalance!=null)
                loadDeliAccountBalance();
        }
	}

    /**
     * Empty failure hook, reached from the gateway, cancel and MoMo error paths.
     */
    public void nextActionForPaymentFailed(){

    }
    /**
     * Falls back to a generic MoMo error text when no message is given. Closing the dialog runs
     * the failure hook.
     */
    public void nextActionForMoMoPaymentFailed(String errorMsg, boolean isCanceled){
        String errMsg = !TextUtils.isEmpty(errorMsg)?errorMsg
                :FUtils.getString(R.string.txt_err_when_get_momo_info);
        AlertDialogUtils.showAlert(getActivity(),FUtils.getString(R.string.txt_notification),
                errMsg, FUtils.getString(R.string.L_ACTION_CLOSE),(dialog, which) -> {
                    nextActionForPaymentFailed();
                    dialog.dismiss();
                },false);
    }
	/**
	 * A canceled request is handled exactly like a failed one here.
	 */
	public void nextActionForPaymentRequestCanceled() {
		nextActionForPaymentFailed();
	}

	/**
	 * Returns true when the payment can proceed right away. If the user has a payment setting for
	 * getPaymentType, its entry for the current option decides, and a missing entry means no
	 * password. Only when there is no setting at all does the card's confirmPwd flag apply. If a
	 * password is needed, the method shows the dialog and returns false, and the payment resumes
	 * from the dialog callbacks.
	 */
	public boolean checkConfirmPassword(final CyberCard cCard) {
		boolean isConfirmPassword = false;
		// getLoginUser is dereferenced here, so a logged-in user is required before this runs.
		PaymentSetting paymentSetting = UserManager.getInstance().getLoginUser()
				.getPaymentSettings(getPaymentType());
		if(paymentSetting!=null){
			// Example: with paidOptionEnum set to cybersource, that option's ordinal selects its
			// PaidOptionSetting, and isConfirmViaPassword becomes the answer.
			int paidId = PaymentRequest.getPaymentOptionOrdinal(paymentRequest.paidOptionEnum);
			PaidOptionSetting optionSetting = paymentSetting.getPaidOptionSetting(paidId);
			if(optionSetting!=null){
				isConfirmPassword = optionSetting.isConfirmViaPassword() ;
			}
		}
		else if(cCard!=null){
			isConfirmPassword = cCard.confirmPwd ;
		}
		if(isConfirmPassword){
			PaymentUtils.showConfirmPasswordDialog(getActivity(), new ConfirmAndForgotPasswordDialog.ConfirmDialogListener() {
				@Override
				public void onClick(final String password) {
					// When the security dialog is enabled, the same steps run only after it calls
					// back; without it they run at once.
					if(isShowSecurityDialog()){
						showSecurityDialog(() -> {
              // isVerifyPassword chooses between checking the password on the server first and
              // just storing its encrypted form on the request.
              if (paymentRequest.isVerifyPassword) {
                startVerifyPassword(cCard, password);
              }
              else {
                // If encryption throws, the stack trace is printed and the flow continues with
                // confirmPassword unchanged.
                try {
                  paymentRequest.confirmPassword = LoginUtils
                  .encryptUserPassWord(password);
                }
                catch (Exception e) {
                  e.printStackTrace();
                }
                // A null card means a balance-style payment, which resumes through
                // handleOtherPaymentByRequest. A card goes to the card overload, which is empty
                // here.
                if (cCard == null) {
                  nextActionForConfirmPassword();
                }
                else {
                  nextActionForConfirmPassword(cCard);
                }
              }
            });
					}
          else  if(paymentRequest.isVerifyPassword){
            startVerifyPassword(cCard, password);
					}
          else{
						try {
							paymentRequest.confirmPassword = LoginUtils
                                    .encryptUserPassWord(password);
						}
            catch (Exception e) {
							e.printStackTrace();
						}
						if (cCard == null) {
							nextActionForConfirmPassword();
						}
            else {
							nextActionForConfirmPassword(cCard);
						}
					}
				}
				// Canceling the dialog abandons the payment; no state is reset.
				@Override
				public void onCancel() {

				}
			},() -> {
              // The second callback opens the forgot-password screen.
              Intent intent = new Intent(getActivity(),ForgotPasswordActivity.class);
              getActivity().startActivity(intent);
            });
			// False tells the caller to stop; the dialog callbacks continue the payment.
			return false;
		}
		return true;
	}

    /**
     * Checks the password on the server and cancels any earlier check. Only an OK status stores
     * the encrypted password and continues as the local path does. Any other outcome shows the
     * server's message, or a connection-lost default, and stops.
     */
    public void startVerifyPassword(final CyberCard cCard, final String password) {
        FUtils.checkAndCancelTasks(verifyPasswordTask);
        verifyPasswordTask = new VerifyPasswordTask(getActivity(),password) {
            @Override
            protected void onPostExecuteOverride(CloudResponse response) {
                super.onPostExecuteOverride(response);
                if (response != null && response.isHttpStatusOK()) {
                    try {
                        paymentRequest.confirmPassword = LoginUtils
                                .encryptUserPassWord(password);
                    }
          catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cCard == null) {
                        nextActionForConfirmPassword();
                    }
          else {
                        nextActionForConfirmPassword(cCard);
                    }
                }
        else {
                    String errMsg = response != null ? response.getErrorMsg() : null;
                    if(TextUtils.isEmpty(errMsg)){
                        errMsg = FUtils.getString(R.string.MSG_CONNECTION_LOST);
                    }
                    AlertDialogUtils.showAlert(BaseListPaymentOptionsPresenter.this.getActivity(), errMsg);
                }
            }
        };
        verifyPasswordTask.executeTaskMultiMode();
    }

    /**
     * The dialog gets its delay from getSecurityTimeDelay and cannot be dismissed by back press or
     * an outside touch.
     */
    public void showSecurityDialog(PaymentSecurityDialog.OnPaymentSecurityDialogListener listener){
        PaymentSecurityDialog securityDialog = new PaymentSecurityDialog(getActivity(),
                getSecurityTimeDelay(),listener);
        securityDialog.setCancelable(false);
        securityDialog.show();
    }


    /**
     * Value handed to PaymentSecurityDialog as its delay; subclasses may override it.
     */
    protected long getSecurityTimeDelay() {
        return 3000;
    }
	/**
	 * Password accepted with no card: the generic payment continues.
	 */
	public void nextActionForConfirmPassword() {
        handleOtherPaymentByRequest();
	}
	/**
	 * Hook for a card payment after its password is accepted. It is empty here, so such payments
	 * stop unless a subclass continues them.
	 */
	public void nextActionForConfirmPassword(CyberCard cCard) {

	}

	/**
	 * Refreshes saved cards only for a logged-in user, replacing any fetch still in flight. The
	 * response itself is not read here; nextActionForLoadCCard reads the cards from the login
	 * user, and any exception it throws is printed.
	 */
	public void loadCyberCards() {
		if (UserManager.getInstance().getLoginUser() != null) {
			FUtils.checkAndCancelTasks(getCCardTask);
			getCCardTask = new GetCyberCardTask(getActivity(),
					CommonApiConfigs.getFormatLinkPaymentApi()) {
                @Override
                protected void onPostExecuteOverride(CyberCardResponse response) {
                    super.onPostExecuteOverride(response);
                    try {
                        nextActionForLoadCCard();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
			getCCardTask.executeTaskMultiMode();
		}
	}

	/**
	 * Shows the default card in the cybersource row's description, or clears the description. The
	 * status link appears only when there are two or more saved cards. Example: one card gives a
	 * description with no status; two cards show both.
	 */
	public void nextActionForLoadCCard() {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if(loginUser!=null){
            CyberCard cCard = loginUser.getDefaultcCard();
            if(cCard!=null && optionCybersource!=null){
                optionCybersource.setDesc(Html
                        .fromHtml(cCard.cardType+" "+ PaymentUtils.getFormatPaymentCardNumber(cCard,true)));
            }
            else{
                optionCybersource.setDesc("");
            }
            if(!ValidUtil.isListEmpty(loginUser.getCyberCards())
                    && loginUser.getCyberCards().size()>=2){
                optionCybersource.setShowStatus(true);
            }
            else{
                optionCybersource.setShowStatus(false);
            }
        }
        else{
            optionCybersource.setDesc("");
            optionCybersource.setShowStatus(false);
        }
		notifyDataSetChanged();
	}

	/**
	 * After the login check, builds the model from createMoMoRequestModel, fills its amount from
	 * getAmount when empty, and opens MoMo. The extra callback reports a cancel through
	 * nextActionForMoMoPaymentFailed.
	 */
	public void payByMomo(){
		if(isValidInfo()){
      final MoMoRequestModel requestModel = createMoMoRequestModel();
			if(TextUtils.isEmpty(requestModel.getAmount())){
				// Example: with the default getAmount of 0, the amount becomes "0".
				requestModel.setAmount(String.valueOf(getAmount()));
			}
			PaymentUtils.openMoMoPayment(getActivity(), requestModel
                    , () -> nextActionForMoMoPaymentFailed(null,true));
		}
	}
	public void openTopPayPayment(String topPayPamentUrl) {
		PaymentUtils.openTopPayPayment(getActivity(), topPayPamentUrl);
	}
	/**
	 * Opens the gateway activity only after the login check passes.
	 */
	public void openPaymentGatewayWithPostRequest() {
		if (isValidInfo()) {
			PaymentUtils.openPaymentGatewayWithPostRequestActivity(getActivity(), paymentRequest);
		}
	}

	/**
	 * Does nothing until a gateway URL has been set on the request.
	 */
	public void openPaymentGateway() {
		if (paymentRequest != null && !TextUtils.isEmpty(paymentRequest.paymenGatewayUrl)) {
			PaymentUtils.openPaymentGatewayActivity(getActivity(), paymentRequest);
		}
	}
	/**
	 * Decides how to pay by card. With no saved cards, the add-card dialog opens. Otherwise a card
	 * already on the request wins over the user's default, and with neither card the picker opens.
	 * A usable card must still pass checkConfirmPassword and, if enabled, the security dialog
	 * before it is charged.
	 */
	public void payByCyberSource() {
        if (isValidInfo()) {
            final LoginUser loginUser = UserManager.getInstance().getLoginUser();
            // With no user nothing happens, though isValidInfo has normally diverted the user to
            // login before this point.
            if (loginUser != null) {
                if(ValidUtil.isListEmpty(loginUser.getCyberCards())){
                    openAddCCardDialog();
                }
        else{
                    CyberCard card;
                    if(paymentRequest.getCybercard()!=null){
                        card = paymentRequest.getCybercard();
                    }
          else{
                        card = loginUser.getDefaultcCard();
                    }
                    if (card != null) {
                        if(checkConfirmPassword(card)){
                            if(isShowSecurityDialog()){
                                showSecurityDialog(() -> nextActionForChooseCCardSuccess(card));
                            }
                            else{
                                nextActionForChooseCCardSuccess(card);
                            }
                        }
                    }
          else{
                        openPaymentCardChoosen();
                    }
                }
            }
        }
    }
	/**
	 * Reads getItemSelected, which falls back to the first row when nothing is selected, so the
	 * first listed method is used in that case.
	 */
	public PaymentRequest.PaidOptionEnum getPaidOption() {
    return getItemSelected().getPaidOptionEnum();
	}
	/**
	 * Chooses the initial selection. A subclass default from getDefaultPaidOptionEnum wins.
	 * Otherwise the default option from the user's payment setting for this type is used. If that
	 * fails, initDefaultOptionPaymentSelected applies its fixed order.
	 */
	public void setDefaultOptionPaymentSelected() {
		resetPaidOptionSelected();
		PaymentRequest.PaidOptionEnum optionEnum = getDefaultPaidOptionEnum();
		if(optionEnum==null){
			// Dereferences the login user, so this path needs someone logged in.
			PaymentSetting paymentSetting = UserManager.getInstance().getLoginUser()
					.getPaymentSettings(getPaymentType());
			if (paymentSetting != null) {
				PaidOptionSetting defaultSetting = paymentSetting.getDefaultPaidOptionSetting();
				if(defaultSetting!=null){
          optionEnum = PaymentRequest
                  .getPaidOption(NumberParseUtils.newInstance().parseInt(defaultSetting.getId()));
					// Falls back when the id maps to no option, or when that option's row is not
					// listed, since onCheckAndClickedRadioButton then returns false.
					if(optionEnum==null
                            || getItem(optionEnum)!=null && !onCheckAndClickedRadioButton(optionEnum))
                    {
                        initDefaultOptionPaymentSelected();
					}
				}
        else{
					initDefaultOptionPaymentSelected();
				}

			}
      else{
				initDefaultOptionPaymentSelected();
			}
		}
    else if(getItem(optionEnum)!=null){
            // A subclass default whose row is not listed also falls back to the fixed order.
            if(!onCheckAndClickedRadioButton(optionEnum)){
                initDefaultOptionPaymentSelected();
            }
        }
	}
    /**
     * Re-shows a hidden method and selects it. The contains check and addData both skip
     * duplicates, so repeated calls still leave one row.
     */
    public void showAndSelectOptionPaymentMethod(PaymentRequest.PaidOptionEnum option){
        ItemPaymentPicker item = getItem(option);
        if(!getData().contains(item)){
            addData(item);
        }
        onItemPaymentPickerClicked(item);
    }

    /**
     * Tries the subclass default again, then selects the first listed option in this order: cash,
     * cybersource (only for a logged-in user with saved cards), account balance, napas, toppay,
     * momo, vnpay, delipay.
     */
    protected void initDefaultOptionPaymentSelected(){
        resetPaidOptionSelected();
        PaymentRequest.PaidOptionEnum optionEnum = getDefaultPaidOptionEnum();
        // Example: with no default and a list holding only napas and momo, napas is selected.
        if(optionEnum==null
                || getItem(optionEnum)!=null && !onCheckAndClickedRadioButton(optionEnum)){
    if(getData().contains(optionCashOrTransfer) && optionCashOrTransfer!=null){
      onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.cash);
    }
		 else if(getData().contains(optionCybersource)
       && optionCybersource!=null && LoginUtils.isLogin()
       && !ValidUtil.isListEmpty(UserManager.getInstance().getLoginUser().getCyberCards())){
				onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.cybersource);
		}
    else if(getData().contains(optionViaFoodyAccount)
       && optionViaFoodyAccount!=null){
        onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.account_balance);
		}
    else if(getData().contains(optionNapas)
       && optionNapas!=null){
        onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.napas);
		}
    else if(getData().contains(optionTopPay)
       && optionTopPay!=null){
        onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.toppay);
		}
    else if(getData().contains(optionMoMo)
       && optionMoMo!=null){
        onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.momo);
		}
    else if(getData().contains(optionVNPay)
       && optionVNPay!=null){
        onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.vnpay);
		}
    else if(getData().contains(optionViaDeliAccount)
       && optionViaDeliAccount!=null){
        onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.delipay);
    }
        }
	}
	//For user control
    public void hideAllOptionPaymentMethod(){
        // Empties the backing list directly; a later loadData rebuilds it.
        data.clear();
        notifyDataSetChanged();
    }
    /**
     * Clears selection flags only; callers redraw afterwards.
     */
    public void resetPaidOptionSelected(){
        for(ItemPaymentPicker item : getData()){
            item.setSelected(false);
        }
    }

    /**
     * Unlike onCheckAndClickedRadioButton, this selects the row even when it is not in the list.
     */
    protected boolean onRadioButtonClicked(PaymentRequest.PaidOptionEnum paidOptionEnum){
        boolean isClicked = false;
        ItemPaymentPicker item = getItem(paidOptionEnum);
        isClicked = onItemPaymentPickerClicked(item);
        return isClicked;
    }
    /**
     * Returns false when the option's row is not shown, and the fallback chains rely on that
     * result.
     */
    protected boolean onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum paidOptionEnum){
        boolean isClicked = false;
        ItemPaymentPicker item = getItem(paidOptionEnum);
	    if (getData().contains(item)) {
		    isClicked = onItemPaymentPickerClicked(item);
        }
        return isClicked;
    }

    /**
     * Maps an option to its picker by comparing it with each picker's enum. Any value that matches
     * none, including null, yields the cash picker, so once the pickers exist this never returns
     * null. Example: onepay has no picker of its own and maps to optionCashOrTransfer.
     */
    public ItemPaymentPicker getItem(PaymentRequest.PaidOptionEnum paidOptionEnum){
        ItemPaymentPicker item;
        if(optionCybersource.getPaidOptionEnum().equals(paidOptionEnum)){
            item = optionCybersource;
        }
    else if(optionNapas.getPaidOptionEnum().equals(paidOptionEnum)){
            item = optionNapas;
        }
    else if(optionTopPay.getPaidOptionEnum().equals(paidOptionEnum)){
            item = optionTopPay;
        }
    else if(optionMoMo.getPaidOptionEnum().equals(paidOptionEnum)){
            item = optionMoMo;
        }
    else if(optionVNPay.getPaidOptionEnum().equals(paidOptionEnum)){
            item = optionVNPay;
        }
    else if(optionViaFoodyAccount.getPaidOptionEnum().equals(paidOptionEnum)){
            item = optionViaFoodyAccount;
        }
    else if(optionViaDeliAccount.getPaidOptionEnum().equals(paidOptionEnum)){
            item = optionViaDeliAccount;
        }
    else if(optionTransfer.getPaidOptionEnum().equals(paidOptionEnum)){
            item = optionTransfer;
        }
    else{
            item = optionCashOrTransfer;
        }
        return item;
    }
    /**
     * Returns the first selected row. If no row is selected it returns the first row, and it
     * returns null only for an empty list.
     */
    public ItemPaymentPicker getItemSelected(){
        ItemPaymentPicker item = null;
        if (!ValidUtil.isListEmpty(getData())) {
            for(int i = 0; i< getData().size();i++){
              if(ItemPaymentPicker.class.isInstance(getData().get(i))){
                item = getData().get(i);
                if(item.isSelected()){
                    return item;
                }
              }
            }
				item = getData().get(0);
			}
        return item;
    }
    /**
     * Also acts as the login gate. LoginUtils.checkLogin receives an event carrying the current
     * request, this activity's class name and the tag that onFoodyEvent matches to resume the
     * payment.
     */
    public boolean isValidInfo(){
        boolean isLogin = false;
        isLogin = LoginUtils.checkLogin(getActivity(),new ActionLoginRequestEvent(paymentRequest
		, getActivity().getClass().getName(),
				"login_for_payment"));
        return isLogin;
    }

    /**
     * Toggles every picker except optionTransfer, then redraws.
     */
    public void enableAllPaidOptions(boolean enable){
		optionViaFoodyAccount.setEnabled(enable);
		optionCybersource.setEnabled(enable);
		optionTopPay.setEnabled(enable);
		optionMoMo.setEnabled(enable);
		optionNapas.setEnabled(enable);
		optionCashOrTransfer.setEnabled(enable);
        optionVNPay.setEnabled(enable);
        optionViaDeliAccount.setEnabled(enable);
		notifyDataSetChanged();
	}
    /**
     * Creates all pickers unselected, then walks the service map and attaches each matching
     * CountryService, matching keys to enum names without regard to case. The Cybersource key also
     * sets the default card as the row's status and may trigger a card load, and DeliPay may
     * trigger a balance load. The account-balance load runs once after the loop, and only when the
     * map is non-empty.
     */
    protected void initPaymentOptions() {
		optionCashOrTransfer = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.cash,
				FUtils.getString(R.string.txt_buy_via_cash), false);
		optionCybersource = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.cybersource,
				FUtils.getString(R.string.txt_payment_cybersource), false);
		optionNapas = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.napas,
				FUtils.getString(R.string.txt_buy_via_Napas), false);
		optionTopPay = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.toppay,
				FUtils.getString(R.string.txt_buy_via_toppay), false);
		optionMoMo = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.momo,
				FUtils.getString(R.string.txt_buy_via_momo), false);
		optionVNPay = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.vnpay,
                FUtils.getString(R.string.txt_payment_via_vnpay), false);
		// Both balance pickers use the same label text.
		optionViaFoodyAccount = new ItemFoodyAccountPaymentPicker(PaymentRequest.PaidOptionEnum.account_balance,
                FUtils.getString(R.string.dn_txt_minus_money_in_account), false);
        optionViaDeliAccount = new ItemDeliPaymentPicker(PaymentRequest.PaidOptionEnum.delipay,
                FUtils.getString(R.string.dn_txt_minus_money_in_account), false);
        optionTransfer = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.transfer,
                FUtils.getString(R.string.txt_buy_via_transfer),false);
		// The card row uses its own view type, and its status stays hidden until the cards are
		// loaded.
		optionCybersource.setViewType(ItemPaymentPicker.TYPE_CCARD_MODEL);
		optionCybersource.setShowStatus(false);
		Services services = getCountryServices();
		if (services != null && services.getListService() != null
				&&  services.getListService().size() > 0) {
			CountryService service;
			for(String key : services.getListService().keySet()){
				if(key.equalsIgnoreCase(Services.CountryServices.CashPayment.name())){
					service =  services.getService(key);
					optionCashOrTransfer.setCountryService(service);
				}
				else if(key.equalsIgnoreCase(Services.CountryServices.Cybersource.name())){
					service =  services.getService(key);
					optionCybersource.setCountryService(service);
          LoginUser loginUser = UserManager.getInstance().getLoginUser();
          if (loginUser != null) {
							CyberCard cCard = loginUser.getDefaultcCard();
							if(cCard!=null && optionCybersource!=null){
                // The card is shown as status here, while nextActionForLoadCCard later writes it
                // into the description.
                optionCybersource.setStatus(
                Html.fromHtml(cCard.cardType+" "+
                PaymentUtils.getFormatPaymentCardNumber(cCard,true)));
							}
						}
            if(showRadCybersource()){
              loadCyberCards();
            }
				}
				else if(key.equalsIgnoreCase(Services.CountryServices.Napas.name())){
					service =  services.getService(key);
					optionNapas.setCountryService(service);
				}
				else if(key.equalsIgnoreCase(Services.CountryServices.TopPay.name())){
					service =  services.getService(key);
					optionTopPay.setCountryService(service);
				}
        else if(key.equalsIgnoreCase(Services.CountryServices.VNPay.name())){
					service =  services.getService(key);
					optionVNPay.setCountryService(service);
				}
				else if(key.equalsIgnoreCase(Services.CountryServices.MoMo.name())){
					service =  services.getService(key);
					optionMoMo.setCountryService(service);
				}
        else if(key.equalsIgnoreCase(Services.CountryServices.DeliPay.name())){
                service =  services.getService(key);
                optionViaDeliAccount.setCountryService(service);
                if(showRadDeliAccount()){
                    loadDeliAccountBalance();
                }
            }
			}
      // This sits inside the non-empty-map branch, so with no services the balance is never
      // loaded.
      if(showRadFoodyAccount()){
        loadFoodyAccountBalance();
      }
		}
	}

	/**
	 * Prefers the current country's services. When those are null or empty it uses the current
	 * city's, and it returns null when there is no city.
	 */
	public Services getCountryServices(){
		Services services = null;
		if(CommonGlobalData.getInstance().getCurrentCountry()!=null){
			services = CommonGlobalData.getInstance().getCurrentCountry().getServices();
		}
    if(services == null || services.getListService().isEmpty()){
      // Fall back to the current city's services
      if(CommonGlobalData.getInstance().getCurrentCity()!=null){
        services = CommonGlobalData.getInstance().getCurrentCity().getServices();
      }
      else{
        services = null;
      }
    }
		return services;
	}

	/**
	 * Null means the screen has no default of its own.
	 */
	public PaymentRequest.PaidOptionEnum getDefaultPaidOptionEnum(){
  	return null;
  }

  /**
   * Nine config numbers, which setUpDefault pushes into ApplicationConfigs.
   */
  public int[] getPaidOptionConfigNumbers(){
    return new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
  }

  /**
   * The balance rows are hidden by default, while the other showRad hooks default to true.
   */
  public boolean showRadFoodyAccount() {
    return false;
  }
  public boolean showRadDeliAccount() {
      return false;
  }

  /**
   * Besides listing the row, this also decides whether initPaymentOptions loads the cards.
   */
  public boolean showRadCybersource() {
    return true;
  }
  public boolean showRadTopPay() {
    return true;
  }
  public boolean showRadNapas() {
    return true;
  }
  public boolean showRadMoMo() {
    return true;
  }
  public boolean showRadCashOrTransfer() {
    return true;
  }
  public boolean showRadVNPay() {
    return true;
  }
	/**
	 * Key used to look up the user's payment settings in checkConfirmPassword and
	 * setDefaultOptionPaymentSelected.
	 */
	public String getPaymentType(){
		return "deliverynow";
	}

	public String getMomoRequestDescription(){
		return "";
	}

  /**
   * Used only when the MoMo model has no amount set.
   */
  public long getAmount(){
    return 0;
  }

	/**
	 * When true, the password and card flows wait for PaymentSecurityDialog before continuing.
	 */
	protected boolean isShowSecurityDialog(){
		return false;
	}

  protected ItemFoodyAccountPaymentPicker createItemFoodyPayment(){
    return null;
  }

    protected ItemDeliPaymentPicker createItemDeliPayment() {
      return null;
    }

  /**
   * payByMomo dereferences this result, so subclasses that offer MoMo must return a model.
   */
  protected MoMoRequestModel createMoMoRequestModel(){
    return null;
  }
	/**
	 * Rebuilds the params from scratch. PaidOption is always the option's ordinal; for
	 * cybersource, CCard and (when set) Fingerprint are added. paidOptionEnum must be non-null
	 * here. Example: a cybersource request with card id 42 sends PaidOption, CCard=42 and
	 * Fingerprint.
	 */
	public void createPaymentRequestParams(){
		// Clearing first keeps parameters from an earlier attempt, such as CCard, out of a retry
		// with another option.
		if(paymentRequest.params!=null){
		  paymentRequest.params.clear();
		}
		paymentRequest.addRequestParameter("PaidOption",
                String.valueOf(PaymentRequest.getPaymentOptionOrdinal(paymentRequest.paidOptionEnum)));
		if(paymentRequest.paidOptionEnum.equals(PaymentRequest.PaidOptionEnum.cybersource)){
			paymentRequest.addRequestParameter("CCard",paymentRequest.cybercardId);
			if(!TextUtils.isEmpty(paymentRequest.fingerprint)){
				paymentRequest.addRequestParameter("Fingerprint",paymentRequest.fingerprint);
			}
		}
	}

    /**
     * Rebuilds the list. The account-balance row comes first when enabled, then one row per
     * service key in the map's iteration order, each only if its hook allows it and it supports
     * Android. A default is then selected and the list redrawn.
     */
    @Override
    public void loadData() {
        getData().clear();
        Services services = getCountryServices();
        if(showRadFoodyAccount()){
            addData(optionViaFoodyAccount);
        }
        if (services != null && services.getListService() != null
                && services.getListService().size() > 0) {
            for(String key : services.getListService().keySet()){
                if(key.equalsIgnoreCase(Services.CountryServices.CashPayment.name())
                        && showRadCashOrTransfer()) {
                    // A service that is present can still be left out when its picker reports no
                    // Android support.
                    if (optionCashOrTransfer.hasSupportAndroid()) {
                        addData(optionCashOrTransfer);
                    }
                }
                else if(key.equalsIgnoreCase(Services.CountryServices.Cybersource.name())
                        && showRadCybersource()){
                    if (optionCybersource.hasSupportAndroid()) {
                        addData(optionCybersource);
                    }
                }

                else if(key.equalsIgnoreCase(Services.CountryServices.Napas.name()) &&
                        showRadNapas()){
                    if (optionNapas.hasSupportAndroid()) {
                        addData(optionNapas);
                    }
                }

                else if(key.equalsIgnoreCase(Services.CountryServices.TopPay.name()) &&
                        showRadTopPay()){
                    if (optionTopPay.hasSupportAndroid()) {
                        addData(optionTopPay);
                    }
                }

                else if(key.equalsIgnoreCase(Services.CountryServices.VNPay.name()) &&
                        showRadVNPay()){
                    if (optionVNPay.hasSupportAndroid()) {
                        addData(optionVNPay);
                    }
                }

                else if(key.equalsIgnoreCase(Services.CountryServices.MoMo.name()) &&
                        showRadMoMo()){
                    if (optionMoMo.hasSupportAndroid()) {
                        addData(optionMoMo);
                    }
                }

                else if(key.equalsIgnoreCase(Services.CountryServices.DeliPay.name()) &&
                    showRadDeliAccount()){
                    if (optionViaDeliAccount.hasSupportAndroid()) {
                        addData(optionViaDeliAccount);
                    }
                }
            }
        }
        // Selection must follow the rebuild, because the fallbacks only choose rows that are now
        // in the list.
        setDefaultOptionPaymentSelected();
        notifyDataSetChanged();
    }

    /**
     * Skips a picker that is already listed, so showAndSelectOptionPaymentMethod never adds a row
     * twice.
     */
    @Override
    public void addData(ItemPaymentPicker data) {
        if(!getData().contains(data)) {
            super.addData(data);
        }
    }
}
