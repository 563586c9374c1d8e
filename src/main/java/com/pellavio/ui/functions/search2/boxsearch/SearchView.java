/*
 * A search box that inflates a subclass layout and reports typing and search actions to a listener
 * of type L. Each text change runs suggest, which toggles the clear button and debounces
 * onKeyWordChange with the trimmed text by 750 ms. The keyboard search action calls onSearch at
 * once. All delayed work shares one Handler, and the isSearch flag, reset 500 ms later, keeps
 * programmatic text changes out of suggest.
 */
package com.pellavio.ui.functions.search2.boxsearch;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

public abstract class SearchView<L extends OnSearchListener> extends LinearLayout implements TextWatcher, View.OnClickListener, ITextSearch {
    private static final int TIME_DELAY_UPDATE_KEYWORD = 750;

    protected EditText edtSearch;
    protected L onSearchListener;
    protected ImageView btnClear;
    private boolean isSearch;
    private Handler handler;

    protected abstract int layoutId();

    protected abstract EditText getEditSearch();

    protected abstract ImageView getbtnClear();

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(layoutId(), this, true);
        // The subclass getters run inside this superclass constructor, before subclass field
        // initializers, so they must find their views in the layout just inflated.
        edtSearch = getEditSearch();
        btnClear = getbtnClear();
        handler = new Handler();
        edtSearch.addTextChangedListener(this);
        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (UtilFuntions.checkActionEditText(EditorInfo.IME_ACTION_SEARCH, actionId, event)) {
                UIUtil.hideKeyboard(getContext(), edtSearch);
                if (onSearchListener != null) {
                    // Drops a pending keyword update so it cannot fire after onSearch; this also
                    // drops any earlier isSearch reset, hence the new one posted below.
                    removeCallBack();
                    isSearch = true;
                    onSearchListener.onSearch(v.getText().toString());
                    handler.postDelayed(() -> isSearch = false, 500);
                }
                return true;
            }
            return false;
        });
        btnClear.setOnClickListener(this);
    }

    @Override
    public String getTextSearch() {
        return edtSearch.getText().toString();
    }

    public void setOnSearchListener(L onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!isSearch) {
            suggest(s);
        }
    }

    private void suggest(CharSequence s) {
        String keywords = s.toString();
        String textfilter = keywords.trim();
        if (textfilter.length() == 0) {
            showBtnClear(false);
        } else {
            showBtnClear(true);
        }
        if (onSearchListener != null) {
            // Each change cancels the previous task, so typing "a", "ab", "abc" within 750 ms of
            // each other yields one onKeyWordChange("abc").
            removeCallBack();
            handler.postDelayed(() -> onSearchListener.onKeyWordChange(textfilter), getDelayUpdateKeywordMillis());
        }
    }

    private long getDelayUpdateKeywordMillis() {
        return TIME_DELAY_UPDATE_KEYWORD;
    }

    private void showBtnClear(boolean b) {
        btnClear.setVisibility(b ? View.VISIBLE : View.GONE);
    }


    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        if (v == btnClear) {
            edtSearch.setText("");
            // setText already ran suggest through onTextChanged; this call replaces that pending
            // task, so only one empty keyword is still sent.
            suggest(edtSearch.getText());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // isSearch is reset directly because its delayed reset was just removed.
        removeCallBack();
        isSearch = false;
        super.onDetachedFromWindow();
    }

    private void removeCallBack() {
        handler.removeCallbacksAndMessages(null);
    }

    public void clear() {
        // The flag makes this setText skip suggest, so no keyword update is sent and the clear
        // button is not hidden, unlike onClear.
        isSearch = true;
        edtSearch.setText("");
        handler.postDelayed(() -> isSearch = false, 500);
    }

    public void onClear() {
        edtSearch.setText("");
    }
}
