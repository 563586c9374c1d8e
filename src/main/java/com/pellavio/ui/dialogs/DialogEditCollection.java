/*
 * Builds an edit form for a collection's name, description and public flag, prefilled from the
 * item handed to getInstance. Callers read the trimmed name and description and the checkbox state
 * through the getters, and hasTextChange tells them whether either text field has changed since
 * its listener was attached.
 */
package com.pellavio.ui.dialogs;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pellavio.common.model.CollectionItem;
import com.pellavio.id.activity.R;

public class DialogEditCollection extends BaseAlertDialogFragment implements TextWatcher {

    private EditText mEditName;
    private EditText mEditDescription;
    private CheckBox mCheckBox;
    /**
     * The item is passed through a static field instead of fragment arguments. getInstance must
     * run before initUI reads it, and onDismiss clears it unless the activity is being recreated.
     */
    private static CollectionItem sCollectionItem;
    /**
     * Set by either field's onTextChanged and never reset. The listeners are added after
     * prefilling, so the initial setText calls do not set it.
     */
    private boolean hasTextChange;

    public static DialogEditCollection getInstance(CollectionItem collectionItem) {
        sCollectionItem = collectionItem;
        return new DialogEditCollection();
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_edit_collection;
    }

    @Override
    protected void initUI() {
        mEditName = (EditText) findViewId(R.id.edit_name);
        mEditDescription = (EditText) findViewId(R.id.edit_description);
        mCheckBox = (CheckBox) findViewId(R.id.check_box);
        // The checkbox shows the item's public flag, and isPublic reads it back.
        mEditName.setText(sCollectionItem.getName());
        mEditDescription.setText(sCollectionItem.getDescription());
        mCheckBox.setChecked(sCollectionItem.isPublic());
        mEditName.addTextChangedListener(this);
        mEditDescription.addTextChangedListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Keeping the item during a configuration change lets the recreated fragment's initUI read
        // it again; a null activity clears it like a normal dismissal.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            sCollectionItem = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        hasTextChange = true;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public EditText getEditName() {
        return mEditName;
    }

    public EditText getEditDescription() {
        return mEditDescription;
    }

    /**
     * Trimmed, so a name made only of spaces comes back as an empty string.
     */
    public String getName() {
        return mEditName.getText().toString().trim();
    }

    public String getDescription() {
        return mEditDescription.getText().toString().trim();
    }

    public boolean isPublic() {
        return mCheckBox.isChecked();
    }

    public boolean hasTextChange() {
        return hasTextChange;
    }
}
