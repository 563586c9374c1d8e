/*
 * Free-text row. The model's textSpan is turned into a string and parsed as HTML, then padding,
 * gravity, typeface, size, background, caps and color are copied from the model onto one TextView.
 */
package com.pellavio.base.listview.viewholder;

import android.support.annotation.LayoutRes;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.R;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.TextViewModel;
import com.pellavio.utils.FUtils;

public class TextviewHolder extends BaseRvViewHolder<TextViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    public TextView textView;

    public TextviewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
        textView = (TextView) findViewById(R.id.textView);
    }

    @Override
    protected void renderData(TextViewModel data, int position) {
        // textSpan must be non-null, because toString is called on it directly; a
        // NullPointerException would reach bind and hide the row. Any spans on it are dropped by
        // toString, so only HTML tags in the text add style.
        if (!TextUtils.isEmpty(data.textSpan.toString())) {
            final Spanned styledText = Html.fromHtml(data.textSpan.toString());
            textView.setText(styledText, TextView.BufferType.SPANNABLE);
        } else {
            textView.setText("");
        }

        int paddingLeft, paddingTop, paddingRight, paddingBottom;
        // Unlike the header holder, padding here is given in dip and converted to pixels.
        paddingLeft = FUtils.convertDipToPixels(data.paddingLeft);
        paddingTop = FUtils.convertDipToPixels(data.paddingTop);
        paddingRight = FUtils.convertDipToPixels(data.paddingRight);
        paddingBottom = FUtils.convertDipToPixels(data.paddingBottom);
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        textView.setGravity(data.gravity);
        textView.setTypeface(data.typeface);
        // Size and background apply only when positive, so a holder reused with a 0 value keeps
        // its previous one.
        if (data.textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, data.textSize);
        }
        if (data.background > 0) {
            textView.setBackgroundResource(data.background);
        }
        textView.setAllCaps(data.allCaps);

        textView.setTextColor(data.textColor);
    }
}
