package com.pellavio.ui.functions.mainscreen.saved.blogsaved;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.ArticleItem;

/**
 * Row view model for one blog article, of view type 1, the one that the blog factories handle.
 */
public class BlogItemViewModel extends BaseRvViewModel<ArticleItem> {

    public BlogItemViewModel(ArticleItem data) {
        setData(data);
        setViewType(1);
    }
}
