/*
 * Runs an express delivery booking screen: the user sets pick-up and drop-off addresses, sender
 * and receiver contacts, pick-up and delivery date and time slots, an optional COD amount and who
 * pays shipping, then submits the order. Address picks come back through onActivityResult and
 * place map markers, and the map's routing callback turns the route distance into a ship-fee query
 * whose reply reopens the request box. The two slot selections live in timePicked and timeDeliver
 * and are redrawn through setUpDateTimePickedAndDeliver plus the sender and receiver info methods.
 * One reused ExpressNowRequest, filled from the current fields, feeds both the fee query and the
 * final order.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.directions.route.Route;
import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKitLoginResult;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.City;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.DnMasterRootCategory;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.SelectTime;
import com.pellavio.deliverynow.common.responses.ResOwnerShipResponse;
import com.pellavio.common.base.CustomSupportMapFragment;
import com.pellavio.deliverynow.common.utils.CalendarUtil;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.SpannableStringBuilder2;
import com.pellavio.deliverynow.common.utils.TimeRangeUtil;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.dialogs.timepicker.TimePickerDialog;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.boxsearch2view.BoxSearch2View;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.boxsearch2view.listenters.OnBoxAddressListener;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.chooseexpressowner.tasks.GetListResExpressNowTask;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.dialogs.InputExpressNowDialog;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.dialogs.OnInputExpressNowDialogListener;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.map.ExpressNowMapFragment;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.map.OnExpressMapListener;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowFee;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.requests.ExpressNowRequest;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.CodFeeResponse;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ExpressNowOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ExpressNowShipFeeResponse;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.tasks.CalculatingCodFeeTask;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.tasks.GetExpressNowShipTask;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.tasks.RequestExpressNowTask;
import com.pellavio.deliverynow.deliverynow.listeners.OnSelectTimeListener;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.deliverynow.deliverynow.tasks.GetGlobalExpressNowSystemAlertTask;
import com.pellavio.login.LoginConstants;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.PhoneVerifyResponse;
import com.pellavio.login.task.FacebookSmsVerificationTask;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.model.LatLng;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as click listener for the form views, as listener for the address search box and the map,
 * and as the map's touch listener. All of these callbacks read and write the shared fields below,
 * so a value set in one path, such as pickAddress from onActivityResult, is what the other paths
 * later read.
 */
public class ExpressNowPresenter extends BaseHFCommonPresenter implements View.OnClickListener, OnBoxAddressListener, OnExpressMapListener, CustomSupportMapFragment.OnTouchListener {

    /**
     * Slot spacing in minutes passed to TimeRangeUtil.createListRangeTime. The pick-up list also
     * starts this many minutes after the current time, and the delivery list starts this many plus
     * five minutes after the rounded pick-up time.
     */
    private static final int TIME_RANGE = 10;

    private BottomSheetBehavior bottomSheetBehavior;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout llBoxRequestExpressNow;
    private NestedScrollView scrollView;
    private TextView txtSenderName;
    private TextView txtSenderPhone;
    private TextView txtReceiverName;
    private TextView txtReceiverPhone;
    private TextView txtTimePicked;
    private TextView txtDatePicked;
    private TextView txtTimeDeliver;
    private TextView txtDateDeliver;
    private View btnInputCod;
    private LinearLayout btnPickTimePicked;
    private LinearLayout btnPickDatePicked;
    private LinearLayout btnPickTimeDeliver;
    private LinearLayout btnPickDateDeliver;
    private TextView btnDone;
    private View btnRequest;
    private TextView edtNote;
    private LinearLayout llBoxSearch;
    private View btnPickSenderPhone, btnPickReceiverPhone;
    private BoxSearch2View boxSearch2View;
    private ExpressNowMapFragment expressNowMapFragment;
    private View llChooseWhoPayShipFee, btnChooseWhoPayShipFee;
    private TextView txtCod, txtCodFee, txtCodFeeDesc;
    private Spinner spnChooseWhoPayShipFee;
    private View btnCodInfo;
    private TextView txtCodUnit;

    /**
     * Each task field holds the latest task of its kind, so FUtils.checkAndCancelTasks can be
     * given the old one before a new task replaces it.
     */
    private GetExpressNowShipTask getExpressNowShipTask;
    private RequestExpressNowTask requestExpressNowTask;
    private FacebookSmsVerificationTask facebookSmsVerificationTask;
    private GetListResExpressNowTask getListResExpressNowTask;
    private CalculatingCodFeeTask calculatingCodFeeTask;

    /**
     * Current pick-up slot. Changing it through the date dialog always rebuilds timeDeliver, and
     * through the time dialog it rebuilds timeDeliver only when the delivery would fall before the
     * new pick-up.
     */
    private SelectTime timePicked;
    /**
     * Current delivery slot, written by getTimeDeliverByPicked or by the delivery date and time
     * dialogs.
     */
    private SelectTime timeDeliver;
    /**
     * pickAddress starts out with the logged-in user's name and phone from initPickAddress and is
     * replaced by the address picker result. deliverAddress stays null until a drop-off address is
     * returned.
     */
    private DeliverAddress pickAddress, deliverAddress;
    /**
     * Created lazily by getExpressNowRequest and then refilled in place on each call, so the fee
     * query and the order share one object.
     */
    private ExpressNowRequest expressNowRequest;
    /**
     * Id of the pick-up address when it was chosen from the merchant list, otherwise null, and
     * passed to the COD fee task.
     */
    private String merchantId;
    /**
     * Stays false until checkCanUseCod gets a valid reply with at least one ownership entry. It
     * decides whether COD can be entered, whether the shipping payer chooser shows, and the
     * request's typeMerchant value.
     */
    private boolean isUserMerchant;
    /**
     * When non-empty it is sent as masterRootType as is; when empty getExpressNowRequest derives
     * that value from the current root category.
     */
    private String masterRootCode = null;
    private GetGlobalExpressNowSystemAlertTask getGlobalDeliverySystemAlertTask;
    /**
     * Last COD fee from a valid calculation reply. The COD info dialog reads it and shows an empty
     * message while it is null.
     */
    private ExpressNowFee codFee;
    /**
     * Cleared by getDefaultCalPicked when the current time lies outside service hours, and checked
     * once at the end of initData to show the not-in-service notice.
     */
    private boolean isValidTimePick = true;
    /**
     * Starts as "recipient", matching spinner position 0, and is updated only from the spinner's
     * selection callback.
     */
    private String whoPayShipFee = "recipient";

    /**
     * Stores the root code passed in by the caller; it takes precedence over the globally selected
     * root category when the request is built.
     */
    public ExpressNowPresenter(@NonNull FragmentActivity activity, String masterRootCode) {
        super(activity);
        this.masterRootCode = masterRootCode;
    }

    @Override
    protected void setUpDefault() {
        super.setUpDefault();
        City city = DNGlobalData.getInstance().getCurrentCity();
        if (city != null) {
            city.getId();
        }
        DnMasterRootCategory masterCategory = DNGlobalData.getInstance().getCurrentMasterRootCategory();
        if (masterCategory != null) {
            masterCategory.getId();
        }

        // Hands the alert task field to FUtils.checkAndCancelTasks so that an earlier run is not
        // left active when defaults are set up again.
        FUtils.checkAndCancelTasks(getGlobalDeliverySystemAlertTask);
    }

    @Override
    protected BaseViewPresenter createMainViewPresenter() {
        return new BaseViewPresenter(getActivity()) {
            @Override
            protected int layoutId() {
                return R.layout.dn_activity_express_now;
            }

            @Override
            protected void initUI(View view) {
                // The map fragment is looked up by id in the activity's support fragment manager,
                // so the layout must contain it. initEvents registers listeners on it without a
                // null check.
                expressNowMapFragment = (ExpressNowMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map_express_now);
                coordinatorLayout = ((CoordinatorLayout) findViewById(R.id.coordinator_layout));
                scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
                // The bottom sheet behaviour is bound to the scroll view, so expandBottomSheet and
                // the scroll view's visibility control the same panel.
                bottomSheetBehavior = BottomSheetBehavior.from(scrollView);
                llBoxRequestExpressNow = (LinearLayout) findViewById(R.id.ll_request_express_now);
                txtSenderName = (TextView) findViewById(R.id.txt_sender_name);
                txtSenderPhone = (TextView) findViewById(R.id.txt_sender_phone);
                txtReceiverName = (TextView) findViewById(R.id.txt_receiver_name);
                txtReceiverPhone = (TextView) findViewById(R.id.txt_receiver_phone);
                btnPickTimePicked = (LinearLayout) findViewById(R.id.btn_pick_time_picked);
                txtTimePicked = (TextView) findViewById(R.id.txt_time_picked);
                btnPickDatePicked = (LinearLayout) findViewById(R.id.btn_pick_date_picked);
                txtDatePicked = (TextView) findViewById(R.id.txt_date_picked);
                btnPickTimeDeliver = (LinearLayout) findViewById(R.id.btn_pick_time_deliver);
                txtTimeDeliver = (TextView) findViewById(R.id.txt_time_deliver);
                btnPickDateDeliver = (LinearLayout) findViewById(R.id.btn_pick_date_deliver);
                txtDateDeliver = (TextView) findViewById(R.id.txt_date_deliver);
                btnInputCod = findViewById(R.id.btn_input_cod);
                txtCod = (TextView) findViewById(R.id.edt_cod);
                txtCodUnit = (TextView) findViewById(R.id.txt_cod_unit);
                txtCodFee = (TextView) findViewById(R.id.txt_cod_fee);
                txtCodFeeDesc = (TextView) findViewById(R.id.txt_cod_fee_desc);
                btnCodInfo = findViewById(R.id.btn_cod_info);
                btnDone = (TextView) findViewById(R.id.btn_done);
                btnRequest = findViewById(R.id.btn_request);
                llBoxSearch = (LinearLayout) findViewById(R.id.ll_box_search);
                edtNote = (TextView) findViewById(R.id.edtNote);
                btnPickSenderPhone = findViewById(R.id.btn_pick_sender_phone);
                btnPickReceiverPhone = findViewById(R.id.btn_pick_receiver_phone);
                llChooseWhoPayShipFee = findViewById(R.id.ll_ship_fee);
                btnChooseWhoPayShipFee = findViewById(R.id.btn_choose_who_pay_ship_fee);
                spnChooseWhoPayShipFee = (Spinner) findViewById(R.id.spn_choose_who_pay_ship_fee);

                // The address search box is built in code and inserted into llBoxSearch here. It
                // must exist before initEvents registers this presenter as its listener.
                boxSearch2View = new BoxSearch2View(getActivity());
                llBoxSearch.addView(boxSearch2View.createView());
            }

            @Override
            protected void initEvents() {
                txtSenderName.setOnClickListener(ExpressNowPresenter.this);
                txtSenderPhone.setOnClickListener(ExpressNowPresenter.this);
                txtReceiverName.setOnClickListener(ExpressNowPresenter.this);
                txtReceiverPhone.setOnClickListener(ExpressNowPresenter.this);
                btnInputCod.setOnClickListener(ExpressNowPresenter.this);
                btnPickTimePicked.setOnClickListener(ExpressNowPresenter.this);
                btnPickDatePicked.setOnClickListener(ExpressNowPresenter.this);
                btnPickTimeDeliver.setOnClickListener(ExpressNowPresenter.this);
                btnPickDateDeliver.setOnClickListener(ExpressNowPresenter.this);
                btnPickSenderPhone.setOnClickListener(ExpressNowPresenter.this);
                btnPickReceiverPhone.setOnClickListener(ExpressNowPresenter.this);
                edtNote.setOnClickListener(ExpressNowPresenter.this);
                btnCodInfo.setOnClickListener(ExpressNowPresenter.this);
                btnDone.setOnClickListener(ExpressNowPresenter.this);
                btnRequest.setOnClickListener(ExpressNowPresenter.this);

                boxSearch2View.setOnBoxAddressListener(ExpressNowPresenter.this);
                expressNowMapFragment.setOnTouchListener(ExpressNowPresenter.this);
                expressNowMapFragment.setOnExpressMapListener(ExpressNowPresenter.this);
                // Each spinner selection overwrites whoPayShipFee. onNothingSelected keeps the
                // previous value.
                spnChooseWhoPayShipFee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 maps to "recipient" and every other position to "sender", so
                        // the order of entries in R.array.choose_who_pay_ship_fee must match this
                        // mapping.
                        whoPayShipFee = (position == 0 ? "recipient" : "sender");
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                });
            }

            @Override
            public void initData() {
                // The order matters here. getDefaultPicked runs getDefaultCalPicked, which may
                // clear isValidTimePick, so the validity check at the end has to come after it.
                pickAddress = initPickAddress();

                timePicked = getDefaultPicked();
                // The default delivery slot is derived from the default pick-up slot and may roll
                // to the next day near service end.
                timeDeliver = getTimeDeliverByPicked(timePicked);
                setUpDateTimePickedAndDeliver(timePicked, timeDeliver);
                //set height layout info order
                setHeightLayoutInfo();
                // Starts the asynchronous merchant check. Until its reply arrives isUserMerchant
                // is false, so the COD button shows the contact notice.
                checkCanUseCod();

                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                        R.array.choose_who_pay_ship_fee, R.layout.dn_simple_spinner_item);
                adapter.setDropDownViewResource(R.layout.dn_simple_spinner_dropdown_item);
                spnChooseWhoPayShipFee.setAdapter(adapter);

                // Shows the not-in-service notice with the adjusted pick-up time when the default
                // pick-up had to be moved to service start or to the next day.
                if (!isValidTimePick) {
                    showDialogCheckTimeValid();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Each name or phone field opens an input dialog prefilled with its current text and hint.
        // On Done the value goes into the matching address and the info lines are redrawn; when
        // that address is still null the input is dropped.
        if (v == txtSenderName) {
            String text = txtSenderName.getText().toString().trim();
            String hint = txtSenderName.getHint().toString().trim();
            InputExpressNowDialog inputCustomerName = InputExpressNowDialog.newInstanceInputText(getActivity(), text, hint);
            inputCustomerName.setOnInputExpressNowDialogListener(new OnInputExpressNowDialogListener() {
                @Override
                public void onClickCancel() {
                }

                @Override
                public void onClickDone(String text) {
                    if (pickAddress != null) {
                        pickAddress.setContactName(text);
                        showSenderInfo(pickAddress);
                    }
                }
            });
            inputCustomerName.show();
        } else if (v == txtSenderPhone) {
            String text = txtSenderPhone.getText().toString().trim();
            String hint = txtSenderPhone.getHint().toString().trim();
            // Same flow as the name field, but the dialog is created in phone input mode and the
            // value is stored with setStrPhone.
            InputExpressNowDialog inputCustomerName = InputExpressNowDialog.newInstanceInputPhone(getActivity(), text, hint);
            inputCustomerName.setOnInputExpressNowDialogListener(new OnInputExpressNowDialogListener() {
                @Override
                public void onClickCancel() {
                }

                @Override
                public void onClickDone(String text) {
                    if (pickAddress != null) {
                        pickAddress.setStrPhone(text);
                        showSenderInfo(pickAddress);
                    }
                }
            });
            inputCustomerName.show();
        } else if (v == txtReceiverName) {
            String text = txtReceiverName.getText().toString().trim();
            String hint = txtReceiverName.getHint().toString().trim();
            InputExpressNowDialog inputCustomerName = InputExpressNowDialog.newInstanceInputText(getActivity(), text, hint);
            inputCustomerName.setOnInputExpressNowDialogListener(new OnInputExpressNowDialogListener() {
                @Override
                public void onClickCancel() {
                }

                @Override
                public void onClickDone(String text) {
                    // Receiver edits need deliverAddress, which is only set once a drop-off
                    // address comes back from the picker, so input made before that is discarded.
                    if (deliverAddress != null) {
                        deliverAddress.setContactName(text);
                        showReceiverInfo(deliverAddress);
                    }
                }
            });
            inputCustomerName.show();
        } else if (v == txtReceiverPhone) {
            String text = txtReceiverPhone.getText().toString().trim();
            String hint = txtReceiverPhone.getHint().toString().trim();
            InputExpressNowDialog inputCustomerName = InputExpressNowDialog.newInstanceInputPhone(getActivity(), text, hint);
            inputCustomerName.setOnInputExpressNowDialogListener(new OnInputExpressNowDialogListener() {
                @Override
                public void onClickCancel() {
                }

                @Override
                public void onClickDone(String text) {
                    if (deliverAddress != null) {
                        deliverAddress.setStrPhone(text);
                        showReceiverInfo(deliverAddress);
                    }
                }
            });
            inputCustomerName.show();
        } else if (v == btnInputCod) {
            // Non-merchants only get a notice. The merchant flag comes from checkCanUseCod and is
            // false until its reply arrives.
            if (!isUserMerchant) {
                String msg = FUtils.getString(R.string.dn_msg_you_need_to_contact_foody_to_use_cod);
                String btn = FUtils.getString(R.string.dn_L_ACTION_OK);
                String title = FUtils.getString(R.string.dn_txt_notice);
                AlertDialogUtils.showAlert(getActivity(), title, msg, btn, (dialog, which) -> {
                    dialog.dismiss();
                }, false);
            } else {
                String text = txtCod.getText().toString().trim();
                String hint = txtCod.getHint().toString().trim();
                InputExpressNowDialog inputCod = InputExpressNowDialog.newInstanceInputNumber(getActivity(), text, hint);
                // Validation is turned off so that an empty value can be submitted, which clears
                // the COD amount.
                inputCod.setValidateInput(false);
                inputCod.setOnInputExpressNowDialogListener(new OnInputExpressNowDialogListener() {
                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickDone(String text) {
                        // Empty input hides the currency unit and the fee info button. A non-empty
                        // amount starts a fee calculation with merchantId, which is null unless
                        // the pick-up came from the merchant list.
                        showCodUnit(!TextUtils.isEmpty(text));
                        txtCod.setText(text);
                        if (!TextUtils.isEmpty(text)) {
                            calculatingCodFee(merchantId, text);
                        } else {
                            showBtnCodFeeInfo(false);
                        }
                    }
                });
                inputCod.show();
            }
        } else if (v == btnPickDatePicked) {
            //show pick date
            showDialogPickDatePicked(timePicked.getCloneCalendar());
        } else if (v == btnPickDateDeliver) {
            // A delivery date can only be chosen after the pick-up date text is filled; otherwise
            // the pick-up date button is shaken as a hint.
            if (!TextUtils.isEmpty(txtDatePicked.getText().toString().trim())) {
                showDialogPickDateDeliver(timeDeliver.getCloneCalendar());
            } else {
                shakeView(btnPickDatePicked);
            }
        } else if (v == btnPickTimePicked) {
            // The time dialogs need an existing slot so they know which day's slot list to build
            // and which entry to preselect.
            if (timePicked != null) {
                showDialogChooseTimePicked(timePicked.getCloneCalendar(), timePicked);
            } else {
                shakeView(btnPickDatePicked);
            }
        } else if (v == btnPickTimeDeliver) {
            if (timeDeliver != null) {
                showDialogChooseTimeDeliver(timeDeliver.getCloneCalendar(), timeDeliver);
            } else {
                shakeView(btnPickDateDeliver);
            }
        } else if (v == btnDone) {
            // On valid input the request box is hidden first, and that hide call also hides the
            // request button, so showing the button must come after it.
            if (validateInfoRequest()) {
                showBoxRequestExpressNow(false);
                showBtnRequest(true);
            }
        } else if (v == btnRequest) {
            // The order is sent with the current field values, and any earlier request task is
            // cancelled first.
            requestExpressNow(getExpressNowRequest());
        } else if (v == btnPickSenderPhone) {
            // Opens the contact picker. The chosen number comes back in onActivityResult under the
            // matching request code and goes to the sender or the receiver.
            DNUtilFuntions.pickContact(getActivity(), Constants.CODE_PICK_CONTACT_SENDER);
        } else if (v == btnPickReceiverPhone) {
            DNUtilFuntions.pickContact(getActivity(), Constants.CODE_PICK_CONTACT_RECEIVER);
        } else if (v == btnCodInfo) {
            String title = FUtils.getString(R.string.dn_txt_cod_fee);
            String btnOK = FUtils.getString(R.string.L_ACTION_OK);
            String msg = "";
            // The message stays empty until a COD fee has been fetched. The entered amount is
            // reformatted, for example "150000" is parsed to 150000.0 and passed to
            // UIUtil.decimalFormat, and an empty field becomes "0".
            if (codFee != null) {
                String strCod = txtCod.getText().toString();
                if (!TextUtils.isEmpty(strCod)) {
                    strCod = UIUtil.decimalFormat(NumberParseUtils.newInstance().
                            parseFloat(strCod));
                } else {
                    strCod = "0";
                }

                msg = FUtils.getString(R.string.dn_msg_charge_cod_fee, codFee.getCost().getText(),
                        codFee.getValue().getText(), strCod);
            }

            AlertDialogUtils.showAlert(getActivity(), title, msg, btnOK);
        } else if (v == edtNote) {
            String text = edtNote.getText().toString().trim();
            String hint = edtNote.getHint().toString().trim();
            // The note uses a multi-line dialog without validation, so an empty note is accepted
            // and simply clears the field.
            InputExpressNowDialog inputCod = InputExpressNowDialog.newInstanceInputTextMultiLine(getActivity(), text, hint);
            inputCod.setValidateInput(false);
            inputCod.setOnInputExpressNowDialogListener(new OnInputExpressNowDialogListener() {
                @Override
                public void onClickCancel() {

                }

                @Override
                public void onClickDone(String text) {
                    edtNote.setText(text);
                }
            });
            inputCod.show();
        }
    }

    @Override
    public void onPickStartAddress() {
        if (pickAddress != null) pickAddress.setCanChangeAddress(true);
        String title = FUtils.getString(R.string.dn_txt_pick_up);
        DNFoodyAction.pickAddressExpressNow(getActivity(), pickAddress, Constants.CODE_PICK_ADDRESS_START, title, title);
    }

    @Override
    public void onPickEndAddress() {
        // A drop-off address can only be picked after a pick-up address exists; otherwise the
        // start button is shaken.
        if (pickAddress == null) {
            UIUtil.shakeView(getContext(), boxSearch2View.getBtnPickStartAddress());
        } else {
            if (deliverAddress != null) deliverAddress.setCanChangeAddress(true);
            String title = FUtils.getString(R.string.dn_txt_send_to);
            DNFoodyAction.pickAddressExpressNow(getActivity(), deliverAddress, Constants.CODE_PICK_ADDRESS_END, title, title);
        }
    }

    @Override
    public void onDeleteStartAddress() {
    }

    @Override
    public void onDeleteEndAddress() {
    }

    @Override
    public void onClickExpandBoxRequest() {
        showBoxRequestExpressNow(true);
    }

    /**
     * Swaps only the contact names and phones between sender and receiver; the addresses,
     * coordinates and map markers stay where they are. Both pickAddress and deliverAddress must be
     * non-null when this is called.
     */
    @Override
    public void onClickSwitchAddress() {
        String tempSenderName = pickAddress.getContactName();
        String tempSenderPhone = pickAddress.getStrPhone();

        pickAddress.setContactName(deliverAddress.getContactName());
        pickAddress.setStrPhone(deliverAddress.getStrPhone());

        deliverAddress.setContactName(tempSenderName);
        deliverAddress.setStrPhone(tempSenderPhone);
        showSenderInfo(pickAddress);
        showReceiverInfo(deliverAddress);
    }

    @Override
    public void onLoadMapFinish() {
        // The map padding can only be applied once the map has loaded, which is why it is set from
        // this callback.
        setPaddingMap();
    }

    @Override
    public void onRoutingSuccess(Route route) {
        // The route distance is divided by 1000 and rounded with 1 as the places argument, for
        // example 12345 becomes 12.345 and then 12.3, before the fee query is sent.
        ExpressNowRequest request = getExpressNowRequest();
        float distance = UIUtil.round(route.getDistanceValue() / 1000.0f, 1);
        request.distance = distance;
        getExpressNowShipFee(request);
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Any touch on the map collapses the bottom sheet so the map is visible.
        expandBottomSheet(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled here; every other result code goes to the base
        // presenter.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && requestCode == Constants.CODE_PICK_ADDRESS_START) {
                // The picked address replaces the field even when the extra is null. The UI,
                // marker and merchantId are only updated for a non-null address.
                DeliverAddress pickAddress = (DeliverAddress) data.getExtras().getSerializable(Constants.EXTRA_DELIVERY_ADDRESS);
                this.pickAddress = pickAddress;
                if (pickAddress != null) {
                    boxSearch2View.setTextAddressStart(pickAddress.getAddress());
                    showSenderInfo(pickAddress);
                    addMarkerStart(pickAddress.getLatLng());
                    // merchantId is reset on each new pick-up address, so a non-merchant address
                    // clears an id left over from an earlier merchant pick.
                    merchantId = pickAddress.isFromListMerchant() ? pickAddress.getId() : null;
                }
            } else if (data != null && requestCode == Constants.CODE_PICK_ADDRESS_END) {
                if (data == null || data.getExtras() == null) return;
                DeliverAddress deliverAddress = (DeliverAddress) data.getExtras().getSerializable(Constants.EXTRA_DELIVERY_ADDRESS);
                this.deliverAddress = deliverAddress;
                if (deliverAddress != null) {
                    boxSearch2View.setTextAddressEnd(deliverAddress.getAddress());
                    showReceiverInfo(deliverAddress);
                    addMarkerEnd(deliverAddress.getLatLng());
                }
                // The expand button shows only when a drop-off address came back, and is hidden
                // again when the returned address is null.
                showBtnExpandBoxRequest(deliverAddress != null);
            } else if (requestCode == LoginConstants.APP_REQUEST_CODE_ACCOUNT_KIT && data != null) {
                // Reads the verification result that the phone verification flow opened from
                // showDialogVerifyPhone puts in the intent. A token starts a server-side SMS
                // check, and only a failed reply is reported to the user.
                AccountKitLoginResult loginResult = (AccountKitLoginResult) data.getParcelableExtra("account_kit_log_in_result");
                AccessToken accessToken = loginResult.getAccessToken();

                if (accessToken != null) {
                    FUtils.checkAndCancelTasks(facebookSmsVerificationTask);
                    facebookSmsVerificationTask = new FacebookSmsVerificationTask(getActivity(), accessToken.getToken());
                    facebookSmsVerificationTask.setCallBack(new OnAsyncTaskCallBack<PhoneVerifyResponse>() {
                        @Override
                        public void onPostExecute(PhoneVerifyResponse response) {
                            if (!CloudUtils.isResponseValid(response)) {
                                AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                            }
                        }
                    });
                    facebookSmsVerificationTask.executeTaskMultiMode();
                }
            } else if (requestCode == Constants.CODE_PICK_CONTACT_SENDER) {
                // The number is parsed from the returned contact intent and stored only when the
                // matching address already exists.
                String number = DNUtilFuntions.parsePhoneNumber(getActivity(), data);
                if (pickAddress != null) {
                    pickAddress.setStrPhone(number);
                    showSenderInfo(pickAddress);
                }
            } else if (requestCode == Constants.CODE_PICK_CONTACT_RECEIVER) {
                String number = DNUtilFuntions.parsePhoneNumber(getActivity(), data);
                if (deliverAddress != null) {
                    deliverAddress.setStrPhone(number);
                    showReceiverInfo(deliverAddress);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The map fragment may be missing, so the fee marker is only drawn when it exists.
     */
    private void showInfoFee(ExpressNowFee firstFee) {
        if (expressNowMapFragment != null) {
            expressNowMapFragment.showMarkerInfoFee(firstFee);
        }
    }

    /**
     * Builds the summary line as name, phone and pick-up time joined by " - ", for example "A -
     * 123 - 10:30". Without a name "..." stands in for it, and with neither name nor phone the
     * summary is cleared.
     */
    private void showSenderInfo(DeliverAddress pickAddress) {
        if (pickAddress != null) {
            String name = pickAddress.getContactName();
            String phone = null;
            // The phone shown comes from getPhone(), not from the string set by setStrPhone, so no
            // phone is shown unless the address holds a Phone object.
            if (pickAddress.getPhone() != null) {
                phone = pickAddress.getPhone().getPhoneNumber();
            }

            if (!TextUtils.isEmpty(name)) {
                String strSender = name;
                strSender += !TextUtils.isEmpty(phone) ? " - " + phone : "";
                // The time part is read from txtTimePicked, so callers refresh the slot texts
                // through setUpDateTimePickedAndDeliver before calling this.
                strSender += " - " + txtTimePicked.getText().toString().trim();
                boxSearch2View.setTextSenderInfo(strSender);
            } else if (!TextUtils.isEmpty(phone)) {
                String strSender = "...";
                strSender += !TextUtils.isEmpty(phone) ? " - " + phone : "";
                strSender += " - " + txtTimePicked.getText().toString().trim();
                boxSearch2View.setTextSenderInfo(strSender);
            } else {
                boxSearch2View.setTextSenderInfo(null);
            }

            txtSenderName.setText(name);
            txtSenderPhone.setText(phone);
        }
    }

    /**
     * Mirrors showSenderInfo for the receiver and takes the time part from txtTimeDeliver.
     */
    private void showReceiverInfo(DeliverAddress deliverAddress) {
        if (deliverAddress != null) {
            String name = deliverAddress.getContactName();
            String phone = null;
            if (deliverAddress.getPhone() != null) {
                phone = deliverAddress.getPhone().getPhoneNumber();
            }

            if (!TextUtils.isEmpty(name)) {
                String strReceiver = name;
                strReceiver += !TextUtils.isEmpty(phone) ? " - " + phone : "";
                strReceiver += " - " + txtTimeDeliver.getText().toString().trim();
                boxSearch2View.setTextReceiverInfo(strReceiver);
            } else if (!TextUtils.isEmpty(phone)) {
                String strReceiver = "...";
                strReceiver += !TextUtils.isEmpty(phone) ? " - " + phone : "";
                strReceiver += " - " + txtTimeDeliver.getText().toString().trim();
                boxSearch2View.setTextReceiverInfo(strReceiver);
            } else {
                boxSearch2View.setTextReceiverInfo(null);
            }
            txtReceiverName.setText(name);
            txtReceiverPhone.setText(phone);
        }
    }

    /**
     * The dialog lists the pick-up slots for the day in calPicked and preselects the current slot.
     * A choice replaces timePicked and may push timeDeliver later.
     */
    private void showDialogChooseTimePicked(Calendar calPicked, SelectTime time) {
        final TimePickerDialog dialog = TimePickerDialog.newInstance(time, getTimeRangePicked(calPicked));
        dialog.setOnSelectTimeListener(new OnSelectTimeListener() {
            @Override
            public void onSelectTime(SelectTime selectTime) {
                // The slot list is built from today's date even for later days, so the chosen
                // day's year, month and day are written back onto the selected slot.
                selectTime.getCalendar().set(Calendar.YEAR, calPicked.get(Calendar.YEAR));
                selectTime.getCalendar().set(Calendar.MONTH, calPicked.get(Calendar.MONTH));
                selectTime.getCalendar().set(Calendar.DAY_OF_MONTH, calPicked.get(Calendar.DAY_OF_MONTH));
                timePicked = selectTime;
                txtDatePicked.setText(selectTime.getStrDateTimeSelected());

                // Both slots are parsed with the same pattern. When timeDeliver is null the parsed
                // date is null and the delivery slot is kept as it is.
                Date dateTimeDeliverySelected = DateUtils.convertStringToDate(timeDeliver != null
                        ? timeDeliver.getStrDateTimeSelected() : null, "yyyy-MM-dd HH:mm:ss");
                Date dateTimePickSelected = DateUtils.convertStringToDate(timePicked.getStrDateTimeSelected(), "yyyy-MM-dd HH:mm:ss");
                // Example: pick-up moved to 15:00 while delivery is still 14:30, so delivery is
                // rebuilt from the new pick-up; a delivery at 16:00 is kept.
                if (dateTimeDeliverySelected != null && dateTimeDeliverySelected.before(dateTimePickSelected)) {
                    timeDeliver = getTimeDeliverByPicked(timePicked);
                }

                setUpDateTimePickedAndDeliver(timePicked, timeDeliver);
                showSenderInfo(pickAddress);
                showReceiverInfo(deliverAddress);
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "showDialogPickDatePicked");
    }

    /**
     * Starts from the current time and moves it into service hours. Example: at 06:10 with a
     * service start of 07:00 the result is 07:00 today, and isValidTimePick is cleared.
     */
    private Calendar getDefaultCalPicked() {
        Calendar cal = Calendar.getInstance();
        DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService();
        if (deliveryService != null && deliveryService.getServiceEndTimeHHmm() != null) {
            Calendar hourServiceStartTime = deliveryService.getServiceStartTimeHHmm();
            if (hourServiceStartTime != null) {
                if (cal.get(Calendar.HOUR_OF_DAY) < hourServiceStartTime.get(Calendar.HOUR_OF_DAY)
                        || (cal.get(Calendar.HOUR_OF_DAY) == hourServiceStartTime.get(Calendar.HOUR_OF_DAY)
                        && cal.get(Calendar.MINUTE) < hourServiceStartTime.get(Calendar.MINUTE))) {

                    cal.set(Calendar.HOUR_OF_DAY, hourServiceStartTime.get(Calendar.HOUR_OF_DAY));
                    cal.set(Calendar.MINUTE, hourServiceStartTime.get(Calendar.MINUTE));
                    isValidTimePick = false;
                }
            }
        }

        // Example for the end check: with a service end of 22:00, at 22:30 the hour 22 is at least
        // 22 and the minute 30 is at least 0, so the day moves forward by one and the time stays
        // 22:30.
        if (deliveryService != null && deliveryService.getServiceEndTimeHHmm() != null) {
            Calendar hourServiceEndTime = deliveryService.getServiceEndTimeHHmm();
            if (hourServiceEndTime != null) {
                if (cal.get(Calendar.HOUR_OF_DAY) >= hourServiceEndTime.get(Calendar.HOUR_OF_DAY)
                        && cal.get(Calendar.MINUTE) >= hourServiceEndTime.get(Calendar.MINUTE)) {

                    cal.add(Calendar.DAY_OF_MONTH, 1);
                    isValidTimePick = false;
                }
            }
        }
        return cal;
    }


    private void showDialogCheckTimeValid() {
        String s = timePicked != null ? timePicked.getStrDateTimeSelectedNotSecond() : "";
        String title = FUtils.getString(R.string.dn_txt_title_not_service_yet);
        String msg = FUtils.getString(R.string.dn_txt_msg_not_service_yet) + " " + s;
        String btnOk = FUtils.getString(R.string.dn_L_ACTION_OK);
        AlertDialogUtils.showAlert(getActivity(), title, msg, btnOk, (dialog, which) -> {
            dialog.dismiss();
        }, false);
    }

    /**
     * Uses the adjusted default calendar, then takes the time and delivery type of the first slot
     * in that day's list, which is the ASAP entry added by getTimeRangePicked.
     */
    private SelectTime getDefaultPicked() {
        Calendar cal = getDefaultCalPicked();
        SelectTime picked = new SelectTime(cal);
        if (getFirstTimePicked(cal) != null) {
            SelectTime firstSelectTime = getFirstTimePicked(cal);
            if (firstSelectTime != null && firstSelectTime.getCloneCalendar() != null) {
                picked.setTime(firstSelectTime.getCloneCalendar());
                picked.setTimeDeliveryType(firstSelectTime.getTimeDeliveryType());
            }
        }
        return picked;
    }

    /**
     * Near service end the delivery rolls to the next day. Example: service end 22:30, pick-up
     * 22:20; the hour 22 is at least 22 and the minute 20 is at least 30 minus 15, so one day is
     * added. The first delivery slot for that day is then used.
     */
    private SelectTime getTimeDeliverByPicked(SelectTime timePicked) {
        DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService();
        SelectTime time;
        if (timePicked != null && timePicked.getCloneCalendar() != null) {
            Calendar calPicked = timePicked.getCloneCalendar();
            if (deliveryService != null && deliveryService.getServiceEndTimeHHmm() != null) {
                Calendar calServiceEndTime = deliveryService.getServiceEndTimeHHmm();
                if (calPicked.get(Calendar.HOUR_OF_DAY) >= calServiceEndTime.get(Calendar.HOUR_OF_DAY)
                        && calPicked.get(Calendar.MINUTE) >= (calServiceEndTime.get(Calendar.MINUTE) - 15)) {
                    calPicked.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
            time = new SelectTime(calPicked);
            SelectTime firstSelectTime = getFirstTimeDeliver(time.getCloneCalendar());
            if (firstSelectTime != null && firstSelectTime.getCloneCalendar() != null) {
                time.setTime(firstSelectTime.getCloneCalendar());
                time.setTimeDeliveryType(firstSelectTime.getTimeDeliveryType());
            }
        } else {
            // With no pick-up calendar the delivery slot is built from the delivery service
            // settings alone.
            time = new SelectTime(deliveryService);
        }

        return time;
    }

    /**
     * Same flow as the pick-up time dialog, but for delivery slots; the chosen day is copied back
     * from calDelivery and timePicked is left unchanged.
     */
    private void showDialogChooseTimeDeliver(Calendar calDelivery, SelectTime time) {
        final TimePickerDialog dialog = TimePickerDialog.newInstance(time, getTimeRangeDeliver(calDelivery));
        dialog.setOnSelectTimeListener(new OnSelectTimeListener() {
            @Override
            public void onSelectTime(SelectTime selectTime) {
                selectTime.getCalendar().set(Calendar.YEAR, calDelivery.get(Calendar.YEAR));
                selectTime.getCalendar().set(Calendar.MONTH, calDelivery.get(Calendar.MONTH));
                selectTime.getCalendar().set(Calendar.DAY_OF_MONTH, calDelivery.get(Calendar.DAY_OF_MONTH));
                timeDeliver = selectTime;
                setUpDateTimePickedAndDeliver(timePicked, timeDeliver);
                showSenderInfo(pickAddress);
                showReceiverInfo(deliverAddress);
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "showDialogPickDateDeliver");
    }

    /**
     * After a new pick-up date is set, the first slot of that day becomes timePicked and delivery
     * is rebuilt from it. When that day has no slots the choice is ignored.
     */
    private void showDialogPickDatePicked(Calendar calPicked) {
        if (calPicked != null) {
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    calPicked.set(Calendar.YEAR, year);
                    calPicked.set(Calendar.MONTH, monthOfYear);
                    calPicked.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    SelectTime firstPicked = getFirstTimePicked(calPicked);
                    if (firstPicked == null) {
                        return;
                    }
                    timePicked = firstPicked;
                    timePicked.getCalendar().set(Calendar.YEAR, calPicked.get(Calendar.YEAR));
                    timePicked.getCalendar().set(Calendar.MONTH, calPicked.get(Calendar.MONTH));
                    timePicked.getCalendar().set(Calendar.DAY_OF_MONTH, calPicked.get(Calendar.DAY_OF_MONTH));
                    timeDeliver = getTimeDeliverByPicked(timePicked);
                    setUpDateTimePickedAndDeliver(timePicked, timeDeliver);
                    showSenderInfo(pickAddress);
                    showReceiverInfo(deliverAddress);
                }
            }, calPicked.get(Calendar.YEAR), calPicked.get(Calendar.MONTH), calPicked.get(Calendar.DAY_OF_MONTH));
            // Dates run from the default pick-up day to two weeks after it. Example: a minimum of
            // the 5th gives a maximum of the 19th.
            Calendar calMin = getDefaultCalPicked();
            datePickerDialog.setMinDate(calMin);
            Calendar calMax = (Calendar) calMin.clone();
            calMax.add(Calendar.WEEK_OF_MONTH, 2);
            datePickerDialog.setMaxDate(calMax);
            datePickerDialog.show(getActivity().getFragmentManager(), "showDialogPickDatePicked");
        }
    }

    /**
     * The chosen delivery date takes its first slot. When that day has no slots the choice is
     * ignored and timeDeliver stays unchanged.
     */
    private void showDialogPickDateDeliver(Calendar calDeliver) {
        if (calDeliver != null) {
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    calDeliver.set(Calendar.YEAR, year);
                    calDeliver.set(Calendar.MONTH, monthOfYear);
                    calDeliver.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    SelectTime firstDeliver = getFirstTimeDeliver(calDeliver);
                    if (firstDeliver == null) {
                        return;
                    }
                    timeDeliver = firstDeliver;
                    timeDeliver.getCalendar().set(Calendar.YEAR, calDeliver.get(Calendar.YEAR));
                    timeDeliver.getCalendar().set(Calendar.MONTH, calDeliver.get(Calendar.MONTH));
                    timeDeliver.getCalendar().set(Calendar.DAY_OF_MONTH, calDeliver.get(Calendar.DAY_OF_MONTH));
                    setUpDateTimePickedAndDeliver(timePicked, timeDeliver);
                    showSenderInfo(pickAddress);
                    showReceiverInfo(deliverAddress);

                }
            }, calDeliver.get(Calendar.YEAR), calDeliver.get(Calendar.MONTH), calDeliver.get(Calendar.DAY_OF_MONTH));
            // The earliest delivery date is the default delivery for the current pick-up, so it
            // can be a day after the pick-up near service end.
            Calendar calMin = getTimeDeliverByPicked(timePicked).getCloneCalendar();
            datePickerDialog.setMinDate(calMin);
            Calendar calMax = (Calendar) calMin.clone();
            calMax.add(Calendar.WEEK_OF_MONTH, 2);
            datePickerDialog.setMaxDate(calMax);
            datePickerDialog.show(getActivity().getFragmentManager(), "showDialogPickDateDeliver");
        }
    }

    /**
     * Builds the pick-up slots from now plus TIME_RANGE up to 23:00, or up to the service end time
     * when calPicked is not later than that calendar. On a later day the start resets to the
     * service start hour at minute 30.
     */
    private ArrayList<SelectTime> getTimeRangePicked(Calendar calPicked) {
        Calendar start = Calendar.getInstance();
        DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService();
        // Example: at 06:40 with a service start of 07:00 the start moves to 07:00, and adding
        // TIME_RANGE below gives 07:10.
        if (deliveryService != null && deliveryService.getServiceStartTimeHHmm() != null
                && CalendarUtil.compareTo(start, deliveryService.getServiceStartTimeHHmm()) < 0) {
            start.set(Calendar.HOUR_OF_DAY, deliveryService.getServiceStartTimeHHmm().get(Calendar.HOUR_OF_DAY));
            start.set(Calendar.MINUTE, deliveryService.getServiceStartTimeHHmm().get(Calendar.MINUTE));
        }
        start.add(Calendar.MINUTE, TIME_RANGE);
        // For any day other than today the minutes are forced to 30, so a service start of 07:00
        // gives a first slot of 07:30, and 8:30 is used when no start time is set.
        if (!checkIsInDay(calPicked)) {
            if (deliveryService != null && deliveryService.getServiceStartTimeHHmm() != null) {
                start.set(Calendar.HOUR_OF_DAY, deliveryService.getServiceStartTimeHHmm().get(Calendar.HOUR_OF_DAY));
            } else {
                start.set(Calendar.HOUR_OF_DAY, 8);
            }
            start.set(Calendar.MINUTE, 30);
        }
        start.set(Calendar.SECOND, 0);
        // The end is cloned from the start, so it carries the start's date, which is today's;
        // callers copy the real day onto the chosen slot afterwards.
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        if (deliveryService != null && deliveryService.getServiceEndTimeHHmm() != null
                && calPicked.getTimeInMillis() <= deliveryService.getServiceEndTimeHHmm().getTimeInMillis()) {
            end.set(Calendar.HOUR_OF_DAY, deliveryService.getServiceEndTimeHHmm().get(Calendar.HOUR_OF_DAY));
            end.set(Calendar.MINUTE, deliveryService.getServiceEndTimeHHmm().get(Calendar.MINUTE));
        }

        ArrayList<SelectTime> selectTimes = TimeRangeUtil.createListRangeTime(deliveryService, TIME_RANGE, 0, start, end);
        if (selectTimes != null && selectTimes.size() > 0) {
            // An ASAP entry built from the first slot's time is put at index 0, so
            // getFirstTimePicked returns that entry rather than a fixed slot.
            SelectTime asap = SelectTime.createSelectTimeAsap(selectTimes.get(0).getCalendar(), true);
            selectTimes.add(0, asap);
        }
        return selectTimes;
    }

    /**
     * Delivery slots start from the pick-up time, so timePicked must be set before this is called.
     * On a later day than the pick-up, the start resets to the service start hour (or 8) at minute
     * 15.
     */
    private ArrayList<SelectTime> getTimeRangeDeliver(Calendar calDelivery) {
        Calendar start = (Calendar) timePicked.getCalendar().clone();

        if (start != null) {
            start = (Calendar) start.clone();
        } else
            start = Calendar.getInstance();
        // The day test compares year, month and day of month field by field against the pick-up
        // calendar.
        if (calDelivery != null
                && calDelivery.get(Calendar.YEAR) >= start.get(Calendar.YEAR)
                && calDelivery.get(Calendar.MONTH) >= start.get(Calendar.MONTH)
                && (calDelivery.get(Calendar.DAY_OF_MONTH) > start.get(Calendar.DAY_OF_MONTH))) {
            DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService();
            if (deliveryService != null && deliveryService.getServiceStartTimeHHmm() != null) {
                start.set(Calendar.HOUR_OF_DAY, deliveryService.getServiceStartTimeHHmm().get(Calendar.HOUR_OF_DAY));
            } else {
                start.set(Calendar.HOUR_OF_DAY, 8);
            }
            start.set(Calendar.MINUTE, 15);
        }

        int minuteStart = start.get(Calendar.MINUTE);
        // TimeRangeUtil.getMinuteStart snaps the minute to the slot grid. A result of -1 moves the
        // start to the next full hour.
        minuteStart = TimeRangeUtil.getMinuteStart(TIME_RANGE, minuteStart);
        if (minuteStart == -1) {
            start.add(Calendar.HOUR_OF_DAY, 1);
            start.set(Calendar.MINUTE, 0);
        } else {
            start.set(Calendar.MINUTE, minuteStart);
        }
        start.set(Calendar.SECOND, 0);
        // Delivery starts TIME_RANGE plus five minutes after the snapped time. Example: a snapped
        // 10:20 gives a first delivery slot from 10:35.
        start.add(Calendar.MINUTE, TIME_RANGE + 5);
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService();
        // As for pick-up, the end is 23:00 unless calDelivery is not later than the service end
        // calendar, in which case the service end time is used.
        if (deliveryService != null && deliveryService.getServiceEndTimeHHmm() != null
                && calDelivery.getTimeInMillis() <= deliveryService.getServiceEndTimeHHmm().getTimeInMillis()) {
            end.set(Calendar.HOUR_OF_DAY, deliveryService.getServiceEndTimeHHmm().get(Calendar.HOUR_OF_DAY));
            end.set(Calendar.MINUTE, deliveryService.getServiceEndTimeHHmm().get(Calendar.MINUTE));
        }

        ArrayList<SelectTime> selectTimes = TimeRangeUtil.createListRangeTime(deliveryService, TIME_RANGE, 0, start, end);
        if (selectTimes != null && selectTimes.size() > 0) {
            SelectTime asap = SelectTime.createSelectTimeAsap(selectTimes.get(0).getCalendar(), true);
            selectTimes.add(0, asap);
        }
        return selectTimes;
    }

    /**
     * Each check rebuilds the whole slot list. The result is the list's first entry, which is the
     * ASAP entry whenever the list is non-empty, or null when no slots exist.
     */
    private SelectTime getFirstTimePicked(Calendar calPicked) {
        if (getTimeRangePicked(calPicked) != null && getTimeRangePicked(calPicked).size() > 0) {
            ArrayList<SelectTime> selectTimes = getTimeRangePicked(calPicked);
            if (!ValidUtil.isListEmpty(selectTimes)) {
                return selectTimes.get(0);
            }
        }
        return null;
    }

    /**
     * Returns the first delivery slot, which is the ASAP entry, or null when the list is empty.
     */
    private SelectTime getFirstTimeDeliver(Calendar calDelivery) {
        ArrayList<SelectTime> selectTimes = getTimeRangeDeliver(calDelivery);
        if (!ValidUtil.isListEmpty(selectTimes)) {
            return selectTimes.get(0);
        }
        return null;
    }

    /**
     * Either slot may be null, and its texts are then left unchanged.
     */
    private void setUpDateTimePickedAndDeliver(SelectTime timePicked, SelectTime timeDeliver) {
        if (timePicked != null) {
            txtDatePicked.setText(timePicked.getStrDateSelected());
            txtTimePicked.setText(timePicked.getStrTimeSelected());
        }
        if (timeDeliver != null) {
            txtDateDeliver.setText(timeDeliver.getStrDateSelected());
            txtTimeDeliver.setText(timeDeliver.getStrTimeSelected());
        }
    }

    /**
     * True only when the calendar's day of year, month and day of month all equal today's; a null
     * calendar gives false.
     */
    private boolean checkIsInDay(Calendar cal) {
        if (cal != null) {
            Calendar current = Calendar.getInstance();
            int currentDay = current.get(Calendar.DAY_OF_YEAR);
            int currentMonth = current.get(Calendar.MONTH);
            int currentDayOfMonth = current.get(Calendar.DAY_OF_MONTH);

            int day = cal.get(Calendar.DAY_OF_YEAR);
            int month = cal.get(Calendar.MONTH);
            int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

            return (currentDay == day && currentMonth == month && currentDayOfMonth == dayOfMonth);
        }
        return false;
    }

    /**
     * Hiding and showing both expand the sheet and hide the request button, so callers that want
     * the button must show it afterwards.
     */
    private void showBoxRequestExpressNow(boolean show) {
        llBoxRequestExpressNow.setVisibility(show ? View.VISIBLE : View.GONE);
        scrollView.setVisibility(show ? View.VISIBLE : View.GONE);
        expandBottomSheet(true);
        showBtnRequest(false);
    }

    private void showBtnRequest(boolean show) {
        btnRequest.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The sheet is sized to 56 percent of screen height. Example: a 1920 pixel screen gives 1075
     * pixels after truncation.
     */
    private void setHeightLayoutInfo() {
        int heightLayoutInfo = (int) (DeviceUtils.getInstance().getScreenSize().screenHeight * 0.56);
        scrollView.getLayoutParams().height = heightLayoutInfo;
    }

    private void setPaddingMap() {
        if (expressNowMapFragment != null) {
            // The top padding of 120 dp leaves room for the address box, and the bottom padding
            // equals the sheet's peek height so markers are not hidden under it.
            int paddingTop = FUtils.convertDipToPixels(120);
            int paddingBottom = FUtils.getDimensionPixelOffset(R.dimen.dn_peek_height);
            expressNowMapFragment.setPaddingMap(0, paddingTop, 0, paddingBottom);
        }
    }

    /**
     * Markers are skipped when the address has no coordinates or the map fragment is missing.
     */
    private void addMarkerStart(LatLng latLng) {
        if (latLng != null && expressNowMapFragment != null) {
            expressNowMapFragment.addMarkerStart(latLng);
        }
    }

    private void addMarkerEnd(LatLng latLng) {
        if (latLng != null && expressNowMapFragment != null) {
            expressNowMapFragment.addMarkerEnd(latLng);
        }
    }

    private void showBtnExpandBoxRequest(boolean show) {
        boxSearch2View.showBtnExpandBoxRequest(show);
    }

    private void expandBottomSheet(boolean expand) {
        // Only the expanded and collapsed states are used; no other sheet state is set from this
        // presenter.
        bottomSheetBehavior.setState(expand ? BottomSheetBehavior.STATE_EXPANDED
                : BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Any earlier fee query is cancelled, so only the latest route's result updates the screen.
     */
    private void getExpressNowShipFee(ExpressNowRequest request) {
        FUtils.checkAndCancelTasks(getExpressNowShipTask);
        getExpressNowShipTask = new GetExpressNowShipTask(getActivity(), request, new OnAsyncTaskCallBack<ExpressNowShipFeeResponse>() {
            @Override
            public void onPostExecute(ExpressNowShipFeeResponse response) {
                // A successful reply opens the request box and shows the first fee on the map; a
                // failed one shows the server error dialog.
                if (response != null && response.isHttpStatusOK()) {
                    showBoxRequestExpressNow(true);
                    if (response.getFirstFee() != null)
                        showInfoFee(response.getFirstFee());
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }

                // After either branch the box is shown again, and for any non-null reply the first
                // fee is passed to the map.
                showBoxRequestExpressNow(true);
                if (response != null)
                    showInfoFee(response.getFirstFee());
            }
        });
        getExpressNowShipTask.execute();
    }

    private void requestExpressNow(ExpressNowRequest request) {
        FUtils.checkAndCancelTasks(requestExpressNowTask);
        requestExpressNowTask = new RequestExpressNowTask(getActivity(), request, new OnAsyncTaskCallBack<ExpressNowOrderResponse>() {
            @Override
            public void onPostExecute(ExpressNowOrderResponse response) {
                // On success the confirmation dialog opens the order status screen with the
                // returned order id and then closes this screen. Any failure shows the server
                // error dialog instead.
                if (request != null && response != null && response.isHttpStatusOK()) {
                    String message = FUtils.getString(R.string.dn_msg_express_now_request_success);
                    String action = FUtils.getString(R.string.L_ACTION_OK);
                    AlertDialogUtils.showAlert(getActivity(), message, action, (dialog, which) -> {
                        //handle open detail here
                        DNFoodyAction.openExpressNowStatus(getActivity(), response.getExpressNowOrder().getId());
                        // Finishing the activity after opening the status screen means the back
                        // button does not return to this form.
                        getActivity().finish();
                    }, false);
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response, (dialog, which) -> {
                        dialog.dismiss();
                    }, false);
                }
            }
        });
        requestExpressNowTask.execute();
    }

    private void checkCanUseCod() {
        // Runs on each initData call. A merchant is any user whose reply is valid and lists at
        // least one ownership.
        FUtils.checkAndCancelTasks(getListResExpressNowTask);
        getListResExpressNowTask = new GetListResExpressNowTask(getActivity(), new OnAsyncTaskCallBack<ResOwnerShipResponse>() {
            @Override
            public void onPostExecute(ResOwnerShipResponse response) {
                isUserMerchant = response != null && response.isHttpStatusOK() && !ValidUtil.isListEmpty(response.getResOwnerShips());
                // Only non-merchants see the shipping payer chooser, so merchants send the default
                // "recipient" unless the spinner was changed earlier.
                showChooseWhoPayShipFee(!isUserMerchant);
            }
        });
        getListResExpressNowTask.executeTaskMultiMode();
    }

    /**
     * Fields are checked in order: sender name, sender phone, receiver name, receiver phone, then
     * delivery time. Only the first failure is shown, either by a shake or by an alert.
     */
    private boolean validateInfoRequest() {
        boolean result = false;
        if (ValidUtil.isTextViewEmpty(txtSenderName)) {
            UIUtil.shakeView(txtSenderName.getContext(), txtSenderName);
        } else if (ValidUtil.isTextViewEmpty(txtSenderPhone)) {
            UIUtil.shakeView(txtSenderPhone.getContext(), txtSenderPhone);
        } else if (ValidUtil.isTextViewEmpty(txtReceiverName)) {
            UIUtil.shakeView(txtReceiverName.getContext(), txtReceiverName);
        } else if (ValidUtil.isTextViewEmpty(txtReceiverPhone)) {
            UIUtil.shakeView(txtReceiverPhone.getContext(), txtReceiverPhone);
        } else if (!validateTimeDelivery()) {
            AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.dn_msg_invalid_time_deliver_express_now));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Delivery must be strictly more than 20 minutes after now. Example: at 10:00 a slot at 10:20
     * fails and 10:21 passes; a null slot also fails.
     */
    private boolean validateTimeDelivery() {
        boolean valid = false;
        if (timeDeliver != null && timeDeliver.getCalendar() != null) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MINUTE, 20);
            if (timeDeliver.getCalendar().getTimeInMillis() > cal.getTimeInMillis()) {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Refills the shared request from the current state. A null slot leaves its previous type and
     * time in the object rather than clearing them.
     */
    private ExpressNowRequest getExpressNowRequest() {
        if (expressNowRequest == null) {
            expressNowRequest = new ExpressNowRequest();
        }
        expressNowRequest.pickAddress = pickAddress;
        expressNowRequest.deliverAddress = deliverAddress;
        if (timePicked != null && timePicked.getCalendar() != null) {
            expressNowRequest.timePickType = timePicked.getTimeDeliveryType();
            expressNowRequest.pickTime = timePicked.getStrDateTimeSelected();
        }
        if (timeDeliver != null && timeDeliver.getCalendar() != null) {
            expressNowRequest.timeDeliverType = timeDeliver.getTimeDeliveryType();
            expressNowRequest.deliverTime = timeDeliver.getStrDateTimeSelected();
        }
        expressNowRequest.note = edtNote.getText().toString();
        expressNowRequest.cod = txtCod.getText().toString();
        // The merchant flag from checkCanUseCod decides the account type sent with the request.
        expressNowRequest.typeMerchant = isUserMerchant ? "merchant" : "user";
        if (!TextUtils.isEmpty(masterRootCode)) {
            expressNowRequest.masterRootType = masterRootCode;
        } else {
            DnCategory category = DNGlobalData.getInstance().getCurrentRootCategory();
            if (category != null && !TextUtils.isEmpty(category.getCode())) {
                // Without a passed root code the current root category's code is used after its
                // first "express_" is removed, for example "express_food" becomes "food".
                expressNowRequest.masterRootType = category.getCode().trim().replaceFirst("express_", "");
            }
        }
        expressNowRequest.whoPayShipFee = whoPayShipFee;
        return expressNowRequest;
    }

    /**
     * Only runs the setup when no pick-up address exists yet, so an address already chosen is
     * kept. Otherwise the logged-in user's display name and phone fill the contact.
     */
    private DeliverAddress initPickAddress() {
        if (pickAddress == null) {
            pickAddress = new DeliverAddress();
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            if (loginUser != null) {
                pickAddress.setContactName(loginUser.getDisplayName());
                pickAddress.setStrPhone(loginUser.getPhone());
            }
        }
        return pickAddress;
    }

    /**
     * Returns null when nobody is logged in.
     */
    private Phone getPhonePrimaryOrVerified() {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        return loginUser != null ? getPhonePrimaryOrVerified(loginUser.getPhones()) : null;
    }

    /**
     * Walks the phones in list order and returns the first one marked primary or verified, or null
     * when none is.
     */
    private Phone getPhonePrimaryOrVerified(ArrayList<Phone> phones) {
        if (!ValidUtil.isListEmpty(phones)) {
            if (!ValidUtil.isListEmpty(phones)) {
                Phone tmpPhone;
                int i = 0;
                int size = phones.size();
                while (i < size) {
                    tmpPhone = phones.get(i);
                    if (tmpPhone.isPrimary() || tmpPhone.isVerify()) {
                        return tmpPhone;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    /**
     * Returns true whenever a pick-up address is set; no phone is looked at.
     */
    private boolean validateStartAddressAndPhoneVerified() {
        return pickAddress != null;
    }

    private void showDialogVerifyPhone() {
        String title = FUtils.getString(R.string.dn_txt_notice);
        String message = FUtils.getString(R.string.dn_msg_verify_phone_number);
        String action1 = FUtils.getString(R.string.dn_txt_verify);
        String action2 = FUtils.getString(R.string.L_ACTION_CANCEL);

        // The cancel button only dismisses the dialog. The verify button opens phone verification
        // under the verification request code, whose result is handled in onActivityResult.
        AlertDialogUtils.showAlert(getActivity(), title, message, action2, action1, (dialog, which) -> {
            dialog.dismiss();
        }, (dialog, which) -> {
            dialog.dismiss();
            LoginUtils.openForResultVerifyPhoneNumber(getActivity(), null,
                    LoginConstants.APP_REQUEST_CODE_ACCOUNT_KIT,
                    FUtils.getString(R.string.title_phone_verification));
        });
    }


    /**
     * Appends the phone to the logged-in user's list, starting a new list when the current one is
     * empty. A logged-in user must exist.
     */
    private void setPhoneVerify(Phone phone) {
        if (phone != null) {
            ArrayList<Phone> phones = UserManager.getInstance().getLoginUser().getPhones();
            if (ValidUtil.isListEmpty(phones)) {
                phones = new ArrayList<>();
            }
            phones.add(phone);
            UserManager.getInstance().getLoginUser().setPhones(phones);
        }
    }

    private void showBtnCodFeeInfo(boolean show) {
        btnCodInfo.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Any earlier calculation is cancelled. Only a valid reply updates the displayed fee and
     * codFee; a failed one leaves both as they were.
     */
    private void calculatingCodFee(String merchantId, final String cod) {
        FUtils.checkAndCancelTasks(calculatingCodFeeTask);
        calculatingCodFeeTask = new CalculatingCodFeeTask(getActivity(), merchantId, cod, new OnAsyncTaskCallBack<CodFeeResponse>() {
            @Override
            public void onPostExecute(CodFeeResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    showCodFeeInfo(response.getCodFee());
                    codFee = response.getCodFee();
                }
            }
        });
        calculatingCodFeeTask.execute();
    }

    private void showCodFeeInfo(ExpressNowFee codFee) {
        ExpressNowFee.ExpressNowFeeItem costFee = codFee != null ? codFee.getCost() : null;
        final String costFeeValue = costFee != null ? costFee.getText() : null;
        // The cost text is compared directly, so the fee and its cost text must be non-null here.
        // A zero cost hides the info button and leaves the previous fee texts in place.
        if (!costFeeValue.equals(Constants.ZERO_VND)) {
            showBtnCodFeeInfo(true);
            SpannableStringBuilder2 spFee = new SpannableStringBuilder2();
            if (codFee.getName() != null) {
                spFee.append(FUtils.getString(R.string.dn_txt_cod_fee));
            }

            if (codFee.getValue() != null) {
                String strColor = codFee.getValue().getColor();
                // The colour stays 0 unless the server sends a colour string. Color.parseColor
                // throws IllegalArgumentException for a string it cannot parse.
                int color = 0;
                if (!TextUtils.isEmpty(strColor)) {
                    color = Color.parseColor(strColor);
                }
                txtCodFeeDesc.setTextColor(color);
                spFee.append(" " + codFee.getValue().getText());
            }

            txtCodFeeDesc.setText(spFee.build());
            txtCodFee.setText(costFeeValue);
        } else {
            showBtnCodFeeInfo(false);
        }
    }

    private void showCodUnit(boolean show) {
        txtCodUnit.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shown only for non-merchants, as called from checkCanUseCod.
     */
    private void showChooseWhoPayShipFee(boolean show) {
        llChooseWhoPayShipFee.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
