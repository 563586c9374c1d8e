/*
 * Search box that reports typed text to a BoxSearchListener after a pause, plus a label of
 * clickable type and city filters. Each typed change cancels the pending Handler callback and
 * posts a new one 500 ms later, so only the last change in a burst calls onTextChange. The
 * isDelete and isSetText flags mark changes made from code so they skip that callback. The
 * keyboard search action cancels any pending callback and calls onClickSearch at once. setTextType
 * and setTextLocation each store a value and rebuild the filter label from both stored values.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavio.common.base.BaseView;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.BoxSearchListener;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

public class BoxSearchView extends BaseView implements View.OnClickListener {
    private EditText edtSearch;
    private boolean isDelete;
    private boolean isSetText;

    private BoxSearchListener mBoxSearchListener;
    /**
     * Non-null only while a debounced onTextChange may still be pending; each path that cancels it
     * also sets it to null.
     */
    private Handler mTextChangeHandler;
    private View btnClear;
    private TextView tvFillter;
    /**
     * Last values passed to setTextType and setTextLocation; both start null, and a null or empty
     * one is left out of the filter label.
     */
    private String typeName, cityName;
    private View.OnClickListener chooseTypeFilter;
    private View.OnClickListener chooseCityFilter;

    public BoxSearchView(Context context) {
        super(context);
        initView(context);
    }

    public BoxSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public BoxSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.box_search;
    }

    @Override
    public void setupView() {
        //findview
        tvFillter = (TextView) getViewById(R.id.tvFillter);
        // The filter spans call the listener directly, so setBoxSearchListener must be called
        // before the label can be tapped.
        chooseTypeFilter = view -> mBoxSearchListener.onClickChangeType();
        chooseCityFilter = view -> mBoxSearchListener.onClickChangeCity();
        tvFillter.setLinksClickable(true);
        edtSearch = (EditText) getViewById(com.pellavio.login.R.id.edt_search);
        btnClear = getViewById(R.id.btnClear);
        btnClear.setOnClickListener(this);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty: the clear button hides and the hint comes
                // back.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    btnClear.setVisibility(View.VISIBLE);
                    edtSearch.setHint("");
                } else {
                    btnClear.setVisibility(View.GONE);
                    edtSearch.setHint(mResources.getString(R.string.SEARCH_RESULT_SCREEN_EATHINT_1));
                }
                if (mBoxSearchListener != null) {
                    // A programmatic change consumes its flag here, drops any pending debounced
                    // callback and skips a new one; this happens only when a listener is set, so
                    // with no listener the flag stays set.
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
                        // Example: typing "p", "pi", "piz" 200 ms apart cancels the first two
                        // posts, so onTextChange runs once, about 500 ms after "piz". The Handler
                        // is bound to the thread running the watcher.
                        mTextChangeHandler = new Handler();
                        mTextChangeHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBoxSearchListener.onTextChange(s.toString());
                            }
                        }, 500L);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mBoxSearchListener != null) {
                        // A search action replaces any typed change still waiting, so
                        // onClickSearch is not followed by a late onTextChange.
                        if (mTextChangeHandler != null) {
                            mTextChangeHandler.removeCallbacksAndMessages(null);
                            mTextChangeHandler = null;
                        }
                        // Sends the untrimmed text, unlike getTextSearch.
                        mBoxSearchListener.onClickSearch(edtSearch.getText().toString());
                    }
                    UIUtil.hideKeyboard(getContext(), edtSearch);
                    // The action is consumed and the keyboard hidden even when no listener is set.
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * khoi tao text filter
     *
     * @param typeFillter
     * @param cityFillter
     */

    private void updateFillterText(CharSequence typeFillter, CharSequence cityFillter) {
        // The listeners are normally created in setupView; these checks recreate them if missing
        // so the spans get a click target.
        if (chooseTypeFilter == null) {
            chooseTypeFilter = view -> mBoxSearchListener.onClickChangeType();
        }
        if (chooseCityFilter == null) {
            chooseCityFilter = view -> mBoxSearchListener.onClickChangeCity();
        }
        // Example: type "Cafe" and city "District 1" build "Cafe", a space, the txt_in string and
        // a space, then "District 1"; a null or empty type leaves only the city part.
        SpannableStringBuilder2 builder = new SpannableStringBuilder2();
        int color = ContextCompat.getColor(getContext(), com.pellavio.base.R.color.black);
        if (!TextUtils.isEmpty(typeFillter)) {
            builder.appendMultil(typeFillter, color, false, chooseTypeFilter, 1);
            builder.appendNormal(" " + UtilFuntions.getString(R.string.txt_in) + " ");
        }
        if (!TextUtils.isEmpty(cityFillter)) {
            builder.appendMultil(cityFillter, color, false, chooseCityFilter, 1);
            // tvFillter receives the built text only when a city is given; with no city the label
            // keeps its previous text.
            tvFillter.setText(builder.build());
        }
        // LinkMovementMethod lets taps on link spans in the label reach their handlers.
        tvFillter.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pellavio.deliverynow.R.id.tv_location:
                if (mBoxSearchListener != null) {
                    mBoxSearchListener.onClickChangeCity();
                }
                break;
            case R.id.btnClear:
                // Set before setText so the watcher treats the clearing as programmatic and
                // cancels any pending onTextChange instead of posting one.
                isDelete = true;
                edtSearch.setText("");
                if (mBoxSearchListener != null) {
                    mBoxSearchListener.onClickDelete();
                }
                break;
            case R.id.ib_near_by:
                if (mBoxSearchListener != null) {
                    mBoxSearchListener.onClickNearBy();
                }
                break;
        }
    }

    public String getTextSearch() {
        return edtSearch.getText().toString().trim();
    }

    /**
     * Changes made directly through this EditText are not flagged, so they go through the 500 ms
     * onTextChange path.
     */
    public EditText getEtSearch() {
        return edtSearch;
    }

    public void setTextSearch(String textHint) {
        // Flagged like the clear button: writing the text from code cancels a pending onTextChange
        // and posts none.
        isSetText = true;
        edtSearch.setText(textHint);
    }

    public void setBoxSearchListener(BoxSearchListener onBoxSearchAddressListener) {
        this.mBoxSearchListener = onBoxSearchAddressListener;
    }

    public void setTextLocation(String txt) {
        cityName = txt;
        // Both stored values are passed each time, so the label reflects the latest type and city
        // whichever setter runs last.
        updateFillterText(typeName, cityName);
    }

    public void setTextType(String text) {
        typeName = text;
        updateFillterText(typeName, cityName);
    }
}
