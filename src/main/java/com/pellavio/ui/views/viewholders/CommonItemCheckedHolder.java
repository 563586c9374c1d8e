/*
 * Caches an image, a title and a second image for one row, so that the code filling the list can
 * set each of them directly.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.tablenow.R;

public class CommonItemCheckedHolder extends BaseRvViewHolder {
    public ImageView img;
    public TextView txtTitle;
    public ImageView imgChecked;

    public CommonItemCheckedHolder(View itemView) {
        super(itemView);
        img = (ImageView) findViewById(R.id.img);
        // Unlike the other two ids, this one is taken from the com.pellavio.payment R class, not
        // from the imported com.pellavio.tablenow one.
        txtTitle = (TextView) findViewById(com.pellavio.payment.R.id.txt_title);
        imgChecked = (ImageView) findViewById(R.id.img_checked);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull Object item, int viewType) {

    }
}
