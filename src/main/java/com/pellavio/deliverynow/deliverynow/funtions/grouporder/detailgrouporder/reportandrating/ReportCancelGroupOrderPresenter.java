/*
 * Runs the screen for reporting a cancelled group order: it shows the order code in the title,
 * collects a trimmed text note and optional images, and sends the note through a
 * ReportOrderDeliveryTask. initUI must run before initEvents, initData and onBackPressed, since
 * they use the views and the UploadImagePresenter it creates. Picker results reach the image list
 * through onActivityResult. On a valid response the images are handed to the UploadImagePresenter
 * with the returned report id, and the activity finishes.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.reportandrating;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImagePresenter;
import com.pellavio.deliverynow.deliverynow.response.ReportDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.tasks.ReportOrderDeliveryTask;
import com.pellavio.utils.FUtils;

public class ReportCancelGroupOrderPresenter extends BaseViewPresenter implements View.OnClickListener {

    private LinearLayout viewRoot;
    private View btnClose, btnInfo, btnPickImage, btnCancel, btnSend;
    private TextView txtTitle;
    private EditText edtContentReport;
    private UploadImagePresenter uploadViewPresenter;
    /**
     * May be null; then initData leaves the title unset and validate never lets a report be sent.
     */
    private GroupOrder order;

    /**
     * Kept so that a new send first cancels any earlier task that is still running.
     */
    private ReportOrderDeliveryTask reportOrderDeliveryTask;

    public ReportCancelGroupOrderPresenter(FragmentActivity activity, GroupOrder order) {
        super(activity);
        this.order = order;
    }

    @Override
    public int layoutId() {
        return R.layout.dn_activity_report_cancel_order_layout;
    }

    @Override
    public void initUI(View view) {
        viewRoot = (LinearLayout) findViewById(R.id.main_view);
        btnClose = findViewById(R.id.btn_close);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        edtContentReport = (EditText) findViewById(R.id.txt_content_report);
        btnInfo = findViewById(R.id.btn_info);
        btnPickImage = findViewById(R.id.btn_pick_image);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSend = findViewById(R.id.btn_send);

        // The anonymous subclass gives the upload presenter the RecyclerView with id
        // recycler_view, where the chosen images are listed.
        uploadViewPresenter = new UploadImagePresenter(getActivity(), getViewRoot()) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return (RecyclerView) findViewById(R.id.recycler_view);
            }
        };
        uploadViewPresenter.createView(getActivity());
    }

    @Override
    protected void initEvents() {
        // Tapping the root layout closes the screen, just as the close button does.
        viewRoot.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        // The report text field gets focus as soon as the events are set up, so the user can type
        // straight away.
        edtContentReport.requestFocus();
        btnInfo.setOnClickListener(this);
        btnPickImage.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (order != null) {
            // The code is appended after a colon, so an order with code "G12" gets the title text
            // followed by ": G12".
            String title = FUtils.getString(R.string.dn_txt_title_report_order_id) + ": " + order.getCode();
            txtTitle.setText(title);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from the image picker opened in onClick are passed on here, so the chosen images
        // reach the upload presenter.
        if (uploadViewPresenter != null) {
            uploadViewPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        if (viewRoot == view || btnClose == view) {
            getActivity().finish();
        } else if (btnInfo == view) {
            QuickDialogs.showAlertOk(getActivity(), FUtils.getString(R.string.dn_msg_info_report));
        } else if (btnPickImage == view) {
            if (uploadViewPresenter != null) {
                // The images already chosen are passed to the picker along with the activity.
                DNFoodyAction.openImagePicker(getActivity(), uploadViewPresenter.getImages());
            }
        } else if (btnCancel == view) {
            getActivity().finish();
        } else if (btnSend == view) {
            if (validate()) {
                String textReport = edtContentReport.getText().toString().trim();
                // The same trim as in validate is used, so whitespace around the note is never
                // sent; order is non-null here because validate checked it.
                sendReport(order.getId(), textReport);
            }
        }
    }

    public boolean onBackPressed() {
        // Assumes initUI has already created the upload presenter; returning true means it handled
        // the back press.
        return uploadViewPresenter.onBackPressed();
    }

    /**
     * Returns true only when the trimmed text is non-empty and an order exists. For example, "   "
     * shakes the field and returns false, while any text with a null order returns false without
     * feedback.
     */
    private boolean validate() {
        boolean valid = false;
        if (TextUtils.isEmpty(edtContentReport.getText().toString().trim())) {
            shakeView(edtContentReport);
        } else if (order != null) {
            valid = true;
        }

        return valid;
    }

    private void sendReport(final String orderId, final String note) {
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(note)) {
            // Any task from an earlier tap is cancelled, so this screen has only one report task
            // running at a time.
            DNUtilFuntions.checkAndCancelTasks(reportOrderDeliveryTask);
            reportOrderDeliveryTask = new ReportOrderDeliveryTask(getActivity(), orderId, note, new OnAsyncTaskCallBack<ReportDeliveryResponse>() {

                @Override
                public void onPostExecute(ReportDeliveryResponse response) {
                    // On an invalid response the alert dialog is shown and the screen stays open,
                    // so the user can send again.
                    if (CloudUtils.isResponseValid(response)) {
                        Toast.makeText(getActivity(),
                                FUtils.getString(R.string.dn_msg_report_success), Toast.LENGTH_SHORT).show();
                        //Upload Image
                        uploadImage(orderId, response.getReportId());
                        getActivity().finish();
                    } else {
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                    }
                }
            });
            reportOrderDeliveryTask.execute();
        }
    }

    private void uploadImage(final String orderId, final String reportId) {
        // Cancel and send are disabled only when there are images to upload.
        if (uploadViewPresenter != null && uploadViewPresenter.hasUploadImage()) {
            btnCancel.setEnabled(false);
            btnSend.setEnabled(false);
            uploadViewPresenter.upLoadImage(orderId, reportId);
        }
    }
}
