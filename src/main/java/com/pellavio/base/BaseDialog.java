/*
 * Hosts a view presenter inside a Dialog, with more hooks than BaseAlertDialog. onCreate calls
 * setUpDefault, sets up the window's feature, keyboard mode and animation, places the presenter's
 * view either directly or inside a wrapper chosen by getLayoutStyle, then calls initUI. Next it
 * sets the window's gravity, size, dim and optional x/y offset, then calls initDefault, the
 * presenter's initData, and applies a background resource to the presenter's view. Helper methods
 * forward to the presenter and need onCreate to have run. dismiss destroys the presenter before
 * closing.
 */
package com.pellavio.base;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.presenter.BaseHFPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;

import java.util.List;

public abstract class BaseDialog<V extends BaseViewPresenter> extends Dialog implements IBaseView<V> {


    protected FragmentActivity activity;
    protected CharSequence title = "";
    protected Window window;
    protected LinearLayout llMainDialog;
    protected V viewPresenter;

    public BaseDialog(FragmentActivity context) {
        super(context);
        this.activity = context;
    }

    public BaseDialog(@NonNull FragmentActivity context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.activity = context;
    }

    public BaseDialog(@NonNull FragmentActivity activity, @StyleRes int themeResId, CharSequence title) {
        super(activity, themeResId);
        this.activity = activity;
        this.title = title;
    }

    public BaseDialog(FragmentActivity activity, CharSequence title) {
        super(activity);
        this.activity = activity;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUpDefault runs before the window is set up or the presenter exists.
        setUpDefault();
        window = getWindow();
        // hide title
        window.requestFeature(getRequestFeature());
        // The window resizes for the soft keyboard, and the keyboard stays hidden when the dialog
        // opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.setWindowAnimations(getAnim());
        viewPresenter = createViewPresenter();
        // With a parent, the wrapper from getLayoutId must contain an llMainDialog view. The
        // presenter's view is added to it and aligned with getGravity.
        if(hasParent()){

            View view  = getLayoutInflater().inflate(getLayoutId(),null);
            llMainDialog = view.findViewById(R.id.llMainDialog);

            // An already built presenter view is reused rather than created a second time.
            if (viewPresenter.isUICreated())
                llMainDialog.addView(viewPresenter.getViewRoot());
            else
                llMainDialog.addView(viewPresenter.createView(activity, null, null));

            llMainDialog.setGravity(getGravity());

            setContentView(view);
        }else{
            if (viewPresenter.isUICreated())
                setContentView(viewPresenter.getViewRoot());
            else
                setContentView(viewPresenter.createView(activity, null, null));
        }
        // initUI runs after the content is set but before the window is sized.
        initUI();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.gravity = getGravity();
        layoutParams.width = getWidth();
        layoutParams.height = getHeight();
        layoutParams.dimAmount = showDim() ? getDim() : 0;

        // Offsets apply only if either one is nonzero. For example, getPx 0 and getPy 100 give x 0
        // and y 100.
        if(getPx()!=0||getPy()!=0){
            layoutParams.x= getPx();
            layoutParams.y =  getPy();
        }

        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(getBackgroundDrawable());
        // initDefault, then initData, then the background resource: this order lets the
        // presenter's data load after all window setup.
        initDefault();
        viewPresenter.initData();
        // Returning 0 from getViewBackgroundResource leaves the presenter's view background
        // untouched.
        if(getViewBackgroundResource() != 0)
            viewPresenter.setBackgroundResource(getViewBackgroundResource());
    }

    protected int getPy() {
        return 0;
    }

    protected int getPx() {
        return 0;
    }

    protected void setUpDefault(){

    }

    protected void initUI(){

    }

    protected void initDefault() {

    }

    /**
     * Styles 1, 2 and 3 each pick a wrapper layout, and any other value falls back to the style 1
     * layout. The default style 3 picks the padded wrap-content layout.
     */
    protected int getLayoutId() {
        int layoutId;

        switch (getLayoutStyle()){
            case 1:
                layoutId = R.layout.base_dialog_match_parent_layout_1;
                break;

            case 2:
                layoutId = R.layout.base_dialog_wrap_content_layout_1;
                break;

            case 3:
                layoutId = R.layout.base_dialog_wrap_content_has_padding_layout_1;
                break;
            default:
                layoutId = R.layout.base_dialog_match_parent_layout_1;
        }

        return layoutId;
    }

    protected boolean hasParent(){
        return false;
    }

    @Override
    public void dismiss() {
        try {
            if (viewPresenter!=null) {
                viewPresenter.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!FUtils.checkActivityFinished(getActivity()))
            super.dismiss();
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data,
                                           Menu menu, int deviceId) {
    }

    /**
     * The window itself is transparent; the visible rounded background comes from
     * getViewBackgroundResource, set on the presenter's view.
     */
    protected Drawable getBackgroundDrawable() {
        ColorDrawable colorDrawable = new ColorDrawable(FUtils.getColor(R.color.transparent));
        return colorDrawable;
    }

    protected int getViewBackgroundResource() {
        return R.drawable.bg_white_border_radius_5;
    }


    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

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

    /**
     * 90% of the screen width, truncated; 720 px gives 648 px.
     */
    protected int getWidth(){
        return (int) (DeviceUtils.getInstance().getScreenSize().screenWidth*0.9);
    }

    protected int getHeight(){
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getGravity(){
        return Gravity.CENTER;
    }

    /**
     * The close button calls cancel directly, and the title is set only when it is non-empty.
     */
    public void initDialogHeaderUI(View viewRoot){
        if(findViewById(viewRoot,R.id.btn_close)!=null)
            findViewById(viewRoot,R.id.btn_close).setOnClickListener(v->cancel());
        if(findViewById(viewRoot,R.id.txtTitleDialog)!=null)
            if(!TextUtils.isEmpty(getTitle()))
                ((TextView) findViewById(viewRoot,R.id.txtTitleDialog)).setText(getTitle());
    }

    protected int getLayoutStyle(){
        return 3;
    }
    protected boolean showDim(){
        return true;
    }

    protected float getDim(){
        return 0.6f;
    }

    protected int getAnim(){
        return R.style.AnimationWindowSlideUpDown;
    }

    public V getViewPresenter() {
        return viewPresenter;
    }

    /**
     * Inner, non-static presenter bound to its dialog. Its header callback calls this dialog's
     * initDialogHeaderUI. Its getLayoutStyle overrides the presenter's method, not the dialog's
     * getLayoutStyle.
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
            addHeaderView(R.layout.header_fragment_dialog_layout, view->initDialogHeaderUI(view));
        }

        @Override
        public int getViewGravity() {
            return Gravity.CENTER;
        }

        @Override
        protected int getLayoutType() {
            return 1;
        }

        @Override
        protected int getLayoutStyle() {
            return 4;
        }

    }


}
