/*
 * A view holder that shows an ExpandableGroup's id and title in two text views and paints the row
 * gray.
 */
package com.pellavio.deliverynow.common.expanablelist.test;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.expanablelist.models.ExpandableGroup;
import com.pellavio.deliverynow.common.expanablelist.viewholder.GroupViewHolder;

public class TestGroupHolder extends GroupViewHolder<ExpandableGroup> {

    private TextView txtId;
    private TextView txtTitle;

    public TestGroupHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
        txtId = (TextView) findViewById(R.id.txt_id);
        txtTitle = (TextView) findViewById(R.id.txt_title);
    }

    @Override
    protected void renderData(@NonNull ExpandableGroup data, int position) {
        txtId.setText(data.getId());
        txtTitle.setText(data.getTitle());
        // Group rows use the same layout as child rows, so the gray background is the only thing
        // that tells a group from a child.
        itemView.setBackgroundColor(Color.GRAY);
    }
}
