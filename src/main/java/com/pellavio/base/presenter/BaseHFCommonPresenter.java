/*
 * Builds a screen from a shared frame that has header, sub-header, footer and page containers, and
 * puts the page area under a child presenter of type CV. setUpDefault creates that child and
 * initUI inflates its view into the page container. Data loading, scrolling and the pause, stop
 * and destroy calls are then passed on to it. Subclasses fill the header, sub-header and footer
 * through the add and remove helpers, and can animate the header and footer on scroll. Activity
 * and permission results are turned into calls to the nextActionPermission hook.
 */
package com.pellavio.base.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pellavio.animation.ResizeAnimation;
import com.pellavio.base.R;
import com.pellavio.base.permission.NextActionPermission;
import com.pellavio.base.permission.PermissionUtils;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.utils.FLog;

/**
 * Frame presenter whose page content belongs to a child presenter of type CV; the child stays null
 * unless a subclass overrides createMainViewPresenter.
 */
public abstract class BaseHFCommonPresenter<CV extends BaseViewPresenter>  extends BaseViewPresenter {
    protected static final String TAG = BaseHFPresenter.class.getName();

    /**
     * Callback that gets a view just after it is added to a header, sub-header or footer
     * container, so the caller can bind it right away.
     */
    public interface InitViewInterface {
        void initView(final View view);
    }
    /**
     * Containers looked up in initUI from the chosen layout; each stays null until then, or if
     * that layout lacks the id.
     */
    protected LinearLayout llHeader;
    protected LinearLayout llSubHeader;
    protected LinearLayout llFooter;
    protected FrameLayout llpager;

    public LinearLayout getLlHeader() {
        return llHeader;
    }

    public void setLlHeader(LinearLayout llHeader) {
        this.llHeader = llHeader;
    }

    public LinearLayout getLlFooter() {
        return llFooter;
    }

    public void setLlFooter(LinearLayout llFooter) {
        this.llFooter = llFooter;
    }

    /**
     * The root with id main_view inside the inflated frame, kept so subclasses can reach it.
     */
    protected View mainView;
    /**
     * Public and settable from outside; setUpDefault only creates a child when this is still null,
     * so one assigned earlier is kept.
     */
    public CV mainViewPresenter;

    public CV getMainViewPresenter() {
        return mainViewPresenter;
    }

    /**
     * Only passes the activity to the base presenter; the frame's views are found later in initUI.
     */
    public BaseHFCommonPresenter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Same as the other constructor, but also hands an existing root view to the base presenter.
     */
    public BaseHFCommonPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    protected void setUpDefault() {
        super.setUpDefault();

        // Creates the child only once, so a second setUpDefault call keeps the same instance.
        if(mainViewPresenter == null){
            mainViewPresenter = createMainViewPresenter();
        }
    }

    /**
     * Default returns null, which turns every call passed to the child into a no-op.
     */
    protected CV createMainViewPresenter(){
        return null;
    }

    @Override
    public int layoutId() {
        // Maps getLayoutStyle() to a frame layout: for example 3 gives layout_3, 4 gives the
        // wrap-content variant of layout_0, and 5 gives layout_0_1. Any other value, such as 0 or
        // 6, keeps the default layout_0.
        int idLayout = R.layout.base_header_footer_layout_0;
        switch (getLayoutStyle()) {
            case 1:
                idLayout = R.layout.base_header_footer_layout_1;
                break;
            case 2:
                idLayout = R.layout.base_header_footer_layout_2;
                break;
            case 3:
                idLayout = R.layout.base_header_footer_layout_3;
                break;
            case 4:
                idLayout = R.layout.base_header_footer_wrap_content_layout_0;
                break;
            case 5:
                idLayout = R.layout.base_header_footer_layout_0_1;
                break;
        }
        return idLayout;
    }

    @CallSuper
    @Override
    public void initUI(View view) {
        mainView = view.findViewById(R.id.main_view);
        llHeader = findViewById(view, R.id.llHeader);
        llSubHeader = findViewById(view, R.id.llSubHeader);
        llFooter = findViewById(view, R.id.llFooter);
        llpager = findViewById(view, R.id.llPager);
        // The page view is created only after llpager is found, because createPageView uses it as
        // the inflation parent.
        View pager = createPageView();
        if (pager != null && llpager != null) {
            // Clears the container first so a repeated initUI call leaves one page view, not two.
            llpager.removeAllViews();
            llpager.addView(pager);
            // The hook runs only when both the page view and its container exist.
            initPageUI(pager);
        }
    }

    protected View createPageView(){
        if(mainViewPresenter != null){
            // Passes llpager as the parent, so the child's view can take that container's layout
            // params.
            return mainViewPresenter.createView(getActivity(), null, llpager);
        }
        return null;
    }

    protected void setPagerBackgroundResource(int resId){
        if(llpager != null){
            llpager.setBackgroundResource(resId);
        }
    }

    @Override
    protected void initDefault() {
        super.initDefault();
        if(mainViewPresenter != null){
            // Gives the child the same task manager as this presenter.
            mainViewPresenter.setTaskManager(getTaskManager());
        }
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void pause() {
        // The base presenter is handled first, then the child. An exception from the child is
        // printed and swallowed, so it cannot stop this presenter's lifecycle.
        super.pause();
        try {
            if(mainViewPresenter != null){
                mainViewPresenter.pause();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void stop() {
        super.stop();
        try {
            if(mainViewPresenter != null){
                mainViewPresenter.stop();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @CallSuper
    @Override
    public void destroy() {
        super.destroy();
        // The root view is cleared right after the base destroy and before the child is destroyed.
        setViewRoot(null);
        try {
            if(mainViewPresenter != null){
                mainViewPresenter.destroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void initData() {
        // Passed on without the isUICreated check that loadData uses, and without calling super.
        if(mainViewPresenter != null){
            mainViewPresenter.initData();
        }
    }

    @Override
    public void loadData() {
        FLog.d(TAG, "loadData()");
        // Before the UI exists the call is dropped, not deferred, so it must be made again once
        // initUI has run.
        if(isUICreated()){
            if(mainViewPresenter != null){
                mainViewPresenter.loadData();
            }
        }
    }

    protected int getLayoutType() {
        return 0;
    }

    protected int getItemNormalType() {
        return 1;
    }

    /**
     * Cached heights; 0 means no cached value, and the getCurrent methods then fall back to the
     * container's layout params height.
     */
    private int currentHeaderHeight = 0 ;
    private int currentFooterHeight = 0 ;

    protected boolean hideHeaderWhenScroll(){
        return false;
    }

    protected boolean hideFooterWhenScroll(){
        return false;
    }

    public int getHeaderHeight() {
        // Returns the declared layout params height, not the measured one. A header declared at
        // 56px gives 56, while match_parent or wrap_content give the negative constants -1 or -2.
        int height = llHeader == null ? 0 : llHeader.getLayoutParams().height;
        return height;
    }

    public int getCurrentHeaderHeight(){
        int height = currentHeaderHeight == 0 ? getHeaderHeight() : currentHeaderHeight ;
        return height;
    }

    public int getFooterHeight() {
        int height = llFooter == null ? 0 : llFooter.getLayoutParams().height;
        return height;
    }

    public int getCurrentFooterHeight(){
        int height = currentFooterHeight == 0 ? getFooterHeight() : currentFooterHeight ;
        return height;
    }

    public void hideHeader(){
        if(hideHeaderWhenScroll()){
            // Runs only when a subclass turns on hideHeaderWhenScroll. The start and end values
            // passed are the negated current height and the current height, over 200 ms.
            ResizeAnimation resizeAnimation = new ResizeAnimation(llHeader, -getCurrentHeaderHeight(), getCurrentHeaderHeight());
            resizeAnimation.setDuration(200);
            llHeader.startAnimation(resizeAnimation);
        }
    }

    public void showHeader(){
        if(hideHeaderWhenScroll()){
            ResizeAnimation resizeAnimation = new ResizeAnimation(llHeader, getCurrentHeaderHeight(), 0);
            resizeAnimation.setDuration(200);
            llHeader.startAnimation(resizeAnimation);
        }
    }

    /**
     * Same as hideFooter, but only when hideFooterWhenScroll returns true.
     */
    public void onhideFooterWhenScroll(){
        if(hideFooterWhenScroll()){
            ResizeAnimation resizeAnimation = new ResizeAnimation(llFooter, 0, getCurrentFooterHeight());
            resizeAnimation.setDuration(200);
            llFooter.startAnimation(resizeAnimation);
        }
    }

    public void hideFooter(){
        // Unlike the other header and footer animations, this runs whether or not
        // hideFooterWhenScroll is enabled, and it needs llFooter to be non-null.
        ResizeAnimation resizeAnimation = new ResizeAnimation(llFooter, 0, getCurrentFooterHeight());
        resizeAnimation.setDuration(200);
        llFooter.startAnimation(resizeAnimation);
    }

    public void showFooter(){
        if(hideFooterWhenScroll()){
            // Passes the current height and 0, the reverse of the values the footer hide methods
            // use.
            ResizeAnimation resizeAnimation = new ResizeAnimation(llFooter, getCurrentFooterHeight(), 0);
            resizeAnimation.setDuration(200);
            llFooter.startAnimation(resizeAnimation);
        }
    }

    /**
     * Adds the view to the header, then gives the added view to the callback.
     */
    protected View addHeaderView(@NonNull final View view, final InitViewInterface initViewInterface) {
        View viewInit = addHeaderView(view);
        fireInitViewEvent(initViewInterface, viewInit);
        return viewInit;
    }

    private void fireInitViewEvent(InitViewInterface initViewInterface, View viewInit) {
        // A null callback or a null added view skips the callback without an error.
        if (initViewInterface != null && viewInit != null) {
            initViewInterface.initView(viewInit);
        }
    }

    private View addHeaderView(@NonNull final View view) {
        return addViewToViewGroup(llHeader, view);
    }

    protected View addHeaderView(@LayoutRes int idView, final InitViewInterface initViewInterface) {
        View viewInit = addHeaderView(idView);
        fireInitViewEvent(initViewInterface, viewInit);
        return viewInit;
    }

    private View addHeaderView(@LayoutRes int idView) {
        // attachToRoot is false, so llHeader only supplies layout params; the view is actually
        // added by addHeaderView(View).
        View view = inflaterView(idView, llHeader, false);
        return addHeaderView(view);
    }

    /**
     * Removes one child by position; the rules for a bad index are those of removeViewInViewGroup.
     */
    protected void removeHeaderView(int index) {
        removeViewInViewGroup(llHeader, index);
    }

    protected void removeHeaderView(View view) {
        removeViewInViewGroup(llHeader, view);
    }

    protected void removeHeaderAllView() {
        removeAllViewInViewGroup(llHeader);
    }

    /**
     * Sub-header versions of the header helpers, working on llSubHeader.
     */
    protected View addSubHeaderView(@NonNull final View view, final InitViewInterface initViewInterface) {
        View viewInit = addSubHeaderView(view);
        fireInitViewEvent(initViewInterface, viewInit);
        return viewInit;
    }

    private View addSubHeaderView(@NonNull final View view) {
        return addViewToViewGroup(llSubHeader, view);
    }

    protected View addSubHeaderView(@LayoutRes int idView, final InitViewInterface initViewInterface) {
        View viewInit = addSubHeaderView(idView);
        fireInitViewEvent(initViewInterface, viewInit);
        return viewInit;
    }

    private View addSubHeaderView(@LayoutRes int idView) {
        View view = inflaterView(idView, llSubHeader, false);
        return addSubHeaderView(view);
    }

    protected void removeSubHeaderView(int index) {
        removeViewInViewGroup(llSubHeader, index);
    }

    protected void removeSubHeaderView(View view) {
        removeViewInViewGroup(llSubHeader, view);
    }

    protected void removeSubHeaderAllView() {
        removeAllViewInViewGroup(llSubHeader);
    }

    /**
     * Footer versions of the header helpers, working on llFooter.
     */
    private View addFooterView(@NonNull final View view) {
        return addViewToViewGroup(llFooter, view);
    }

    private View addFooterView(@LayoutRes int idView) {
        View view = inflaterView(idView, llFooter, false);
        return addFooterView(view);
    }

    protected View addFooterView(@NonNull final View view, final InitViewInterface initViewInterface) {
        View viewInit = addFooterView(view);
        fireInitViewEvent(initViewInterface, viewInit);
        return viewInit;
    }

    protected View addFooterView(@LayoutRes int idView, final InitViewInterface initViewInterface) {
        View viewInit = addFooterView(idView);
        fireInitViewEvent(initViewInterface, viewInit);
        return viewInit;
    }

    protected void removeFooterView(View view) {
        removeViewInViewGroup(llFooter, view);
    }

    protected void removeFooterView(int index) {
        removeViewInViewGroup(llFooter, index);
    }

    protected void removeFooterAllView() {
        removeAllViewInViewGroup(llFooter);
    }

    public View inflaterPageView(int viewLayout) {

        View view = null;

        try {
            // Uses llpager only to build layout params and does not attach the view. If inflation
            // throws, the error is printed and null is returned.
            view = LayoutInflater.from(getContext()).inflate(viewLayout, llpager, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Empty hooks for subclasses; initPageUI is called from initUI once the page view is in place.
     */
    protected void initPageUI(View pageView) {
    }

    protected void initHeaderUI(View pageView) {
    }

    protected void initSubFooterUI(View pageView) {
    }

    protected void initSubHeaderUI(View pageView) {
    }

    protected void initFooterUI(View pageView) {
    }

    @Override
    public void scrollToTop() {
        // Scroll requests are passed to the child and ignored when there is none.
        if (mainViewPresenter != null) {
            mainViewPresenter.scrollToTop();
        }
    }

    @Override
    public void scrollToPositionWithOffset(int pos, int offset) {
        if (mainViewPresenter != null) {
            mainViewPresenter.scrollToPositionWithOffset(pos, offset);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored.
        if (requestCode == 163
                || requestCode == 159) {
            // Applies when the pending action is one of the five camera or scan actions and was
            // recorded by this exact class, compared by canonical name.
            if (actionPermission != null
                    && (NextActionPermission.ActionRequirePermission.takePicture.equals(actionPermission.getNextAction())
                    || NextActionPermission.ActionRequirePermission.takeVideo.equals(actionPermission.getNextAction())
                    || NextActionPermission.ActionRequirePermission.updateScanQRCode.equals(actionPermission.getNextAction())
                    || NextActionPermission.ActionRequirePermission.scanEcoupon.equals(actionPermission.getNextAction())
                    || NextActionPermission.ActionRequirePermission.verifyScanQRCode.equals(actionPermission.getNextAction()))
                    && getClass().getCanonicalName().equals(actionPermission.getClassRequire())) {
                // In that case the action goes ahead only if both storage and camera permissions
                // are now granted.
                if (PermissionUtils.isReadWritePremission(getContext())
                        && PermissionUtils.isCameraPremission(getContext())) {
                    nextActionPermission();
                }
            } else {
                // Runs when there is no pending action, the action is a different kind, or another
                // class recorded it.
                nextActionPermission();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // grantResults is not read; each branch asks again for the current permission state: GPS
        // for 159, storage for 157, camera for 158.
        if (requestCode == 159) {
            if (PermissionUtils.isGPSPremission(getContext())) {
                nextActionPermission();
            }

        } else if (requestCode == 157) {
            if (PermissionUtils.isReadWritePremission(getContext())) {
                nextActionPermission();
            }
        } else if (requestCode == 158) {
            if (PermissionUtils.isCameraPremission(getContext())) {
                nextActionPermission();
            }
        } else {
            // Any other request code goes ahead without a permission check.
            nextActionPermission();
        }
    }

    /**
     * Empty by default; subclasses override it to resume the action that was waiting for
     * permission.
     */
    protected void nextActionPermission() {

    }

    @Override
    public void hideSoftKeyboard() {
        if (getActivity() != null) {
            View view = getActivity().getCurrentFocus();
            // Hides the keyboard only when a view has focus, since the call needs that view's
            // window token.
            if (view != null && view.isFocused()) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public boolean isActivityAlive() {
        // False when the activity is null or already finishing.
        return getActivity() != null && !getActivity().isFinishing();
    }
}
