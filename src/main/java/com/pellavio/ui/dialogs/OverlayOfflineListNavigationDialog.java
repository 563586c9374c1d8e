/*
 * Full-screen translucent dialog that, when tapped anywhere, opens DetailCollectionActivity with
 * the action "offline" and dismisses itself. Key-up events are forwarded to the running
 * MainActivity.
 */
package com.pellavio.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.collection.detailcollection.DetailCollectionActivity;
import com.pellavio.vn.activity.MainActivity;

public class OverlayOfflineListNavigationDialog extends Dialog {
	
	/**
	 * Only calls the superclass; no layout, size or click handling is set up in this form.
	 */
	public OverlayOfflineListNavigationDialog(Context context,int theme) {
		super(context, theme);
	}
	
	public OverlayOfflineListNavigationDialog(Context context) {
		super(context, android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar
		
		getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
		
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R.layout.offline_list_overlay_layout, null);
		setContentView(view);
		
		setCanceledOnTouchOutside(false);
		// A ColorDrawable of 0 is fully transparent, so only the layout's content shows over the
		// screen.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));  
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getOwnerActivity must return an activity, so setOwnerActivity has to be called
				// before the dialog can be tapped.
				Intent intent = new Intent(getOwnerActivity(), DetailCollectionActivity.class);
				intent.setAction("offline");
				getOwnerActivity().startActivity(intent);
				dismiss();
			}
		});
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		MainActivity.getInstance().onKeyUp(keyCode, event);
		// Returning false reports the key as unhandled after MainActivity has seen it.
		return false;
	}
}
