/*
 * Lists blog suggestions in one column, following the same flow as the result list. Response items
 * become BlogItemVMD entries appended to data, the adapter is notified once, and a tap opens
 * ArticleDetailActivity with the article id. Rows use item_suggest_search and show an image, the
 * title and the formatted date. No indexing call follows the data, unlike the result presenter.
 * The empty title and the tab-height footer match the result list.
 */
package com.pellavio.ui.functions.search2.groupsearch.blog.suggest;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.managers.cloudservice.response.SearchArticleResponse;
import com.pellavio.common.model.ArticleItem;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.id.activity.R;
import com.pellavio.ui.activities.ArticleDetailActivity;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchListPresenter;
import com.pellavio.ui.functions.search2.groupsearch.blog.BlogItemVMD;
import com.pellavio.utils.FUtils;

import java.util.List;

public class BlogSuggestSearchViewPresenter extends SearchListPresenter<SearchArticleResponse, BlogSuggestSearchViewPresenter.ArticleSuggestSearchFactory, BlogSuggestSearchDI, ISearchEvent> {


    /**
     * Public, unlike the result presenter's constructor. The base class receives null as its
     * second argument.
     */
    public BlogSuggestSearchViewPresenter(FragmentActivity activity) {
        super(activity, null);
    }

    @NonNull
    @Override
    protected ArticleSuggestSearchFactory createHolderFactory() {
        return new ArticleSuggestSearchFactory(getActivity());
    }

    @Override
    public void loadData() {
        super.loadData();
        // Uses the same empty-state string as the result list.
        getLoadingStateView().setEmptyTitle(FUtils.getString(R.string.SEARCH_RESULT_SCREEN_EMPTY));
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(SearchArticleResponse results) {
        // Appends rather than replaces, so entries from successive responses accumulate in data.
        List<ArticleItem> dataReceive = results.getListArticleItems();
        BlogItemVMD articleItemVMD;
        for (ArticleItem articleItem : dataReceive) {
            articleItemVMD = new BlogItemVMD();
            articleItemVMD.setData(articleItem);
            data.add(articleItemVMD);
        }
        // The adapter is refreshed once per batch, with no GoogleUniversal.indexBlog call here.
        notifyDataSetChanged();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onItemClicked(View item, int position, Object baseViewModel) {
        // Same guard as the result list: only BlogItemVMD entries at that position open the detail
        // screen.
        if (data.get(position) instanceof BlogItemVMD) {
            BlogItemVMD obj = (BlogItemVMD) data.get(position);
            if (obj != null) {
                Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                // The article id is sent under the "article_id_key" extra, as in the result list.
                intent.putExtra("article_id_key", obj.getData().getArticleId());
                activity.startActivity(intent);
            }

        }
    }

    @Override
    protected boolean isShowFooterFakeView() {
        return true;
    }

    @Override
    public int getCurrentFooterHeight() {
        // The footer height is the base module's tab_height dimension in pixels.
        return FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height);
    }

    /**
     * A non-static inner class, so each factory keeps a reference to its enclosing presenter,
     * unlike the static result factory.
     */
    public class ArticleSuggestSearchFactory extends DefaultViewHolderFactory {


        public ArticleSuggestSearchFactory(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
            // Every viewType gets this holder. The factory is not passed to the holder, unlike the
            // result rows.
            return new ArticleSuggestViewHolder(parent, R.layout.item_suggest_search);
        }

        private class ArticleSuggestViewHolder extends BaseRvViewHolder<BlogItemVMD, BaseViewListener, BaseRvViewHolderFactory> {
            public View mMainItem;
            public ImageView pResImage;
            public TextView pResName, pResAddress, pCurrentDistance;

            public ArticleSuggestViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
                super(parent, layoutRes);
            }

            @Override
            protected void initView() {
                // The field names follow the ids in item_suggest_search and are used as they
                // stand.
                mMainItem = findViewById(R.id.ll_main_item);
                pResImage = (ImageView) findViewById(R.id.imgResAvatar);
                pResName = (TextView) findViewById(R.id.txtResName);
                pResAddress = (TextView) findViewById(R.id.txtResAddress);
                pCurrentDistance = (TextView) findViewById(R.id.txtCurrentDistanceInstance);
            }

            @Override
            protected void renderData(@NonNull BlogItemVMD article, int position) {
                ArticleItem item = article.getData();

                // Uses the same avatar size as the result rows. getArticleAvatar is dereferenced
                // without a null check.
                String linkPhoto = item.getArticleAvatar().getBestResourceURLForSize(PhotoConfig.SIZE_PHOTO_ARTICLES_ITEM);

                ImageLoader.getInstance().load(pResImage.getContext(), pResImage, linkPhoto);
                pResName.setText(item.getTitle());
                // The view found as txtResAddress shows the article's formatted date.
                pResAddress.setText(item.getFormatDate());
            }
        }
    }
}
