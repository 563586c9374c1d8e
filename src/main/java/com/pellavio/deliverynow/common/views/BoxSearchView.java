/*
 * Search bar with back, clear and change-city buttons that reports text to a BoxSearchListener
 * with a debounce. Text ending in a space, or empty text, is reported at once; anything else is
 * reported after 3000 ms, and each new edit cancels and restarts that wait. Programmatic edits
 * (setTextSearch, the clear button) raise isSetText or isDelete, so the next afterTextChanged
 * drops any pending report and does not notify. The keyboard search or enter action drops the
 * pending report and calls onClickSearch instead.
 */
package com.pellavio.deliverynow.common.views;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.listeners.BoxSearchListener;
import com.pellavio.deliverynow.common.listeners.TextWatcher2;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.utils.FUtils;

public class BoxSearchView extends BaseView implements View.OnClickListener {
    EditText etSearch;
    private View removeIcon;
    private View btnChangeCity;
    private TextView txtCityName;
    private View btnBack;
    private View icArrow;
    BoxSearchListener mBoxSearchListener;
    String hintSearch;
    /**
     * Holds at most one pending delayed onTextChange; it is replaced on each user edit and set to
     * null whenever the pending report is cancelled.
     */
    Handler mTextChangeHandler;
    boolean isSetText;
    boolean isDelete;

    public BoxSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public BoxSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BoxSearchView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_box_search;
    }

    @Override
    public void setupView() {
        etSearch = findViewId(R.id.et_search);
        removeIcon = findViewId(R.id.remove_icon);
        btnChangeCity = findViewId(R.id.btn_change_city);
        txtCityName = findViewId(R.id.txt_city_name);
        btnBack = findViewId(R.id.btn_back);
        icArrow = findViewId(R.id.ic_arrow);
        // Default hint, restored whenever the box becomes empty; setHintSearch replaces it.
        hintSearch = FUtils.getString(R.string.dn_SEARCH_RESULT_SCREEN_EATHINT_1);
        btnBack.setOnClickListener(this);
        removeIcon.setOnClickListener(this);
        btnChangeCity.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher2() {

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows the trimmed text, so spaces alone hide it and bring back
                // the hint.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    showBtnClear(true);
                } else {
                    showBtnClear(false);
                    etSearch.setHint(hintSearch);
                }
                if (mBoxSearchListener != null) {
                    // The flags are only read and reset inside this listener branch, so with no
                    // listener set they stay raised until an edit happens with a listener present.
                    if (isDelete || isSetText) {
                        if (mTextChangeHandler != null) {
                            mTextChangeHandler.removeCallbacksAndMessages(null);
                            mTextChangeHandler = null;
                        }
                        isDelete = false;
                        isSetText = false;
                    } else {
                        if (mTextChangeHandler != null) {
                            mTextChangeHandler.removeCallbacksAndMessages(null);
                            mTextChangeHandler = null;
                        }
                        final String w = s.toString();

                        // notify at once when a word is finished or the text is empty, otherwise after a delay
                        if (hasWord(w) || TextUtils.isEmpty(w)) {
                            mBoxSearchListener.onTextChange(w);
                        } else {
                            // new Handler() binds to the looper of the thread running the watcher,
                            // the UI thread here. Example: typing "pho" posts a report of "pho"
                            // for 3 s later; typing a space within that time cancels it and
                            // reports "pho " at once.
                            mTextChangeHandler = new Handler();
                            mTextChangeHandler.postDelayed(() -> mBoxSearchListener.onTextChange(w), 3000);
                        }
                    }
                }
            }
        });
        etSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            boolean kt = false;
            // IME_NULL is what a plain enter key gives when no IME action applies, so both routes
            // search.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                if (mBoxSearchListener != null) {
                    // The pending report is cancelled first so that a delayed onTextChange cannot
                    // arrive after onClickSearch; the search gets the untrimmed text, unlike
                    // getTextSearch.
                    if (mTextChangeHandler != null) {
                        mTextChangeHandler.removeCallbacksAndMessages(null);
                        mTextChangeHandler = null;
                    }
                    mBoxSearchListener.onClickSearch(etSearch.getText().toString());
                }
                UIUtil.hideKeyboard(getContext(), etSearch);
                kt = true;
            }
            return kt;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (mBoxSearchListener != null) {
                    mBoxSearchListener.onClickBack();
                }
                break;
            case R.id.remove_icon:
                // Marks the next text change as programmatic, so clearing reports only
                // onClickDelete and not onTextChange.
                isDelete = true;
                etSearch.setText("");
                if (mBoxSearchListener != null) {
                    mBoxSearchListener.onClickDelete();
                }
                break;
            case R.id.btn_change_city:
                if (mBoxSearchListener != null) {
                    mBoxSearchListener.onClickChangeCity();
                }
                break;
        }
    }

    public void enableBtnChangeCity(boolean isEnable) {
        // The button becomes INVISIBLE and keeps its space in the layout, whereas the arrow
        // becomes GONE.
        btnChangeCity.setVisibility(isEnable ? VISIBLE : INVISIBLE);
        icArrow.setVisibility(isEnable ? VISIBLE : GONE);
    }

    public String getTextSearch() {
        return etSearch.getText().toString().trim();
    }

    public EditText getEtSearch() {
        return etSearch;
    }

    public void setTextSearch(String text) {
        // The following afterTextChanged then skips the listener and drops any pending report.
        isSetText = true;
        etSearch.setText(text);
    }

    public void setCityName(String cityName) {
        txtCityName.setText(cityName);
    }

    public void setHintSearch(String hintSearch) {
        this.hintSearch = hintSearch;
        etSearch.setHint(hintSearch);
    }

    public void setBoxSearchListener(BoxSearchListener boxSearchListener) {
        mBoxSearchListener = boxSearchListener;
    }

    final void showBtnClear(boolean isShow) {
        removeIcon.setVisibility(isShow ? VISIBLE : GONE);
    }

    final boolean hasWord(String str) {
        // True only for non-empty text ending in a space: "pizza " gives true, while "pizza" and
        // "" give false.
        return !TextUtils.isEmpty(str) && str.endsWith(" ");
    }
}
