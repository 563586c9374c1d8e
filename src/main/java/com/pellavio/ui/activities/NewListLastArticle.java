/*
 * Shows a pull-to-refresh grid of articles in two modes, latest and saved, reusing the promotion
 * list screen's layout wiring, paging flags and adapter but loading through LoadArticleTask
 * instead of the parent's loader. The parent's onCreate builds the views and triggers the first
 * refresh, which lands in this class's refresh override, before initView here attaches the tab
 * listeners and replaces the item click handler. Tab taps set state, restyle the tabs and reload
 * from cursor "0"; the saved tab first needs a logged-in user and otherwise goes through sign-in
 * and back via onActivityResult. Every load reports to callBackLoadArticle, which fills the shared
 * data list and clears the isRefresh and isLoadMore flags.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.ListLatestArticleResponse;
import com.pellavio.common.model.ArticleItem;
import com.pellavio.common.model.LoginUser;
import com.pellavio.login.R;
import com.pellavio.login.UserManager;
import com.pellavio.login.newlogin.signin.SignInActivity;
import com.pellavio.ui.tasks.LoadArticleTask;
import com.pellavio.utils.UtilFuntions;

import java.util.HashMap;

public class NewListLastArticle extends NewListLastPromotionFragment implements View.OnClickListener {

    public static final int LATEST = 1;
    public static final int SAVED = 2;
    public static final int TOP_VIEW = 3;
    private static final int REQUEST_LOGIN_FOR_LOAD_SAVED = 0x00E4;

    /**
     * Selected list mode, passed to every LoadArticleTask; it starts at LATEST, so the first load
     * fetches latest articles.
     */
    private int state = LATEST;
    /**
     * Item count reported by the server; while it is still 0, before any successful response,
     * loadMore does nothing.
     */
    private int totalCount = 0;
    private LinearLayout llBack;
    private TextView tvLatest;
    private TextView tvSaved;
    private LoadArticleTask loader;

    @Override
    public void onClick(View v) {
        if (v == llBack) {
            onBackPressed();
        } else if (v == tvLatest) {
            // Tapping the tab that is already active does nothing, so a reload happens only on an
            // actual switch.
            if (state != LATEST) {
                state = LATEST;
                changeUiState();
                doRefresh();
            }
        } else if (v == tvSaved) {
            if (state != SAVED) {
                LoginUser loginUser = UserManager.getInstance().getLoginUser();
                // Saved articles need a signed-in user; otherwise sign-in is opened and state
                // stays unchanged until sign-in returns RESULT_OK.
                if (loginUser != null && loginUser.isLoggedIn()) {
                    state = SAVED;
                    changeUiState();
                    doRefresh();
                } else {
                    startActivityForResult(new Intent(NewListLastArticle.this, SignInActivity.class), REQUEST_LOGIN_FOR_LOAD_SAVED);
                }
            }
        }
    }

    /**
     * In LATEST the saved tab gets the left bordered background with white text while the latest
     * tab turns transparent with dark grey text, and SAVED mirrors this using the right-hand
     * drawable on the latest tab.
     */
    private void changeUiState() {
        if (state == LATEST) {
            tvSaved.setBackgroundResource(com.pellavio.id.activity.R.drawable.dialog_round_corner_left_boder_bg_2);
            tvSaved.setTextColor(ContextCompat.getColor(this, com.pellavio.utils.R.color.white));
            tvLatest.setTextColor(ContextCompat.getColor(this, R.color.dark_grey));
            tvLatest.setBackgroundColor(Color.TRANSPARENT);
        } else if (state == SAVED) {
            tvLatest.setBackgroundResource(com.pellavio.id.activity.R.drawable.dialog_round_corner_right_boder_bg_2);
            tvLatest.setTextColor(ContextCompat.getColor(this, com.pellavio.utils.R.color.white));
            tvSaved.setTextColor(ContextCompat.getColor(this, R.color.dark_grey));
            tvSaved.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void setContentViewForActivity() {
        // The parent's createView calls this before any findViewById, so this layout must hold
        // every id that both the parent and this class look up.
        setContentView(com.pellavio.id.activity.R.layout.new_screen_list_article_and_saved);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Runs after the parent's createView has finished, so the item listener set here replaces the
     * parent's promotion handler, which reads keys that article rows do not have.
     */
    protected void initView() {
        llBack = (LinearLayout) findViewById(com.pellavio.base.R.id.llBack);
        tvLatest = (TextView) findViewById(com.pellavio.id.activity.R.id.tvLatest);
        tvSaved = (TextView) findViewById(com.pellavio.id.activity.R.id.tvSaved);

        llBack.setOnClickListener(this);
        tvLatest.setOnClickListener(this);
        tvSaved.setOnClickListener(this);

        fullDownToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen receives the id that onPostExecute stored under article_id_key
                // for this row.
                HashMap<String, Object> item = data.get(position);

                if (item != null) {
                    Intent intent = new Intent(NewListLastArticle.this, ArticleDetailActivity.class);
                    intent.putExtra("article_id_key", item.get("article_id_key").toString());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onClick_EmptyView(View v) {
        refresh();
    }

    @Override
    protected void stopLoad() {
        UtilFuntions.checkAndCancelTasks(loader);
    }

    @Override
    protected void loadMore() {
        // Pages only while fewer rows are held than the server total: 20 of 25 loads the next page
        // from nextItemId, while 25 of 25 stops. This class never sets the parent's private
        // loader, so the parent's scroll listener always sees no pending task, and this guard plus
        // isLoadMore are what stop duplicate requests.
        if (!isLoadMore && data.size() < totalCount) {
            isLoadMore = true;
            stopLoad();
            swipeLayout.setRefreshing(false);

            loader = new LoadArticleTask(this, callBackLoadArticle, state, nextItemId);
            loader.execute();
        }
    }

    @Override
    protected void refresh() {
        if (!isRefresh) {
            doRefresh();
        }
    }

    /**
     * Unlike the parent's refresh, this skips the isRefresh guard so a tab switch can restart a
     * load already in progress, and it leaves the old rows on screen until onPostExecute clears
     * them.
     */
    private void doRefresh() {
        isRefresh = true;
        nextItemId = "0";
        stopLoad();
        swipeLayout.setRefreshing(false);

        loader = new LoadArticleTask(this, callBackLoadArticle, state, nextItemId);
        loader.execute();
    }

    OnAsyncTaskCallBack<ListLatestArticleResponse> callBackLoadArticle = new OnAsyncTaskCallBack<ListLatestArticleResponse>() {
        @Override
        public void onPreExecute() {
            findViewById(R.id.genericLoadingBar).setVisibility(View.VISIBLE);
            findViewById(R.id.genericErrorView).setVisibility(View.GONE);
            findViewById(R.id.llEmpty).setVisibility(View.GONE);
        }

        @Override
        public void onPostExecute(ListLatestArticleResponse result) {
            // Success needs a non-null response, HTTP 200 and an item list; anything else goes to
            // the error branch.
            if (result != null && result.getHttpCode() == 200 && result.getListArticleItems() != null) {
                // Clearing here rather than in doRefresh swaps the old rows for the new page in
                // one step; a load-more result is appended instead.
                if (isRefresh) {
                    data.clear();
                }

                totalCount = result.getTotalCount();
                nextItemId = result.getNextItemId();

                for (ArticleItem promotion : result.getListArticleItems()) {
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    // Path and Description feed the adapter columns that the parent binds to the
                    // image and title views.
                    item.put("Path", promotion.getArticleAvatar().getSmallImage());
                    item.put("Description", promotion.getTitle());
                    item.put("article_id_key", promotion.getArticleId());

                    data.add(item);
                }
                findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
                findViewById(com.pellavio.id.activity.R.id.lvArticles).setVisibility(View.VISIBLE);

                // A successful response that leaves the data list empty shows the empty view.
                if (data.size() == 0) {
                    findViewById(R.id.llEmpty).setVisibility(View.VISIBLE);
                }

                promotionAdapter.notifyDataSetChanged();
            } else {
                findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
                findViewById(com.pellavio.id.activity.R.id.lvArticles).setVisibility(View.GONE);
                findViewById(R.id.genericErrorView).setVisibility(View.VISIBLE);

                // A null result means the task produced no response, so the generic network error
                // text is shown with a blank title.
                String errorTitle = "";
                if (result != null)
                    errorTitle = result.getErrorTitle();

                String errorMsg = result != null ? result.getErrorMsg() : getString(com.pellavio.base.R.string.MICROSCREENACTIVITY_NETWORKERROR);

                ((TextView) findViewById(R.id.txtErrorMessage)).setText(errorMsg);
                ((TextView) findViewById(R.id.txtErrorTitle)).setText((errorTitle));
            }
            // Both flags are cleared on success and failure alike, which reopens refresh and
            // loadMore for the next request.
            swipeLayout.setRefreshing(false);
            isLoadMore = false;
            isRefresh = false;
        }
    };

    @Override
    protected String getScreenName() {
        return "NewListLastArticle";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands any running article task to stopLoad once the activity is destroyed.
        this.stopLoad();
    }

    @Override
    protected void onClickErrorView() {
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful sign-in the saved-tab tap is replayed; state is still not SAVED, so
        // onClick repeats the login check and switches only if a logged-in user is now found.
        if (REQUEST_LOGIN_FOR_LOAD_SAVED == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                onClick(tvSaved);
            }
        }
    }
}
