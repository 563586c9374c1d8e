package com.pellavio.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.model.ArticleItem;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;

/**
 * One row of "other articles" under an article: its photo and title; a tap hands the article to
 * the title listener.
 */
public class OtherArticleView extends LinearLayout {

    private ImageView imvArticle;
    private TextView txtTitle;
    private ArticleItem article;
    private OnTitleItemClick onTitleItemClick;

    public OtherArticleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.article_latest_item, this, true);
        imvArticle = (ImageView) findViewById(R.id.imvLatestArticle);
        txtTitle = (TextView) findViewById(R.id.txvLatestArticleTitle);
        setOnClickListener(v -> {
            if (onTitleItemClick != null && article != null) {
                onTitleItemClick.onClick(article);
            }
        });
    }

    public void updateOther(ArticleItem article) {
        this.article = article;
        if (article == null) {
            return;
        }
        txtTitle.setText(article.getTitle());
        if (article.getPhoto() != null && imvArticle != null) {
            ImageLoader.getInstance().load(getContext(), imvArticle, article.getPhoto().getUrlPhoto());
        }
    }

    public void setOnTitleItemClick(OnTitleItemClick onTitleItemClick) {
        this.onTitleItemClick = onTitleItemClick;
    }

    public interface OnTitleItemClick {
        void onClick(ArticleItem article);
    }
}
