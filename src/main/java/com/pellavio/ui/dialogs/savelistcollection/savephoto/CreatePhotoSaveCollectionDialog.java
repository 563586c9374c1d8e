/*
 * Lets the user name a new photo collection, then saves the current photo into it in two network
 * steps. Done validates the name and creates the collection with
 * CreateNewPhotoSaveCollectionLoader. The returned list id is kept in photoCollectionGroupId, and
 * SavePhotoToListLoader then adds the photo, closing the dialog on success. The kept id survives a
 * failed save, so a later Done skips creation and retries only the save. loading() and prepare()
 * switch the Done button between a busy look and a ready look around each request, and setPhotoId
 * supplies the photo to save.
 */
package com.pellavio.ui.dialogs.savelistcollection.savephoto;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.CreateNewCollectionResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.TextWatcher2;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.Validation;

import java.util.ArrayList;
import java.util.List;

public class CreatePhotoSaveCollectionDialog extends DialogFragment implements View.OnClickListener {

    private CreateNewPhotoSaveCollectionLoader createLoader;
    private TextView title;
    private EditText inputGroupName, inputGroupDesc;
    private SwitchCompat switchType;
    private TextView btnDone;
    private View btnCancel;
    /**
     * photoCollectionGroupId stays empty until creation returns a list id. Once it is set, Done
     * reuses it instead of creating another collection.
     */
    private String photoCollectionGroupId, photoId;
    View v;
    private SavePhotoToListLoader savePhotoToListLoader;

    private OnAsyncTaskCallBack<CreateNewCollectionResponse> createLoaderCallBack = new OnAsyncTaskCallBack<CreateNewCollectionResponse>() {
        @Override
        public void onPostExecute(CreateNewCollectionResponse o) {
            // There are three outcomes. Success with an id moves on to the save step. Success with
            // an empty id only restores the button, with no alert. A null or failed response shows
            // the cloud error and then restores the button.
            if (o != null && o.isHttpStatusOK()) {
                photoCollectionGroupId = o.getListId();
                if (!TextUtils.isEmpty(photoCollectionGroupId)) {
                    createPhotoSaveColletionDialog();
                    return;
                }
            } else {
                QuickDialogs.showAlertCloudDialog(getActivity(), o);
            }
            prepare();
        }
    };
    //lưu ảnh vào danh sách vừa tạo
    private void createPhotoSaveColletionDialog() {
        // The add list holds only the new collection id and the remove list is empty, so the photo
        // is added to that one collection. Any earlier save task goes through checkAndCancelTasks
        // before it is replaced.
        loading();
        CollectionItem item = new CollectionItem();
        item.setId(photoCollectionGroupId);
        List<String> listAdd = new ArrayList<>();
        List<String> listRemove = new ArrayList<>();
        listAdd.add(item.getId());
        UtilFuntions.checkAndCancelTasks(savePhotoToListLoader);
        savePhotoToListLoader = new SavePhotoToListLoader(getActivity(), listAdd, photoId, listRemove, item) {
            @Override
            protected void onPostExecuteOverride(CloudResponse o) {
                // On success the dialog closes with dismissAllowingStateLoss. On failure only the
                // button is restored, with no alert, and the kept id lets the next Done retry the
                // save.
                if (o != null && o.isHttpStatusOK()) {
                    QuickDialogs.showAlert(getActivity(), R.string.TEXT_SAVE_SUCCESS);
                    dismissAllowingStateLoss();
                } else {
                    prepare();
                }
            }
        };
        savePhotoToListLoader.execute();
    }

    //hiện đang hoàn thành
    private void prepare() {
        // This is the ready state that undoes loading(). It is called after every failed step so
        // the user can press Done again.
        btnDone.setTextColor(ContextCompat.getColor(getActivity(), com.pellavio.utils.R.color.white));
        btnDone.setText(com.pellavio.login.R.string.L_ACTION_DONE);
    }

    //đang được tải
    private void loading() {
        btnDone.setText(com.pellavio.login.R.string.TEXT_LOADING);
        btnDone.setTextColor(ContextCompat.getColor(getActivity(), com.pellavio.base.R.color.gray_light));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // init must run before create() so that the inflated view is already set on the builder.
        // SOFT_INPUT_STATE_VISIBLE asks the window to open with the keyboard shown, alongside
        // showKeyBoardAt in init.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        init(alertDialog);
        buildData();
        Dialog mDialog = alertDialog.create();
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return mDialog;
    }

    private void buildData() {

    }

    private void init(AlertDialog.Builder alertDialog) {
        // v must be inflated before any findId call, because findId searches inside it.
        v = LayoutInflater.from(getContext()).inflate(R.layout.create_new_save_photo_collection_dialog, null);
        title = findId(com.facebook.R.id.title);
        inputGroupName = findId(R.id.inputGroupName);
        inputGroupDesc = findId(R.id.inputGroupDesc);
        switchType = findId(R.id.switchType);
        btnDone = findId(R.id.btnDone);
        btnCancel = findId(R.id.btnCancel);
        alertDialog.setView(v);
        btnDone.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // checkValid also runs on every edit of the name, not only when Done is pressed.
        inputGroupName.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable editable) {
                checkValid();
            }
        });
        showKeyBoardAt(inputGroupName);
    }
    //nguoi dung nhap tieu de.
    protected void showKeyBoardAt(EditText editText) {
        editText.requestFocus();
        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
    /**
     * The cast is unchecked: the result type is inferred from the assignment, so a view of the
     * wrong type fails with ClassCastException at the assignment rather than here.
     */
    private <V extends View> V findId(int id) {
        return (V) v.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDone: {
                // The keyboard is hidden first, and no request starts unless the name passes
                // checkValid.
                UtilFuntions.hideKeyboard(getActivity(), inputGroupName);
                if (checkValid()) {
                    loading();
                    // Example: the first Done, with no id yet, creates the collection. If creation
                    // succeeded but the save failed, the next Done goes straight to
                    // createPhotoSaveColletionDialog with the stored id.
                    if (TextUtils.isEmpty(photoCollectionGroupId)) {
                        UtilFuntions.checkAndCancelTasks(createLoader);
                        // A checked switch sends "public" and an unchecked one sends "private".
                        // The EditText contents are passed as they are, not converted to String.
                        createLoader = new CreateNewPhotoSaveCollectionLoader(getActivity(), inputGroupName.getText(), inputGroupDesc.getText(), switchType.isChecked() ? "public" : "private");
                        createLoader.setCallBack(createLoaderCallBack);
                        createLoader.execute();
                    } else {
                        createPhotoSaveColletionDialog();
                    }
                }
            } break;
            case R.id.btnCancel: {
                // When both fields are empty there is nothing to lose, so the dialog closes at
                // once. Any text in either field asks for confirmation first.
                if (TextUtils.isEmpty(inputGroupDesc.getText()) && TextUtils.isEmpty(inputGroupName.getText())) {
                    dismiss();
                } else {
                    showDialogCloseConfirm();
                }
            } break;
        }
    }


    private void showDialogCloseConfirm() {
        QuickDialogs.showAlertYesNo(getActivity(), R.string.CANCLE_CREATE_PHOTO_COLLECTION, R.string.CANCLE_CREATE_PHOTO_COLLECTION_CONFIRM,
                (dialogInterface, i) -> dismissAllowingStateLoss());
    }

    private boolean checkValid() {
        // Only the name field is checked, against the bounds 1 and 100. The description is never
        // validated.
        String requiredMsg = getString(R.string.TEXT_REQUIRED);
        String emailMsg = getString(R.string.MESSAGE_EMAIL_INVALID);
        Validation validation = new Validation(emailMsg, requiredMsg);
        return validation.limitOfCharacterValid(inputGroupName, 1, 100);
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPhotoId() {
        return photoId;
    }
}
