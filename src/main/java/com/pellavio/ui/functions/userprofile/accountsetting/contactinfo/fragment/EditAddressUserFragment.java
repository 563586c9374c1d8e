/*
 * An edit screen for an existing address, read from the EXTRA_DELIVERY_ADDRESS argument into
 * addressUser. Text watchers copy every edit into that object at once, and the map picker writes
 * its position there too, so editAddress sends the object as it stands rather than rebuilding it.
 * The delete button asks for confirmation, then runs RemoveUserAddressTask. A successful edit or
 * delete publishes UpdateListAddressDeliveryEvent and finishes the activity. A failed one shows
 * the server's error message and keeps the screen open.
 */
package com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Phone;
import com.pellavio.constants.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.dialogs.PickMapDialog;
import com.pellavio.deliverynow.deliverynow.events.UpdateListAddressDeliveryEvent;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.TextWatcher2;
import com.pellavio.ui.tasks.EditAddressUserTask;
import com.pellavio.ui.tasks.RemoveUserAddressTask;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

public class EditAddressUserFragment extends BaseFragment implements View.OnClickListener{
    private View relSnapShotMap;
    private RelativeLayout relRoot;
    private ImageView snapShotMap;
    private EditText edtLocationName;
    private EditText edtAddress;
    private EditText edtUserName;
    private EditText edtPhone;
    private ImageView icVerifyPhone;
    /**
     * The one live copy of the address being edited. The watchers and the picker change it in
     * place, and the edit request sends it.
     */
    private DeliverAddress addressUser;
    private View btnDeleteAddress;
    /**
     * The edit and remove task fields each let a repeated request cancel the one still running.
     */
    private EditAddressUserTask editAddressUserTask;
    private RemoveUserAddressTask removeUserAddressTask;
    private ScrollView scrollView;


    /**
     * Arguments start empty. setUpUI reads EXTRA_DELIVERY_ADDRESS from them, so the caller has to
     * add that entry for the screen to have an address.
     */
    public static EditAddressUserFragment newInstance() {
        Bundle args = new Bundle();
        EditAddressUserFragment fragment = new EditAddressUserFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete_address: {
                // A tap on delete is ignored when there is no address to remove.
                if (addressUser != null) {
                    showConfirmRemoveAddress(addressUser.getId());
                }
                break;
            }
            case R.id.rel_snap_shot_map: {
                DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
                showPickMapDialog();
                break;
            }

        }
    }

    private void showConfirmRemoveAddress(final String id) {
        // The remove request is only created once the user confirms in the dialog.
        QuickDialogs.showAlertYesNoConfirm(getActivity(), true, getString(R.string.dn_msg_confirm_remove_address), (dialog, which) -> {
            UtilFuntions.checkAndCancelTasks(removeUserAddressTask);
            removeUserAddressTask = new RemoveUserAddressTask(getActivity(), id, new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse cloudResponse) {
                    // A null response is ignored, leaving the screen open with no message.
                    if (cloudResponse != null) {
                        if (cloudResponse.isHttpStatusOK()) {
                            DefaultEventManager.getInstance().publishEvent(new UpdateListAddressDeliveryEvent(null));
                            // Publishing before finishing lets the address list reload without the
                            // deleted entry.
                            getActivity().finish();
                        } else {
                            QuickDialogs.showAlertClose(getActivity(), cloudResponse.getErrorMsg());
                        }
                    }
                }
            });
            removeUserAddressTask.execute();
        });
    }

    private void showPickMapDialog() {

        PickMapDialog pickMapDialog = PickMapDialog.newInstance(addressUser);
        pickMapDialog.setOnClickDonePickMapListener(googleAddress -> {
            // Creates the address on first pick if none was supplied, so the position has an
            // object to live on.
            if (addressUser == null) {
                addressUser = new DeliverAddress();
            }
            addressUser.setPosition(googleAddress.getPosition());
            showSnapShortMap(addressUser);
        });

        pickMapDialog.showAllowingStateLoss(getChildFragmentManager(), "PickMapDialog");
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_edit_address;
    }


    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        if (getArguments() != null) {
            addressUser = (DeliverAddress) getArguments().getSerializable(Constants.EXTRA_DELIVERY_ADDRESS);
        }

        relRoot = (RelativeLayout) findViewId(R.id.rel_root);
        scrollView = (ScrollView) findViewId(R.id.scroll_view);
        edtLocationName = (EditText) findViewId(R.id.edt_location_name);
        edtAddress = (EditText) findViewId(R.id.edt_address);
        edtUserName = (EditText) findViewId(R.id.edt_user_name);
        // This id comes from the payment module's R class, not this module's.
        icVerifyPhone = (ImageView) findViewId(com.pellavio.payment.R.id.ic_verify_phone);
        edtPhone = (EditText) findViewId(R.id.edt_phone);
        relSnapShotMap = findViewId(R.id.rel_snap_shot_map);
        snapShotMap = (ImageView) findViewId(R.id.img_map_holder);
        btnDeleteAddress = findViewId(R.id.btn_delete_address);

        // All four fields and the map are prefilled only when an address was supplied.
        if (addressUser != null) {
            edtLocationName.setText(addressUser.getName());
            edtAddress.setText(addressUser.getAddress());
            edtUserName.setText(addressUser.getContactName());
            boolean isPhoneVerified = addressUser.isPhoneVerified();
            // The verified icon is shown only for a verified phone and is fully removed from
            // layout otherwise.
            icVerifyPhone.setVisibility(isPhoneVerified ? View.VISIBLE : View.GONE);
            Phone phone = addressUser.getPhone();
            if (phone != null) {
                edtPhone.setText(phone.getPhoneNumber());
            }
            Position position = addressUser.getPosition();
            if (position != null) {
                double lat = position.getLat();
                double lng = position.getLng();
            }
            showSnapShortMap(addressUser);

        }

        // The watchers are added after the setText calls above, so prefilling does not fire them.
        // From here on, each change overwrites the matching value on addressUser with trimmed
        // text, so addressUser must already exist when the user types.
        edtLocationName.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                addressUser.setName(s.toString().trim());
            }
        });
        edtAddress.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                addressUser.setAddress(s.toString().trim());
            }
        });
        edtUserName.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                addressUser.setContactName(s.toString().trim());
            }
        });
        edtPhone.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                // A new Phone is built on every change, so the object always holds the latest
                // trimmed number.
                addressUser.setPhone(new Phone(s.toString().trim()));
            }
        });


        relSnapShotMap.setOnClickListener(this);
        btnDeleteAddress.setOnClickListener(this);

    }

    /**
     * Validation reads the text fields, while the request sends addressUser. The watchers keep the
     * two in step.
     */
    public void editAddress() {
        if (validate()) {
            DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());

            editAddress(addressUser);
        }
    }

    private void editAddress(final DeliverAddress deliverAddress) {
        // Cancels a pending edit so only the latest save's result is acted on.
        UtilFuntions.checkAndCancelTasks(editAddressUserTask);
        editAddressUserTask = new EditAddressUserTask(getActivity(), deliverAddress, new OnAsyncTaskCallBack<CloudResponse>() {

            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                if (cloudResponse != null) {
                    if (cloudResponse.isHttpStatusOK()) {
                        DefaultEventManager.getInstance().publishEvent(new UpdateListAddressDeliveryEvent(null));
                        getActivity().finish();
                    } else {
                        QuickDialogs.showAlertClose(getActivity(), cloudResponse.getErrorMsg());
                    }
                }
            }
        });
        editAddressUserTask.execute();
    }

    /**
     * Same checks in the same order as the create form; only the first empty or invalid field is
     * shaken.
     */
    private boolean validate() {
        boolean result = false;
        if (TextUtils.isEmpty(edtLocationName.getText().toString().trim())) {
            UIUtil.shakeView(getContext(), edtLocationName);
        } else if (TextUtils.isEmpty(edtAddress.getText().toString().trim())) {
            UIUtil.shakeView(getContext(), edtAddress);
        } else if (TextUtils.isEmpty(edtUserName.getText().toString().trim())) {
            UIUtil.shakeView(getContext(), edtUserName);
        } else {
            String phone = edtPhone.getText().toString().trim();
            if (!UtilFuntions.validatePhoneNumber(phone)) {
                UIUtil.shakeView(getContext(), edtPhone);
            } else {
                result = true;
            }
        }
        return result;
    }


    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }


    private void showSnapShortMap(DeliverAddress deliverAddress) {
        // Without coordinates no image is requested and the map placeholder keeps what it shows.
        if (deliverAddress == null || deliverAddress.getLatLng() == null) return;

        String url = "http://maps.google.com/maps/api/staticmap?center=" + deliverAddress.getLatLng().latitude + "," + deliverAddress.getLatLng().longitude + "&zoom=15&size=400x600&sensor=false&scale=2";

        ImageLoader.getInstance().load(snapShotMap.getContext(), snapShotMap, url);
    }
}
