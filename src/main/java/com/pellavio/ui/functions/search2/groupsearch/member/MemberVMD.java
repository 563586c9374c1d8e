package com.pellavio.ui.functions.search2.groupsearch.member;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.User;

/**
 * Row view model for one member in the member search lists.
 */
public class MemberVMD extends BaseRvViewModel<User> {
}
