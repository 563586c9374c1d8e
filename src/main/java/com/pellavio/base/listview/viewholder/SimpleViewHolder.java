/*
 * Generic row with an optional avatar, title and subtitle. Each view is looked up by id and may be
 * absent from the layout, so renderData checks each one for null before using it. Images load
 * through ImageLoader with the factory's activity, so this holder needs a non-null factory.
 */
package com.pellavio.base.listview.viewholder;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.R;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.SimpleViewModel;
import com.pellavio.utils.SpannableStringBuilder3;
import com.pellavio.utils.ImageLoader;

public class SimpleViewHolder extends BaseRvViewHolder<SimpleViewModel, BaseViewListener, BaseRvViewHolderFactory> {
    private AppCompatImageView imgAvatar;
    private TextView txtTitle;
    private TextView txtSubTitle;

    public SimpleViewHolder(ViewGroup parentView, @LayoutRes int resId, BaseRvViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void renderData(SimpleViewModel data, int position) {
        if (imgAvatar != null) {
            // Cleared first so a recycled holder does not show the previous row's image while the
            // new one loads, or when the model has none.
            imgAvatar.setImageDrawable(null);
            if (data.getImgResourceId() != -1) {
                ImageLoader.getInstance()
                        .loadFromResourse(getViewFactory().getActivity(), imgAvatar
                                , data.getImgResourceId());
            }
            // When the model has both a resource id and a photo URL, both loads are issued and the
            // URL load is requested last. 50 is the size passed in to pick the photo's URL.
            if (data.getPhoto() != null && !TextUtils.isEmpty(data.getPhoto().getBestResourceURLForSize(50))) {
                ImageLoader.getInstance()
                        .load(getViewFactory().getActivity(), imgAvatar
                                , data.getPhoto().getBestResourceURLForSize(50));
            }
        }
        if (txtTitle != null) {
            if (!TextUtils.isEmpty(data.getTitle())) {
                txtTitle.setText(new SpannableStringBuilder3().append(data.getTitle()));
            } else {
                txtTitle.setText("");
            }
        }
        if (txtSubTitle != null) {
            // The subtitle is hidden when it is empty, while an empty title is shown as empty text.
            if (!TextUtils.isEmpty(data.getSubTitle())) {
                txtSubTitle.setText(new SpannableStringBuilder3().append(data.getSubTitle()));
                txtSubTitle.setVisibility(View.VISIBLE);
            } else {
                txtSubTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initView() {
        // These casts assume that each id, when present, is an AppCompatImageView or a TextView.
        imgAvatar = (AppCompatImageView) findViewById(R.id.imgAvatar);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);
    }
}
