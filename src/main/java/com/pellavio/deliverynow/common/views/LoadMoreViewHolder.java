/*
 * Holds a list row's progress bar and image view, looked up once by id in the constructor so
 * callers can toggle them directly.
 */
package com.pellavio.deliverynow.common.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pellavio.deliverynow.R;

public class LoadMoreViewHolder extends BaseViewHolder {
    public ProgressBar pProgressBar;
    public ImageView fakeView;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        pProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        fakeView = (ImageView) findViewById(R.id.fake_view);
    }
}
