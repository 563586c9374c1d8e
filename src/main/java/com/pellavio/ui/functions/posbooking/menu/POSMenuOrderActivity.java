/*
 * Shows the POS menu order screen: it reads the book type from the launching Intent and installs a
 * CBMenuPOSTakeAwayView as the main view presenter. That same view is kept as iBaseActivity so it
 * can handle back presses first. The two subtitle setters write to the support action bar when
 * there is one.
 */
package com.pellavio.ui.functions.posbooking.menu;

import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.ui.functions.posbooking.menu.eatintakeaway.CBMenuPOSTakeAwayView;

public class POSMenuOrderActivity extends BaseActivity<BaseActivity.BaseActivityPresenter> implements IBaseActivity {
    /**
     * Keys and values shared with callers through the launching Intent; within this class only
     * BookType_Extra is read.
     */
    public static final String NumberGuest = "nums_guest";
    public static final String ResId = "res_id";
    public static final String TableCode = "table_code";
    public static final String Order = "order";
    public static final String BookType_Extra = "book_type";
    public static final String TAKE_AWAY = "takeaway";
    public static final String EAT_IN = "eatin";

    private String bookType;
    /**
     * Set when the main view presenter is created and null before that, which is why
     * handleBackPressed checks it for null.
     */
    private com.pellavio.base.IBaseActivity iBaseActivity;
    @Override
    protected String getScreenName() {
        return "POS Order Screen";
    }

    @Override
    @NonNull
    public BaseActivityPresenter createViewPresenter() {
        return new BaseActivityPresenter(this) {
            @Override
            protected BaseViewPresenter createMainViewPresenter() {
                // Read while the presenter is being created, before any view work; it is null if
                // the extra was not supplied.
                bookType = getIntent().getStringExtra(BookType_Extra);

                // The same view instance is both returned as the main presenter and stored for
                // back handling.
                CBMenuPOSTakeAwayView menuPOSEateInView = new CBMenuPOSTakeAwayView(activity, POSMenuOrderActivity.this);

                iBaseActivity = menuPOSEateInView;
                return menuPOSEateInView;
            }


            @Override
            public void initUI(View rootView) {
                super.initUI(rootView);
            }

            @Override
            protected void initHeaderUI(View toolBarView) {
                super.initHeaderUI(toolBarView);
            }

        };
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        // getSupportActionBar returns null when the activity has no action bar; the subtitle is
        // then silently not shown.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subtitle);
        }
    }

    @Override
    public void setSubtitle(int subtitleId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subtitleId);
        }
    }
    @Override
    public boolean handleBackPressed() {
        // The view gets the first chance at the back press; when it returns true, the activity's
        // default back handling is skipped.
        if (iBaseActivity != null && iBaseActivity.handleBackPressed()) {
            return true;
        }else
            return super.handleBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
}
