/*
 * Shows a popup with a seek bar for rating a dish, reporting at least 1 point. Each progress
 * change is scaled to points, raised to 1 if it is 0, passed to the IRatingPoint callback and
 * shown in tvStarCount. show() builds the QuickActionBlank popup on first use. Each time, it fills
 * the dish name and current rating into the views before opening it, so setDishName and
 * setRatingCount take effect on the next show.
 */
package com.pellavio.ui.functions.post.photoedit.ratingdish;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.hanhdongnhanh.QuickActionBlank;
import com.pellavio.utils.FUtils;

public class RatingDishPresenter extends BaseViewPresenter implements SeekBar.OnSeekBarChangeListener {
    public void setDishName(String dishName) {
        this.dishName = dishName;
    }

    @Override
    public int getViewWidth() {
        return super.getViewWidth();
    }

    private TextView tvTitle, tvStarCount;
    private SeekBar ratingbarDish;

    private String dishName;

    @Override
    protected int layoutId() {
        return R.layout.rating_dish;
    }

    private QuickActionBlank quickActionBlank;
    private IRatingPoint iRatingPoint;

    public void setRatingCount(int ratingCount) {
        this.ratingPoint = ratingCount;
    }

    public int getRatingCount() {
        return ratingPoint;
    }

    private int ratingPoint;

    public RatingDishPresenter(@NonNull FragmentActivity activity, IRatingPoint iRatingPoint) {
        super(activity);
        this.iRatingPoint = iRatingPoint;
        createView(activity);
    }

    @Override
    protected void initUI(View rootView) {
        tvTitle = (TextView) findViewById(com.pellavio.payment.R.id.tvTitle);
        ratingbarDish = (SeekBar) findViewById(R.id.ratingbarDish);
        tvStarCount = (TextView) findViewById(R.id.tvStarCount);
        ratingbarDish.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Integer scaling: progress 50 gives 250 / 100 = 2, and progress 19 gives 0. The next line
        // raises 0 to 1, so the callback never receives 0.
        this.ratingPoint = progress * 5 / 100;
        this.ratingPoint = ratingPoint > 0 ? ratingPoint : 1;
        this.iRatingPoint.onRating(ratingPoint);

        tvStarCount.setText(String.valueOf(ratingPoint));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void show(View v) {
        if (quickActionBlank == null) {
            quickActionBlank = new QuickActionBlank(activity);
            View viewRoot = getViewRoot();
            viewRoot.setMinimumWidth((int) (FUtils.getScreenWidth() * 0.8));
            quickActionBlank.setMainView(viewRoot);
        }

        // Views are filled and the popup opened only once the UI exists; otherwise show only
        // builds the popup.
        if (isUICreated()) {
            this.tvTitle.setText(dishName);
            // Inverse of the seek-bar scaling: 3 points gives progress 60. A rating of 0 becomes 1
            // and is reported through the callback, matching onProgressChanged's floor.
            int progress = ratingPoint * 100 / 5;
            if (progress == 0) {
                progress = 1;
                ratingPoint = 1;
                iRatingPoint.onRating(ratingPoint);
            }
            // Any progress up to 20 is placed at 1. Setting it to 1 maps back to rating 1 in
            // onProgressChanged, since 1 * 5 / 100 is 0, which is raised to 1.
            if (progress <= 20) {
                progress = 1;
            }
            ratingbarDish.setProgress(progress);
            tvStarCount.setText(String.valueOf(ratingPoint));

            quickActionBlank.show(v);
        }
    }

    public interface IRatingPoint {

        void onRating(int point);
    }

}
