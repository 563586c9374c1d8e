/*
 * Base for dialogs whose content is a subclass layout inflated as the fragment's view. Creation
 * follows the fragment lifecycle order. onCreateView drops the title and inflates the layout, then
 * onViewCreated calls initUI. Only afterwards does onActivityCreated store the window and apply
 * size, dim and centering, so window and the size fields are still unset while initUI runs. Show
 * guards and child-fragment helpers let subclasses host fragments inside the dialog.
 */
package com.pellavio.deliverynow.common.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;

public abstract class BaseDialogFragment extends DialogFragment {
    protected int widthScreen, heightScreen;
    protected View mRootView;
    protected Window window;
    protected boolean isShown;



    protected abstract int layoutId();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Done here because DialogFragment sets the dialog's content only after this view is
        // returned, and a window feature must be requested before that happens.
        if (noTitle()) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        mRootView = inflater.inflate(layoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(true);

        widthScreen = getWidth();
        heightScreen = getHeight();
        // Only positive sizes count. MATCH_PARENT is negative, so a width of 720 with getHeight
        // returning MATCH_PARENT gives setLayout(720, MATCH_PARENT). When both sizes are
        // non-positive, the window keeps its theme size.
        if (widthScreen > 0 && heightScreen > 0) {
            window.setLayout(widthScreen, heightScreen);
        } else if (widthScreen > 0) {
            window.setLayout(widthScreen, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (heightScreen > 0) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, heightScreen);
        }

        WindowManager.LayoutParams params = window.getAttributes();
        // With showDim false the dim flag is still added, but the amount is zero, so nothing
        // behind the dialog is darkened.
        params.dimAmount = showDim() ? 0.6f : 0.0f;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skipped when the manager is null or destroyed, or while this instance is already shown;
        // onDismiss resets the flag.
        if (manager == null || manager.isDestroyed() || isShown) {
            return;
        }
        super.show(manager, tag);
        isShown = true;
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        if (manager == null || manager.isDestroyed() || isShown) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
        isShown = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isShown = false;
        super.onDismiss(dialog);
    }

    protected final <V extends View> V findViewId(@IdRes int idRes) {
        return (V) mRootView.findViewById(idRes);
    }

    protected boolean showDim() {
        return true;
    }

    protected boolean noTitle() {
        return true;
    }

    protected int getWidth() {
        return -1;
    }

    protected int getHeight() {
        return -1;
    }

    protected abstract void initUI(Bundle savedInstanceState);

    /**
     * A null fragment is ignored. The replace commits allowing state loss, so it does not throw
     * after the host has saved its state.
     */
    protected void replaceFragment(@IdRes int containCtn, BaseFragment fragment) {
        if (fragment != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(containCtn, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Each fragment gets its own transaction and commit, so fragments are added to the same
     * container in argument order; a null array is ignored.
     */
    protected void addFragments(@IdRes int containCtn, BaseFragment... fragments) {
        if (fragments != null) {
            for (BaseFragment fragment : fragments) {
                getChildFragmentManager().beginTransaction()
                        .add(containCtn, fragment).commitAllowingStateLoss();
            }
        }
    }

    protected void hiddenFragments(BaseFragment... fragments) {
        if (fragments != null) {
            for (BaseFragment fragment : fragments) {
                getChildFragmentManager().beginTransaction()
                        .hide(fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Reverses a hide done by hiddenFragments; the fragment must already have been added.
     */
    protected void showFragment(BaseFragment fragment) {
        getChildFragmentManager().beginTransaction()
                .show(fragment).commitAllowingStateLoss();
    }
}
