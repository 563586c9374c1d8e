/*
 * Wraps an address search box with a clear button, a progress bar and a search icon, and turns
 * user typing into delayed search callbacks. Each edit cancels the pending search and posts a new
 * one 500 ms later, so only the last text in a burst of typing reaches OnSearchListener. The
 * isSetText and isDelete flags mark the next text change as not made by the user, so setting text
 * from code or clearing it with the button does not start a search. Listeners are told when the
 * box gains focus, when a search should run, and when the text is cleared.
 */
package com.pellavio.deliverynow.deliverynow.views.mappresenter;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.utils.ValidUtil;

public class BoxSearchAddressPresenter extends BaseViewPresenter implements View.OnClickListener {
    private View btnClearText;
    private EditText editText;
    /**
     * Holds the pending delayed search; removeCallbacksAndMessages(null) on it cancels whatever is
     * queued.
     */
    private Handler handlerDelaySearch;
    /**
     * isSetText and isDelete are one-shot flags read and reset by the next afterTextChanged call.
     */
    private boolean isSetText;
    private boolean isDelete;
    private OnEnterTextSearchListener onEnterTextSearchListener;
    private OnClickClearTextListener onClickClearTextListener;
    private OnSearchListener onSearchListener;
    private boolean isClickSearch;
    private ProgressBar progressBar;
    private boolean isTextChanged;
    private ImageView iconSearch;

    public BoxSearchAddressPresenter(@NonNull FragmentActivity context) {
        super(context);
        this.handlerDelaySearch = new Handler();
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_box_search_address_new;
    }

    @Override
    protected void initUI(View rootView) {
        iconSearch = (ImageView) findViewById(R.id.ic_search);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        editText = (EditText) findViewById(R.id.edt_search);
        btnClearText = findViewById(R.id.btn_clear_text_search);
        // Fires on every gain of focus, not only the first one.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && onEnterTextSearchListener != null) {
                onEnterTextSearchListener.onEnterTextSearch();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown whenever the box holds any text.
                boolean hasHint = s.length() != 0;
                showBtnClear(hasHint);
                isTextChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set programmatically or cleared by the button does not trigger a search
                if ((isSetText || isDelete)) {
                    // Both flags are reset together, so one change from code suppresses exactly
                    // one callback; for example setTextAddress("12 Main St") raises isSetText,
                    // setText calls this branch, and the user's next keystroke searches again.
                    isDelete = false;
                    isSetText = false;
                } else {
                    if (!TextUtils.isEmpty(s.toString())) {
                        startSearch(s.toString());
                    } else {
                        // When the user erases all text by hand, the pending search is dropped and
                        // the clear listener is told, the same as with the clear button.
                        handlerDelaySearch.removeCallbacksAndMessages(null);
                        if(onClickClearTextListener != null) {
                            onClickClearTextListener.onClearText();
                        }
                    }
                }
            }
        });
        // Done searches the trimmed text after the same 500 ms delay and hides the keyboard; other
        // IME actions return false so the default handling still runs.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                isClickSearch = true;
                startSearch(v.getText().toString().trim());
                UIUtil.hideKeyboard(getContext(), editText);
                handled = true;
            }
            return handled;
        });
        btnClearText.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v == btnClearText) {
            // The pending search is cancelled and isDelete is raised before setText(null), so the
            // watcher skips its empty-text branch and the clear listener below is called once, not
            // twice.
            handlerDelaySearch.removeCallbacksAndMessages(null);
            isDelete = true;
            editText.setText(null);
            if (onClickClearTextListener != null) {
                onClickClearTextListener.onClearText();
            }
        }
    }

    public void setOnEnterTextSearchListener(OnEnterTextSearchListener onEnterTextSearchListener) {
        this.onEnterTextSearchListener = onEnterTextSearchListener;
    }

    public void setOnClickClearTextListener(OnClickClearTextListener onClickClearTextListener) {
        this.onClickClearTextListener = onClickClearTextListener;
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    private void startSearch(final String keySearch) {
        // Debounce: typing a, ab and abc less than 500 ms apart cancels the first two posts, so
        // only abc is searched, 500 ms after the last key. With no listener set, the pending
        // search is still cancelled but nothing new is posted.
        handlerDelaySearch.removeCallbacksAndMessages(null);
        if (onSearchListener != null) {
            handlerDelaySearch.postDelayed(() -> onSearchListener.onSearch(keySearch), 500);
        }
    }

    public String getTextAddress() {
        return editText.getText().toString();
    }

    public void setTextAddress(String textAddress) {
        // Null or empty text is ignored, so this method cannot be used to clear the box.
        if (!TextUtils.isEmpty(textAddress)) {
            isSetText = true;
            editText.setText(textAddress);
        }
    }

    public void setTextAddress(String textAddress, boolean isSetText) {
        if (!TextUtils.isEmpty(textAddress)) {
            // Passing false lets the new text trigger a delayed search as if the user had typed
            // it.
            this.isSetText = isSetText;
            editText.setText(textAddress);
        }
    }

    public void clearFocus() {
        editText.clearFocus();
    }

    public void setCanEditBoxAddress(boolean canEdit) {
        editText.setEnabled(canEdit);
    }

    public View getEditTextSearch() {
        return editText;
    }

    public void showProgressBar(boolean isShow) {
        progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showBtnClear(boolean isShow) {
        if (btnClearText != null) {
            // btnClearText is null before initUI, so text changes before then cannot reach this
            // method.
            btnClearText.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setHint(String hintSearch) {
        editText.setHint(hintSearch);
    }

    public void requestFocus() {
        editText.requestFocus();
    }

    public boolean boxIsEmpty(){
        // Emptiness is decided by ValidUtil, so it may differ from getTextAddress().isEmpty().
        return ValidUtil.isEditTextEmpty(editText);
    }

    /**
     * Called each time the search box gains focus.
     */
    public interface OnEnterTextSearchListener {
        void onEnterTextSearch();
    }

    /**
     * Receives the search text after the 500 ms delay, trimmed only when it comes from the Done
     * action.
     */
    public interface OnSearchListener {
        void onSearch(String keySearch);
    }

    public interface OnClickClearTextListener {
        void onClearText();
    }
}
