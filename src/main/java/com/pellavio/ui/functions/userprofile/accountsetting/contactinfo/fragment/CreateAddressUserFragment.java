/*
 * A form for adding a delivery address. validate checks the location name, address, contact name
 * and phone fields, then getUserAddress copies them into one DeliverAddress, which
 * AddNewUserAddressTask sends. On success it publishes UpdateListAddressDeliveryEvent and hands
 * the same object back to the host activity before finishing it. Tapping the map area opens
 * PickMapDialog, which stores the chosen position on that same userAddress and shows it as a
 * static map image. A contact pick fills the phone field. Because the position and the typed
 * fields share one object, a position picked before submitting is included in the request.
 */
package com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Phone;
import com.pellavio.constants.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.dialogs.PickMapDialog;
import com.pellavio.deliverynow.deliverynow.events.UpdateListAddressDeliveryEvent;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.tasks.AddNewUserAddressTask;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;

public class CreateAddressUserFragment extends BaseFragment implements View.OnClickListener {
    private View relSnapShotMap;
    private ImageView snapShotMap;
    private EditText edtLocationName;
    private EditText edtAddress;
    private EditText edtUserName;
    private EditText edtPhone;
    private TextView btnCreateNewAddress;
    private String pathSnapShotMap;
    /**
     * Replaced in setUpUI by the EXTRA_ARRAY argument when arguments exist, and set back to an
     * empty list if that argument is absent, so it is never null.
     */
    private ArrayList<DeliverAddress> data = new ArrayList<>();
    /**
     * The one address object the screen works on. It is seeded from arguments, gets its position
     * from the map picker and gets the text fields at submit, so it stays null until one of these
     * creates it.
     */
    private DeliverAddress userAddress;
    private View txtSelect;
    private View btnOpenContact;

    /**
     * Kept so that a second submit can cancel the request still running before starting a new one.
     */
    private AddNewUserAddressTask addNewUserAddressTask;

    public CreateAddressUserFragment() {
    }

    public static CreateAddressUserFragment newInstance() {
        CreateAddressUserFragment f = new CreateAddressUserFragment();
        return f;
    }

    @Override
    public void onClick(View v) {
        // Views whose ids are not listed here are ignored.
        switch (v.getId()) {
            case R.id.btn_create_new_address: {
                createAddress();
                break;
            }
            // The contact button and the select label both open the same contact picker.
            case R.id.btn_open_contact:
            case R.id.txt_select: {
                // request code 110 is matched again in onActivityResult
                DNUtilFuntions.pickContact(getActivity(), 110);
                break;
            }
            case R.id.rel_snap_shot_map: {
                // The keyboard is hidden first so it does not stay over the map dialog.
                DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());

                showPickMapDialog();
                break;
            }
        }
    }

    public void createAddress() {
        // Nothing is sent unless every field passes. validate has already shaken the failing
        // field.
        if (validate()) {
            DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());

            final DeliverAddress deliverAddress = getUserAddress();
            addNewUserAddress(deliverAddress);
        }
    }

    private void addNewUserAddress(final DeliverAddress deliverAddress) {
        // Cancels any earlier add request, so only the latest one can reach the callback.
        UtilFuntions.checkAndCancelTasks(addNewUserAddressTask);
        addNewUserAddressTask = new AddNewUserAddressTask(getActivity(), deliverAddress, new OnAsyncTaskCallBack<CloudResponse>() {

            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                // A null response does nothing: no alert is shown and the screen stays open.
                if (cloudResponse != null) {
                    if (cloudResponse.isHttpStatusOK()) {
                        // ManageAddressUserFragment reloads its list on this event, so the list is
                        // refreshed before this screen closes.
                        DefaultEventManager.getInstance().publishEvent(new UpdateListAddressDeliveryEvent(null));
                        // Returns the object that was sent, including any position picked on the
                        // map.
                        setResult(deliverAddress);
                    } else {
                        QuickDialogs.showAlertClose(getActivity(), cloudResponse.getErrorMsg());
                    }
                }
            }
        });
        addNewUserAddressTask.execute();
    }


    private void setResult(DeliverAddress deliverAddress) {
        Intent data = new Intent();
        data.putExtra(Constants.EXTRA_DELIVERY_ADDRESS, deliverAddress);
        // Does nothing if the fragment has detached before the request finishes.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    private DeliverAddress getUserAddress() {
        // Reuses an existing address so its position and other data from arguments or the picker
        // survive. Only the four text values are overwritten, each trimmed, so "  Home " is stored
        // as "Home".
        if (userAddress == null) {
            userAddress = new DeliverAddress();
        }
        userAddress.setName(edtLocationName.getText().toString().trim());
        userAddress.setAddress(edtAddress.getText().toString().trim());
        userAddress.setContactName(edtUserName.getText().toString().trim());
        userAddress.setPhone(new Phone(edtPhone.getText().toString().trim()));
        return userAddress;
    }

    private boolean validate() {
        // Fields are checked in screen order and only the first failure is shaken. For example,
        // with an empty location name and a bad phone, only the name field shakes.
        boolean result = false;
        if (TextUtils.isEmpty(edtLocationName.getText().toString().trim())) {
            UIUtil.shakeView(getContext(), edtLocationName);
        } else if (TextUtils.isEmpty(edtAddress.getText().toString().trim())) {
            UIUtil.shakeView(getContext(), edtAddress);
        } else if (TextUtils.isEmpty(edtUserName.getText().toString().trim())) {
            UIUtil.shakeView(getContext(), edtUserName);
        } else {
            String phone = edtPhone.getText().toString().trim();
            // The phone is trimmed before checking, as the other fields are, so text made only of
            // spaces counts as empty.
            if (!UtilFuntions.validatePhoneNumber(phone)) {
                UIUtil.shakeView(getContext(), edtPhone);
            } else {
                result = true;
            }
        }
        return result;
    }

    private void showPickMapDialog() {
        // Passes the current address, which may be null, so the picker can start from a position
        // already chosen.
        PickMapDialog pickMapDialog = PickMapDialog.newInstance(userAddress);
        pickMapDialog.setOnClickDonePickMapListener(googleAddress -> {
            // Creates the address on first pick, so getUserAddress later reuses it and keeps this
            // position.
            if (userAddress == null) {
                userAddress = new DeliverAddress();
            }
            userAddress.setPosition(googleAddress.getPosition());
            showSnapShortMap(userAddress);
        });
        // showAllowingStateLoss lets the dialog show even if the fragment's state has already been
        // saved.
        pickMapDialog.showAllowingStateLoss(getChildFragmentManager(), "PickMapDialog");
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_create_address;
    }


    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        if (getArguments() != null) {
            pathSnapShotMap = getArguments().getString(Constants.EXTRA_PATH);
            // When this argument is absent, userAddress stays null until the map picker or a
            // submit creates it.
            userAddress = (DeliverAddress) getArguments().getSerializable(Constants.EXTRA_DELIVERY_ADDRESS);
            data = (ArrayList<DeliverAddress>) getArguments().getSerializable(Constants.EXTRA_ARRAY);
            if (data == null) {
                data = new ArrayList<>();
            }
        }
        relSnapShotMap = findViewId(R.id.rel_snap_shot_map);
        snapShotMap = (ImageView) findViewId(R.id.img_map_holder);
        edtLocationName = (EditText) findViewId(R.id.edt_location_name);
        edtAddress = (EditText) findViewId(R.id.edt_address);
        edtUserName = (EditText) findViewId(R.id.edt_user_name);
        edtPhone = (EditText) findViewId(R.id.edt_phone);
        txtSelect = findViewId(R.id.txt_select);
        btnOpenContact = findViewId(R.id.btn_open_contact);

        // Prefills address, phone and contact name only; the location name field is not filled
        // from the argument.
        if (userAddress != null) {
            edtAddress.setText(userAddress.getAddress());

            Phone phone = userAddress.getPhone();
            if (phone != null) {
                edtPhone.setText(phone.getPhoneNumber());
            }
            edtUserName.setText(userAddress.getContactName());
        }

        // Does nothing when there is no address or it has no coordinates.
        showSnapShortMap(userAddress);

        relSnapShotMap.setOnClickListener(this);

        txtSelect.setOnClickListener(this);
        btnOpenContact.setOnClickListener(this);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }


    private void showSnapShortMap(DeliverAddress deliverAddress) {
        if (deliverAddress == null || deliverAddress.getLatLng() == null) return;

        // The map is centred on getLatLng(): latitude 10.5 and longitude 106.7 give
        // center=10.5,106.7 in the URL.
        String url = "http://maps.google.com/maps/api/staticmap?center=" + deliverAddress.getLatLng().latitude + "," + deliverAddress.getLatLng().longitude + "&zoom=15&size=400x600&sensor=false&scale=2";

        ImageLoader.getInstance().load(snapShotMap.getContext(), snapShotMap, url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed contact pick leaves the phone field unchanged.
        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            String phone = DNUtilFuntions.parsePhoneNumber(getActivity(), data);
            edtPhone.setText(phone);

        }
    }
}
