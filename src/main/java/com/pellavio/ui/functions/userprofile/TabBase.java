/*
 * Base for fragments shown as tabs. onCreateView is final and fixes the setup order: it inflates
 * the layout given by getLayoutId, then calls setUpUI, setUpData and loadData on the new view.
 * Subclasses therefore supply only those hooks, plus the title, tag, login-change and refresh
 * callbacks. The string helpers read resources through the host activity and return an empty
 * string while the fragment has no activity.
 */
package com.pellavio.ui.functions.userprofile;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.pellavio.common.model.LoginUser;

public abstract class TabBase extends Fragment implements TabHost.OnTabChangeListener {

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = setViewContent(inflater, getLayoutId(), container);
        // A clickable root consumes touches, so taps on empty parts of the tab don't reach views
        // lying behind it.
        v.setClickable(true);
        setUpUI(v);
        setUpData(v);
        loadData();
        return v;
    }

    protected abstract void setUpUI(View v);

    protected abstract void setUpData(View v);

    /**
     * This is an unchecked cast: the caller's target type decides V, so a wrong type fails with a
     * ClassCastException at the assignment.
     */
    protected <V> V findView(View v, int viewId) {
        return (V) v.findViewById(viewId);
    }

    public String getValueById(int id) {
        if (getActivity() != null)
            return getActivity().getString(id);
        return "";
    }

    protected abstract void loadData();

    protected abstract void loginChange(LoginUser user);

    protected abstract void setOnRefesh(CallBackRefresh callBack);

    protected abstract int getLayoutId();

    private View setViewContent(LayoutInflater inflater, int resLayout, ViewGroup container) {
        // The layout is inflated with no parent, so the container passed to onCreateView is not
        // used here.
        View v = inflater.inflate(resLayout, null, false);
        return v;
    }

    public abstract CharSequence getTitle(Resources resources);

    /**
     * Never assigned in this class; subclasses are left to store and invoke it.
     */
    protected CallBackRefresh mCallBackRefresh;

    public interface CallBackRefresh {
        void onFinish();
    }

    public abstract String getSelfTag();

    public String getQuantityString(int id, int quantity) {
        Activity activity = getActivity();
        if (activity != null)
            return getActivity().getResources().getQuantityString(id, quantity);
        return "";
    }

    public String getString2(int id) {
        Activity activity = getActivity();
        if (activity != null)
            return getActivity().getResources().getString(id);
        return "";
    }

    public String getString2(int id, Object... formatArgs) {
        Activity activity = getActivity();
        if (activity != null)
            return getActivity().getResources().getString(id, formatArgs);
        return "";
    }
}
