/*
 * Binds one ArticleItem from a BlogItemViewModel into a blog list row: avatar image, headline,
 * secondary text, formatted date and view count, plus a click that opens the article detail
 * screen. Views are looked up once in initView and filled on each renderData call. Any view that
 * renderData skips keeps its previous content.
 */
package com.pellavio.ui.functions.article;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.ArticleItem;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.utils.SpannableStringBuilder3;
import com.pellavio.login.R;
import com.pellavio.ui.activities.ArticleDetailActivity;
import com.pellavio.ui.functions.mainscreen.saved.blogsaved.BlogItemViewModel;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ImageLoader;
import com.pellavio.utils.UIUtil;

public class BlogItemViewHolder extends BaseRvViewHolder<BlogItemViewModel, BaseViewListener, ListBlogsItemViewFactory> {

    private ImageView imgAvatar;
    private AppCompatTextView tvBlogTitle;
    private AppCompatTextView tvBlogDescription;
    private AppCompatTextView tvBlogDate;
    private AppCompatTextView tvBlogViewCount;


    public BlogItemViewHolder(ViewGroup parentView, @LayoutRes int resId, ListBlogsItemViewFactory listBlogsItemViewFactory) {
        super(parentView, resId, listBlogsItemViewFactory);
    }

    @Override
    protected void initView() {
        imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
        tvBlogTitle = (AppCompatTextView) findViewById(com.pellavio.id.activity.R.id.tvBlogTitle);
        tvBlogDescription = (AppCompatTextView) findViewById(com.pellavio.id.activity.R.id.tvBlogDescription);
        tvBlogDate = (AppCompatTextView) findViewById(com.pellavio.id.activity.R.id.tvBlogDate);
        tvBlogViewCount = (AppCompatTextView) findViewById(com.pellavio.id.activity.R.id.tvBlogViewCount);
    }

    @Override
    protected void renderData(@NonNull BlogItemViewModel blogItemViewModel, int position) {

        ArticleItem item = blogItemViewModel.getData();
        // A null item leaves the whole row unchanged and without a new click listener.
        if (item != null) {

            if (item.getArticleAvatar() != null) {
                // Requests an image URL sized for half the screen width, for example 540 px on a
                // 1080 px wide screen.
                String photoUrl = item.getArticleAvatar().getBestResourceURLForSize((FUtils.getScreenWidth()) / 2);
                // No load starts when the URL is empty, so imgAvatar keeps whatever image it had.
                if (!TextUtils.isEmpty(photoUrl)) {
                    ImageLoader.getInstance().load(getViewFactory().getActivity(), imgAvatar, photoUrl);
                }
            }

            String title = item.getTitle();
            String description = item.getDescription();
            // The headline view prefers the description and falls back to the title. With
            // description "" and title "Tips" it shows "Tips". A non-empty description always
            // wins. When both are empty, the view is left untouched.
            if (TextUtils.isEmpty(description) && !TextUtils.isEmpty(title)) {
                tvBlogTitle.setText(new SpannableStringBuilder3().append(title));
            } else if (!TextUtils.isEmpty(description)) {
                tvBlogTitle.setText(new SpannableStringBuilder3().append(description));
            }

            String articleDate = blogItemViewModel.getData().getArticleDate();
            tvBlogDate.setText(CalendarUtils.convertDateDDMMYYYYHHMM(articleDate, true));

            tvBlogViewCount.setText(UIUtil.convertThousandToK(item.getTotalView()));

            // The listener captures this row's item, and rebinding replaces it. A click therefore
            // opens the article last bound here, passing its id under the extra key
            // "article_id_key".
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                intent.putExtra("article_id_key", item.getArticleId());
                startActivity(intent);
            });

            // The secondary line shows the short description and falls back to the title, which
            // may itself be empty.
            String shortDescription = item.getShortDescription();
            if (!TextUtils.isEmpty(shortDescription)) {
                tvBlogDescription.setText(shortDescription);
            } else {
                tvBlogDescription.setText(title);
            }
        }
    }
}
