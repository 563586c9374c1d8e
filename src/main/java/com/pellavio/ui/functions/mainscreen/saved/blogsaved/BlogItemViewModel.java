package com.pellavio.ui.functions.mainscreen.saved.blogsaved;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.ArticleItem;

/**
 * Row view model for one blog article; it keeps the default view type 1 that the blog factories
 * handle.
 */
public class BlogItemViewModel extends BaseRvViewModel<ArticleItem> {

    public BlogItemViewModel(ArticleItem data) {
        setData(data);
    }
}
