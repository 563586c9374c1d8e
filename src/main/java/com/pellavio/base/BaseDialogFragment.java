/*
 * Hosts a view presenter inside a dialog window and sizes, positions, dims and animates that
 * window. onCreateView configures the window and builds the presenter's view. onViewCreated runs
 * the setup hooks and wires the back key. onActivityCreated then applies the layout parameters, so
 * the window field set in the first step must exist before the last. Subclasses shape the dialog
 * by overriding the small getter hooks, and lifecycle callbacks are forwarded to the presenter. An
 * isShown flag, set in show and cleared in onDismiss, keeps one instance from being shown twice at
 * once.
 */
package com.pellavio.base;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellavio.base.presenter.BaseHFPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;

/**
 * Base dialogFragment class
 * Screen slides up and down
 * <p/>
 * - pass any data into the dialog as an argument like any fragment
 */
public abstract class BaseDialogFragment<V extends BaseViewPresenter> extends DialogFragment implements
        IBaseView<V> {
    /**
     * Built in onCreateView by createViewPresenter; the lifecycle forwards and findViewById below
     * use it without a null check, so it must be set before they run.
     */
    protected V viewPresenter;

    /**
     * Dialog window captured in onCreateView and reused in onActivityCreated to apply the layout
     * parameters.
     */
    protected Window window;
    protected int widthScreen, heightScreen;
    /**
     * True from a successful show until onDismiss; it stops a second show call from adding the
     * same fragment again.
     */
    protected boolean isShown;

    /**
     * Argument key for a title string, read by setTitle and used as the fallback title in
     * initDialogHeaderUI.
     */
    public static final String EXTRA_TITLE_DIALOG = "extra_title_dialog";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setUpData runs before the window or the presenter is touched.
        setUpData();
        window = getDialog().getWindow();
        // requestFeature has to be called before the dialog receives its content view, which
        // DialogFragment attaches later in onActivityCreated; by default this removes the title
        // bar.
        window.requestFeature(getRequestFeature());
        window.setWindowAnimations(getAnim());
        viewPresenter = createViewPresenter();
        viewPresenter.setActivity(getActivity());
        // The presenter inflates the content itself, so no framework inflater is passed on.
        return viewPresenter.createView(getActivity(), null, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpUI();
        viewPresenter.initData();
        // Only the first BACK key-down is handled; repeats and key-up events return false, and
        // onBackPressed's result decides whether the event is consumed.
        if (isAutoDismissWhenBackPressed()) {
            getDialog().setOnKeyListener((dialog, keyCode, event) -> {
                if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
                        && (event.getRepeatCount() == 0)) {
                    return onBackPressed();
                }
                return false;
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated has attached the content, so these values replace the
        // window's defaults; with the default hooks a 1080-pixel-wide screen gives width 1026,
        // wrap-content height, centered, dim 0.6.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = getWidth();
        lp.height = getHeight();

        lp.gravity = getGravity();
        // With showDim false the amount is 0, so the FLAG_DIM_BEHIND added below has no visible
        // effect.
        lp.dimAmount = (showDim()) ? getDim() : 0;

        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(getBackgroundDrawable());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A repeat call while the dialog is shown is ignored; the flag resets in onDismiss.
        if (!isShown)
        {
            super.show(manager, tag);
            isShown = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPresenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewPresenter.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        viewPresenter.stop();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isShown = false;
        // Presenter teardown errors are printed and caught so the dismiss handling below still
        // runs.
        try {
            if (viewPresenter != null)
                viewPresenter.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The superclass dismiss handling is skipped when FUtils.checkActivityFinished reports the
        // host activity as finished.
        if (!FUtils.checkActivityFinished(getActivity())) {
            super.onDismiss(dialog);
        }
    }

    protected void setUpUI() {
    }

    protected void setUpData() {
    }

    public final <V extends View> V findViewById(int id) {
        return viewPresenter.findViewById(id);
    }

    public final <V extends View> V findViewById(View viewRoot, int id) {
        return viewPresenter.findViewById(viewRoot, id);
    }

    protected int getRequestFeature() {
        return Window.FEATURE_NO_TITLE;
    }

    protected int getWidth() {
        // 95% of the screen width, truncated by the cast; a 720-pixel screen gives 684.
        return (int) (DeviceUtils.getInstance().getScreenSize().screenWidth * 0.95);
    }

    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected Drawable getBackgroundDrawable() {
        return new ColorDrawable(getResources().getColor(R.color.transparent));
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected int getAnim() {
        return R.style.AnimationWindowSlideUpDown;
    }

    protected boolean showDim() {
        return true;
    }

    protected float getDim() {
        return 0.6f;
    }

    /**
     * Dismisses and consumes the key only when the dialog is cancelable; otherwise it returns
     * false so the key event is not consumed.
     */
    protected boolean onBackPressed() {
        if (isCancelable()) {
            dismiss();
            return true;
        }
        return false;
    }

    protected void replaceFragment(@IdRes int content, BaseFragment baseFragment) {
        if (baseFragment == null) {
            return;
        }
        // commitAllowingStateLoss lets the transaction run even after the host state has been
        // saved, at the cost of that change being lost if the state is restored.
        getChildFragmentManager().beginTransaction().replace(content, baseFragment).commitAllowingStateLoss();
    }

    protected void addFragments(@IdRes int content, BaseFragment... baseFragment) {
        if (baseFragment == null) {
            return;
        }
        // Each fragment gets its own transaction, committed in array order.
        for (BaseFragment fragment : baseFragment) {
            getChildFragmentManager().beginTransaction().add(content, fragment).commitAllowingStateLoss();
        }
    }

    protected void hiddenFragments(BaseFragment... baseFragment) {
        if (baseFragment == null) {
            return;
        }
        for (BaseFragment fragment : baseFragment) {
            getChildFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    protected void showFragment(BaseFragment fragment) {
        getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    protected void setTitle(){
        try {
            // The title is set only when the header text view exists and the arguments hold a
            // non-empty title string.
            if (findViewById(R.id.txtTitleDialog) != null && getArguments() != null && !TextUtils.isEmpty(getArguments().getString(EXTRA_TITLE_DIALOG))) {
                ((TextView) findViewById(R.id.txtTitleDialog)).setText(getArguments().getString(EXTRA_TITLE_DIALOG));
            }
        } catch (Exception e) {
        }
    }

    public CharSequence getTitleDialog() {
        return "";
    }

    public void initDialogHeaderUI(View root) {
        // Wires the close button to dismiss and then fills the title. A non-empty getTitleDialog
        // result wins; otherwise the EXTRA_TITLE_DIALOG argument is used, which is what happens
        // with the default empty getTitleDialog.
        if (findViewById(root, R.id.btn_close) != null) {
            findViewById(root, R.id.btn_close).setOnClickListener(v -> dismiss());
        }
        if (findViewById(root, R.id.txtTitleDialog) != null) {
            if (!TextUtils.isEmpty(getTitleDialog())) {
                ((TextView) findViewById(root, R.id.txtTitleDialog)).setText(getTitleDialog());
            } else if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(EXTRA_TITLE_DIALOG))) {
                ((TextView) findViewById(root, R.id.txtTitleDialog)).setText(getArguments().getString(EXTRA_TITLE_DIALOG));
            }
        }
    }

    protected boolean isAutoDismissWhenBackPressed() {
        return true;
    }

    /**
     * Non-static inner presenter, so each instance is tied to its enclosing dialog and can call
     * initDialogHeaderUI on the header it adds.
     */
    public abstract class BaseFragmentDialogPresenter extends BaseHFPresenter {
        public BaseFragmentDialogPresenter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected void addHeaderFooter() {
            // The header layout's view is handed to initDialogHeaderUI through the callback.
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

        @Override
        protected int getLayoutStyle() {
            return 4;
        }
    }
}
