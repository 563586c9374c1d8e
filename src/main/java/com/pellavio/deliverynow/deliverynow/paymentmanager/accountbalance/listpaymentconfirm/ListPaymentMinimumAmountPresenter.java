/*
 * Shows a spinner of minimum payment amounts and saves the chosen one through PaidOptionSetting
 * and UpdatePaymentSettingTask. Callers must set the setting before initData, which selects the
 * stored amount and only then attaches the selection listener. A new choice is written into the
 * setting at once and sent to the server. A failed response puts the spinner and the setting back
 * to the last saved choice and shows an alert.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.listpaymentconfirm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.payment.tasks.UpdatePaymentSettingTask;
import com.pellavio.utils.DecimalUtils;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListPaymentMinimumAmountPresenter extends BaseViewPresenter {

    /**
     * Shared, mutable setting that the listener edits in place. While it is null, initData does
     * nothing and updates are skipped.
     */
    private PaidOptionSetting paidOptionSetting;
    private  Spinner spinnerMoney;
    private  List<AmountModel> optionData;
    private  AdapterMoney dataAdapter;
    private UpdatePaymentSettingTask updatePaymentSettingTask;
    /**
     * Index in optionData of the last loaded or saved amount. It starts at 0, the "none" entry.
     */
    private int currentSelected;

    public ListPaymentMinimumAmountPresenter(@NonNull FragmentActivity activity, View rootView) {
        super(activity, rootView);
    }

    public PaidOptionSetting getPaidOptionSetting() {
        return paidOptionSetting;
    }

    public void setPaidOptionSetting(PaidOptionSetting paidOptionSetting) {
        this.paidOptionSetting = paidOptionSetting;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_payment_minimum_amount_layout;
    }

    @Override
    protected void initUI(View rootView) {
        spinnerMoney = (Spinner) rootView.findViewById(R.id.spinnerMoney);
        // Fixed option list; spinner positions and currentSelected are indexes into it. A value of
        // 0 means no minimum.
        optionData = new ArrayList<>(Arrays.asList(
                new AmountModel(0),
                new AmountModel(100000),
                new AmountModel(200000),
                new AmountModel(300000),
                new AmountModel(500000),
                new AmountModel(1000000)
        ));
        // ArrayAdapter labels each entry with its toString, which AmountModel maps to getDisplay.
        dataAdapter = new AdapterMoney(getContext(), R.layout.dn_general_spinner_item_view, optionData);
        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.dn_spinner_dropdown_view);
        spinnerMoney.setAdapter(dataAdapter);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {
        // Without a setting, there is no preselection and no listener, so changes are not saved.
        if (paidOptionSetting != null) {
            for (int i = 0; i < optionData.size(); i++) {
                AmountModel item = optionData.get(i);
                // The match uses exact equality. If the stored amount is not one of the six
                // options, currentSelected keeps its previous value (0 at first) and the spinner
                // is left unchanged.
                if (item.value == paidOptionSetting.getMinimumAmountValue()) {
                    currentSelected = i;
                    spinnerMoney.setSelection(currentSelected);
                    break;
                }
            }
            // The listener is attached after setSelection. Spinner can still report the initial
            // position later, and the position check below ignores that report.
            spinnerMoney.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                    // Example: with index 1 (100000) saved and index 3 picked, the setting becomes
                    // 300000 and is sent. Success makes 3 current; failure restores index 1 and
                    // 100000.
                    if (currentSelected != position) {
                        paidOptionSetting.setMinimumAmountValue(optionData.get(position).value);
                        updatePaidOptionSetting(new OnAsyncTaskCallBack<CloudResponse>() {
                            @Override
                            public void onPostExecute(CloudResponse cloudResponse) {
                                if (CloudUtils.isResponseValid(cloudResponse)) {
                                    currentSelected = position;
                                } else {
                                    // This reselection fires onItemSelected with the saved
                                    // position, which the check above ignores, so no second
                                    // request is sent.
                                    spinnerMoney.setSelection(currentSelected);
                                    // update failed, restore the previous value
                                    paidOptionSetting.setMinimumAmountValue(optionData.get(currentSelected).value);
                                    AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    private void updatePaidOptionSetting(OnAsyncTaskCallBack<CloudResponse> callBack) {
        if (paidOptionSetting != null) {
            // Any earlier pending update is cancelled first, so only the latest choice is sent.
            FUtils.checkAndCancelTasks(updatePaymentSettingTask);
            updatePaymentSettingTask = new UpdatePaymentSettingTask(getActivity(), paidOptionSetting, callBack);
            getTaskManager().executeTaskMultiMode(updatePaymentSettingTask);


        }
    }

    /**
     * Plain ArrayAdapter over AmountModel, relying on toString for each label.
     */
    public static class AdapterMoney extends ArrayAdapter<AmountModel> {

        public AdapterMoney(Context context, int resource, List<AmountModel> objects) {
            super(context, resource, objects);
        }
    }

    /**
     * One spinner option; value is the amount as an int.
     */
    public static class AmountModel {

        public int value;
        public AmountModel(int value) {
            this.value = value;
        }

        /**
         * A value of 0 shows the "none" option text. Any other value goes through
         * decimalFormatDefault and then formatCurrency, for example 200000 is shown as a formatted
         * currency amount.
         */
        public String getDisplay() {
            if (value == 0){
                return FUtils.getString(R.string.L_OPTION_NONE);
            } else {
                return CurrencyUtils.formatCurrency(DecimalUtils.decimalFormatDefault(value));
            }
        }

        @Override
        public String toString() {
            return getDisplay();
        }
    }
}
