package com.pellavio.vn.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.utils.FUtils;

/**
 * Base of the main app's plain fragments: createView builds the content with setContentView, and
 * the helpers reach the hosting activity (its intent, its UI thread) the way an activity would.
 * Results and the end of the fragment reach onFragmentResult and onDestroyFragment. The fragment
 * receives the app's events in onFoodyEvent while it exists.
 */
public abstract class BaseFragment extends Fragment implements FoodyEventHandler {

    private LayoutInflater inflater;
    private ViewGroup container;
    private View rootView;
    private Intent intent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DefaultEventManager.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        createView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Builds the fragment's content, usually with setContentView.
     */
    protected abstract void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void setContentView(@LayoutRes int layoutId) {
        LayoutInflater layoutInflater = inflater != null ? inflater : LayoutInflater.from(getActivity());
        rootView = layoutInflater.inflate(layoutId, container, false);
    }

    protected void setContentView(View view) {
        rootView = view;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * A titled message with a close button; nothing when the fragment is no longer attached.
     */
    protected void showAlert(String title, String message) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.L_ACTION_CLOSE, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * The fragment's content view, as set by setContentView.
     */
    public View getMainView() {
        return rootView;
    }

    /**
     * A view of the content; null before setContentView.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        return rootView != null ? (V) rootView.findViewById(id) : null;
    }

    /**
     * The intent given with setIntent, else the one of the hosting activity, or an empty one when
     * the fragment is not attached.
     */
    public Intent getIntent() {
        if (intent != null) {
            return intent;
        }
        Activity activity = getActivity();
        return activity != null && activity.getIntent() != null ? activity.getIntent() : new Intent();
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * Closes the hosting activity, as finish does on an activity.
     */
    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void runOnUiThread(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    /**
     * A string that can be read even when the fragment is no longer attached.
     */
    public String getString2(@StringRes int resId) {
        return isAdded() ? getString(resId) : FUtils.getString(resId);
    }

    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    /**
     * The fragment became the shown tab.
     */
    public void onTabVisible() {
    }

    /**
     * The back press, when the fragment is the shown tab: returns true when the fragment did not
     * use it, so the activity goes on with its own handling.
     */
    public boolean onBackPressed() {
        return true;
    }

    /**
     * A click on the view shown when there is no content; subclasses that show one wire it here.
     */
    protected void onClick_EmptyView(View v) {
    }

    /**
     * Scrolls the content back to its top; nothing for fragments that do not scroll.
     */
    public void scrollToTop() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        DefaultEventManager.getInstance().unregister(this);
        onDestroyFragment();
        super.onDestroy();
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
    }

    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroyFragment() {
    }
}
