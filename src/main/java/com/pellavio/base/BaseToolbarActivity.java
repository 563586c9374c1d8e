package com.pellavio.base;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;

/**
 * The part of BaseActivity that does not depend on its presenter type: the title bar (a Toolbar,
 * R.id.toolbar, with a back arrow and getActivityTitle), the back press, and
 * BaseActivityPresenter, the presenter of a screen with that title bar on top. Keeping the
 * presenter class out of the generic BaseActivity lets subclasses name it as
 * BaseActivity&lt;BaseActivityPresenter&gt;.BaseActivityPresenter and as
 * BaseActivity.BaseActivityPresenter alike.
 */
public abstract class BaseToolbarActivity extends AppCompatActivity {

    /**
     * The title bar, once initActivityHeaderUI found one in the view.
     */
    protected Toolbar toolbar;

    /**
     * Title shown in the title bar; empty keeps the activity's label.
     */
    protected CharSequence getActivityTitle() {
        return "";
    }

    /**
     * Subtitle shown under the title; empty shows none.
     */
    protected CharSequence getActivitySubTitle() {
        return "";
    }

    /**
     * Sets up the title bar found in the view: the Toolbar becomes the action bar, with a back
     * arrow and the screen's title and subtitle.
     */
    public void initActivityHeaderUI(View viewRoot) {
        if (viewRoot == null) {
            return;
        }
        View toolbarView = viewRoot.findViewById(R.id.toolbar);
        if (toolbarView instanceof Toolbar) {
            toolbar = (Toolbar) toolbarView;
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            CharSequence title = getActivityTitle();
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
            CharSequence subtitle = getActivitySubTitle();
            if (!TextUtils.isEmpty(subtitle)) {
                // A header with its own subtitle text view shows it there, not in the bar.
                View subtitleView = viewRoot.findViewById(R.id.txtSubTitle);
                if (subtitleView instanceof TextView) {
                    ((TextView) subtitleView).setText(subtitle);
                    subtitleView.setVisibility(View.VISIBLE);
                } else {
                    actionBar.setSubtitle(subtitle);
                }
            }
        }
    }

    public void setSubtitle(CharSequence subtitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subtitle);
        }
    }

    public void setSubtitle(int subtitleId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subtitleId);
        }
    }

    /**
     * The back press: by default the screen closes. Returns true when the press was handled.
     */
    public boolean handleBackPressed() {
        finish();
        return true;
    }

    /**
     * Presenter of a screen with a title bar on top (the app bar layout) and the view of the main
     * presenter below it.
     */
    public class BaseActivityPresenter extends BaseHFCommonPresenter<BaseViewPresenter> {

        public BaseActivityPresenter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected void addHeaderFooter() {
            addHeaderView(R.layout.appbar_layout, this::initHeaderUI);
        }

        @Override
        protected void initHeaderUI(View toolBarView) {
            initActivityHeaderUI(toolBarView);
        }

        public void setTitle(CharSequence title) {
            BaseToolbarActivity.this.setTitle(title);
        }

        public void setTitle(int titleId) {
            BaseToolbarActivity.this.setTitle(titleId);
        }

        public void setSubtitle(CharSequence subtitle) {
            BaseToolbarActivity.this.setSubtitle(subtitle);
        }

        public void setSubtitle(int subtitleId) {
            BaseToolbarActivity.this.setSubtitle(subtitleId);
        }

        /**
         * The back press, offered to the presenter first; false leaves it to the activity.
         */
        public boolean handleBackPressed() {
            return false;
        }
    }
}
