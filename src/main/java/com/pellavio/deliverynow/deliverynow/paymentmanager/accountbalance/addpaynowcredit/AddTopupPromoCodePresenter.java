/*
 * Runs the screen where the user enters a top-up promo code. Tapping the input icon checks the
 * code with a request and shows either its amount, status and expiry, or the server's error text.
 * Tapping the footer button redeems the code. On success the activity finishes with RESULT_OK and
 * the transaction id. Both requests run as tasks whose callbacks write into the view fields bound
 * in initPageScrollUI, so that binding must happen before either button can be used.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.presenter.BaseHFScrollViewPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;

public class AddTopupPromoCodePresenter extends BaseHFScrollViewPresenter{
    private ImageView imgClear;
    private EditText edtInput;
    private ImageView imgInput;
    private TextView tvResult;
    private LinearLayout llAboveView;
    /**
     * Each tap builds a new task and stores it here, replacing the reference to the previous one.
     */
    private TopupPromoCodeRequestTask topupPromoCodeRequestTask;
    private TopupValidPromoCodeRequestTask topupValidPromoCodeRequestTask;
    private TextView tvValue, tvStatus, tvExpiredDate;

    public AddTopupPromoCodePresenter(FragmentActivity mActivity) {
        super(mActivity);
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        view.setBackgroundResource(R.color.gray_dddddd);
    }

    @Override
    protected int pageLayoutId() {
        return R.layout.activity_add_topup_promo_code;
    }

    @Override
    protected void initPageScrollUI(View view) {
        edtInput = view.findViewById(R.id.edt_input);
        imgInput = view.findViewById(R.id.img_input);
        imgClear = view.findViewById(R.id.img_clear);
        tvResult = view.findViewById(R.id.tvResult);
        llAboveView = view.findViewById(R.id.llAboveView);
        tvValue = view.findViewById(R.id.tvValue);
        tvStatus = view.findViewById(R.id.tvStatus);
        tvExpiredDate = view.findViewById(R.id.tvExpiredDate);

        // Gives the code field focus as soon as the page is built.
        edtInput.requestFocus();

        imgInput.setOnClickListener(v -> {
            validateCode();
        });

        imgClear.setOnClickListener(v -> {
            edtInput.setText("");
        });

        // Only afterTextChanged does any work: it shows the clear icon while the field has text.
        // Tapping clear sets "", which triggers this watcher and hides the icon again.
        edtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())) {
                    imgClear.setVisibility(View.GONE);
                } else {
                    imgClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void addHeaderFooter() {
        // The click listener sits on the whole footer view, not on btnDone, so a tap anywhere in
        // the footer redeems the code. The button height comes from a dimension resource converted
        // to pixels.
        addFooterView(R.layout.footer_done_button_layout, view -> {
            TextView btnDone = view.findViewById(R.id.btn_done);
            btnDone.setText(R.string.dn_txt_use_code);
            btnDone.setBackgroundResource(R.drawable.dn_bg_1da41a_radius_3);
            btnDone.getLayoutParams().height = FUtils.getDimensionPixelOffset(R.dimen.dn_height_btn_45);
            view.setOnClickListener(v -> {
                useCode();
            });
        });
    }

    /**
     * Left empty because this page's results arrive through the callbacks of the two request
     * tasks.
     */
    @Override
    protected void handleSuccessDataReceived(CloudResponse cloudResponse) {

    }

    private void validateCode() {
        topupValidPromoCodeRequestTask = new TopupValidPromoCodeRequestTask(getActivity(), edtInput.getText().toString()) {
            @Override
            protected void onPostExecuteOverride(TopupValidPromoCodeResponse topupValidPromoCodeResponse) {
                // The super call runs first so the task's own post-execute handling finishes
                // before the views are updated.
                super.onPostExecuteOverride(topupValidPromoCodeResponse);
                // The details panel and the error text are exclusive: a valid response shows the
                // panel and hides the text, and any other response does the reverse.
                if(CloudUtils.isResponseValid(topupValidPromoCodeResponse)) {
                    llAboveView.setVisibility(View.VISIBLE);
                    tvResult.setVisibility(View.GONE);
                    TopupPromoCodeInfo codeInfo = topupValidPromoCodeResponse.getCodeInfo();
                    tvValue.setText(codeInfo.getAmount());
                    tvStatus.setText(codeInfo.getStatus());
                    // The server's expiry date is reformatted into day/month/year with 24-hour
                    // time.
                    tvExpiredDate.setText(DateUtils.formatDateFromServer(codeInfo.getExpireDate(), "dd/MM/yyyy HH:mm:ss"));
                    int colorResource;
                    // Color.parseColor throws on a null or unrecognized string, so any parse
                    // failure falls back to green_rating. For example, "#FF0000" gives red, while
                    // "abc" gives the fallback. The same variable is reused for the status color
                    // below.
                    try {
                        colorResource = Color.parseColor(codeInfo.getAmountColor());
                    } catch (Exception e) {
                        colorResource = FUtils.getColor(R.color.green_rating);
                    }
                    tvValue.setTextColor(colorResource);

                    try {
                        colorResource = Color.parseColor(codeInfo.getStatusColor());
                    } catch (Exception e) {
                        colorResource = FUtils.getColor(R.color.green_rating);
                    }
                    tvStatus.setTextColor(colorResource);
                } else {
                    llAboveView.setVisibility(View.GONE);
                    tvResult.setVisibility(View.VISIBLE);
                    // A null response still shows tvResult but keeps whatever text it held before.
                    if(topupValidPromoCodeResponse != null) {
                        tvResult.setText(topupValidPromoCodeResponse.getErrorMsg());
                    }
                }
            }
        };
        topupValidPromoCodeRequestTask.executeTaskMultiMode();
    }

    private void useCode() {
        // Empty input sends no request and shakes the field instead.
        if(!TextUtils.isEmpty(edtInput.getText().toString())) {
            topupPromoCodeRequestTask = new TopupPromoCodeRequestTask(getActivity(), edtInput.getText().toString()) {
                @Override
                protected void onPostExecuteOverride(TopupPromoCodeResponse cloudResponse) {
                    super.onPostExecuteOverride(cloudResponse);
                    if(CloudUtils.isResponseValid(cloudResponse)) {
                        TopupPromoCodeTransaction trans = cloudResponse.getTransaction();
                        Intent intent = new Intent();
                        // The transaction id is added only when it is non-empty, so the caller
                        // must handle the extra being absent.
                        if(!android.text.TextUtils.isEmpty(trans.getId())) {
                            intent.putExtra("str_transaction_id", trans.getId());
                        }
                        // Returns RESULT_OK to whichever screen started this one, then closes.
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        // A failed or null response is passed to the alert dialog helper instead
                        // of closing the screen.
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                    }
                }
            };
            topupPromoCodeRequestTask.executeTaskMultiMode();
        } else {
            shakeView(edtInput);
        }
    }
}
