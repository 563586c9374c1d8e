/*
 * Shows one blog article. The article id comes from the launching intent, and the screen's
 * presenter wraps an ArticleDetailPresenter built for that id below an app bar header. Back
 * presses go to that inner presenter first, and the screen closes only when the presenter cannot
 * go back.
 */
package com.pellavio.deliverynow.deliverynow.funtions.blogs;

import android.support.annotation.NonNull;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.utils.FUtils;

public class ArticleDetailActivity extends BaseCommonActivity<BaseHFCommonPresenter<ArticleDetailPresenter>> {
    public static final String ARTICLE_ID_KEY = "article_id_key";
    /**
     * Starts empty and is replaced in setUpData; the inner presenter receives whatever value it
     * holds when createMainViewPresenter runs.
     */
    String articleId = "";

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.TITLE_BLOG_DETAIL);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // getStringExtra yields null when the extra is absent. If createMainViewPresenter runs
        // before this assignment, the presenter gets the empty default instead of the intent's id.
        articleId = getIntent().getStringExtra(ARTICLE_ID_KEY);
    }

    @Override
    protected String getScreenName() {
        return "ArticleDetailScreen";
    }

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    public boolean handleBackPressed() {
        // Both branches end by returning true, so this screen always treats the press as handled.
        if (viewPresenter.getMainViewPresenter() != null && viewPresenter.getMainViewPresenter().canGoBack()){
            viewPresenter.getMainViewPresenter().goBack();
        }else {
            finish();
        }
        return true;
    }

    @NonNull
    @Override
    public BaseHFCommonPresenter<ArticleDetailPresenter> createViewPresenter() {
        return new BaseHFCommonPresenter<ArticleDetailPresenter>(this) {
            @Override
            protected ArticleDetailPresenter createMainViewPresenter() {
                return new ArticleDetailPresenter(getActivity(), articleId);
            }

            @Override
            protected void addHeaderFooter() {
                // The header is inflated from the app bar layout and then handed to the activity's
                // own header setup.
                addHeaderView(R.layout.appbar_layout, view -> ArticleDetailActivity.this.initActivityHeaderUI(view));
            }
        };
    }
}
