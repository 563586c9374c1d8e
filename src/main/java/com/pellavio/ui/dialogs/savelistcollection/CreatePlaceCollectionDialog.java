/*
 * Bottom-anchored, full-width dialog for creating a new place collection or editing an existing
 * one. newInstance packs the mode, ids and prefilled fields into a Bundle, and initUI reads that
 * Bundle back, so the arguments must be set before the view is created. In create mode, Done runs
 * CreatePlaceCollectionLoader, stores the returned list id, and then runs
 * AddResIntoCollectionLoader to put the place into the new collection. In edit mode it runs
 * EditPlaceCollectionLoader and reports the saved values to onUpdateListener. The inner ViewPT
 * owns the views and task state, shows a Saving label while a request runs, and asks for
 * confirmation on Cancel or Back when either field holds text.
 */
package com.pellavio.ui.dialogs.savelistcollection;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.CreateNewCollectionResponse;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.CreateNewListDialog;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.dialogs.savelistcollection.newsaveplace.ISaveList;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.TextWatcher2;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.Validation;

public class CreatePlaceCollectionDialog extends BaseDialog<CreatePlaceCollectionDialog.ViewPT> {
    /**
     * Stored under Constants.EXTRA_MODE; initUI treats any value other than MODE_CREATE as edit
     * for the title, and validateAndRequest does the same for the request.
     */
    public static final int MODE_CREATE = 1;
    public static final int MODE_EDIT = 2;

    /**
     * Filled only through newInstance and read in initUI.
     */
    private Bundle arguments;
    private CreateNewListDialog.OnUpdateSuccess onUpdateListener;
    private ISaveList iSaveList;

    public void setOnUpdateListener(CreateNewListDialog.OnUpdateSuccess onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    public CreatePlaceCollectionDialog(FragmentActivity context, ISaveList iSaveList) {
        super(context);
        this.iSaveList = iSaveList;
    }

    /**
     * Create-mode shortcut that leaves the name, description and type null, so nothing is
     * prefilled.
     */
    public static CreatePlaceCollectionDialog newInstance(int mode, String collectionId, String resId, FragmentActivity mactivity, ISaveList iSaveList) {
        return newInstance(mode, collectionId, resId, null, null, null, mactivity, iSaveList);
    }

    public static CreatePlaceCollectionDialog newInstance(int mode, String collectionId, String resId, String name, String desc, String type, FragmentActivity mactivity, ISaveList iSaveList) {
        CreatePlaceCollectionDialog fragment = new CreatePlaceCollectionDialog(mactivity, iSaveList);
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.EXTRA_MODE, mode);
        bundle.putString(Constants.EXTRA_RES_ID, resId);
        bundle.putString(Constants.EXTRA_COLLECTION_ID, collectionId);
        bundle.putString(Constants.EXTRA_COLLECTION_NAME, name);
        // These literal keys must match the ones initUI reads when prefilling in edit mode.
        bundle.putString("extra_collection_desc", desc);
        bundle.putString("extra_collection_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setArguments(Bundle bundle) {
        arguments = bundle;
    }

    @NonNull
    @Override
    public CreatePlaceCollectionDialog.ViewPT createViewPresenter() {
        return new ViewPT(activity);
    }

    public class ViewPT extends BaseViewPresenter implements View.OnClickListener {
        /**
         * Defaults to create until initUI reads the mode from the arguments.
         */
        private int mode = MODE_CREATE;
        private CreatePlaceCollectionLoader createLoader;
        private EditPlaceCollectionLoader editLoader;
        private AddResIntoCollectionLoader addResIntoCollectionLoader;
        private TextView btnDone, title;
        private EditText inputGroupName, inputGroupDesc;
        private SwitchCompat switchType;
        private View btnCancel;
        private Handler handler = new Handler();
        /**
         * Starts from the arguments and is replaced by the id of a newly created list, so it
         * decides whether Done creates a list or only adds the place.
         */
        private String collectionId;
        private String resId;

        /**
         * On success, keeps the new list id and chains the add request, leaving the button in its
         * Saving state for that second call. On failure, restores the button and shows the cloud
         * error.
         */
        private OnAsyncTaskCallBack<CreateNewCollectionResponse> createLoaderCallBack = new OnAsyncTaskCallBack<CreateNewCollectionResponse>() {
            @Override
            public void onPostExecute(CreateNewCollectionResponse response) {
                if (response != null && response.isHttpStatusOK()) {
                    // Storing the id here means a retry after a failed add skips creation and goes
                    // straight to requestAddIntoList, so a second list is not created.
                    collectionId = response.getListId();
                    if (!TextUtils.isEmpty(collectionId)) {
                        requestAddIntoList();
                    }
                } else {
                    displayEndSave();
                    QuickDialogs.showAlertCloudDialog(getActivity(), response);
                }
            }
        };

        public ViewPT(@NonNull FragmentActivity activity) {
            super(activity);
        }


        /**
         * Cancels any earlier add task first, so only one add request's callback acts on the
         * dialog.
         */
        private void requestAddIntoList() {
            UtilFuntions.checkAndCancelTasks(addResIntoCollectionLoader);
            addResIntoCollectionLoader = new AddResIntoCollectionLoader(getActivity(), collectionId, resId);
            addResIntoCollectionLoader.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse cloudResponse) {
                    // Restores the Done button on both outcomes, so a failed add can be retried.
                    displayEndSave();
                    if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
                        // Dismisses before showing the confirmation alert and refreshing the
                        // caller's list through iSaveList.
                        CreatePlaceCollectionDialog.this.dismiss();
                        QuickDialogs.showAlert(getActivity(), UtilFuntions.getString(R.string.LISTACTIVITY_CREATED));
                        if (iSaveList != null) {
                            iSaveList.onRefresh();
                        }
                    } else {
                        QuickDialogs.showAlertCloudDialog(getActivity(), cloudResponse);
                    }
                }
            });
            addResIntoCollectionLoader.executeTaskMultiMode();
        }

        /**
         * Focuses the field first, because showSoftInput targets the view that has focus;
         * SHOW_IMPLICIT asks for the keyboard without forcing it.
         */
        protected void showKeyBoardAt(EditText editText) {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }

        @Override
        public void onClick(View v) {
            // Only btnDone and btnCancel register this listener in initUI.
            int id = v.getId();
            if (id == R.id.btnDone) {
                validateAndRequest();
            } else if (id == R.id.btnCancel) {
                cancelDialog();
            }
        }

        private void cancelDialog() {
            // Hides the keyboard before any confirmation prompt appears.
            UtilFuntions.hideKeyboard(getActivity(), inputGroupName);
            // Closes at once when both fields are empty; otherwise asks first, so typed text is
            // not lost by accident.
            if (!TextUtils.isEmpty(inputGroupDesc.getText()) || !TextUtils.isEmpty(inputGroupName.getText())) {
                showDialogCloseConfirm();
            } else
                CreatePlaceCollectionDialog.this.dismiss();
        }

        private void validateAndRequest() {
            UtilFuntions.hideKeyboard(getActivity(), inputGroupName);
            // Nothing is sent when the name fails validation, and the button stays enabled.
            if (checkValid()) {
                if (mode == MODE_CREATE) {
                    displaySaving();
                    // With no list id, a list is created first. With an id, from the arguments or
                    // from an earlier successful create, the place is only added.
                    if (TextUtils.isEmpty(collectionId)) {
                        UtilFuntions.checkAndCancelTasks(createLoader);
                        // Passes the live Editable objects; the loader converts and trims them
                        // only when it runs, so it sends whatever the fields hold at that moment.
                        createLoader = new CreatePlaceCollectionLoader(getActivity(),
                                inputGroupName.getText(),
                                inputGroupDesc.getText(),
                                switchType.isChecked() ? "public" : "private");
                        createLoader.setCallBack(createLoaderCallBack);
                        createLoader.executeTaskMultiMode();
                    } else {
                        requestAddIntoList();
                    }
                } else {
                    // In edit mode there is no request at all without a list id.
                    if (!TextUtils.isEmpty(collectionId)) {
                        UtilFuntions.checkAndCancelTasks(editLoader);
                        String type = switchType.isChecked() ? "public" : "private";
                        // Taken as final Strings so the callback reports exactly the values that
                        // were submitted, even if the fields change later.
                        final String desc = inputGroupDesc.getText().toString();
                        final String name = inputGroupName.getText().toString();
                        editLoader = new EditPlaceCollectionLoader(getActivity(), name, desc, type, collectionId);
                        editLoader.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
                            @Override
                            public void onPostExecute(CloudResponse cloudResponse) {
                                displayEndSave();
                                if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
                                    if (onUpdateListener != null) {
                                        // Trimmed here to match what EditPlaceCollectionLoader
                                        // trims before sending; for example, " Lunch " is reported
                                        // as "Lunch".
                                        onUpdateListener.onUpdated(name.trim(), desc.trim(), type);
                                    }
                                    CreatePlaceCollectionDialog.this.dismiss();
                                    QuickDialogs.showAlert(getActivity(), UtilFuntions.getString(R.string.LISTACTIVITY_UPDATING));
                                }
                                // This check runs on both outcomes, so error display for failures
                                // is left to this call. The button is restored on both outcomes,
                                // so a failed edit can be retried.
                                QuickDialogs.checkAndShowCloudErrorDialog(getActivity(), cloudResponse);
                            }
                        });
                        editLoader.executeTaskMultiMode();
                        // Saving is shown after the task starts; the button is already disabled
                        // before the user can tap again on the UI thread.
                        displaySaving();
                    }
                }

            }
        }

        /**
         * Picks the create or edit wording by mode; confirming only dismisses, with no request
         * sent.
         */
        private void showDialogCloseConfirm() {
            if (mode == MODE_CREATE) {
                QuickDialogs.showAlertYesNo(getActivity(),
                        R.string.CANCLE_CREATE_PLACE_COLLECTION,
                        R.string.CANCLE_CREATE_PLACE_COLLECTION_CONFIRM,
                        (dialog, e) -> CreatePlaceCollectionDialog.this.dismiss()
                );
            } else {
                QuickDialogs.showAlertYesNo(getActivity(),
                        R.string.CANCLE_EDITING_PLACE_COLLECTION,
                        R.string.CANCLE_EDITTING_PLACE_COLLECTION_CONFIRM,
                        (dialog, e) -> CreatePlaceCollectionDialog.this.dismiss()
                );
            }
        }

        /**
         * Checks the name field only, passing bounds 1 and 100 to limitOfCharacterValid; the
         * description is not validated. The email message is supplied only because Validation's
         * constructor takes it.
         */
        private boolean checkValid() {
            String requiredMes = FUtils.getString(R.string.TEXT_REQUIRED);
            String mesEmailInvalid = FUtils.getString(R.string.MESSAGE_EMAIL_INVALID);
            Validation validation = new Validation(mesEmailInvalid, requiredMes);
            return validation.limitOfCharacterValid(inputGroupName, 1, 100);
        }

        void displaySaving() {
            btnDone.setText(R.string.TEXT_SAVING_BLOG);
            btnDone.setEnabled(false);
        }

        void displayEndSave() {
            // Restores the label that initUI set for the mode: Save when editing, Done when
            // creating.
            btnDone.setText(mode == MODE_EDIT ? R.string.TEXT_SAVE : com.pellavio.login.R.string.L_ACTION_DONE);
            btnDone.setEnabled(true);
        }

        @Override
        protected int layoutId() {
            return R.layout.create_new_save_place_collection_dialog;
        }

        @Override
        protected void initUI(View view) {
            // Without the mode key the dialog falls back to create.
            mode = arguments.getInt(Constants.EXTRA_MODE, MODE_CREATE);
            resId = arguments.getString(Constants.EXTRA_RES_ID);
            collectionId = arguments.getString(Constants.EXTRA_COLLECTION_ID);
            title = (TextView) findViewById(com.facebook.R.id.title);
            btnDone = (TextView) findViewById(R.id.btnDone);
            if (mode == MODE_CREATE) {
                title.setText(R.string.LISTACTIVITY_INPUTTOCREATELIST);
            } else {
                title.setText(R.string.EDIT_LISTACTIVITY_INPUTTOCREATELIST);
                // Edit mode relabels Done as Save, matching what displayEndSave restores.
                btnDone.setText(R.string.TEXT_SAVE);
            }
            inputGroupName = (EditText) findViewById(R.id.inputGroupName);
            inputGroupDesc = (EditText) findViewById(R.id.inputGroupDesc);
            switchType = (SwitchCompat) findViewById(R.id.switchType);
            btnCancel = findViewById(R.id.btnCancel);
            btnDone.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            // Re-runs validation on every change to the name, so its result follows the typing
            // rather than waiting for Done.
            inputGroupName.addTextChangedListener(new TextWatcher2() {
                @Override
                public void afterTextChanged(Editable editable) {
                    checkValid();
                }
            });

            // Prefills only in edit mode. Only the exact type "public" turns the switch on; any
            // other value, including null, leaves it off.
            if (mode == MODE_EDIT) {
                String name = arguments.getString(Constants.EXTRA_COLLECTION_NAME);
                String desc = arguments.getString("extra_collection_desc");
                String type = arguments.getString("extra_collection_type");
                inputGroupName.setText(name);
                inputGroupDesc.setText(desc);
                if ("public".equals(type)) {
                    switchType.setChecked(true);
                } else {
                    switchType.setChecked(false);
                }
            }
        }

        @Override
        protected void initEvents() {

        }

        @Override
        public void initData() {
            // Back is handled on key-up only, so one press runs cancelDialog once. Back events are
            // consumed so the default handling does not close the dialog.
            CreatePlaceCollectionDialog.this.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    cancelDialog();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            });

            // Opens the keyboard on the name field through the handler 200 ms later, rather than
            // immediately while the dialog is being set up.
            handler.postDelayed(() -> FUtils.openKeyboard(getContext(), inputGroupName), 200);
        }
    }
}
