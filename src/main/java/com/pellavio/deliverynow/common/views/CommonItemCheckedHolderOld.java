/*
 * Recycler row holder that looks up an image, a title text and a second image (R.id.img,
 * R.id.txt_title, R.id.img_checked) once in the constructor and exposes them as public fields.
 */
package com.pellavio.deliverynow.common.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.deliverynow.R;

@Deprecated
public class CommonItemCheckedHolderOld extends BaseViewHolder {
    public ImageView img;
    public TextView txtTitle;
    public ImageView imgChecked;

    public CommonItemCheckedHolderOld(View itemView) {
        super(itemView);
        img = findViewById(R.id.img);
        txtTitle = findViewById(R.id.txt_title);
        imgChecked = findViewById(R.id.img_checked);
    }
}
