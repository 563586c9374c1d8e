/*
 * Fetches one article by id and renders it inside a web view layout. loadData asks the data
 * interactor, which cancels any earlier GetArticleDetailTask, starts a new one and routes its
 * result to onDataReceived. handleSuccessDataReceived then fills the title, date and count text
 * views and passes the article description to the inherited loadData(String). The text view fields
 * are assigned in initMainViewUI and read when data arrives, so that method has to run before a
 * result is handled.
 */
package com.pellavio.deliverynow.deliverynow.funtions.blogs;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.view.webview.BaseWebViewPresenter;
import com.pellavio.common.view.webview.WebViewBuilder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.response.ArticleResponse;
import com.pellavio.utils.FUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ArticleDetailPresenter extends BaseWebViewPresenter<ArticleResponse, BaseDataInteractor<ArticleResponse>> {

    private NestedScrollView nestedScrollView;
    private String articleId = "";
    private TextView txvTitleArticle, txvDateTopArticle, txvViewTopArticle, txvTopArticleComment, txvTopArticleLike;
    /**
     * Holds the most recent task started by the interactor, so the next request can cancel it
     * first.
     */
    private GetArticleDetailTask getArticleDetailTask;

    public ArticleDetailPresenter(FragmentActivity activity, String articleId) {
        super(activity, new WebViewBuilder(activity)
                .setWebviewResourceLayoutId(R.layout.dn_article_detail)
        );
        this.articleId = articleId;
    }

    @Override
    protected void initMainViewUI(View viewRoot) {
        super.initMainViewUI(viewRoot);
        nestedScrollView = viewRoot.findViewById(R.id.nested_scrollView);
        txvTitleArticle = viewRoot.findViewById(R.id.txvTitleArticle);
        txvDateTopArticle = viewRoot.findViewById(R.id.txvDateTopArticle);
        txvViewTopArticle = viewRoot.findViewById(R.id.txvViewTopArticle);
        txvTopArticleComment = viewRoot.findViewById(R.id.txvTopArticleComment);
        txvTopArticleLike = viewRoot.findViewById(R.id.txvTopArticleLike);
    }

    @Override
    public boolean hasSwipeRefreshLayout() {
        return false;
    }

    @Override
    public boolean needAddViewDataPresenterView() {
        return false;
    }

    @Override
    public void initData() {
        // First display and later reloads both go through the same request path.
        loadData();
    }

    @Override
    public void loadData() {
        // The base reload runs first, and the request is skipped when no interactor exists.
        super.loadData();
        if (getDataInteractor() != null) {
            getDataInteractor().onRequestData();
        }
    }

    @Override
    protected void handleSuccessDataReceived(ArticleResponse articleResponse) {
        super.handleSuccessDataReceived(articleResponse);
        ArticleItem article = articleResponse.getArticle();
        // A null article leaves every view untouched, and no description is loaded.
        if (article != null) {
            txvTitleArticle.setText(article.getTitle());
            try {
                // Server dates arrive as yyyy-MM-dd hh:mm:ss and are shown as day/month/year
                // followed by a " - " separator. A parse failure is only logged, and the date view
                // keeps its earlier text.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                Date date = simpleDateFormat.parse(article.getArticleDate());
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                txvDateTopArticle.setText(sdf.format(date).trim() + " - ");
            } catch (Exception e) {
                Log.e("updateData", "updateData fail", e);
            }
            // Views, comments and likes are each compacted by convertThousandToK. The comment and
            // like strings start with " - ", so the three views read as one line after the date.
            txvViewTopArticle.setText(String.format("%s %s"
                    , UIUtil.convertThousandToK(article.getTotalView().trim())
                    , FUtils.getString(R.string.TITLE_BLOG_VIEW).trim()));
            txvTopArticleComment.setText(String.format(" - %s %s", UIUtil.convertThousandToK(article.getTotalComment()), FUtils.getString(R.string.dn_txt_comment)));
            txvTopArticleLike.setText(String.format(" - %s %s", UIUtil.convertThousandToK(article.getTotalLike()), FUtils.getQuantityString(R.plurals.TEXT_LIKE,-1)));
            // The full description goes to the inherited loadData(String) overload, not to the
            // no-argument reload above.
            loadData(article.getDescription());
        }
    }

    @Override
    public BaseDataInteractor<ArticleResponse> createDataInteractor() {
        return new BaseDataInteractor<ArticleResponse>(this, getTaskManager()) {
            @Override
            public void onRequestData() {
                // Cancelling before reassigning leaves the field pointing only at the newest
                // request.
                FUtils.checkAndCancelTasks(getArticleDetailTask);
                getArticleDetailTask = new GetArticleDetailTask(getActivity(), articleId, new OnAsyncTaskCallBack<ArticleResponse>() {
                    @Override
                    public void onPostExecute(ArticleResponse articleResponse) {
                        // The task's result, which is null on an empty id or a failed call, is
                        // handed back into the presenter's data flow.
                        ArticleDetailPresenter.this.onDataReceived(articleResponse);
                    }
                });
                ArticleDetailPresenter.this.getTaskManager().executeTaskMultiMode(getArticleDetailTask);
            }
        };
    }
}
