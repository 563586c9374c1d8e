/*
 * Lets the user change the name, description and public or private type of an existing photo
 * collection. setItem must be called before the dialog is created, because init fills in the
 * fields from that item and Done sends its id. Done validates the name, shows the busy button and
 * runs EditPhotoSaveCollectionLoader. Its callback restores the button and then either closes the
 * dialog and calls onEditSuccess, or shows the cloud error and keeps the dialog open for another
 * try. Cancel always asks for confirmation.
 */
package com.pellavio.ui.dialogs.savelistcollection.savephoto;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.utils.R;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.Validation;

public class EditPhotoSaveCollectionDialog extends DialogFragment implements View.OnClickListener {
    private TextView title; //tiêu đề

    private EditText inputGroupName; //tên Collection
    private EditText inputGroupDesc; //mô tả
    private SwitchCompat switchType; //loại private, public
    private TextView btnDone;// nút finish
    private View btnCancel;
    View v;
    /**
     * This is the collection being edited. init reads it and onClick reads its id, so it must be
     * set before onCreateDialog.
     */
    CollectionItem item;
    private EditPhotoSaveCollectionLoader editPhotoSaveCollectionLoader;
    EditPhotoCollectionCallback editPhotoCollectionCallback;
    private String photoId;
    private String photoCollectionGroupId;

    public void setItem(CollectionItem item) {
        this.item = item;
    }

    /**
     * Receives the result of the edit task started in onClick.
     */
    private OnAsyncTaskCallBack<CloudResponse> createLoaderCallBack = new OnAsyncTaskCallBack<CloudResponse>() {
        @Override
        public void onPostExecute(CloudResponse o) {
            // The button is restored first in both outcomes, so a failed edit can be retried
            // straight away.
            prepare(); // chuẩn bị để sửa
            if (o != null && o.isHttpStatusOK()) {
                // The dialog is dismissed before the callback runs, and the callback is optional.
                dismissAllowingStateLoss();
                if (editPhotoCollectionCallback != null)
                    editPhotoCollectionCallback.onEditSuccess();
            } else {
                QuickDialogs.showAlertCloudDialog(getActivity(), o); //không thành công
            }
        }
    };

    //chuan bi sua
    private void prepare() {
        // Unqualified R here is the imported com.pellavio.utils.R. The layout, ids and strings in
        // this class are spelled out with com.pellavio.id.activity.R.
        btnDone.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        btnDone.setText(com.pellavio.login.R.string.L_ACTION_DONE);
    }

    private void loading() {
        btnDone.setText(com.pellavio.login.R.string.TEXT_LOADING);
        btnDone.setTextColor(ContextCompat.getColor(getActivity(), com.pellavio.base.R.color.gray_light));
    }

    public void setEditPhotoCollectionCallback(EditPhotoCollectionCallback editPhotoCollectionCallback) {
        this.editPhotoCollectionCallback = editPhotoCollectionCallback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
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
        // This reuses the layout for creating a collection, and the title is replaced below with
        // the edit text.
        v = LayoutInflater.from(getContext()).inflate(com.pellavio.id.activity.R.layout.create_new_save_collection_dialog, null);
        title = (TextView) findId(com.facebook.R.id.title);
        inputGroupName = (EditText) findId(com.pellavio.id.activity.R.id.inputGroupName);
        inputGroupDesc = (EditText) findId(com.pellavio.id.activity.R.id.inputGroupDesc);
        switchType = (SwitchCompat) findId(com.pellavio.id.activity.R.id.switchType);
        btnDone = (TextView) findId(com.pellavio.id.activity.R.id.btnDone);
        btnCancel = findId(com.pellavio.id.activity.R.id.btnCancel);
        if (item != null) {
            inputGroupName.setText(item.getName());
            // Places the cursor after the existing name. item.getName() must be non-null here.
            inputGroupName.setSelection(item.getName().length());
            inputGroupDesc.setText(item.getDescription());
            // The match ignores case, so "PUBLIC" or "public" turns the switch on and any other
            // type leaves it off.
            switchType.setChecked("public".equalsIgnoreCase(item.getType()));
        }
        title.setText(com.pellavio.id.activity.R.string.EDIT_LISTACTIVITY_INPUTTOCREATELIST_PHOTO);
        alertDialog.setView(v);
        btnDone.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private <V extends View> V findId(int id) {
        return (V) v.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.pellavio.id.activity.R.id.btnDone: {
                UtilFuntions.hideKeyboard(getActivity(), inputGroupName); //ẩn bàn phím đi sau khi ấn vào
                if (checkValid()) {
                    loading();
                    // Runs only while photoCollectionGroupId is empty. item must have been set,
                    // because item.getId() is read here.
                    if (TextUtils.isEmpty(photoCollectionGroupId)) {
                        UtilFuntions.checkAndCancelTasks(editPhotoSaveCollectionLoader);
                        editPhotoSaveCollectionLoader = new EditPhotoSaveCollectionLoader(getActivity(), inputGroupName.getText(),
                                inputGroupDesc.getText(), switchType.isChecked() ? "public" : "private", item.getId());
                        editPhotoSaveCollectionLoader.setCallBack(createLoaderCallBack);
                        editPhotoSaveCollectionLoader.execute();
                    }
                }
            }break;
            case com.pellavio.id.activity.R.id.btnCancel: {
                // Unlike the create dialog, Cancel asks for confirmation even when the fields are
                // unchanged.
                showDialogCloseConfirm();
            }break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void showDialogCloseConfirm() {
        QuickDialogs.showAlertYesNo(getActivity(), com.pellavio.id.activity.R.string.CANCLE_EDITING_PHOTO_COLLECTION, com.pellavio.id.activity.R.string.CANCLE_EDITING_PHOTO_COLLECTION_CONFIRM,
                (dialogInterface, i) -> dismissAllowingStateLoss());
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPhotoId() {
        return photoId;
    }

    private boolean checkValid() {
        String requiredMsg = getString(com.pellavio.id.activity.R.string.TEXT_REQUIRED);
        String emailMsg = getString(com.pellavio.id.activity.R.string.MESSAGE_EMAIL_INVALID);
        Validation validation = new Validation(emailMsg, requiredMsg);
        // Only the name is checked, with the bounds 1 and 100.
        return validation.limitOfCharacterValid(inputGroupName, 1, 100);
    }

    /**
     * The caller implements this to react to a successful edit. It is called only after the dialog
     * has been dismissed.
     */
    public interface EditPhotoCollectionCallback {
        void onEditSuccess();
    }
}
