/*
 * Lets the user edit a saved delivery address (place name, address text, contact name, phone) and
 * shows a static map preview of its position. setUpUI reads the address model from the arguments,
 * fills the form and adds text watchers that copy each edit into the shared deliverAddress model.
 * The contact picker, pin picker and address search report back through onActivityResult, which
 * updates the same model and the preview, and a suggestion list can also replace the address and
 * position. A host calls editAddress(), which validates the form and position and then runs
 * EditAddressTask. Both saving and deleting publish UpdateListAddressDeliveryEvent and finish the
 * activity when the cloud response is valid.
 */
package com.pellavio.deliverynow.deliverynow.funtions.editaddress;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.listeners.OnKeyBoardListener;
import com.pellavio.deliverynow.common.listeners.TextWatcher2;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.GoogleAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.tasks.SearchAddressByGeoCoderTask;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.events.UpdateListAddressDeliveryEvent;
import com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress.BoxListAddressPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress.ItemAddressViewModel;
import com.pellavio.deliverynow.deliverynow.tasks.EditAddressTask;
import com.pellavio.deliverynow.deliverynow.tasks.RemoveDeliveryAddressTask;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Screen body for editing one address; deliverAddress is the single model that watchers, pickers,
 * suggestions and tasks all read and write.
 */
public class EditAddressFragment extends BaseFragment implements View.OnClickListener {
    private EditText edtLocationName, edtUserName, edtPhone;
    private ImageView snapShotMap, icVerifyPhone;
    private View btnDeleteAddress, btnOpenContact, relSnapShotMap;
    private TextView edtAddress;
    /**
     * Null until arguments or a picker result supply one; every watcher and most actions check it
     * before use.
     */
    protected DeliverAddress deliverAddress;
    private EditAddressTask editAddressTask;
    private ScrollView scrollView;
    private RemoveDeliveryAddressTask removeDeliveryAddressTask;
    private SearchAddressByGeoCoderTask searchAddressByGeoCoderTask;
    private View txtSelect;
    private View llAddress;
    private LinearLayout llBoxListAddress;
    private BoxListAddressPresenter boxListAddressPresenter;
    /**
     * Any pending callbacks and messages on it are removed in onDestroy.
     */
    private Handler handler = new Handler();
    private boolean isSetAddress = false;//Flag check set address when clicked suggest

    /**
     * The Bundle is empty, so deliverAddress stays null unless the caller later puts
     * EXTRA_DELIVERY_ADDRESS into the arguments.
     */
    public static EditAddressFragment newInstance() {
        Bundle args = new Bundle();
        EditAddressFragment fragment = new EditAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_fragment_edit_address;
    }

    @Override
    protected void setUpUI(Bundle bundle) {
        // With no arguments or no extra, the form starts empty and the watchers do nothing until a
        // picker result assigns a model.
        if(getArguments()!=null)
            deliverAddress = (DeliverAddress) getArguments().getSerializable(Constants.EXTRA_DELIVERY_ADDRESS);
        scrollView = (ScrollView) findViewId(R.id.scroll_view);
        llAddress = findViewId(R.id.llAddress);
        edtLocationName = (EditText) findViewId(R.id.edt_location_name);
        edtAddress = (TextView) findViewId(R.id.edt_address);
        edtUserName = (EditText) findViewId(R.id.edt_user_name);
        icVerifyPhone = (ImageView) findViewId(R.id.ic_verify_phone);
        edtPhone = (EditText) findViewId(R.id.edt_phone);
        relSnapShotMap = findViewId(R.id.rel_snap_shot_map);
        snapShotMap = (ImageView) findViewId(R.id.img_map_holder);
        btnDeleteAddress = findViewId(R.id.btn_delete_address);
        btnOpenContact = findViewId(R.id.btn_open_contact);
        txtSelect = findViewId(R.id.txt_select);
        if (deliverAddress != null) {
            edtLocationName.setText(deliverAddress.getName());
            edtAddress.setText(deliverAddress.getAddress());
            edtUserName.setText(deliverAddress.getContactName());
            icVerifyPhone.setVisibility(deliverAddress.isPhoneVerified() ? View.VISIBLE : View.GONE);
            // Assumes a model with an address always carries a Phone object; the verified icon is
            // shown only for a verified phone.
            edtPhone.setText(deliverAddress.getPhone().getPhoneNumber());
            showSnapShortMap(deliverAddress.getLatLng());
        }
        // Each watcher writes the trimmed field text straight into deliverAddress when one is set.
        // The model therefore mirrors the form while it exists, and the fields set above already
        // pass through these watchers once they are registered.
        edtLocationName.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                if (deliverAddress != null)
                    deliverAddress.setName(s.toString().trim());
            }
        });
        edtAddress.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                if (deliverAddress != null)
                    deliverAddress.setAddress(s.toString().trim());
            }
        });
        edtUserName.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                if (deliverAddress != null)
                    deliverAddress.setContactName(s.toString().trim());
            }
        });
        edtPhone.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                if (deliverAddress != null)
                    deliverAddress.setPhone(new Phone(s.toString().trim()));
            }
        });
        // Hiding the keyboard also closes the suggestion list, so the list never stays open
        // without typing.
        DeviceUtil.getInstance(getActivity()).setKeyBoardListener(scrollView, new OnKeyBoardListener() {
            @Override
            public void onKeyBoardShown(boolean shown) {
                if (!shown) {
                    showListSuggestAddress(false);
                }
            }
        });
        llBoxListAddress = (LinearLayout) findViewId(R.id.ll_box_list_address);
        // The second constructor argument is null; the anonymous subclass decides what a tapped
        // suggestion does and hides the pin option.
        boxListAddressPresenter = new BoxListAddressPresenter(getActivity(), null) {
            @Override
            public void onItemClicked(View view, int position, Object dataItem) {
                showListSuggestAddress(false);
                FUtils.hideKeyboard(edtAddress);
                if (ItemAddressViewModel.class.isInstance(dataItem)) {
                    ItemAddressViewModel item = (ItemAddressViewModel) dataItem;
                    // Only view type 1 items carry a DeliverAddress; any other item only closes
                    // the list and the keyboard.
                    if (item.getViewType() == 1) {
                        DeliverAddress addressPicked = (DeliverAddress) item.getData();
                        // Copies just the address text and position; the name, contact and phone
                        // being edited are kept.
                        deliverAddress.setAddress(addressPicked.getAddress());
                        deliverAddress.setPosition(addressPicked.getPosition());
                        isSetAddress = true;
                        // The edtAddress watcher then writes the same trimmed text back into the
                        // model.
                        edtAddress.setText(deliverAddress.getAddress());
                        LatLng latLng = deliverAddress.getLatLng();
                        showSnapShortMap(latLng);
                    }
                }
            }

            @Override
            public void onSetPinClicked() {

            }

            @Override
            protected boolean showPinLocation() {
                return false;
            }
        };
        llBoxListAddress.addView(boxListAddressPresenter.createView());
        relSnapShotMap.setOnClickListener(this);
        btnDeleteAddress.setOnClickListener(this);
        btnOpenContact.setOnClickListener(this);
        txtSelect.setOnClickListener(this);
        // Both the address row and its text open the address search with the current model, which
        // may still be null.
        llAddress.setOnClickListener(v -> DNFoodyAction.openSearchAddress(getActivity(), deliverAddress));
        edtAddress.setOnClickListener(v -> DNFoodyAction.openSearchAddress(getActivity(), deliverAddress));
    }

    @Override
    protected void setUpData() {
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops everything still queued on the handler so nothing from it runs after the
            // fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the map preview hides the keyboard first, then opens the pin picker for the
        // current model.
        if (id == R.id.rel_snap_shot_map) {
            DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
            showPickMapDialog();
        } else if (id == R.id.btn_delete_address) {
            // Deletion needs an existing model, since the server id comes from it.
            if (deliverAddress != null)
                showConfirmRemoveAddress(deliverAddress.getId());
        } else if (id == R.id.btn_open_contact || id == R.id.txt_select) {
            // The contact button and the select label start the same contact picker.
            DNUtilFuntions.pickContact(getActivity(), Constants.CODE_PICK_CONTACT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picked number goes into edtPhone, and its watcher turns it into a new Phone on the
        // model.
        if (requestCode == Constants.CODE_PICK_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {
                String number = DNUtilFuntions.parsePhoneNumber(getActivity(), data);
                edtPhone.setText(number);
            }
        } else if (requestCode == Constants.CODE_PICK_PIN_ADDRESS) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                DeliverAddress address = (DeliverAddress) data.getSerializableExtra(Constants.EXTRA_DELIVERY_ADDRESS);
                if (address != null) {
                    // With no model yet, the returned address object itself becomes the model.
                    if (deliverAddress == null)
                        deliverAddress = address;
                    edtAddress.setText(address.getAddress());
                    deliverAddress.setAddress(address.getAddress());
                    // Fallback order: the picked address's LatLng, then the device's current
                    // location, then the model's LatLng, then the current location again. Example:
                    // picked LatLng null and current location null gives the model's own LatLng.
                    // The model always takes the picked address's position, even when the preview
                    // shows a fallback point.
                    LatLng latLng = address.getLatLng() != null ? address.getLatLng() : DNGlobalData.getInstance().getCurrentLocation();
                    if (latLng == null) {
                        latLng = deliverAddress.getLatLng() != null ? deliverAddress.getLatLng() : DNGlobalData.getInstance().getCurrentLocation();
                    }
                    if (latLng != null) {
                        deliverAddress.setPosition(address.getPosition());
                        showSnapShortMap(latLng);
                    }
                }
            }
        } else if (requestCode == Constants.CODE_PICK_SEARCH_ADDRESS) {
            // Same handling as the pin result, for an address chosen from search.
            if (data != null && resultCode == Activity.RESULT_OK) {
                DeliverAddress address = (DeliverAddress) data.getSerializableExtra(Constants.EXTRA_DELIVERY_ADDRESS);
                if (address != null) {
                    if (deliverAddress == null)
                        deliverAddress = address;
                    edtAddress.setText(address.getAddress());
                    deliverAddress.setAddress(address.getAddress());
                    LatLng latLng = address.getLatLng() != null ? address.getLatLng() : DNGlobalData.getInstance().getCurrentLocation();
                    if (latLng == null) {
                        latLng = deliverAddress.getLatLng() != null ? deliverAddress.getLatLng() : DNGlobalData.getInstance().getCurrentLocation();
                    }
                    if (latLng != null) {
                        deliverAddress.setPosition(address.getPosition());
                        showSnapShortMap(latLng);
                    }
                }
            }
        }
        // Runs after every result, including cancelled ones; getCurrentFocus() may be null, and
        // the exception that causes is caught and printed.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * When the suggestion list is open, back only closes it and returns false instead of asking
     * the base class.
     */
    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        if (llBoxListAddress.getVisibility() == View.VISIBLE) {
            showListSuggestAddress(false);
        } else {
            handled = super.onBackPressed();
        }
        return handled;
    }

    /**
     * Checks run in order: form fields, then a position is present, then the position is not
     * exactly (0, 0). Only when all three pass is the keyboard hidden and the save task started.
     */
    public void editAddress() {
        if (validate()) {
            // A Position is built whenever a model exists, so the null branch means no model was
            // ever set or picked.
            Position position = deliverAddress != null ? new Position(deliverAddress.getLatLng()) : null;
            if (position == null) {
                // Confirming the alert opens the pin picker so the user can supply the missing
                // location.
                AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.dn_txt_miss_choose_location), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showPickMapDialog();
                        dialog.dismiss();
                    }
                });
            } else {
                // An exact (0.0, 0.0) position counts as unset; for example a model created
                // without coordinates may yield it, and the user is sent to the pin picker.
                if (position.getLat() == 0.0 && position.getLng() == 0.0) {
                    AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.dn_txt_location_invalid), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showPickMapDialog();
                            dialog.dismiss();
                        }
                    });
                } else {
                    DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
                    editAddress(deliverAddress);
                }
            }
        }
    }

    /**
     * The suggestion list and the delete button are never shown together: showing one hides the
     * other.
     */
    private void showListSuggestAddress(boolean show) {
        llBoxListAddress.setVisibility(show ? View.VISIBLE : View.GONE);
        btnDeleteAddress.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Fields are checked in order: contact name, phone, place name, address. Only the first
     * failing field gets focus and is shaken; for example, an empty name with a bad phone reports
     * only the name.
     */
    private boolean validate() {
        String phone;
        boolean valid = false;
        if (TextUtils.isEmpty(edtUserName.getText().toString().trim())) {
            edtUserName.requestFocus();
            UIUtil.shakeView(getContext(), edtUserName);
        } else if (!DNUtilFuntions.validatePhoneNumber((phone = edtPhone.getText().toString().trim()))) {
            edtPhone.requestFocus();
            UIUtil.shakeView(getContext(), edtPhone);
        } else if (TextUtils.isEmpty(edtLocationName.getText().toString().trim())) {
            edtLocationName.requestFocus();
            UIUtil.shakeView(getContext(), edtLocationName);
        } else if (TextUtils.isEmpty(edtAddress.getText().toString().trim())) {
            edtAddress.requestFocus();
            UIUtil.shakeView(getContext(), edtAddress);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Any earlier edit task is passed to checkAndCancelTasks before a new one is created, and the
     * field then holds only the latest task.
     */
    private void editAddress(DeliverAddress editAddress) {
        DNUtilFuntions.checkAndCancelTasks(editAddressTask);
        editAddressTask = new EditAddressTask(getActivity(), editAddress, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                // On a valid response, address lists are told to refresh through an event with a
                // null payload, and the activity closes if it still exists; otherwise the cloud
                // error is shown.
                if (CloudUtils.isResponseValid(response)) {
                    DefaultEventManager.getInstance().publishEvent(new UpdateListAddressDeliveryEvent(null));
                    if (getActivity() != null)
                        getActivity().finish();
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);

                }
            }
        });
        editAddressTask.execute();
    }

    /**
     * Asks for confirmation first; the removal task starts only from the dialog's positive click
     * and uses the id captured when the dialog opened.
     */
    private void showConfirmRemoveAddress(final String addressId) {
        QuickDialogs.showAlertYesNoConfirm(getActivity(), true, getString(R.string.dn_msg_confirm_remove_address), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DNUtilFuntions.checkAndCancelTasks(removeDeliveryAddressTask);
                removeDeliveryAddressTask = new RemoveDeliveryAddressTask(getActivity(), addressId, new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPostExecute(CloudResponse response) {
                        // Success handling matches saving: publish the refresh event and finish
                        // the activity; failures show the cloud error.
                        if (CloudUtils.isResponseValid(response)) {
                            DefaultEventManager.getInstance().publishEvent(new UpdateListAddressDeliveryEvent(null));
                            if (getActivity() != null)
                                getActivity().finish();
                        } else {
                            AlertDialogUtils.showAlertCloudDialog(getActivity(), response);

                        }

                    }
                });
                removeDeliveryAddressTask.execute();
            }
        });
    }

    /**
     * The third argument is true only when a model exists and its address text is non-empty.
     */
    private void showPickMapDialog() {
        DNFoodyAction.openEditPinLocation(getActivity(), deliverAddress, deliverAddress != null && !TextUtils.isEmpty(deliverAddress.getAddress()));
    }

    /**
     * Geocodes the text, keeps only the first result, shows it in the preview and sets it as the
     * model's position, creating an empty model if there is none. The address text is left
     * unchanged, and an empty result list changes nothing.
     */
    private void searchLocation(String key) {
        FUtils.checkAndCancelTasks(searchAddressByGeoCoderTask);
        searchAddressByGeoCoderTask = new SearchAddressByGeoCoderTask(getActivity(), key, new SearchAddressByGeoCoderTask.SearchAddressListener() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResult(List<GoogleAddress> addresses) {
                if (!ValidUtil.isListEmpty(addresses)) {
                    GoogleAddress googleAddress = addresses.get(0);
                    LatLng latLng = googleAddress.getLatLng();
                    showSnapShortMap(latLng);
                    if (deliverAddress == null) {
                        deliverAddress = new DeliverAddress();
                    }
                    deliverAddress.setPosition(new Position(latLng));
                }
            }
        });
        // The previous geocoding task is cancelled through FUtils before this one starts.
        searchAddressByGeoCoderTask.executeTaskMultiMode();
    }

    /**
     * Builds a static map image URL centred on the point at zoom 15, size 400x600, scale 2, and
     * loads it into the preview. For example, (10.5, 106.7) gives center=10.5,106.7. A null point
     * leaves the current image unchanged.
     */
    private void showSnapShortMap(LatLng latLng) {
        if (latLng != null) {
            String url = "http://maps.google.com/maps/api/staticmap?center=" + latLng.latitude + "," + latLng.longitude + "&zoom=15&size=400x600&sensor=false&scale=2";
            ImageLoader.getInstance().load(snapShotMap.getContext(), snapShotMap, url);

        }
    }

}
