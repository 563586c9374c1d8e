/*
 * Builds an action bar from a layout resource and passes taps on its save, write-review and menu
 * buttons to one optional listener. Each constructor calls initView. setupView looks up the three
 * buttons and registers this view as their shared click handler. onClick then turns the tapped
 * button's id into the matching listener call.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pellavio.common.base.BaseView;
import com.pellavio.id.activity.R;

public class ActionBarItemListHome extends BaseView implements View.OnClickListener {

	private View mBtnSave;
	private View mBtnWriteReview;
	private View mBtnMenu;
	
	private ActionBarItemListHomeListener mActionBarItemListHomeListener;
	
	public ActionBarItemListHome(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ActionBarItemListHome(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ActionBarItemListHome(Context context) {
		super(context);
		initView(context);
	}

	@Override
	public int getLayoutResource() {
		return R.layout.partial_action_bar_item_list_home;
	}

	@Override
	public void setupView() {
		mBtnSave = findViewById(R.id.btn_save);
		mBtnWriteReview = findViewById(R.id.btn_write_review);
		mBtnMenu = findViewById(R.id.btn_menu);
		
		// All three buttons share this one handler, so onClick tells them apart only by view id.
		mBtnSave.setOnClickListener(this);
		mBtnWriteReview.setOnClickListener(this);
		mBtnMenu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			// A tap that arrives before any listener is set is dropped rather than throwing.
			if(mActionBarItemListHomeListener != null) {
				mActionBarItemListHomeListener.onClickSave();
			}
			break;
		case R.id.btn_write_review:
			if(mActionBarItemListHomeListener != null){
				mActionBarItemListHomeListener.onClickWriteReview();
			}
			break;
		case R.id.btn_menu:
			if(mActionBarItemListHomeListener != null){
				mActionBarItemListHomeListener.onClickMenu();
			}
			break;
		// Clicks from views other than the three buttons are ignored.
		default:
			break;
		}
	}
	
	/**
	 * Only one listener is held. A later call replaces it, and passing null stops delivery.
	 */
	public void setActionBarItemListHomeListener(ActionBarItemListHomeListener listener) {
		mActionBarItemListHomeListener = listener;
	}

	public static interface ActionBarItemListHomeListener {
		void onClickSave();
		void onClickWriteReview();
		void onClickMenu();
	}
}
