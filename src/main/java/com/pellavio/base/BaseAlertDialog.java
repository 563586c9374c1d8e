/*
 * Hosts a view presenter inside a plain Dialog. onCreate creates the presenter, hands it the
 * activity, uses its view as content, sizes and dims the window through overridable hooks, then
 * calls the presenter's initData. The helper methods forward to that presenter, so they work only
 * after onCreate has run. dismiss destroys the presenter before closing, and the inner presenter
 * class adds a header whose close button and title are wired through initDialogHeaderUI.
 */
package com.pellavio.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellavio.base.presenter.BaseHFPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;

import java.util.List;

public abstract class BaseAlertDialog<V extends BaseViewPresenter> extends Dialog implements  IBaseView<V>{

	protected FragmentActivity activity;
	protected CharSequence title = "";
	protected Window window;
	public V viewPresenter;

	public BaseAlertDialog(Context context, FragmentActivity activity, CharSequence title) {
		super(context);
		this.activity = activity;
		this.title = title;
	}

	public BaseAlertDialog(FragmentActivity context) {
		super(context);
		this.activity = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window is fetched and its feature requested before setContentView, because
		// Window.requestFeature fails once content has been added.
		window = getWindow();
		// hide title
		window.requestFeature(getRequestFeature());
		
		// A new presenter is created on each onCreate, and it needs the activity before it builds
		// its view.
		viewPresenter = createViewPresenter();
		viewPresenter.setActivity(activity);
		View view = viewPresenter.createView(activity, null, null);
		// If the presenter returns a null view, no content is set and the dialog shows an empty
		// window.
		if(view != null)
			setContentView(view);

		// The current attributes are copied first so that only gravity, size and dim change. For
		// example, with showDim true the dim amount is 0.6; with showDim false it is 0 and nothing
		// behind is darkened.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(window.getAttributes());
		layoutParams.gravity = getGravity();
		layoutParams.width = getWidth();
		layoutParams.height = getHeight();
		layoutParams.dimAmount = showDim() ? getDim() : 0;
		
		window.setAttributes(layoutParams);
		window.setBackgroundDrawable(getBackgroundDrawable());
		// initData runs last, after the view exists and the window is sized.
		viewPresenter.initData();
	}

	@Override
	public void dismiss() {
		// Errors while destroying the presenter are caught and printed so that the close still
		// goes ahead.
		try {
			if (viewPresenter!=null) {
				viewPresenter.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// super.dismiss is skipped when FUtils reports the host activity as finished.
		if (!FUtils.checkActivityFinished(getActivity()))
			super.dismiss();
	}

	@Override
	public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data,
			Menu menu, int deviceId) {
	}

	protected Drawable getBackgroundDrawable() {
		// Unlike BaseDialog, this window background is the rounded white drawable itself.
		return FUtils.getDrawable(R.drawable.bg_white_border_radius_5);
	}

	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public CharSequence getTitle() {
		return title;
	}

	/**
	 * Like the other forwarders below, this reads viewPresenter, which is null until onCreate
	 * runs, so calling it earlier throws a NullPointerException.
	 */
	public final <V extends View> V findViewId(int id) {
		return viewPresenter.findViewById(id);
	}

	public final <V extends View> V findViewById(View viewRoot, int id) {
		return viewPresenter.findViewById(viewRoot,id);
	}

	public void hideSoftKeyboard() {
		viewPresenter.hideSoftKeyboard();
	}

	public void shakeView(View v){
		viewPresenter.shakeView(v);
	}

	public boolean checkAndShakeViews(TextView... views){
		return viewPresenter.checkAndShakeViews(views);
	}

	public <P> void executeTaskSingleMode(BaseBackgroundAsyncTask<P, ?, ?> asyncTask, P... params) {
		viewPresenter.executeTaskSingleMode(asyncTask, params);
	}

	public <P> void executeTaskMultiMode(BaseBackgroundAsyncTask<P, ?, ?> asyncTask, P... params) {
		viewPresenter.executeTaskMultiMode(asyncTask, params);
	}

	public FragmentActivity getActivity(){
		return activity;
	}


	protected int getRequestFeature(){
		return Window.FEATURE_NO_TITLE;
	}

	protected int getWidth(){
		// Width is 90% of the screen width, truncated; a 1080 px wide screen gives 972 px.
		return (int) (DeviceUtils.getInstance().getScreenSize().screenWidth*0.9);
	}

	protected int getHeight(){
		return WindowManager.LayoutParams.WRAP_CONTENT;
	}

	protected int getGravity(){
		return Gravity.CENTER;
	}

	/**
	 * Each view is looked up inside viewRoot. The close button routes to onCancel, so subclasses
	 * can intercept it. The title is written only when it is non-empty, so an empty title leaves
	 * the layout's own text.
	 */
	public void initDialogHeaderUI(View viewRoot){
		if(findViewById(viewRoot,R.id.btn_close)!=null)
			findViewById(viewRoot,R.id.btn_close).setOnClickListener(v->onCancel());
		if(findViewById(viewRoot,R.id.txtTitleDialog)!=null)
			if(!TextUtils.isEmpty(getTitle()))
				((TextView) findViewById(viewRoot,R.id.txtTitleDialog)).setText(getTitle());
	}

	protected void onCancel(){
		cancel();
	}
	protected boolean showDim(){
		return true;
	}

	protected float getDim(){
		return 0.6f;
	}

	/**
	 * Inner, non-static class, so each instance is bound to its dialog. Its header callback calls
	 * that dialog's initDialogHeaderUI with the inflated header view.
	 */
	public abstract class BaseDialogPresenter extends BaseHFPresenter {

		public BaseDialogPresenter(FragmentActivity activity) {
			super(activity);
		}
		
		@Override
		public int layoutId() {
			return R.layout.base_header_footer_dialog_wrap_content_layout_1;
		}

		@Override
		protected void addHeaderFooter() {
			addHeaderView(R.layout.header_fragment_dialog_layout, view -> initDialogHeaderUI(view));
		}

		@Override
		public int getViewGravity() {
			return Gravity.CENTER;
		}
		
		@Override
		protected int getLayoutType() {
			return 1;
		}

	}

}
