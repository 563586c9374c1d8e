package com.pellavio.common.base.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.GroupAdsBanner;

import java.util.List;

/**
 * A list row that shows a carousel of ad banners.
 */
public class BannerViewModel extends BaseRvViewModel<List<GroupAdsBanner>> {
}
