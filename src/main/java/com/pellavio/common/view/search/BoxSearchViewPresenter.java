/*
 * Wraps an existing search bar view and forwards its back, clear, city and search actions to a
 * BoxSearchListener. The constructor stores the listener and attaches the given parent view as
 * root. initUI caches the child views that initEvents then wires, so initUI has to run first.
 * Typed text reaches the listener through a 500 ms delayed Handler post, while clears and
 * setTextSearch raise a one-shot flag that suppresses that notification. The keyboard search
 * action posts through the same handler, so it replaces any pending text-change callback.
 */
package com.pellavio.common.view.search;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.R;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.utils.FUtils;

public class BoxSearchViewPresenter extends BaseViewPresenter implements View.OnClickListener {


    private AppCompatImageView btnBack;
    private AppCompatImageView btnSearch;
    private ImageView btnDelete;

    private LinearLayout btnChangeCity;
    private TextView txtCityName;
    private ImageView icArrow;

    /**
     * Looks the edit box up on every call instead of caching it, so it only works once the root
     * view has been set.
     */
    final EditText getEdtSearch() {
        return (EditText) getViewRoot().findViewById(R.id.edt_search);
    }

    /**
     * Holds the one pending delayed callback; text changes and the editor action both reuse it, so
     * a new post cancels whatever the other had queued.
     */
    Handler textChangeHandler;
    BoxSearchListener boxSearchListener;
    /**
     * One-shot flags set just before a programmatic setText and reset by the next
     * afterTextChanged.
     */
    boolean isSetText;
    boolean isDelete;

    /**
     * The listener may be null; it is checked before any notification is scheduled.
     */
    public BoxSearchViewPresenter(FragmentActivity fragmentActivity, View parentView, BoxSearchListener listener) {
        super(fragmentActivity);
        boxSearchListener = listener;
        setViewRoot(parentView);
    }

    @Override
    protected int layoutId() {
        return R.layout.box_search_layout;
    }

    @Override
    protected void initUI(View rootView) {
        btnBack = (AppCompatImageView) rootView.findViewById(R.id.btn_back);
        btnSearch = (AppCompatImageView) rootView.findViewById(R.id.btn_search);
        btnDelete = (ImageView) rootView.findViewById(R.id.btn_delete);

        btnChangeCity = (LinearLayout) rootView.findViewById(R.id.btn_change_city);
        txtCityName = (TextView) rootView.findViewById(R.id.txt_city_name);
        icArrow = (ImageView) rootView.findViewById(R.id.ic_arrow);
    }

    @Override
    protected void initEvents() {
        btnBack.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        btnChangeCity.setOnClickListener(this);

        getEdtSearch().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Trimming makes whitespace-only text count as empty, e.g. "   " hides the clear
                // button and restores the hint.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    showBtnClear(true);
                    getEdtSearch().setHint("");
                } else {
                    showBtnClear(false);
                    getEdtSearch().setHint(FUtils.getString(R.string.txt_search_hint));
                }
                if (boxSearchListener != null) {
                    // Programmatic changes (clear / setTextSearch) don't notify the listener
                    if (isDelete || isSetText) {
                        isDelete = false;
                        isSetText = false;
                    } else {
                        // Debounce: notify only after typing pauses for 500 ms
                        if (textChangeHandler != null) {
                            // Typing "a", "ab", "abc" within 500 ms cancels the first two posts,
                            // so the listener gets onTextChange once.
                            textChangeHandler.removeCallbacksAndMessages(null);
                            textChangeHandler = null;
                        }
                        textChangeHandler = new Handler();
                        textChangeHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // s is the live Editable, so this reads the text as it is when the
                                // callback fires, not when it was posted.
                                boxSearchListener.onTextChange(s.toString());
                            }
                        }, 500);
                    }

                }
            }
        });
        getEdtSearch().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL also lets an Enter key trigger the search, not just the keyboard's
                // search action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    if (boxSearchListener != null) {
                        if (textChangeHandler != null) {
                            textChangeHandler.removeCallbacksAndMessages(null);
                            textChangeHandler = null;
                        }
                        // The search is delayed 500 ms too, and replacing the handler drops a
                        // pending text-change post, so only onClickSearch fires for the final
                        // text.
                        textChangeHandler = new Handler();
                        textChangeHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Sends the untrimmed text read at fire time, unlike
                                // getTextSearch.
                                boxSearchListener.onClickSearch(getEdtSearch().getText().toString());
                                if (TextUtils.isEmpty(getEdtSearch().getText().toString())) {
                                    showBtnClear(true);
                                }
                            }
                        }, 500);
                    }
                    // The keyboard is hidden even when no listener is set, and returning true
                    // consumes the action.
                    FUtils.hideKeyboard(getContext(), getEdtSearch());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            if (boxSearchListener != null) {
                boxSearchListener.onClickBack();
            }
        } else if (id == R.id.btn_delete) {
            // Set before setText so the afterTextChanged it triggers skips the delayed
            // notification; the listener gets onClickDelete instead.
            isDelete = true;
            getEdtSearch().setText("");
            if (boxSearchListener != null) {
                boxSearchListener.onClickDelete();
            }
        } else if (id == R.id.btn_change_city) {
            if (boxSearchListener != null) {
                boxSearchListener.onClickChangeCity();
            }
        }
    }

    public String getTextSearch() {
        // Trimmed, so "  abc " comes back as "abc".
        return getEdtSearch().getText().toString().trim();
    }

    public void setTextSearch(String text) {
        isSetText = true;
        getEdtSearch().setText(text);
    }

    public void setCityName(String cityName) {
        txtCityName.setText(cityName);
    }

    public void setBoxSearchListener(BoxSearchListener listener) {
        boxSearchListener = listener;
    }

    public void enableBtnChangeCity(boolean isShow) {
        // INVISIBLE keeps the city button's space in the layout, while the arrow uses GONE and
        // collapses.
        btnChangeCity.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        icArrow.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    final void showBtnClear(boolean isShow) {
        btnDelete.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showBtnBack(boolean isShow) {
        btnBack.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public interface BoxSearchListener extends BaseViewListener {
        void onClickBack();

        void onClickDelete();

        void onClickSearch(String key);

        void onTextChange(String key);

        void onClickChangeCity();
    }
}
