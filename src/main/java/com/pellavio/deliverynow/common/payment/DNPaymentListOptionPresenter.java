/*
 * Shows the payment options for one order as a list, lets the user pick one, and writes the choice
 * into the PaymentRequest that the caller passed in. initData takes the list from the caller, from
 * OrderPaymentOptionUtils, or from a server reload. createListPayment then fills the adapter,
 * drops cash for pickup orders and re-selects whatever option the request already holds. On the
 * first build it may also fetch the AirPay token and the saved cards. A tap goes through
 * onItemPaymentPickerClicked, which may first send the user through a wallet-link or add-card
 * step; onSelectItemPaymentPicker then marks the item and usually closes the activity.
 * onActivityResult picks up the results of those external screens, using currentItemSelected and
 * the shared paymentRequest to resume where the tap left off.
 */
package com.pellavio.deliverynow.common.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.annimon.stream.Stream;
import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.base.presenter.view.BaseSimpleListPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.view.loaddataviewstate.LoadDataStateViewPresenter;
import com.pellavio.common.view.loaddataviewstate.OnLoadDataViewStateListener;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.models.Campaign;
import com.pellavio.deliverynow.deliverynow.DNConfigs;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.AccountBalanceResponse;
import com.pellavio.login.cloud.response.CyberCardResponse;
import com.pellavio.payment.PaymentConstants;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.payment.airpay.AirPayErrorCodeUtils;
import com.pellavio.payment.airpay.AirPayPaymentUtils;
import com.pellavio.payment.cardmanager.PaymentCardItemListener;
import com.pellavio.payment.cloud.response.AirPayTokenResponse;
import com.pellavio.payment.dialog.FoodyBankInfoAccountDialog;
import com.pellavio.payment.presenter.ItemDeliPaymentPicker;
import com.pellavio.payment.presenter.ItemPaymentPicker;
import com.pellavio.payment.presenter.OnItemPaymentPickerListener;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.ValidUtil;
import com.ixtefen.airpay.sdk.AirPayBase;
import com.ixtefen.airpay.sdk.common.APCommonConst;

import java.util.ArrayList;

/**
 * One instance acts as the list presenter, the view contract for the option helpers, the row click
 * listener and the AirPay SDK error listener, and it is passed in those roles to the holder
 * factory and the AirPay presenter.
 */
public class DNPaymentListOptionPresenter extends BaseSimpleListPresenter<Object, DNListPaymentHolderFactory, ItemPaymentPicker>
        implements IPaymentListOptionView, OnItemPaymentPickerListener, AirPayErrorCodeUtils.AirPaySdkErrorListener {

    /**
     * Anonymous subclass built in the constructor so that the AirPay flows can read this
     * presenter's order.
     */
    AirPayPaymentPresenter mAirPayBridgePaymentViewPresenter;
    protected DNPaymentOptionDataInteractor mDataInteractor;
    private AppCompatImageView btnClose;
    private PaymentRequest paymentRequest;
    private IOrderObject order;
    /**
     * -1 means the amount has not been read yet; getAmount fills it from the order on first use
     * and keeps it from then on.
     */
    private float amount = -1;
    private LoadDataStateViewPresenter loadDataStateViewPresenter;
    /**
     * Set to true by onSelectItemPaymentPicker and never cleared, so it records whether any pick
     * happened while the screen was open.
     */
    private boolean isPaymentOptionChanged;
    private boolean isResOfDeliveryNow;
    private boolean isPickup;
    /**
     * Full option list used for the hasPaymentMethod checks. The adapter data is filled from it
     * but can lack the cash item for pickup, and reloads replace this reference.
     */
    private ArrayList<ItemPaymentPicker> itemPaymentPickers;
    protected boolean isUpdateOrder;
    private ArrayList<Campaign> listCampaign;
    /**
     * Holds the tapped item while the AirPay wallet-link screen is open, so that the link-wallet
     * result can select it on return.
     */
    ItemPaymentPicker currentItemSelected = null;

    public DNPaymentListOptionPresenter(FragmentActivity activity, ArrayList<ItemPaymentPicker> itemPaymentPickers, PaymentRequest paymentRequest, IOrderObject order, boolean isUpdateOrder, boolean isResOfDeliveryNow, boolean isPickup) {
        super(activity);
        this.paymentRequest = paymentRequest;
        this.order = order;
        this.isUpdateOrder = isUpdateOrder;
        this.isResOfDeliveryNow = isResOfDeliveryNow;
        this.isPickup = isPickup;
        this.itemPaymentPickers = itemPaymentPickers;
        // The override returns the constructor's order parameter, so the AirPay presenter sees the
        // same order as this class.
        this.mAirPayBridgePaymentViewPresenter = new AirPayPaymentPresenter(this) {
            @Override
            public IOrderObject getOrderObject() {
                return order;
            }
        };
    }

    @Override
    public PaymentRequest getPaymentRequest() {
        return paymentRequest;
    }

    public ArrayList<ItemPaymentPicker> getItemPaymentPickers() {
        return itemPaymentPickers;
    }

    @Override
    public int layoutId() {
        return R.layout.dn_payment_options_dialog_layout;
    }

    @Override
    protected int getRecylerViewId() {
        return R.id.rvPaymentOptions;
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        btnClose = (AppCompatImageView) view.findViewById(R.id.btn_close);
        // Closing here leaves paymentRequest with whatever option it already held.
        btnClose.setOnClickListener(v -> getActivity().finish());
        loadDataStateViewPresenter = new LoadDataStateViewPresenter(getActivity(), view.findViewById(R.id.llMainListPaymentOptions));
        loadDataStateViewPresenter.createView();
        // Each of the four state-view actions (error, empty, login, add place) retries the same
        // way, by reloading metadata from the server.
        loadDataStateViewPresenter.setOnDataViewStateListener(new OnLoadDataViewStateListener() {
            @Override
            public void onErrorViewClicked(int viewId) {
                reloadMetadata();
            }

            @Override
            public void onEmptyViewClicked(int viewId) {
                reloadMetadata();
            }

            @Override
            public void onRequiredLoginViewClicked(int viewId) {
                reloadMetadata();
            }

            @Override
            public void onAddNewPlace(int viewId) {
                reloadMetadata();
            }
        });
    }

    @Override
    protected void setUpDefault() {
        super.setUpDefault();
        // Created here so it exists before initData, reloadMetadata and the balance or card loads
        // use it.
        mDataInteractor = new DNPaymentOptionDataInteractor(getTaskManager(), this);
        ApplicationConfigs.getInstance().setPaidOptionConfigNumbers(getPaidOptionConfigNumbers());
        // A new fingerprint is generated each time the presenter is set up, and it replaces any
        // value already on the request.
        paymentRequest.fingerprint = PaymentRequest.genFingerprint();
    }

    @NonNull
    @Override
    protected DNListPaymentHolderFactory createHolderFactory() {
        return new DNListPaymentHolderFactory(getActivity(), this, this, this.mAirPayBridgePaymentViewPresenter);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected int getLayoutType() {
        return 0;
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        return new SimpleDividerItemDecoration(getActivity(), R.drawable.line_divider);
    }

    /**
     * Row-level clicks do nothing; selection arrives through onItemPaymentPickerClicked instead.
     */
    @Override
    public void onItemClicked(View view, int position, ItemPaymentPicker dataItem) {

    }

    @Override
    public void onDescClicked(ItemPaymentPicker item) {
        // Only the cash option opens the bank-account info dialog; other descriptions ignore the
        // click.
        if (PaymentRequest.PaidOptionEnum.cash.equals(item.getPaidOptionEnum())) {
            FoodyBankInfoAccountDialog bankInfoAccountDialog = new FoodyBankInfoAccountDialog(getActivity(), null);
            bankInfoAccountDialog.show();
        }
    }

    @Override
    public void onStatusClicked(ItemPaymentPicker item) {

    }

    /**
     * Returns true only when the selection finished before returning. The paths that wait on a
     * token fetch or the add-card dialog return false, and so does a null item.
     */
    @Override
    public boolean onItemPaymentPickerClicked(ItemPaymentPicker item) {
        if (item != null) {
            // The link-wallet flow runs only for AirPay outside the Thai server, and only when no
            // user token is cached. With a token already present, the item is selected directly.
            if (PaymentRequest.PaidOptionEnum.toppay.equals(item.getPaidOptionEnum()) && !FoodySettings.getInstance().isThaiServer()) {
                if (TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                    // Shows loading while fetching. The result is judged by rechecking the cached
                    // token, not by reading the response object.
                    mAirPayBridgePaymentViewPresenter.getAirPayUserToken(true, new OnAsyncTaskCallBack<AirPayTokenResponse>() {
                        @Override
                        public void onPostExecute(AirPayTokenResponse o) {
                            if (android.text.TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                                AlertDialogUtils.showAlert(getActivity(),
                                        FUtils.getString(R.string.TEXT_NOTICE),
                                        FUtils.getString(R.string.txt_airpay_order_require_link_wallet_account),
                                        FUtils.getString(R.string.L_ACTION_CLOSE),
                                        FUtils.getString(R.string.txt_link_wallet),
                                        (di, i) -> {
                                            // Dismissing just redraws the list; the previous
                                            // selection and paymentRequest stay as they were.
                                            notifyDataSetChanged();
                                            di.dismiss();
                                        },
                                        (di, i) -> {
                                            // Saved before leaving so that
                                            // REQUEST_CODE_OPEN_AIRPAY_LINK_WALLET can select this
                                            // item once linking succeeds.
                                            currentItemSelected = item;
                                            mAirPayBridgePaymentViewPresenter.openLinkAirPayWallet(null);
                                            di.dismiss();
                                        });
                            } else {
                                onSelectItemPaymentPicker(item, true);
                            }
                        }
                    });
                } else {
                    return onSelectItemPaymentPicker(item, true);
                }
            } else if (PaymentRequest.PaidOptionEnum.cybersource.equals(item.getPaidOptionEnum())) {
                // no ccard
                LoginUser loginUser = UserManager.getInstance().getLoginUser();
                // The add-card dialog opens only for a logged-in user with no cards. With no
                // logged-in user the item is selected directly.
                if (loginUser != null && ValidUtil.isListEmpty(loginUser.getCyberCards())) {
                    openAddCCardDialog();
                } else {
                    return onSelectItemPaymentPicker(item, true);
                }
            } else {
                return onSelectItemPaymentPicker(item, true);
            }
        }

        return false;
    }

    /**
     * Marks item as the single selection, copies its option (and card, for card rows) into
     * paymentRequest and redraws; with finish true it also closes the activity. A null item
     * changes nothing and returns false, but still closes the activity when finish is true.
     */
    public boolean onSelectItemPaymentPicker(ItemPaymentPicker item, boolean finish) {
        if (item != null) {
            currentItemSelected = item;
            isPaymentOptionChanged = true;
            // All rows are cleared before this one is marked, so the list never shows two selected
            // rows.
            resetPaidOptionSelected();
            item.setSelected(true);
            item.setEnabled(true);
            paymentRequest.paidOptionEnum = item.getPaidOptionEnum();
            // Card rows carry a specific card, so both the card object and its id go into the
            // request; other options leave any earlier card on the request untouched.
            if (ItemCyberCardViewModel.class.isInstance(item)) {
                CyberCard cCard = ((ItemCyberCardViewModel) item).getCyberCard();
                paymentRequest.setCybercard(cCard);
                paymentRequest.cybercardId = cCard.cardId;
            }
            notifyDataSetChanged();
            if (finish) {
                getActivity().finish();
            }
            return true;
        } else {
            if (finish) {
                getActivity().finish();
            }
        }
        return false;
    }

    @Override
    public void onAirPaySdkRequireUpdateApp(boolean requireUpdate) {
    }

    /**
     * Error code 104 raises no alert. Every other code shows a generic message, with the code
     * appended only in demo builds.
     */
    @Override
    public void onAirPaySdkSomethingWrong(int errorCode) {
        FLog.d("AirPayError:   " + errorCode);
        if (errorCode != 104) {
            AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.txt_airpay_payment_something_wrong) + (ApplicationConfigs.getInstance().isBuildDemo() ? "  " + errorCode : ""));
        }
    }

    @NonNull
    @Override
    protected BaseRvAdapter<ItemPaymentPicker> createAdapter() {
        // The adapter is handed the presenter's data list, so clearing or adding to getData
        // changes what it shows once notifyDataSetChanged runs.
        return new BaseRvAdapter<>(data, getHolderFactory());
    }

    @Override
    public void initData() {
        // Order of sources: the list given to the constructor, otherwise one built locally from
        // country services and campaigns, otherwise a server reload.
        if (ValidUtil.isListEmpty(itemPaymentPickers)) {
            itemPaymentPickers = OrderPaymentOptionUtils.initListPayment(OrderPaymentOptionUtils.getCountryServices(), this, listCampaign);
        }
        if (!ValidUtil.isListEmpty(itemPaymentPickers)) {
            createListPayment(itemPaymentPickers, true);
        } else {
            reloadMetadata();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PaymentConstants.REQUEST_CODE_LINK_CCARD) {
            if (resultCode == Activity.RESULT_OK) {
                loadCyberCards(true, new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPostExecute(CloudResponse cloudResponse) {
                        LoginUser loginUser = UserManager.getInstance().getLoginUser();
                        if (loginUser != null && !ValidUtil.isListEmpty(loginUser.getCyberCards())) {
                            itemPaymentPickers = OrderPaymentOptionUtils.initListPayment(OrderPaymentOptionUtils.getCountryServices(), DNPaymentListOptionPresenter.this, listCampaign);
                            if (!ValidUtil.isListEmpty(itemPaymentPickers)) {
                                createListPayment(itemPaymentPickers, false);
                            }
                        } else {
                            AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                        }
                    }
                });
            } else if (data != null) {
                String title = data.getStringExtra("str_title");
                String msg = data.getStringExtra("str_message");
                if (android.text.TextUtils.isEmpty(title)) {
                    title = FUtils.getString(com.pellavio.payment.R.string.TEXT_ERROR);
                }
                if (android.text.TextUtils.isEmpty(msg)) {
                    msg = FUtils.getString(com.pellavio.payment.R.string.MSG_CONNECTION_LOST);
                }
                AlertDialogUtils.showErrorDialog(getActivity(), title, msg);
            }
        } else if (requestCode == AppConfigs.REQUEST_CODE_ADD_PAYNOW_CREDIT) {
            // The balance is refreshed whatever result code the top-up screen returns, since the
            // balance may have changed either way.
            loadDeliAccountBalance(true, null);
        } else if (requestCode == AppConfigs.REQUEST_CODE_OPEN_AIRPAY_SETTING) {
            if (resultCode == Activity.RESULT_OK) {
                // When the AirPay settings screen returns OK, AirPay becomes the selection if it
                // is not already, and the picker closes.
                if (!PaymentRequest.PaidOptionEnum.toppay.equals(getItemSelected().getPaidOptionEnum())) {
                    onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum.toppay);
                }
                getActivity().finish();
            } else {
                // Without the extra, -1 is handed to the SDK error handler.
                int errorCode = -1;
                if (data != null && data.hasExtra("airpay_error_return")) {
                    errorCode = data.getIntExtra("airpay_error_return", -1000);
                }
                AirPayErrorCodeUtils.handleSdkErrorCode(getActivity(), errorCode, this);
            }
        } else if (requestCode == AppConfigs.REQUEST_CODE_OPEN_AIRPAY_LINK_WALLET) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // A missing status reads as -1, which goes to the error handler like any other
                    // non-success status.
                    int status = data.getIntExtra("airpay_sdk_link_status", -1);
                    if (status == APCommonConst.MERCHANT_REDIRECT_STATUS.AIRPAY_LINK_SUCCESS) {
                        mAirPayBridgePaymentViewPresenter.getAirPayUserToken(true, new OnAsyncTaskCallBack<AirPayTokenResponse>() {
                            @Override
                            public void onPostExecute(AirPayTokenResponse o) {
                                if (android.text.TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                                    AlertDialogUtils.showAlertCloudDialog(getActivity(), o);
                                } else {
                                    // finish is false here so the activity stays open while the
                                    // account check runs and its result redraws the list.
                                    onSelectItemPaymentPicker(currentItemSelected, false);
                                    mAirPayBridgePaymentViewPresenter.checkAirPayAccount(true, new OnAsyncTaskCallBack<AirPayPaymentDetailResponse>() {
                                        @Override
                                        public void onPostExecute(AirPayPaymentDetailResponse airPayPaymentDetailResponse) {
                                            notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        AirPayErrorCodeUtils.handleSdkErrorCode(getActivity(), status, this);
                    }
                }
            } else {
                // If linking was cancelled or failed, the link screen reopens after one second
                // when AirPay is installed; otherwise a toast reports the failure. Thai servers
                // check installation with argument 1 and others with 2.
                if (FoodySettings.getInstance().isThaiServer()) {
                    if (AirPayBase.isAirPayInstalled(getActivity(), 1)) {
                        new Handler().postDelayed(() -> mAirPayBridgePaymentViewPresenter.openLinkAirPayWallet(null), 1000);
                    } else {
                        Toast.makeText(getActivity(), FUtils.getString(R.string.txt_link_airpay_wallet_failed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (AirPayBase.isAirPayInstalled(getActivity(), 2)) {
                        new Handler().postDelayed(() -> mAirPayBridgePaymentViewPresenter.openLinkAirPayWallet(null), 1000);
                    } else {
                        Toast.makeText(getActivity(), FUtils.getString(R.string.txt_link_airpay_wallet_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public float getAmount() {
        // Read once, then cached. For example, an order whose final cost is 85000 yields 85000 on
        // every call, while a null order or a null final value yields 0.
        if (amount == -1) {
            amount = order != null && order.getFinalValue() != null ? order.getFinalValue().getCost() : 0;
        }
        return amount;
    }

    @Override
    public void loadDeliAccountBalance(boolean isShowLoading, OnAsyncTaskCallBack<CloudResponse> callback) {
        // Looks up the one deli-credit row in the adapter data and updates its balance status
        // against the order amount. findSingle fails if there are several such rows and get fails
        // if there are none; both failures are logged, and the list is redrawn either way.
        mDataInteractor.loadDeliAccountBalance(isShowLoading, new OnAsyncTaskCallBack<AccountBalanceResponse>() {
            @Override
            public void onPostExecute(AccountBalanceResponse accountBalanceResponse) {
                try {
                    ItemDeliPaymentPicker optionPayNowCredit = Stream.of(getData()).filter(value -> ItemDeliPaymentPicker.class.isInstance(value))
                            .map(o -> (ItemDeliPaymentPicker) o).findSingle().get();
                    OrderPaymentOptionUtils.updateDeliStatusBalance(optionPayNowCredit, getAmount());
                } catch (Exception ex) {
                    FLog.e(Log.getStackTraceString(ex));
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void loadCyberCards(boolean isShowLoading, OnAsyncTaskCallBack<CloudResponse> callback) {
        // When the user has cards after the load, the whole list is rebuilt with isFirst false,
        // which stops createListPayment from starting another token or card load.
        mDataInteractor.loadCyberCards(isShowLoading, new OnAsyncTaskCallBack<CyberCardResponse>() {
            @Override
            public void onPostExecute(CyberCardResponse cyberCardResponse) {
                LoginUser loginUser = UserManager.getInstance().getLoginUser();
                if (loginUser != null && !ValidUtil.isListEmpty(loginUser.getCyberCards())) {
                    itemPaymentPickers = OrderPaymentOptionUtils.initListPayment(OrderPaymentOptionUtils.getCountryServices(), DNPaymentListOptionPresenter.this, listCampaign);
                    if (!ValidUtil.isListEmpty(itemPaymentPickers)) {
                        createListPayment(itemPaymentPickers, false);
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void openAddCCardDialog() {
        // Only a non-null chosen card rebuilds the list, so it picks up the new card row;
        // dismissing the dialog leaves the list as it was.
        PaymentUtils.openAddCardDialog(getActivity(), new PaymentCardItemListener() {
            @Override
            public void onCcardItemSelected(CyberCard cCard) {
                if (cCard != null) {
                    itemPaymentPickers = OrderPaymentOptionUtils.initListPayment(OrderPaymentOptionUtils.getCountryServices(), DNPaymentListOptionPresenter.this, listCampaign);
                    if (!ValidUtil.isListEmpty(itemPaymentPickers)) {
                        createListPayment(itemPaymentPickers, false);
                    }
                }
            }
        });
    }

    /**
     * The loading view covers the list until the reload finishes. An empty result keeps the
     * current list, and the content view is shown in both cases.
     */
    private void reloadMetadata() {
        loadDataStateViewPresenter.showLoadingView();
        mDataInteractor.reloadMetadata(this, new OnAsyncTaskCallBack<ArrayList<ItemPaymentPicker>>() {
            @Override
            public void onPostExecute(ArrayList<ItemPaymentPicker> itemPickers) {
                if (!ValidUtil.isListEmpty(itemPickers)) {
                    itemPaymentPickers = itemPickers;
                    createListPayment(itemPaymentPickers, true);
                    notifyDataSetChanged();
                }
                loadDataStateViewPresenter.showContentView();
            }
        });
    }

    /**
     * Replaces the adapter contents with itemPickers and re-applies the request's selection. With
     * isFirst true it may also load the AirPay token and the cards, and at the end it shows either
     * the content or the empty view.
     */
    private void createListPayment(ArrayList<ItemPaymentPicker> itemPickers, boolean isFirst) {
        getData().clear();
        addAllData(itemPickers, false);

        // For pickup orders the cash row is removed only from the displayed data;
        // itemPaymentPickers still contains it.
        ItemPaymentPicker itemPaymentPicker = OrderPaymentOptionUtils.getPaymentPicker(itemPickers, PaymentRequest.PaidOptionEnum.cash);
        if (isPickup && itemPaymentPicker != null) {
            getData().remove(itemPaymentPicker);
        }
        // Runs after the rows are in place, because the lookup searches the adapter data for the
        // request's current option.
        initPaymentOptionSelected();

        // Only the first build fetches the token and the cards. The card load rebuilds with
        // isFirst false, so these fetches do not repeat.
        if (isFirst) {
            if (TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken()) && OrderPaymentOptionUtils.hasPaymentMethod(itemPaymentPickers, PaymentRequest.PaidOptionEnum.toppay) && !FoodySettings.getInstance().isThaiServer()) {
                mAirPayBridgePaymentViewPresenter.getAirPayUserToken(true, new OnAsyncTaskCallBack<AirPayTokenResponse>() {
                    @Override
                    public void onPostExecute(AirPayTokenResponse o) {
                        if (!TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                            mAirPayBridgePaymentViewPresenter.checkAirPayAccount(true, null);
                        }
                        if (DNGlobalData.getInstance().hasCybersourceService() && showRadCybersource() && OrderPaymentOptionUtils.hasPaymentMethod(itemPaymentPickers, PaymentRequest.PaidOptionEnum.cybersource)) {
                            loadCyberCards(true, null);
                        } else {
                            notifyDataSetChanged();
                        }
                    }
                });
            } else if (DNGlobalData.getInstance().hasCybersourceService() && showRadCybersource() && OrderPaymentOptionUtils.hasPaymentMethod(itemPaymentPickers, PaymentRequest.PaidOptionEnum.cybersource)) {
                loadCyberCards(true, null);
            }
        }

        notifyDataSetChanged();
        // The data can be empty even after adding, for example when cash was the only option and
        // the order is a pickup.
        if (!ValidUtil.isListEmpty(getData())) {
            loadDataStateViewPresenter.showContentView();
        } else {
            loadDataStateViewPresenter.showEmptyView();
        }
    }


    private void initPaymentOptionSelected() {
        PaymentRequest.PaidOptionEnum paidOptionEnum = paymentRequest.paidOptionEnum;
        onCheckAndClickedRadioButton(paidOptionEnum);
    }


    private void resetPaidOptionSelected() {
        for (ItemPaymentPicker item : getData()) {
            item.setSelected(false);
        }
    }

    /**
     * Selects the row for the given option and writes that option back to the request. Because the
     * lookup falls back to the first row, an option with no matching row, such as null, ends up
     * selecting the first row and replacing the request's option with that row's option, as long
     * as itemPaymentPickers contains that option. Failures are logged and return false.
     */
    private synchronized boolean onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum paidOptionEnum) {
        try {
            ItemPaymentPicker item = getItemPaymentPickerByPaidOption(paidOptionEnum);
            if (item != null && OrderPaymentOptionUtils.hasPaymentMethod(itemPaymentPickers, item.getPaidOptionEnum())) {
                resetPaidOptionSelected();
                item.setSelected(true);
                item.setEnabled(true);
                paymentRequest.paidOptionEnum = item.getPaidOptionEnum();
                notifyDataSetChanged();
                return true;
            }
        } catch (Exception ex) {
            FLog.e(Log.getStackTraceString(ex));
        }
        return false;
    }

    /**
     * A card row matches only when the request's card id equals the row's card id and the options
     * agree; any other row matches on option alone. The first match in list order wins, with the
     * first row as the fallback and null for empty data.
     */
    private ItemPaymentPicker getItemPaymentPickerByPaidOption(PaymentRequest.PaidOptionEnum paidOptionEnum) {
        return ValidUtil.isListEmpty(getData()) ? null : Stream.of(getData()).filter(value -> {
            if (ItemCyberCardViewModel.class.isInstance(value)) {
                ItemCyberCardViewModel ccardItem = (ItemCyberCardViewModel) value;
                CyberCard ccard = paymentRequest.getCybercard();
                boolean matchCcard = ccard != null && ccard.cardId.equals(ccardItem.getCyberCard().cardId);
                return matchCcard && value.getPaidOptionEnum().equals(paidOptionEnum);
            } else {
                return value.getPaidOptionEnum().equals(paidOptionEnum);
            }
        }).findFirst().orElse(getData().get(0));
    }

    public PaymentRequest.PaidOptionEnum getPaidOption() {
        return getItemSelected() != null ? getItemSelected().getPaidOptionEnum() : null;
    }

    /**
     * Returns the first selected row, or the first row when none is selected, or null when the
     * data is empty.
     */
    private ItemPaymentPicker getItemSelected() {
        return !ValidUtil.isListEmpty(getData()) ? Stream.of(getData()).filter(value -> value.isSelected()).findFirst().orElse(getData().get(0)) : null;
    }

    @Override
    public boolean showRadDeliAccount() {
        return true;
    }

    @Override
    public boolean showRadCybersource() {
        return true;
    }

    @Override
    public boolean showRadTopPay() {
        return true;
    }

    @Override
    public boolean showRadNapas() {
        return true;
    }

    @Override
    public boolean showRadMoMo() {
        return true;
    }

    /**
     * Hidden for pickup orders, matching the removal of the cash row in createListPayment.
     */
    @Override
    public boolean showRadCashOrTransfer() {
        return !isPickup;
    }

    @Override
    public boolean showRadVNPay() {
        return true;
    }

    private int[] getPaidOptionConfigNumbers() {
        return DNConfigs.getPaidOptionConfigNumbers();
    }

    @Override
    public boolean isResOfDeliveryNow() {
        return isResOfDeliveryNow;
    }

    /**
     * Lets the caller tell an explicit pick apart from the option that was preselected from the
     * request.
     */
    public boolean isPaymentOptionChanged() {
        return isPaymentOptionChanged;
    }

    public ArrayList<Campaign> getListCampaign() {
        return listCampaign;
    }

    public void setListCampaign(ArrayList<Campaign> listCampaign) {
        this.listCampaign = listCampaign;
    }
}
