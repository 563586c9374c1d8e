/*
 * Displays a search box whose text field and clear button come from the base SearchView, plus a
 * tappable summary line describing the current type and city filters. The type and city names are
 * kept in fields, and each setter rebuilds the whole summary from both, so updating one never
 * loses the other. Taps on either part of the summary go to the inherited onSearchListener as type
 * or city change requests. The history search callback fills the text field with a chosen keyword
 * and opens the soft keyboard.
 */
package com.pellavio.ui.functions.search2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.IHistorySearch;
import com.pellavio.ui.functions.search2.boxsearch.SearchView;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;

public class GeneralSearchView extends SearchView<GenOnSearchListener> implements IHistorySearch {
    private static final int DELAY_UPDATE_KEYWORD_MILLIS = 750;
    private TextView     tvFillter;
    private View         pbSearch;
    private View ivSearch;

    private View.OnClickListener chooseTypeFilter;
    private View.OnClickListener chooseCityFilter;
    private String               cityName;
    private String               typeName;
    private boolean isEnableAreaFilter= true;


    private View icBack;
    /**
     * The child views are looked up once here, after the superclass constructor, and cached;
     * icBack and tvFillter are later used without null checks, so the layout must contain those
     * ids.
     */
    public GeneralSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tvFillter = (TextView) findViewById(R.id.tvFillter);
        pbSearch = findViewById(R.id.pbSearch);
        ivSearch = findViewById(R.id.ivSearch);
        icBack = findViewById(R.id.icBack);
    }

    public GeneralSearchView(Context context) {
        this(context, null);
    }

    public GeneralSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected int layoutId() {
        return R.layout.box_search;
    }

    @Override
    protected ImageView getbtnClear() {
        return (ImageView) findViewById(R.id.btnClear);
    }

    @Override
    protected EditText getEditSearch() {
        return (EditText) findViewById(com.pellavio.login.R.id.edt_search);
    }

    /**
     * Example with the area filter on: type "Cafe" and city "Hanoi" give "Cafe", then the txt_in
     * string with one space on each side, then "Hanoi", both bold. With an empty type, only the
     * city appears and the connector is skipped; with an empty city, the connector still follows
     * the type.
     */
    private void updateFillterText(CharSequence typeFillter, CharSequence cityFillter) {
        // Both listeners are created once and reused; each lambda reads onSearchListener only when
        // tapped, so a listener assigned after this call is still reached.
        if (chooseTypeFilter == null) {
            chooseTypeFilter = view -> onSearchListener.onClickChangeType();
        }
        if (chooseCityFilter == null) {
            chooseCityFilter = view -> onSearchListener.onClickChangeCity();
        }
        SpannableStringBuilder2 builder = new SpannableStringBuilder2();
        int colorEnableLink = ContextCompat.getColor(getContext(), com.pellavio.base.R.color.black);
        int colorNormal = Color.parseColor("#4c4c4c");
        if (!TextUtils.isEmpty(typeFillter)) {
            builder.appendMultil(typeFillter, colorNormal, false, chooseTypeFilter, Typeface.BOLD);
            if(isEnableAreaFilter) {
                builder.appendNormal(" " + UtilFuntions.getString(R.string.txt_in) + " ");
            }
        }
        if(isEnableAreaFilter){
            if (!TextUtils.isEmpty(cityFillter)) {
                builder.appendMultil(cityFillter, colorEnableLink, false, chooseCityFilter, Typeface.BOLD);
            }
        }else {
            // With the area filter off, the city is ignored and only an empty bold span is
            // appended.
            builder.appendMultil("", colorNormal, false, Typeface.BOLD);
        }

        tvFillter.setText(builder.build());
        // LinkMovementMethod lets the click listeners attached to the spans receive taps on the
        // TextView.
        tvFillter.setMovementMethod(LinkMovementMethod.getInstance());

    }

    public void setTextLocation(String txt) {
        cityName = txt;
        updateFillterText(typeName, cityName);
    }

    public void setTextType(String text) {
        typeName = text;
        updateFillterText(typeName, cityName);
    }
    public void setTextTypeAndLocation(String text,String location) {
        typeName = text;
        cityName = location;
        updateFillterText(typeName, cityName);
    }
    /*********************************************************The History Search*********************************************/
    @Override
    public void onKeySearch(String text) {
        // Replaces whatever the field held with the keyword picked from history, then opens the
        // keyboard on it at once.
        edtSearch.setText(text);
        DeviceUtil.getInstance(getContext()).openKeyboard(edtSearch);
    }

    public void showKeyboard() {
        // Posted to the view's message queue, so the keyboard opens only after work already queued
        // on the UI thread, such as pending layout, has run.
        post(() -> FUtils.openKeyboard(edtSearch));
    }

    public void hideKeyboard() {
        DeviceUtil.getInstance(getContext()).hideKeyboard(edtSearch);
    }

    public void setEnableAreaFilter(boolean enableAreaFilter) {
        isEnableAreaFilter = enableAreaFilter;
        // Rebuilds immediately from the stored names, so the change shows without another setter
        // call.
        updateFillterText(typeName,cityName);
    }
    public  void  showIcBack(boolean isShow){
        if(isShow){
            icBack.setVisibility(VISIBLE);
        }else {
            icBack.setVisibility(GONE);
        }
    }
}
