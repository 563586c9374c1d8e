/*
 * Header-row data for the rewards list: the account balance, user level and four point figures,
 * kept as the strings the server sent, plus an expand flag. It implements
 * ExpandableRecyclerAdapter.ListItem so it can sit as the first row beside the activity groups,
 * and getType returns the fixed value 2 for every instance.
 */
package com.pellavio.ui.functions.accountbalance.rewards;

import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.UserLevel;
import com.pellavio.common.utils.ExpandableRecyclerAdapter;

public class RewardsScreenHeaderModel implements ExpandableRecyclerAdapter.ListItem {

    private AccountBalance acountBalance;
    /**
     * Point figures stay as strings and are never parsed here, so their formatting is whatever the
     * response held.
     */
    private String totalPoints;
    private String redeemedPoints;
    private String redeemablePoints;
    private String pendingPoints;
    private UserLevel userLevel;

    /**
     * Only stored here; the expandable adapter reads and sets it through the ListItem methods.
     */
    private boolean isExpand;

    public AccountBalance getAcountBalance() {
        return acountBalance;
    }

    public void setAcountBalance(AccountBalance acountBalance) {
        this.acountBalance = acountBalance;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public String getPendingPoints() {
        return pendingPoints;
    }

    public String getRedeemablePoints() {
        return redeemablePoints;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(UserLevel userLevel) {
        this.userLevel = userLevel;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getRedeemedPoints() {
        return redeemedPoints;
    }

    public void setRedeemedPoints(String redeemedPoints) {
        this.redeemedPoints = redeemedPoints;
    }

    public void setRedeemablePoints(String redeemablePoints) {
        this.redeemablePoints = redeemablePoints;
    }

    public void setPendingPoints(String pendingPoints) {
        this.pendingPoints = pendingPoints;
    }

    @Override
    public int getType() {
        // The same constant for every header, which is how its row kind is reported through
        // ListItem.
        return 2;
    }

    @Override
    public boolean isExpand() {
        return isExpand;
    }

    @Override
    public void setExpand(boolean b) {
        isExpand = b;
    }
}
