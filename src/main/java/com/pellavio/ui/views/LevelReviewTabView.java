/*
 * Shows four review-level tabs (excellent, good, average, bad) with their counts, and highlights
 * one tab at a time. A ReviewLevel given to setReviewLevel supplies both the count texts and the
 * level strings. A tap looks up the level for the tapped tab, highlights that tab and passes the
 * level string to the registered listener. setSelectLevelTab highlights a tab from a level string
 * without notifying anyone. Every view reference is filled in setupView, so these calls need the
 * layout to be built first.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pellavio.common.base.BaseView;
import com.pellavio.common.model.ReviewLevel;
import com.pellavio.id.activity.R;

public class LevelReviewTabView extends BaseView implements View.OnClickListener {

	/**
	 * Holds the counts and level strings. While it is null, taps are ignored and setSelectLevelTab
	 * only resets every tab to the plain background.
	 */
	private ReviewLevel mReviewLevel;
	private View mBtnExcellentReview;
	private View mBtnGoodReview;
	private View mBtnAvgReview;
	private View mBtnBadReview;

	private TextView mExcellentCount;
	private TextView mGoodCount;
	private TextView mAvgCount;
	private TextView mBadCount;

	private OnClickLevelReviewTabListener mOnClickLevelReviewTabListener;

	public LevelReviewTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public LevelReviewTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LevelReviewTabView(Context context) {
		super(context);
		initView(context);
	}

	@Override
	public int getLayoutResource() {
		return R.layout.distribute_review_bar;
	}

	@Override
	public void setupView() {
		mBtnExcellentReview = findViewById(R.id.llExellentReview);
		mBtnGoodReview = findViewById(R.id.llGoodReview);
		mBtnAvgReview = findViewById(R.id.llAvgReview);
		mBtnBadReview = findViewById(R.id.llBadReview);

		mExcellentCount = (TextView) findViewById(R.id.txtExcellentRatingPoint);
		mGoodCount = (TextView) findViewById(R.id.txtGoodRatingPoint);
		mAvgCount = (TextView) findViewById(R.id.txtAverageRatingPoint);
		mBadCount = (TextView) findViewById(R.id.txtLowRatingPoint);

		mBtnExcellentReview.setOnClickListener(this);
		mBtnGoodReview.setOnClickListener(this);
		mBtnAvgReview.setOnClickListener(this);
		mBtnBadReview.setOnClickListener(this);
	}

	/**
	 * Stores the model and copies its four counts into the labels. A null argument clears the
	 * stored model but leaves the labels showing their previous text.
	 */
	public void setReviewLevel(ReviewLevel revieLevel) {
		this.mReviewLevel = revieLevel;
		if (mReviewLevel != null) {
			mExcellentCount.setText(mReviewLevel.getExcellentCount());
			mGoodCount.setText(mReviewLevel.getGoodCount());
			mAvgCount.setText(mReviewLevel.getAvgCount());
			mBadCount.setText(mReviewLevel.getBadCount());
		}
	}

	@Override
	public void onClick(View v) {
		if (mReviewLevel != null) {
			String level = null;
			View tab = null;
			// Maps the clicked view id to its tab and level. An unknown id leaves both null, so
			// nothing is highlighted and the listener is skipped.
			switch (v.getId()) {
			case R.id.llExellentReview:
				tab = mBtnExcellentReview;
				level = mReviewLevel.getLevelExcellent();
				break;
			case R.id.llGoodReview:
				tab = mBtnGoodReview;
				level = mReviewLevel.getLevelGood();
				break;
			case R.id.llAvgReview:
				tab = mBtnAvgReview;
				level = mReviewLevel.getLevelAvg();
				break;
			case R.id.llBadReview:
				tab = mBtnBadReview;
				level = mReviewLevel.getLevelBad();
				break;

			default:
				break;
			}
			highlightTab(tab);
			// A null level from the model still highlights the tab but does not notify the
			// listener.
			if (mOnClickLevelReviewTabListener != null && level != null) {
				mOnClickLevelReviewTabListener.onClickLevelReview(level);
			}
		}
	}

	/**
	 * Highlights the tab whose level string equals the argument, and does not call the listener.
	 * The checks for average and bad run after the excellent/good pair, so if several level
	 * strings are equal, the last match picks the tab. No match leaves the current highlight as it
	 * was. A null level or a missing model resets every tab to the plain background.
	 */
	public void setSelectLevelTab(String level) {
		if ((level != null && mReviewLevel != null)) {
			View tab = null;
			if (level.equals(mReviewLevel.getLevelExcellent())) {
				tab = mBtnExcellentReview;
			} else if (level.equals(mReviewLevel.getLevelGood())) {
				tab = mBtnGoodReview;
			}
			if (level.equals(mReviewLevel.getLevelAvg())) {
				tab = mBtnAvgReview;
			}
			if (level.equals(mReviewLevel.getLevelBad())) {
				tab = mBtnBadReview;
			}
			highlightTab(tab);
		} else {
			resetBackground();
		}
	}

	public void setOnClickLevelReviewTabListener(OnClickLevelReviewTabListener onClickLevelReviewTabListener) {
		mOnClickLevelReviewTabListener = onClickLevelReviewTabListener;
	}

	/**
	 * Clears all tabs first so that only one tab stays highlighted. A null tab changes nothing,
	 * not even the existing highlight.
	 */
	private void highlightTab(View tab) {
		if (tab != null) {
			resetBackground();
			tab.setBackgroundColor(Color.parseColor("#f0f0f0"));
		}
	}

	private void resetBackground() {
		mBtnExcellentReview.setBackgroundColor(Color.parseColor("#f9f9f9"));
		mBtnGoodReview.setBackgroundColor(Color.parseColor("#f9f9f9"));
		mBtnAvgReview.setBackgroundColor(Color.parseColor("#f9f9f9"));
		mBtnBadReview.setBackgroundColor(Color.parseColor("#f9f9f9"));
	}

	public interface OnClickLevelReviewTabListener {
		public void onClickLevelReview(String levelReview);
	}
}
