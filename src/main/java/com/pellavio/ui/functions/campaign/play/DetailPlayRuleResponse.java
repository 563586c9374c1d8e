/*
 * Builds a CampaignDetail for the campaign play rule reply from parser callbacks. The detail
 * object is created when the Campaign element itself starts. Attributes then fill id, code, play
 * step action and share target, and end elements fill name, rule texts and flags. Hashtag parsing
 * keeps two pieces of state across callbacks: the list opened at Hashtags, and the tag opened at
 * each Tag. That tag is given its text and appended to the list when the Tag closes.
 */
package com.pellavio.ui.functions.campaign.play;

import com.pellavio.cloudservice.BaseResponse;
import com.pellavio.common.model.HashTag;

import java.util.ArrayList;
import java.util.List;

public class DetailPlayRuleResponse extends BaseResponse {
    private CampaignDetail campaignDetail;
    /**
     * Replaced by a fresh list at each Hashtags start. That same list object is handed to
     * campaignDetail when Hashtags ends, so tags from an earlier Hashtags element are not carried
     * over.
     */
    private List<HashTag> hashTags;
    private HashTag hashTag;
    
    public DetailPlayRuleResponse() {
        this.hashTags = new ArrayList<HashTag>();
    }

    public CampaignDetail getCampaignDetail() {
        return campaignDetail;
    }

    public void setCampaignDetail(CampaignDetail campaignDetail) {
        this.campaignDetail = campaignDetail;
    }

    @Override
    protected String getPrefixPath() {
        return "/response/Campaign";
    }

    @Override
    public void onStartElement(String path, String nodeName) {
        // The start of the prefix element itself replaces campaignDetail, so every later attribute
        // and end-element callback writes into the new object. This start event is not passed to
        // the base class.
        if (mapPath(getPrefixPath(), path)) {
            campaignDetail = new CampaignDetail();

        } else if (mapKey("/Rule/Play/Step/Share/Tip/Hashtags", path)) {
            hashTags = new ArrayList<HashTag>();

        } else if (mapKey("/Rule/Play/Step/Share/Tip/Hashtags/Tag", path)) {
            hashTag = new HashTag();

        } else {
            super.onStartElement(path, nodeName);
        }
    }

    @Override
    public void onAttribute(String path, String attr, String value) {
        super.onAttribute(path, attr, value);
        if (mapKey("/@Id", path)) {
            campaignDetail.setId(value);

        } else if (mapKey("/@code", path)) {
            campaignDetail.setCode(value);

        } else if (mapKey("/Rule/Play/Step/@action", path)) {
            campaignDetail.setPlayStepAction(value);

        } else if (mapKey("/Rule/Play/Step/Share/@target", path)) {
            campaignDetail.setShareTarget(value);
        }
    }

    @Override
    public void onEndElement(String path, String nodeName, String text) {
        if (mapKey("/Name", path)) {
            campaignDetail.setName(text);

        } else if (mapKey("/Rule/Desc", path)) {
            campaignDetail.setDescRule(text);

        } else if (mapKey("/Rule/Play/Step/Share/Tip/Desc", path)) {
            campaignDetail.setTipDesc(text);

        } else if (mapKey("/Rule/Play/Step/Share/Tip/RuleDescription", path)) {
            // The presence of the element sets the flag. Its text is never read.
            campaignDetail.setShowRuleDescription(true);

        } else if (mapKey("/Rule/Play/Step/Share/Tip/Hashtags", path)) {
            campaignDetail.setHashTags(hashTags);

        } else if (mapKey("/Rule/Play/Step/Share/Tip/Hashtags/Tag", path)) {
            // Tag closes before its enclosing Hashtags, so each tag is in the list by the time the
            // list is stored.
            hashTag.setValue(text);
            hashTags.add(hashTag);

        } else {
            super.onEndElement(path, nodeName, text);
        }
    }
}
