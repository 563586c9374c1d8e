/*
 * Lists the PR articles of one restaurant, whose id comes from the "resId" intent extra. loadData
 * runs a PRArticleListLoader, and on success it either jumps straight to the detail screen for a
 * lone article or copies the articles into listArticle and notifies the adapter. listArticle is
 * the same list the adapter reads. Tapping a row opens PRArticleDetailCompatActivity with that
 * article's id, and tapping the error or empty view reloads. setUpUI must run before loadData,
 * because the loader callbacks use the list and adapter created there.
 */
package com.pellavio.ui.functions.practicle;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.List;

public class PRArticleList extends BaseCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private PRArticleListLoader prArticleListLoader;

    ListView listView;
    private String resId;
    private List<PRArticle> listArticle;

    private BaseAdapter adapter;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // This may be null, in which case the loader requests the text "null" as the restaurant
        // id.
        resId = getIntent().getStringExtra("resId");
        listView = findById(R.id.listview);
        // The adapter stores this exact list instance, so the list is updated in place with clear
        // and addAll; assigning a new list would leave the adapter reading the old one.
        listArticle = new ArrayList<>();
        adapter = new PRArticleListAdapter(PRArticleList.this, listArticle);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setOnClickStateView();
    }

    @Override
    protected void setUpData() {
        setTitle(R.string.MICRO_ACTION_ARTICLE_REPORT);
    }

    /**
     * Each of these methods shows at most one of the loading, error and empty views; showContent
     * hides all three, leaving the ListView visible.
     */
    public void showLoading() {
        findViewById(R.id.llLoading).setVisibility(View.VISIBLE);
        findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
    }

    public void showContent() {
        findViewById(R.id.llLoading).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
    }

    public void showError() {
        findViewById(R.id.llLoading).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.VISIBLE);
        findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
    }

    public void showEmpty() {
        findViewById(R.id.llLoading).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.VISIBLE);
    }

    public void setOnClickStateView() {
        findViewById(com.pellavio.login.R.id.genericErrorView).setOnClickListener(this);
        findViewById(com.pellavio.login.R.id.llEmpty).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The previous loader is handed to checkAndCancelTasks before the field is replaced, so a
        // retry does not lose track of a running request.
        UtilFuntions.checkAndCancelTasks(prArticleListLoader);
        prArticleListLoader = new PRArticleListLoader(this, resId) {
            @Override
            protected void onPreExecuteOverride() {
                showLoading();
            }

            @Override
            protected void onPostExecuteOverride(PRActicleListReponse o) {
                // A null response or a non-OK HTTP status goes to the error view.
                if (o != null && o.isHttpStatusOK()) {
                    List<PRArticle> listTemp = o.getPrArticleList();
                    // Only a null list counts as empty. A list of size 0 takes the else branch and
                    // shows an empty ListView, size 1 opens the detail screen, and size 3 shows
                    // three rows.
                    if (listTemp != null) {
                        // A single article opens its detail screen directly
                        if (listTemp.size() == 1) {
                            Intent intent = new Intent(PRArticleList.this, PRArticleDetailCompatActivity.class);
                            intent.putExtra("articleid", listTemp.get(0).getId());
                            startActivity(intent);
                            // Finishing here means pressing back on the detail screen skips this
                            // one-item list.
                            finish();

                        } else {
                            showContent();
                            listArticle.clear();
                            listArticle.addAll(o.getPrArticleList());
                            // This call is needed after the shared list is mutated; otherwise the
                            // ListView keeps its old row count.
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        showEmpty();
                    }
                } else {
                    showError();
                }
            }
        };
        prArticleListLoader.execute();
    }

    @Override
    protected String getScreenName() {
        return "ListPRArticleScreen";
    }

    @Override
    protected int layoutId() {
        return R.layout.pr_article_list;
    }

    /**
     * The cast is unchecked, so the caller's target type decides V, and a mismatched id and type
     * fail with ClassCastException at the caller's assignment rather than here.
     */
    private <V extends View> V findById(int id) {
        View view = findViewById(id);
        return (V) view;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(PRArticleList.this, PRArticleDetailCompatActivity.class);
        intent.putExtra("articleid", listArticle.get(i).getId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Both state views trigger the same reload, and any other clicked view is ignored.
        switch (v.getId()) {
            case com.pellavio.login.R.id.llEmpty:
            case com.pellavio.login.R.id.genericErrorView:
                loadData();
                break;
        }
    }
}
