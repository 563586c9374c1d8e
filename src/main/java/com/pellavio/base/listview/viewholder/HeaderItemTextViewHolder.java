/*
 * Header row that shows one title from a view model. The title is uppercased and parsed as HTML,
 * then gravity, padding, caps, size, background and color are copied from the model onto the same
 * TextView.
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
import com.pellavio.base.listview.viewmodel.HeaderItemTextViewModel;

public class HeaderItemTextViewHolder extends BaseRvViewHolder<HeaderItemTextViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    public TextView txtTitle;


    public HeaderItemTextViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
    }

    @Override
    protected void renderData(HeaderItemTextViewModel data, int position) {
        if (!TextUtils.isEmpty(data.getTxtTitle())) {
            // The text is uppercased before HTML parsing, so tag names are uppercased as well.
            final Spanned styledTitle = Html.fromHtml(data.getTxtTitle().toUpperCase());
            txtTitle.setText(styledTitle, TextView.BufferType.SPANNABLE);
        } else {
            txtTitle.setText("");
        }

        txtTitle.setGravity(data.getLayoutGravity());
        // Padding values are passed as raw pixels, with no dip conversion.
        txtTitle.setPadding(data.paddingLeft, data.paddingTop, data.paddingRight, data.paddingBottom);
        txtTitle.setAllCaps(data.isAllCaps);

        // Size and background are applied only when positive, so a recycled holder keeps its
        // previous size or background when the new model leaves them at 0. Text color is always
        // set.
        if (data.textSize > 0)
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, data.textSize);

        if (data.background > 0)
            txtTitle.setBackgroundResource(data.background);

        txtTitle.setTextColor(data.textColor);
    }
}
