/*
 * Declares the navigation calls that a main delivery activity adds to IMainActivity, from
 * switching tabs to joining a group order.
 */
package com.pellavio.deliverynow.deliverynow;

import com.pellavio.app.IMainActivity;
import com.pellavio.common.model.DnCategory;

public interface IMainNowActivity extends IMainActivity {
	 void switchToHomeCategory();
	 void switchToOrderHistory();
	 void switchToExpressNowHistory();
	 void browseRootCategory(DnCategory category);
	 /**
	  * final on an interface parameter does not bind implementers.
	  */
	 void joinGroupOrder(String groupId, final String password);
}
