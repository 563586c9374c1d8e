/*
 * A view holder that shows an ExpandableChild's id and name in two text views of its layout.
 */
package com.pellavio.deliverynow.common.expanablelist.test;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.expanablelist.models.ExpandableChild;
import com.pellavio.deliverynow.common.expanablelist.viewholder.ChildViewHolder;

public class TestChildHolder extends ChildViewHolder<ExpandableChild> {

    private TextView txtId;
    private TextView txtTitle;

    public TestChildHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
        // The text views are looked up once here, and renderData relies on them being set.
        txtId = (TextView) findViewById(R.id.txt_id);
        txtTitle = (TextView) findViewById(R.id.txt_title);
    }

    @Override
    protected void renderData(@NonNull ExpandableChild data, int position) {
        txtId.setText(data.getId());
        txtTitle.setText(data.getName());
    }
}
