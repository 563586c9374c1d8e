package com.pellavio.ui.functions.search2.groupsearch.blog;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.ArticleItem;

/**
 * Row view model for one article in the blog search lists.
 */
public class BlogItemVMD extends BaseRvViewModel<ArticleItem> {
}
