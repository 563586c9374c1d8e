/*
 * Shows a success message for a newly added place, with four follow-up actions and a "later"
 * button, and passes each choice to a callback set by the host. onCreateView inflates the layout,
 * removes the title and stops outside taps from dismissing the dialog. It then runs initViews,
 * initTexts and initEvents in that order, because the last two use the views that the first one
 * finds. Each button handler forwards to the callback if one is set and then dismisses. Both show
 * overloads set isShowing and onDismiss resets it, which gives the host a flag to test before
 * showing the dialog again.
 */
package com.pellavio.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pellavio.id.activity.R;

public class DialogSuccessAddNewPlace extends DialogFragment implements View.OnClickListener {
    /**
     * Public tag value that callers can pass to show and later use to find the fragment.
     */
    public static String ID = "DialogSuccessAddNewPlace";
    Dialog mDialog;
    TextView txtContentMessage;
    Button btnViewNewPlace;
    Button btnReview;
    Button btnCheckin;
    Button btnUploadImage;
    Button btnLater;
    private boolean isShowing = false;

    /**
     * Optional. When it is null the buttons still dismiss the dialog but do nothing else, and the
     * back key skips clearData.
     */
    OnDialogAddNewPlaceCallBack mOnDialogAddNewPlaceCallBack;
    public void setOnDialogAddNewPlaceCallBack(OnDialogAddNewPlaceCallBack onDialogAddNewPlaceCallBack) {
        this.mOnDialogAddNewPlaceCallBack = onDialogAddNewPlaceCallBack;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_success_add_new_place, container);
        // For a fragment shown as a dialog, getDialog is already set when onCreateView runs.
        // requestWindowFeature must be called before the dialog's content is added.
        mDialog = getDialog();
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps are ignored, but back still closes the dialog because the key listener
        // below returns false.
        mDialog.setCanceledOnTouchOutside(false);
        initViews(view);
        initTexts();
        initEvents();

        return view;
    }

    private void initViews(View v) {
        txtContentMessage = (TextView) v.findViewById(R.id.text_view_content_message);
        btnViewNewPlace = (Button) v.findViewById(R.id.button_view_new_place);
        btnReview = (Button) v.findViewById(R.id.button_review);
        btnCheckin = (Button) v.findViewById(R.id.button_checkin);
        btnUploadImage = (Button) v.findViewById(R.id.button_upload_image);
        btnLater = (Button) v.findViewById(R.id.button_later);
    }

    private void initTexts() {
        txtContentMessage.setText(getString(R.string.ADD_NEW_PLACE_ACTIVITY_ADDSUCCESS));
        btnViewNewPlace.setText(getString(R.string.TEXT_PREVIEW_PLACE));
        btnReview.setText(getString(R.string.TEXT_WRITE_REVIEW));
        btnCheckin.setText(getString(R.string.TEXT_CHECKIN));
        btnUploadImage.setText(getString(R.string.TEXT_UPLOAD_PHOTO));
        btnLater.setText(getString(com.pellavio.base.R.string.L_ACTION_LATER));

    }

    private void initEvents() {
        btnViewNewPlace.setOnClickListener(this);
        btnReview.setOnClickListener(this);
        btnCheckin.setOnClickListener(this);
        btnUploadImage.setOnClickListener(this);
        btnLater.setOnClickListener(this);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // clearData runs on back before the default handling. Returning false lets the
                // dialog cancel as usual, so leaving by back clears the place data, which none of
                // the buttons do.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mOnDialogAddNewPlaceCallBack != null) {
                        mOnDialogAddNewPlaceCallBack.clearData();
                    }
                }
                return false;
            }
        });
    }

    /**
     * True only when a callback is registered.
     */
    private boolean isCanClick() {
        return (mOnDialogAddNewPlaceCallBack != null);
    }

    private void btnViewNewPlace_OnClick(View v) {
        if (isCanClick())
            mOnDialogAddNewPlaceCallBack.btnViewNewPlace_OnClick(v);
        // Dismisses whether or not a callback exists; the same pattern holds for every button
        // handler below.
        dismiss();
    }

    private void btnReview_OnClick(View v) {
        if (isCanClick())
            mOnDialogAddNewPlaceCallBack.btnReview_OnClick(v);
        dismiss();
    }

    private void btnCheckin_OnClick(View v) {
        if (isCanClick())
            mOnDialogAddNewPlaceCallBack.btnCheckin_OnClick(v);
        dismiss();
    }

    private void btnUploadImage_OnClick(View v) {
        if (isCanClick())
            mOnDialogAddNewPlaceCallBack.btnUploadImage_OnClick(v);
        dismiss();
    }

    private void btnLater_OnClick(View v) {
        if (isCanClick())
            mOnDialogAddNewPlaceCallBack.btnLater_OnClick(v);
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.button_view_new_place:
                btnViewNewPlace_OnClick(v);
                break;
            case R.id.button_review:
                btnReview_OnClick(v);
                break;
            case R.id.button_checkin:
                btnCheckin_OnClick(v);
                break;
            case R.id.button_upload_image:
                btnUploadImage_OnClick(v);
                break;
            case R.id.button_later:
                btnLater_OnClick(v);
                break;
        }
    }

    /**
     * Reflects the show and onDismiss overrides rather than the real window state, and turns true
     * as soon as show is called.
     */
    public boolean isShowing() {
        return isShowing;
    }

    public interface OnDialogAddNewPlaceCallBack {
        void btnViewNewPlace_OnClick(View v);
        void btnReview_OnClick(View v);
        void btnCheckin_OnClick(View v);
        void btnUploadImage_OnClick(View v);
        void btnLater_OnClick(View v);
        void clearData();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reset before super, so the flag is already false for the rest of the dismissal.
        isShowing = false;
        super.onDismiss(dialog);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Set before super.show, which only schedules the fragment transaction, so the flag turns
        // true before the dialog is visible.
        isShowing = true;
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        isShowing = true;
        super.show(manager, tag);
    }
}
