package com.pellavio.ui.functions.campaign.play;

import com.pellavio.common.model.HashTag;

import java.util.List;

/**
 * The rules of taking part in a campaign with a post: its id, code and name, the rule text, a tip,
 * the hashtags a post must carry, what to do next (playStepAction) and where to share.
 */
public class CampaignDetail {
    private String id;
    private String code;
    private String name;
    private String descRule;
    private String tipDesc;
    private String playStepAction;
    private String shareTarget;
    private boolean showRuleDescription;
    private List<HashTag> hashTags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescRule() {
        return descRule;
    }

    public void setDescRule(String descRule) {
        this.descRule = descRule;
    }

    public String getTipDesc() {
        return tipDesc;
    }

    public void setTipDesc(String tipDesc) {
        this.tipDesc = tipDesc;
    }

    public String getPlayStepAction() {
        return playStepAction;
    }

    public void setPlayStepAction(String playStepAction) {
        this.playStepAction = playStepAction;
    }

    public String getShareTarget() {
        return shareTarget;
    }

    public void setShareTarget(String shareTarget) {
        this.shareTarget = shareTarget;
    }

    public boolean isShowRuleDescription() {
        return showRuleDescription;
    }

    public void setShowRuleDescription(boolean showRuleDescription) {
        this.showRuleDescription = showRuleDescription;
    }

    public List<HashTag> getHashTags() {
        return hashTags;
    }

    public void setHashTags(List<HashTag> hashTags) {
        this.hashTags = hashTags;
    }
}
