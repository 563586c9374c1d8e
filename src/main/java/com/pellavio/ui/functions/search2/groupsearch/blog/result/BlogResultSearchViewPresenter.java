/*
 * Shows blog search results as a one-column list. Each response's article items are wrapped in
 * BlogItemVMD view models and appended to the inherited data list. The adapter is then notified,
 * and the received batch is passed to GoogleUniversal.indexBlog. Tapping a row opens
 * ArticleDetailActivity with that article's id. The nested factory builds every row from
 * search_article_item, showing the image, title, short description and an info line.
 */
package com.pellavio.ui.functions.search2.groupsearch.blog.result;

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
import com.pellavio.uinversal.GoogleUniversal;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;

import java.util.List;

public class BlogResultSearchViewPresenter extends SearchListPresenter<SearchArticleResponse, BlogResultSearchViewPresenter.ArticleResultSearchFactory, BlogResultSearchDI, ISearchEvent> {


    /**
     * Package-private, so it is created from BlogResultSearchprenter in this package. The base
     * class receives null as its second argument.
     */
    BlogResultSearchViewPresenter(FragmentActivity activity) {
        super(activity, null);
    }

    @NonNull
    @Override
    protected ArticleResultSearchFactory createHolderFactory() {
        return new ArticleResultSearchFactory(activity);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Set after the base load each time, so the loading view's empty state shows the
        // search-result message.
        getLoadingStateView().setEmptyTitle(FUtils.getString(R.string.SEARCH_RESULT_SCREEN_EMPTY));
    }

    @Override
    protected int getDefaultNumberColumn() {
        // One column, so results form a plain vertical list.
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(SearchArticleResponse results) {
        // Items are appended to data rather than replacing it, so successive responses accumulate
        // in the list. An empty list adds nothing, but the adapter is still notified.
        List<ArticleItem> dataReceive = results.getListArticleItems();
        BlogItemVMD articleItemVMD;
        for (ArticleItem articleItem : dataReceive) {
            articleItemVMD = new BlogItemVMD();
            articleItemVMD.setData(articleItem);
            data.add(articleItemVMD);
        }
        // One notification for the whole batch, not one per item.
        notifyDataSetChanged();
        // Receives the raw ArticleItem list of this batch only, after the list has been refreshed.
        GoogleUniversal.indexBlog(dataReceive);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onItemClicked(View item, int position, Object baseViewModel) {
        // The position indexes data directly. Entries that are not BlogItemVMD are ignored and
        // open nothing.
        if (data.get(position) instanceof BlogItemVMD) {
            BlogItemVMD obj = (BlogItemVMD) data.get(position);
            if (obj != null) {
                Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                // The detail screen receives the article id under the string key "article_id_key".
                intent.putExtra("article_id_key", obj.getData().getArticleId());
                activity.startActivity(intent);
            }

        }
    }

    @Override
    protected boolean isShowFooterFakeView() {
        // Enables a fake footer view at the end of the list. Its height comes from
        // getCurrentFooterHeight below.
        return true;
    }

    @Override
    public int getCurrentFooterHeight() {
        // The footer height is the base module's tab_height dimension, converted to pixels.
        return FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height);
    }

    /**
     * Ignores viewType, so every row gets the same holder and layout.
     */
    static class ArticleResultSearchFactory extends DefaultViewHolderFactory {
        ArticleResultSearchFactory(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
            // Passes itself as the holder's factory, which the suggestion factory does not do.
            return new ArticleResultSearchViewHolder(parent, R.layout.search_article_item, this);
        }

        private class ArticleResultSearchViewHolder extends BaseRvViewHolder<BlogItemVMD, BaseViewListener, BaseRvViewHolderFactory> {
            public ImageView pImg;
            public TextView pTitle, pShortDesc, pInfo;
            public View pMainItem;


            public ArticleResultSearchViewHolder(ViewGroup parent, @LayoutRes int layoutRes, BaseRvViewHolderFactory factory) {
                super(parent, layoutRes, factory);
            }

            @Override
            protected void initView() {
                pMainItem = findViewById(R.id.mainItem);
                // The image and title ids come from other modules' R classes, so renaming those
                // ids there affects this holder.
                pImg = (ImageView) findViewById(com.pellavio.tablenow.R.id.img);
                pTitle = (TextView) findViewById(com.pellavio.payment.R.id.txtTitle);
                pShortDesc = (TextView) findViewById(R.id.txtShortDesc);
                pInfo = (TextView) findViewById(R.id.txtInfo);
            }

            @Override
            protected void renderData(@NonNull BlogItemVMD article, int position) {
                ArticleItem item = article.getData();
                pTitle.setText(item.getTitle());

                // getArticleAvatar is dereferenced without a check, so every item needs an avatar.
                // The URL is the one best suited to PhotoConfig.SIZE_PHOTO_ARTICLES_ITEM.
                String linkPhoto = item.getArticleAvatar().getBestResourceURLForSize(PhotoConfig.SIZE_PHOTO_ARTICLES_ITEM);

                ImageLoader.getInstance().load(pImg.getContext(), pImg, linkPhoto);
                pShortDesc.setText(item.getShortDescription());

                // The info line's text is built entirely by UIUtil.showArticlesInfo from the item.
                UIUtil.showArticlesInfo(getActivity(), pInfo, item);
            }
        }
    }
}
