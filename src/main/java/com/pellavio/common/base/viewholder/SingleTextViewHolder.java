/*
 * Binds a footer row as plain text: the TextView found once in initView shows the string form of
 * the model's data on each bind.
 */
package com.pellavio.common.base.viewholder;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewmodel.FooterViewModel;
import com.pellavio.id.activity.R;

public class SingleTextViewHolder extends BaseRvViewHolder<FooterViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    public TextView textView;

    public SingleTextViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);
    }

    @Override
    protected void initView() {
        textView = (TextView) findViewById(R.id.tvText);
    }

    @Override
    protected void renderData(FooterViewModel item, int position) {
        // toString is called directly on the data, so getData must not return null here or the
        // bind throws NullPointerException.
        textView.setText(item.getData().toString());
    }
}
