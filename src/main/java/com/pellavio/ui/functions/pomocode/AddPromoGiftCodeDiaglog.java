/*
 * Shows a dialog where the user types a promo or gift code and submits it. The outer dialog owns
 * the typed code, the running submit task and the caller's listener. The inner presenter inflates
 * the layout, copies each text change into the code, and on Add starts a SubmitPromoCodeLoader
 * with a loading indicator. When the server response is valid, the dialog closes and the listener
 * is told a code was added. The cloud alert is then shown for every response, so a failure still
 * shows the server's error text.
 */
package com.pellavio.ui.functions.pomocode;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.views.TextWatcher2;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;

public class AddPromoGiftCodeDiaglog extends BaseDialog<AddPromoGiftCodeDiaglog.ViewPPT> {
    public AddPromoGiftCodeDiaglog(FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public ViewPPT createViewPresenter() {
        return new ViewPPT(activity);
    }

    /**
     * This may be null; the success path checks it before calling.
     */
    private IAddPromoGiftCodeDiaglog iAddPromoGiftCodeDiaglog;
    /**
     * The last submit task is kept so that checkAndCancelTasks is given the previous one before
     * each new submit.
     */
    private SubmitPromoCodeLoader loader;
    /**
     * The code is null until the first text change and is then the full field text after each
     * edit. add() reads it rather than the EditText.
     */
    private String code;

    public void setiAddPromoGiftCodeDiaglog(IAddPromoGiftCodeDiaglog iAddPromoGiftCodeDiaglog) {
        this.iAddPromoGiftCodeDiaglog = iAddPromoGiftCodeDiaglog;
    }

    /**
     * Builds the dialog and attaches the listener in one step. It is the same as calling the
     * constructor and then the setter.
     */
    public static AddPromoGiftCodeDiaglog newInstance(FragmentActivity activity, IAddPromoGiftCodeDiaglog iAddPromoGiftCodeDiaglog) {
        AddPromoGiftCodeDiaglog addPromoGiftCodeDiaglog = new AddPromoGiftCodeDiaglog(activity);
        addPromoGiftCodeDiaglog.setiAddPromoGiftCodeDiaglog(iAddPromoGiftCodeDiaglog);
        return addPromoGiftCodeDiaglog;
    }

    public class ViewPPT extends BaseViewPresenter implements View.OnClickListener {

        private EditText edtCode;
        private TextView tvCancle;
        private TextView tvAdd;

        public ViewPPT(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected int layoutId() {
            return R.layout.add_gift_code_layout;
        }

        @Override
        protected void initUI(View view) {
            edtCode = findViewById(R.id.edtCode);
            tvCancle = findViewById(R.id.tvCancle);
            tvAdd = findViewById(R.id.tvAdd);

            tvCancle.setOnClickListener(this);
            tvAdd.setOnClickListener(this);
            // Typing updates the outer code field at once, so a later Add tap sends exactly what
            // is on screen.
            edtCode.addTextChangedListener(new TextWatcher2() {
                @Override
                public void afterTextChanged(Editable s) {
                    code = s.toString();
                }
            });
            // Opening the keyboard is posted to the field's queue, so it runs after initUI returns
            // and not during view setup.
            edtCode.post(() -> FUtils.openKeyboard(edtCode));
        }

        @Override
        protected void initEvents() {

        }

        @Override
        public void initData() {

        }

        @Override
        public void onClick(View v) {
            if (v == tvCancle) {
                AddPromoGiftCodeDiaglog.this.dismiss();
            } else if (v == tvAdd) {
                add();
            }
        }

        private void add() {
            // A null or empty code makes the Add tap do nothing: no request is sent and no message
            // is shown.
            if (!TextUtils.isEmpty(code)) {
                UtilFuntions.checkAndCancelTasks(loader);
                loader = new SubmitPromoCodeLoader(activity, code);
                loader.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPostExecute(CloudResponse result) {
                        // On a valid response with no server message, a success string is put in
                        // and the title is cleared. The alert below then shows a success notice
                        // instead of an empty one.
                        if (UtilFuntions.isValidResponse(result)) {
                            if (TextUtils.isEmpty(result.getErrorMsg())) {
                                result.setErrorMsg(FUtils.getString(R.string.TEXT_SEND_SUCCESS));
                                result.setErrorTitle("");
                            }
                            // The dialog is dismissed before the listener runs, so the listener
                            // always sees it closed. The listener is always given true, because
                            // this branch runs only on success.
                            dismiss();
                            if (iAddPromoGiftCodeDiaglog != null)
                                iAddPromoGiftCodeDiaglog.onAddPromoGift(true);

                        }
                        // This line is outside the validity check, so it runs on success and on
                        // failure alike.
                        AlertDialogUtils.showAlertCloudDialog(ViewPPT.this.activity, result);
                    }
                });
                // Loading is turned on before execution, so the indicator covers the whole
                // request.
                loader.setShowLoading(true);
                loader.executeTaskMultiMode();
            }
        }
    }

    public interface IAddPromoGiftCodeDiaglog {
        void onAddPromoGift(boolean isHaspromoCode);
    }
}
