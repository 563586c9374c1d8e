/*
 * Callbacks a top-member screen presenter receives: a weekly list arrives, an unlock counter
 * arrives for one member with an items string, or follow state needs refreshing.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

public interface ITopMemberScreenPresenter {
    void onTopWeeklyReceived(TopMemberCampaignWeeklyResponse topMemberCampaignWeeklyResponse);
    void onReceiveUserUnlockCounter(WeeklyTopMemberModel weeklyTopMemberModel, String items);
    void refreshFollow();
}
