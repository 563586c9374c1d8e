/*
 * Fragment that holds a comment EditText and tracks whether the user has edited it. Text passed to
 * setTextComment is stored in mTextComment and, once the view exists, written into the EditText.
 * isSetText marks such a programmatic write so that onTextChanged clears the mark instead of
 * setting isTextChanged.
 */
package com.pellavio.ui.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.pellavio.id.activity.R;

public class BoxCommentFragment extends BaseFragment implements TextWatcher {
    private EditText mEditBoxComment;
    private String mTextComment;
    /**
     * Once set to true, this flag is never cleared here.
     */
    private boolean isTextChanged;

    private boolean isSetText;

    @Override
    protected int layoutId() {
        return R.layout.fragment_box_comment;
    }

    @Override
    protected void setUpUI() {
        mEditBoxComment = (EditText) findViewId(R.id.edit_box_comment);
        mEditBoxComment.setText(TextUtils.isEmpty(mTextComment) ? "" : mTextComment);
        // The setText above runs before the watcher is added, so no callback would clear a mark
        // left by an earlier setTextComment; it is cleared here instead.
        isSetText = false;
        mEditBoxComment.addTextChangedListener(this);

    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: setTextComment("abc") after setUpUI sets isSetText. The setText call fires this
        // method, which resets the mark while isTextChanged stays false. The user's next keystroke
        // then sets isTextChanged to true.
        if (!isSetText)
            isTextChanged = true;
        else
            isSetText = false;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * set text comment
     *
     * @param text
     */
    public void setTextComment(String text) {
        // Before the view is built, mTextComment is applied in setUpUI. After that, the EditText is
        // updated here, and its change clears isSetText.
        isSetText = true;
        mTextComment = text;
        if (mEditBoxComment != null)
            mEditBoxComment.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    /**
     * get text comment after trim
     *
     * @return
     */
    public String getTextComment() {
        // Depends on setUpUI having assigned mEditBoxComment, which is null before then.
        return mEditBoxComment.getText().toString().trim();
    }

    /**
     * get edit comment
     *
     * @return
     */
    public EditText getEditBoxComment() {
        return mEditBoxComment;
    }

    public boolean isTextChanged() {
        return isTextChanged;
    }
}
