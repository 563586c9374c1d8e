/*
 * Shows the user's payment options in a list, lets them pick one, and sends the change to the
 * server. Once the entry animation ends, a fetch request returns the options and the current
 * selection. The reply fills payPaymentOptionDataList, and updateUI rebuilds mHosts, the list the
 * adapter reads. Tapping a row marks it locally and, if its id is non-empty, posts a change
 * request with that id. A successful change sets RESULT_OK and closes the screen; any failure
 * shows a toast and leaves the list open.
 */
package com.ixtefen.airpay.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ixtefen.airpay.sdk.R;
import com.ixtefen.airpay.sdk.activity.base.AirPaySDKHalfScreenBaseActivity;
import com.ixtefen.airpay.sdk.data.AirPayPaymentOptionData;
import com.ixtefen.airpay.sdk.helper.AirPayErrorMessageDisplayHelper;
import com.ixtefen.airpay.sdk.network.request.AirPayRequest;
import com.ixtefen.airpay.sdk.network.request.AirPayRequestImpl;
import com.ixtefen.airpay.sdk.network.request.AirPayRequestResponseListener;
import com.ixtefen.airpay.sdk.network.response.AirPayBaseResponse;
import com.ixtefen.airpay.sdk.network.response.AirPayGetPaymentOptionResponse;
import com.ixtefen.airpay.sdk.ui.customview.paymentoption.AirPayPaymentOptionBaseItemHost;
import com.ixtefen.airpay.sdk.ui.customview.paymentoption.AirPayPaymentOptionItemHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AirPayChangePaymentOptionActivity extends AirPaySDKHalfScreenBaseActivity {

    private ListView mLvPaymentOption;
    private BPPaymentOptionsAdapter mAdapter;
    /**
     * Row models shared by reference with the adapter, so updateUI can clear and refill this same
     * list and then only notify the adapter.
     */
    private List<AirPayPaymentOptionBaseItemHost> mHosts =
            new ArrayList<AirPayPaymentOptionBaseItemHost>();

    /**
     * Id last passed to updateUI; it starts empty and may be null when updateUI gets null, in
     * which case no row is marked.
     */
    private String mSelectedOptionId = "";
    /**
     * Filled from the intent in initView, stays -1 when the caller sent no request_time_extra, and
     * is put as-is into every request body.
     */
    private long mRequestTime = -1;

    /**
     * Starts the screen for a result under requestCode; requestTime travels as an extra and is
     * echoed to the server in both requests.
     */
    public static void navigateForResult(final Activity activity, final String partner,
            final String signature, final String securetoken, final long requestTime,
            final int requestCode, final int statusBarColor) {

        final Intent intent = composeIntent(activity, partner, signature, securetoken,
                statusBarColor, AirPayChangePaymentOptionActivity.class);
        intent.putExtra("request_time_extra", requestTime);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Overload that passes -1 as the status bar color.
     */
    public static void navigateForResult(final Activity activity, final String partner,
            final String signature, final String securetoken, final long requestTime,
            final int requestCode) {
        navigateForResult(activity, partner, signature, securetoken, requestTime, requestCode, -1);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.airpay_activity_payment_option;
    }

    @Override
    protected void onShowUpAnimationFinish() {
        // The fetch starts only after the show-up animation, so the list stays empty until its
        // reply arrives.
        sendGetPaymentOptionRequest();
    }

    @Override
    protected void initContentView() {
        initView();
    }

    @Override
    protected int getTitleStringId() {
        return R.string.airpay_label_change_payment_option;
    }

    private void initView() {
        mRequestTime = getIntent().getLongExtra("request_time_extra", -1);
        mLvPaymentOption = (ListView) findViewById(R.id.airpay_lv_payment_options);
        // The adapter is built here around the still-empty mHosts, so later updateUI calls take
        // the notifyDataSetChanged branch.
        mAdapter = new BPPaymentOptionsAdapter(this, mHosts);
        mLvPaymentOption.setAdapter(mAdapter);

        mLvPaymentOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view,
                    final int position,
                    final long l) {

                // position indexes payPaymentOptionDataList directly; this matches the tapped row
                // because updateUI builds one host per option in the same order.
                updateUI(payPaymentOptionDataList.get(position).getOptionId());
                // updateUI has just stored the tapped option's id, so an option whose id is null
                // or empty changes the marking but sends no request.
                if (!TextUtils.isEmpty(mSelectedOptionId)) {
                    sendChangePaymentOptionRequest();
                }
            }
        });
    }

    private void sendGetPaymentOptionRequest() {
        // An empty id leaves option_id out, so the fetch body carries only the common fields.
        final String bodyRequest = generateRequestBody("");
        final AirPayRequest<AirPayGetPaymentOptionResponse> request = new AirPayRequestImpl<AirPayGetPaymentOptionResponse>();

        _displayOp();
        request.sendRequest(this, "https://api.wallet-gateway.example/payment_gateway/sdk/get_payment_options", bodyRequest,
                getPaymentOptionResponse,
                AirPayGetPaymentOptionResponse.class, "POST", mUserToken);
    }

    private void sendChangePaymentOptionRequest() {
        final String bodyRequest = generateRequestBody(mSelectedOptionId);
        final AirPayRequest<AirPayBaseResponse> request = new AirPayRequestImpl<AirPayBaseResponse>();

        _displayOp();
        request.sendRequest(this, "https://api.wallet-gateway.example/payment_gateway/sdk/change_payment_option", bodyRequest,
                changePaymentOptionResponse,
                AirPayBaseResponse.class, "POST", mUserToken);
    }

    private String generateRequestBody(final String optionId) {
        final JSONObject jsonObject = new JSONObject();
        try {
            // Parsing runs first: a null or non-numeric mPartnerId throws before any put, and the
            // catch leaves the body as {}.
            final int partnerIdInt = Integer.parseInt(mPartnerId);

            jsonObject.put("signature", mSignature);
            jsonObject.put("user_token", mUserToken);
            jsonObject.put("partner_id", partnerIdInt);
            jsonObject.put("request_time", mRequestTime);

            if (!TextUtils.isEmpty(optionId)) {
                jsonObject.put("option_id", optionId);
            }

            // Language of the device's default locale, for example en for an en_US locale.
            final String languageCode = Locale.getDefault().getLanguage();
            jsonObject.put("lang_code", languageCode);
        } catch (Exception ex) {

        }

        return jsonObject.toString();
    }

    /**
     * Null until the first successful fetch; updateUI and the row click both read it.
     */
    List<AirPayPaymentOptionData> payPaymentOptionDataList;

    private AirPayRequestResponseListener getPaymentOptionResponse =
            new AirPayRequestResponseListener() {
                @Override
                public void onRequestResponse(final AirPayBaseResponse response) {

                    _hideOp();

                    if (response.isSuccess()) {
                        // The instanceof check guards the cast; a success reply of another class
                        // changes nothing on screen.
                        if (response instanceof AirPayGetPaymentOptionResponse) {
                            payPaymentOptionDataList =
                                    ((AirPayGetPaymentOptionResponse) response).getPaymentOptionList();
                            // The server's current selection marks the first row shown; no change
                            // request is sent for it.
                            updateUI(((AirPayGetPaymentOptionResponse) response)
                                    .getSelectedOption());
                        }
                    } else {
                        final String errorMessage =
                                AirPayErrorMessageDisplayHelper.getErrorMsg(AirPayChangePaymentOptionActivity.this,
                                        response.getCode());
                        Toast.makeText(AirPayChangePaymentOptionActivity.this, errorMessage,
                                Toast.LENGTH_SHORT).show();
                        // Only a server-side rejection records its code in mErrorCode; the
                        // transport failure path below does not.
                        mErrorCode = response.getCode();
                    }
                }

                @Override
                public void onRequestFailure() {
                    // No server code exists here, so the message for the fixed code 10001 is
                    // shown.
                    _hideOp();

                    final String errorMessage =
                            AirPayErrorMessageDisplayHelper.getErrorMsg(AirPayChangePaymentOptionActivity.this,
                                    10001);
                    Toast.makeText(AirPayChangePaymentOptionActivity.this, errorMessage,
                            Toast.LENGTH_SHORT)
                            .show();
                }
            };

    private AirPayRequestResponseListener changePaymentOptionResponse =
            new AirPayRequestResponseListener() {
                @Override
                public void onRequestResponse(final AirPayBaseResponse response) {

                    _hideOp();

                    if (response.isSuccess()) {
                        // No data is attached; the caller gets only RESULT_OK.
                        setResult(RESULT_OK);
                        finishActivityWithAnimation();
                    } else {
                        final String errorMessage =
                                AirPayErrorMessageDisplayHelper.getErrorMsg(AirPayChangePaymentOptionActivity.this,
                                        response.getCode());
                        Toast.makeText(AirPayChangePaymentOptionActivity.this, errorMessage,
                                Toast.LENGTH_SHORT).show();
                        // The screen stays open, so another row can be tapped.
                        mErrorCode = response.getCode();
                    }
                }

                @Override
                public void onRequestFailure() {
                    _hideOp();

                    final String errorMessage =
                            AirPayErrorMessageDisplayHelper.getErrorMsg(AirPayChangePaymentOptionActivity.this,
                                    10001);
                    Toast.makeText(AirPayChangePaymentOptionActivity.this, errorMessage,
                            Toast.LENGTH_SHORT)
                            .show();
                }
            };

    /**
     * Rebuilds every row from payPaymentOptionDataList and marks each option whose id equals
     * optionId, ignoring case. For example, optionId "card" marks an option with id "CARD". A null
     * optionId marks no row. Rows are rebuilt, not edited, so they always follow the latest
     * fetched list.
     */
    private void updateUI(final String optionId) {
        mSelectedOptionId = optionId;
        mHosts.clear();

        for (int i = 0; i < payPaymentOptionDataList.size(); i++) {
            final AirPayPaymentOptionData paymentOption = payPaymentOptionDataList.get(i);

            boolean isUserSelected = false;

            if (optionId != null) {
                isUserSelected = optionId.equalsIgnoreCase(paymentOption.getOptionId());
            }

            mHosts.add(new AirPayPaymentOptionItemHost(paymentOption, isUserSelected));
        }

        // The null branch covers a call made before initView created the adapter; otherwise the
        // shared list is already attached and a notify redraws it.
        if (mAdapter == null) {
            mAdapter = new BPPaymentOptionsAdapter(this, mHosts);
            mLvPaymentOption.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter over the row hosts: each host builds its own row view and binds its option into it.
     */
    private class BPPaymentOptionsAdapter extends BaseAdapter {

        private List<AirPayPaymentOptionBaseItemHost> mHosts;
        private final Context mContext;

        BPPaymentOptionsAdapter(final Context context,
                final List<AirPayPaymentOptionBaseItemHost> hosts) {
            mHosts = hosts;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mHosts.size();
        }

        @Override
        public Object getItem(final int position) {
            return mHosts.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // Every row reports id 0; clicks are resolved by position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final AirPayPaymentOptionBaseItemHost host = mHosts.get(position);
            // The row's host creates a view only when none is offered for reuse; a reused view is
            // rebound by whichever host now owns the position.
            if (convertView == null) {
                convertView = host.createUI(LayoutInflater.from(mContext), parent);
            }

            host.onBindData(convertView, mContext);

            return convertView;
        }

        /**
         * Replaces the list reference without notifying the ListView, so notifyDataSetChanged must
         * follow for it to redraw.
         */
        public void setData(final List<AirPayPaymentOptionBaseItemHost> hosts) {
            mHosts = hosts;
        }
    }
}
