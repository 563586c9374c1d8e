/*
 * Builds a rewards response while a streaming XML parser walks the document and calls
 * onStartElement, onAttribute and onEndElement with slash-separated element paths, which are
 * compared without regard to case. A start event creates a fresh activity group, activity, account
 * balance or user level object and holds it in a field. Later attribute and end events fill
 * whichever object is current. The close of an activity appends it to the current group, and the
 * close of a group appends the group to groupList. Each attribute or text handler assumes its
 * enclosing start element has already run, since it writes into the object that start created.
 */
package com.pellavio.ui.functions.accountbalance.rewards.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.UserActivity;
import com.pellavio.common.model.UserLevel;
import com.pellavio.ui.functions.accountbalance.rewards.model.UserActivityGroup;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class RewardsResponse extends CloudResponse{
    /**
     * Filled in document order with one entry per closed activitygroup element; the getter hands
     * out this same list rather than a copy.
     */
    List<UserActivityGroup> groupList = new ArrayList<>();

    /**
     * The four point totals are kept as the raw element text and are never parsed, so callers get
     * exactly what the server sent.
     */
    private String totalPoint;
    private String redeemedPoints;
    private String redeemablePoints;
    private String pendingPoint;


    /**
     * The group being filled. It is replaced at each activitygroup start, so groups already added
     * to groupList are not touched by later events.
     */
    UserActivityGroup userActivityGroup;

    /**
     * The activity being filled. It is replaced at each activity start and attached to the current
     * group when that activity closes.
     */
    UserActivity userActivity;
    AccountBalance accountBalance;
    UserLevel userLevel;
    /**
     * The paging values nextItemId, totalCount and resultCount come from attributes on the root
     * response element. They stay null or 0 when those attributes are absent.
     */
    String nextItemId;
    int totalCount;
    int resultCount;

    public AccountBalance getAccountBalance() {
        return accountBalance;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public String getRedeemedPoints() {
        return redeemedPoints;
    }

    public String getRedeemablePoints() {
        return redeemablePoints;
    }

    public String getPendingPoint() {
        return pendingPoint;
    }

    public String getNextItemId() {
        return nextItemId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getResultCount() {
        return resultCount;
    }

    public List<UserActivityGroup> getGroupList() {
        return groupList;
    }

    @Override
    public void onStartElement(String node, String attribute) {
        // The base class runs first, so it sees every element before the rewards-specific objects
        // are created.
        super.onStartElement(node, attribute);
       // Matching ignores case, so "/Response/ActivityGroup" starts a new group just as the
       // lowercase path does.
       if ("/response/activitygroup".equalsIgnoreCase(node)){
           userActivityGroup = new UserActivityGroup();
       }else if ("/response/activitygroup/activities/activity".equalsIgnoreCase(node)){
           userActivity = new UserActivity();
       }else if ("/response/accountbalance".equalsIgnoreCase(node)){
           accountBalance = new AccountBalance();
       }else if ("/response/userlevel".equalsIgnoreCase(node)){
           userLevel = new UserLevel();
       }
    }

    @Override
    public void onAttribute(String currentNodeName, String attrName, String attrValue) {
        super.onAttribute(currentNodeName, attrName, attrValue);
        // Attribute events arrive as the element path plus "/@name". Each "value" attribute is
        // parsed to a number, while the matching "display" attribute is stored verbatim for
        // showing on screen.
        if ("/response/activitygroup/amount/@value".equalsIgnoreCase(currentNodeName)){
            userActivityGroup.setAmountValue(NumberParseUtils.newInstance().parseInt(attrValue));
        }
        if ("/response/activitygroup/amount/@display".equalsIgnoreCase(currentNodeName)){
            userActivityGroup.setAmountDisplay(attrValue);
        }
        if ("/response/activitygroup/PendingAmount/@value".equalsIgnoreCase(currentNodeName)){
            userActivityGroup.setPendingAmountValue(NumberParseUtils.newInstance().parseInt(attrValue));
        }
        if ("/response/activitygroup/PendingAmount/@display".equalsIgnoreCase(currentNodeName)){
            userActivityGroup.setPendingAmountDisplay(attrValue);
        }
        if ("/response/activitygroup/points/@value".equalsIgnoreCase(currentNodeName)){
            // Points are parsed as double, while amounts go through parseInt.
            userActivityGroup.setPointValue(NumberParseUtils.newInstance().parseDouble(attrValue));
        }
        if ("/response/activitygroup/points/@display".equalsIgnoreCase(currentNodeName)){
            userActivityGroup.setPointDisplay(attrValue);
        }


        if ("/response/activitygroup/PendingPoints/@value".equalsIgnoreCase(currentNodeName)){
            userActivityGroup.setPendingPointValue(NumberParseUtils.newInstance().parseDouble(attrValue));
        }
        if ("/response/activitygroup/PendingPoints/@display".equalsIgnoreCase(currentNodeName)){
            userActivityGroup.setPendingPointDisplay(attrValue);
        }

        if ("/response/accountbalance/amount/@value".equalsIgnoreCase(currentNodeName)){
            accountBalance.setAmountValue(NumberParseUtils.newInstance().parseInt(attrValue));
        }
        if ("/response/accountbalance/amount/@display".equalsIgnoreCase(currentNodeName)){
            accountBalance.setAmountDisplay(attrValue);
        }
        // This else-if chain is separate from the independent ifs above. The group-level
        // totalcount and the root-level totalcount have different paths, so each lands in its own
        // field.
        if ("/response/activitygroup/activities/@totalcount".equalsIgnoreCase(currentNodeName)) {
            userActivityGroup.setTotalCount(NumberParseUtils.newInstance().parseInt(attrValue));
        } else if ("/response/@totalcount".equalsIgnoreCase(currentNodeName)) {
            totalCount = NumberParseUtils.newInstance().parseInt(attrValue);
        } else if ("/response/@nextItemId".equalsIgnoreCase(currentNodeName)) {
            nextItemId = attrValue;
        } else if ("/response/@resultCount".equalsIgnoreCase(currentNodeName)) {
            resultCount = NumberParseUtils.newInstance().parseInt(attrValue);
        }

    }

    @Override
    public void onEndElement(String node, String attribute, String textContent) {
        super.onEndElement(node, attribute, textContent);
         // Text content is only available at the end event, so every text-valued field is assigned
         // here rather than at start.
         if ("/response/activitygroup/month".equalsIgnoreCase(node)){
            userActivityGroup.setDate(textContent);
        }else if ("/response/activitygroup/unit".equalsIgnoreCase(node)){
             userActivityGroup.setUnit(textContent);
         }else if ("/response/activitygroup/status".equalsIgnoreCase(node)){
             userActivityGroup.setStatus(textContent);
         }

         else if ("/response/activitygroup/activities/activity/res/name".equalsIgnoreCase(node)){
             userActivity.setResName(textContent);
         }
         else if ("/response/activitygroup/activities/activity/action".equalsIgnoreCase(node)){
             userActivity.setActionName(textContent);
         }
         else if ("/response/activitygroup/activities/activity/point".equalsIgnoreCase(node)){
             userActivity.setPoint(textContent);
         }
         else if ("/response/activitygroup/activities/activity/status".equalsIgnoreCase(node)){
             userActivity.setStatus(textContent);
         }


         else if ("/response/activitygroup/activities/activity".equalsIgnoreCase(node)){
             userActivityGroup.addUserActivitys(userActivity);
         }
         else if ("/response/activitygroup".equalsIgnoreCase(node)){
             groupList.add(userActivityGroup);
         }


        else if ("/response/accountbalance/unit".equalsIgnoreCase(node)){
             accountBalance.setUnit(textContent);
         }
        else if ("/response/accountbalance".equalsIgnoreCase(node)){

         }
        else if ("/response/totalpoint".equalsIgnoreCase(node)){
            // Root-level totals are plain text children of response and are overwritten if they
            // appear twice.
            totalPoint = textContent;
        }
        else if ("/response/redeemedpoints".equalsIgnoreCase(node)){
            redeemedPoints = textContent;
        }
        else if ("/response/redeemablepoints".equalsIgnoreCase(node)){
            redeemablePoints = textContent;
        }
        else if ("/response/pendingpoint".equalsIgnoreCase(node)){
            pendingPoint = textContent;
        }

         else if ("/response/userlevel/year".equalsIgnoreCase(node)){
             userLevel.setYear(textContent);
         }
         else if ("/response/userlevel/level".equalsIgnoreCase(node)){
             userLevel.setLevel(textContent);
         }
         else if ("/response/userlevel/awardpoint".equalsIgnoreCase(node)){
             userLevel.setAwardPoint(textContent);
         }
         else if ("/response/userlevel".equalsIgnoreCase(node)){

         }

    }

}
