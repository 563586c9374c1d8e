/*
 * Row item for one UserActivity inside the expandable recycler list, holding a reference to its
 * owning UserActivityGroup plus a per-row bold flag and expand state. getType returns 1, while the
 * group returns 1000, so the adapter can tell child rows from group rows.
 */
package com.pellavio.ui.functions.accountbalance.rewards.model;

import com.pellavio.common.model.UserActivity;
import com.pellavio.common.utils.ExpandableRecyclerAdapter;

public class Child implements ExpandableRecyclerAdapter.ListItem {
    UserActivity userActivity;
    UserActivityGroup userActivityGroup;
    boolean isBold;

    private boolean isExpaned;

    public Child(UserActivity userActivity,UserActivityGroup group){
        this.userActivity = userActivity;
        this.userActivityGroup = group;
    }
    public UserActivityGroup getUserActivityGroup(){
        return userActivityGroup;
    }
    public UserActivity getUserActivity(){
        return  userActivity;
    }

    /**
     * Setter overload of isBold; the no-argument isBold reads the flag, which defaults to false.
     */
    public void isBold(boolean iBold){
        this.isBold = iBold;
    }
    public boolean isBold(){
        return isBold;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isExpand() {
        return isExpaned;
    }

    @Override
    public void setExpand(boolean expand) {
        isExpaned = expand;
    }
}
