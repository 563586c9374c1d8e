/*
 * Runs the screen for reporting a problem with an order. It binds the layout's views, shows the
 * order id in the title and routes every click through one handler. Sending checks for a non-blank
 * note and an order, then runs a report task. Only after the server accepts the report are any
 * picked images uploaded under the returned report id, and then the activity closes. Picked images
 * and their upload state live in an embedded upload-image presenter, which also gets activity
 * results and back presses forwarded from here.
 */
package com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportorder;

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
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImagePresenter;
import com.pellavio.deliverynow.deliverynow.response.ReportDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.tasks.ReportOrderDeliveryTask;
import com.pellavio.utils.FUtils;

public class ReportCancelOrderPresenter extends BaseViewPresenter implements View.OnClickListener{
    private LinearLayout viewRoot;
    private View btnClose;
    private TextView txtTitle;
    private EditText edtContentReport;
    private View btnInfo;
    private View btnPickImage;
    private View btnCancel;
    private View btnSend;

    /**
     * Created in initUI, so it is null until the view is built, which is why onActivityResult,
     * onClick and uploadImage check it first.
     */
    private  UploadImagePresenter uploadViewPresenter;
    private Order order;

    public ReportCancelOrderPresenter(FragmentActivity activity, Order order) {
        super(activity);
        this.order = order;
    }

    @Override
    public int layoutId() {
        return R.layout.dn_activity_report_cancel_order_layout;
    }

    @Override
    public void initUI(View view) {
        viewRoot = (LinearLayout)findViewById(R.id.main_view);
        btnClose = findViewById(R.id.btn_close);
        txtTitle = (TextView)findViewById(R.id.txt_title);
        edtContentReport = (EditText)findViewById(R.id.txt_content_report);
        btnInfo = findViewById(R.id.btn_info);
        btnPickImage = findViewById(R.id.btn_pick_image);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSend = findViewById(R.id.btn_send);
        // The anonymous subclass tells the upload presenter which RecyclerView, id recycler_view,
        // to show the picked images in.
        uploadViewPresenter = new UploadImagePresenter(getActivity(),getViewRoot()) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return (RecyclerView)findViewById(R.id.recycler_view);
            }
        };

        uploadViewPresenter.createView(getActivity());
    }

    @Override
    protected void initEvents() {
        viewRoot.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        edtContentReport.requestFocus();
        btnInfo.setOnClickListener(this);
        btnPickImage.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if(order != null) {
            // The title is the localized label, then ": " and the order id, for example the label
            // followed by ": 123".
            String title = FUtils.getString(R.string.dn_txt_title_report_order_id) + ": " + order.getOrderId();
            txtTitle.setText(title);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed on, so a result from the image picker opened in onClick reaches
        // the presenter that holds the picked images.
        super.onActivityResult(requestCode, resultCode, data);
        if(uploadViewPresenter != null) {
            uploadViewPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if(viewRoot == v || btnClose == v){
            getActivity().finish();

        }else if(btnInfo == v){
            QuickDialogs.showAlertOk(getActivity(), FUtils.getString(R.string.dn_msg_info_report));

        }
        else if(btnPickImage == v){
            if(uploadViewPresenter != null){
                DNFoodyAction.openImagePicker(getActivity(),uploadViewPresenter.getImages());
            }

        }else if(btnCancel ==  v){
            getActivity().finish();
        }
        else if(btnSend == v){
            // When the note is empty, validate has already shaken the field, so a failed check
            // needs no further feedback here.
            if(validate()){
                String textReport = edtContentReport.getText().toString().trim();
                sendReport(order.getOrderId(),textReport);

            }
        }
    }



    public  boolean onBackPressed(){

            // The return value says whether the upload presenter handled the back press, and the
            // activity does its default back handling only when this is false.
            return uploadViewPresenter.onBackPressed();
    }

    /**
     * Returns true only when the trimmed note is non-empty and order is non-null. A blank or
     * whitespace-only note shakes the field, while a null order fails with no feedback.
     */
    private boolean validate(){
        boolean bool = false;
        if(TextUtils.isEmpty(edtContentReport.getText().toString().trim())){
            shakeView(edtContentReport);

        }else{
            if(order != null){
                bool = true;
            }
        }
        return bool;
    }
    private ReportOrderDeliveryTask reportOrderDeliveryTask;

    private void sendReport(String orderId,String note){
        if(TextUtils.isEmpty(orderId) || TextUtils.isEmpty(note)){
           return;
        }

        // Any previous task is passed to checkAndCancelTasks before a new send replaces the field.
        DNUtilFuntions.checkAndCancelTasks(reportOrderDeliveryTask);

        reportOrderDeliveryTask = new ReportOrderDeliveryTask(getActivity(), orderId,note, new OnAsyncTaskCallBack<ReportDeliveryResponse>() {
            @Override
            public void onPostExecute(ReportDeliveryResponse reportDeliveryResponse) {
                // On success, the upload starts under the order id and the server's report id, and
                // finish is called right after without waiting for the upload's result.
                if(CloudUtils.isResponseValid(reportDeliveryResponse)){
                    Toast.makeText(getActivity(),
                            FUtils.getString(R.string.dn_msg_report_success), Toast.LENGTH_SHORT).show();
                    uploadImage(orderId,reportDeliveryResponse.getReportId());
                    getActivity().finish();

                }else{
                    // An invalid response is shown in a cloud error dialog and the screen stays
                    // open, so the user can send again.
                    AlertDialogUtils.showAlertCloudDialog(getActivity(),reportDeliveryResponse);
                }
            }
        });
        reportOrderDeliveryTask.execute();
    }
    private void uploadImage(String orderId,String reportId){
        if(uploadViewPresenter != null && uploadViewPresenter.hasUploadImage()){
            // Cancel and send are disabled while uploads start, so the report cannot be sent twice
            // or dropped mid-upload.
            btnCancel.setEnabled(false);
            btnSend.setEnabled(false);
            uploadViewPresenter.upLoadImage(orderId,reportId);
        }

    }


}
