package com.pellavio.ui.functions.collection.detailcollection;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.fragment.BaseCommonListFragment;

/**
 * A list of places whose rows can be swiped open to show their actions (more, save, remove); the
 * rows report those actions through OnClickSwipeMenuListener.
 */
public abstract class BaseSwipeListFragment<Response extends CloudResponse> extends BaseCommonListFragment<Response> {
}
