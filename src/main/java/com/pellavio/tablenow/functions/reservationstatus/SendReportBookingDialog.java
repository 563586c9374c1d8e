/*
 * Dialog in which the user writes a report about a booking and sends it. The inner
 * SendReportPresenter reads the outer booking field for the title, for validation and for the
 * request id, so setBooking should be called before the view is built. Send validates the text,
 * hands any earlier ReportBookingTask to checkAndCancelTasks and starts a new one. A successful
 * HTTP status shows a toast and finishes the host activity; otherwise the server's error message
 * appears in an alert. Cancel only dismisses the dialog.
 */
package com.pellavio.tablenow.functions.reservationstatus;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.BaseDialogFragment;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.dialogs.QuickDialogs;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.responses.ReportBookingResponse;
import com.pellavio.tablenow.tasks.ReportBookingTask;
import com.pellavio.tablenow.utils.TNUtilFunctions;

public class SendReportBookingDialog extends BaseDialogFragment<SendReportBookingDialog.SendReportPresenter> {

    private Booking booking;

    @NonNull
    @Override
    public SendReportPresenter createViewPresenter() {
        return new SendReportPresenter(getActivity());
    }

    public void setBooking(Booking booking) {
        this.booking = booking;
    }

    /**
     * An inner, non-static class, so it can read the dialog's booking field and call the outer
     * dismiss.
     */
    class SendReportPresenter extends BaseViewPresenter implements View.OnClickListener {

        private TextView txtTitle;
        private View btnPickImage;
        private View btnCancel, btnSend;
        private EditText edtContentReport;

        private ReportBookingTask reportBookingTask;

        public SendReportPresenter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public int layoutId() {
            return R.layout.tn_activity_report_booking;
        }

        @Override
        protected void initUI(View view) {
            txtTitle = (TextView) findViewById(view, R.id.txt_title);
            btnPickImage = findViewById(view, R.id.btn_pick_image);
            // The title gets the booking code appended only when a booking with a non-empty code
            // is set; for example, code "AB12" gives "<title string>: AB12". Otherwise the
            // layout's own title text stays.
            if (booking != null && !TextUtils.isEmpty(booking.getCode())) {
                String strTitle = getContext().getString(R.string.tn_txt_title_report_booking_id) + ": " + booking.getCode();
                txtTitle.setText(strTitle);
            }

            btnPickImage.setOnClickListener(this);

            edtContentReport = (EditText) findViewById(view, R.id.edt_content_report);
            // Focus goes to the report field as soon as the dialog opens.
            edtContentReport.requestFocus();

            btnCancel = findViewById(view, R.id.btn_cancel);
            btnSend = findViewById(view, R.id.btn_send);

            btnCancel.setOnClickListener(this);
            btnSend.setOnClickListener(this);
        }

        @Override
        protected void initEvents() {

        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.btn_pick_image) {
                // picking an image does nothing yet
            } else if (viewId == R.id.btn_cancel) {
                SendReportBookingDialog.this.dismiss();
            } else if (viewId == R.id.btn_send) {
                if (validate()) {
                    String textReport = edtContentReport.getText().toString().trim();
                    sendReportBooking(textReport);
                }

            }
        }

        /**
         * Returns true only when the trimmed text is non-empty and a booking is set. Empty text
         * shakes the field, while a missing booking fails without any visible feedback.
         */
        private boolean validate() {
            boolean valid = false;
            if (TextUtils.isEmpty(edtContentReport.getText().toString().trim())) {
                shakeView(edtContentReport);
            } else {
                if (booking != null) {
                    valid = true;
                }
            }
            return valid;
        }

        @Override
        public void initData() {

        }

        public void sendReportBooking(String textReport) {
            // The text is checked again because this method is public; the booking.getId() call
            // below needs a non-null booking, which validate guarantees on the Send path.
            if (!TextUtils.isEmpty(textReport)) {
                // Any previous task is passed to checkAndCancelTasks before the field is replaced,
                // so that field only ever refers to the latest request.
                TNUtilFunctions.checkAndCancelTasks(reportBookingTask);
                reportBookingTask = new ReportBookingTask(getActivity(), booking.getId(), textReport,
                        new OnAsyncTaskCallBack<ReportBookingResponse>() {
                            @Override
                            public void onPostExecute(ReportBookingResponse response) {
                                if (response.isHttpStatusOK()) {
                                    Toast.makeText(getActivity(), getContext().getString(R.string.tn_msg_report_success_foody),
                                            Toast.LENGTH_SHORT).show();
                                    // This finishes the presenter's activity, which closes the
                                    // whole screen rather than only this dialog.
                                    activity.finish();
                                } else {
                                    QuickDialogs.showAlertOk(getActivity(), response.getErrorMsg());
                                }
                            }
                        });

                reportBookingTask.execute();
            }
        }
    }

}
