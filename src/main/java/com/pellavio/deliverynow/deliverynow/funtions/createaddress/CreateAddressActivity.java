package com.pellavio.deliverynow.deliverynow.funtions.createaddress;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.events.UpdateListAddressDeliveryEvent;
import com.pellavio.deliverynow.deliverynow.tasks.AddNewDeliveryAddressTask;
import com.pellavio.eventmanager.DefaultEventManager;

/**
 * Saves a new delivery address: the point and contact come filled in from the map (an extra), the
 * user completes name, phone, address and note; a map that never moved hands no point, and the
 * device's position stands in for it. On success the address lists are told and the screen
 * returns RESULT_OK.
 */
public class CreateAddressActivity extends BaseActivity {

    private EditText edtContactName;
    private EditText edtPhone;
    private EditText edtAddress;
    private EditText edtNote;
    private DeliverAddress deliverAddress;
    private AddNewDeliveryAddressTask addNewDeliveryAddressTask;

    @Override
    protected int layoutId() {
        return R.layout.dn_activity_create_address;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.dn_txt_address);
        edtContactName = findViewId(R.id.edt_contact_name);
        edtPhone = findViewId(R.id.edt_phone);
        edtAddress = findViewId(R.id.edt_address);
        edtNote = findViewId(R.id.edt_note);
        findViewId(R.id.btn_save).setOnClickListener(v -> saveAddress());
    }

    @Override
    protected void setUpData() {
        deliverAddress = getIntent() != null ? (DeliverAddress) getIntent().getSerializableExtra(Constants.EXTRA_DELIVERY_ADDRESS) : null;
        if (deliverAddress == null) {
            deliverAddress = new DeliverAddress();
        }
        if (!deliverAddress.positionIsValid() && DNGlobalData.getInstance().getCurrentLocation() != null) {
            deliverAddress.setPosition(new Position(DNGlobalData.getInstance().getCurrentLocation()));
        }
        edtContactName.setText(deliverAddress.getContactName());
        edtPhone.setText(deliverAddress.getPhone() != null ? deliverAddress.getPhone().getPhoneNumber() : null);
        edtAddress.setText(deliverAddress.getAddress());
        edtNote.setText(deliverAddress.getNote());
    }

    @Override
    protected void loadData() {

    }

    private void saveAddress() {
        if (checkAndShakeViews(edtContactName, edtPhone, edtAddress)) {
            return;
        }
        deliverAddress.setContactName(edtContactName.getText().toString().trim());
        deliverAddress.setPhone(edtPhone.getText().toString().trim());
        deliverAddress.setAddress(edtAddress.getText().toString().trim());
        deliverAddress.setNote(edtNote.getText().toString().trim());

        DNUtilFuntions.checkAndCancelTasks(addNewDeliveryAddressTask);
        addNewDeliveryAddressTask = new AddNewDeliveryAddressTask(this, deliverAddress, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    DefaultEventManager.getInstance().publishEvent(new UpdateListAddressDeliveryEvent(null));
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    AlertDialogUtils.showAlertCloudDialog(CreateAddressActivity.this, response);
                }
            }
        });
        addNewDeliveryAddressTask.execute();
    }

    @Override
    protected String getScreenName() {
        return "Create Address Screen";
    }
}
