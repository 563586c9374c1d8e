/*
 * Binds one saved-article row. initView looks up the avatar, title and saved-time views once, and
 * renderData fills them for each position from the ArticleItem inside the BlogItemViewModel.
 * Tapping the row opens ArticleDetailActivity for that article's id.
 */
package com.pellavio.ui.functions.mainscreen.saved.blogsaved;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.utils.CalendarUtils;
import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.login.R;
import com.pellavio.ui.activities.ArticleDetailActivity;
import com.pellavio.utils.FUtils;
import com.pellavio.vn.activity.MainActivity;

public class BlogSavedViewHolder extends BaseRvViewHolder<BlogItemViewModel,
        BaseViewListener, BlogSavedViewHolderFactory> {
    private ImageView imgAvatar;
    private TextView txtTitle;
    private TextView txtTimeSaved;

    public BlogSavedViewHolder(ViewGroup parentView, @LayoutRes int resId, BlogSavedViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
        txtTitle = (TextView) findViewById(com.pellavio.payment.R.id.txtTitle);
        txtTimeSaved = (TextView) findViewById(com.pellavio.id.activity.R.id.txtTimeSaved);
    }

    @Override
    protected void renderData(@NonNull BlogItemViewModel model, int position) {
        // The avatar photo is passed to the loader together with the gray colour resource and the
        // res_avatar size in pixels.
        Photo articleAvatar = model.getData().getArticleAvatar();
        ImageLoader.getInstance().load(imgAvatar.getContext(), imgAvatar,
                com.pellavio.base.R.color.gray, articleAvatar,
                FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.res_avatar));
        txtTitle.setText(model.getData().getTitle());
        // CalendarUtils formats the article date and is given the MESSAGE_JUST_NOW string to use.
        txtTimeSaved.setText(CalendarUtils.convertDateNew(model.getData().getArticleDate(),
                FUtils.getString(R.string.MESSAGE_JUST_NOW)));
        // The listener is set again on every bind, so a recycled row opens the article of its
        // current model, not the one it showed first.
        itemView.setOnClickListener(v -> {
            // The intent is built against the factory's activity but started through the
            // MainActivity instance; the article id is carried under the article_id_key extra.
            Intent intent = new Intent(getViewFactory().getActivity(), ArticleDetailActivity.class);
            intent.putExtra("article_id_key", model.getData().getArticleId());
            MainActivity.getInstance().startActivity(intent);
        });
    }
}
