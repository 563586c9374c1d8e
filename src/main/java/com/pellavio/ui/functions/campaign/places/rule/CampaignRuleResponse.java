/*
 * Collects the rule description from a cloud XML response. When an element closes, the text of
 * /response/desc is stored, and getRuleDesc reads it back. Path matching ignores case, and each
 * override calls the base class first.
 */
package com.pellavio.ui.functions.campaign.places.rule;

import com.pellavio.cloudservice.CloudResponse;

public class CampaignRuleResponse extends CloudResponse {

    private String ruleDesc;

    @Override
    public void onStartElement(String tagPath, String tagName) {
        super.onStartElement(tagPath, tagName);
        if ("/response".equalsIgnoreCase(tagPath)) {

        } else if ("/response/desc".equalsIgnoreCase(tagPath)) {

        }
    }

    @Override
    public void onAttribute(String tagPath, String name, String value) {
        super.onAttribute(tagPath, name, value);
    }

    @Override
    public void onEndElement(String tagPath, String tagName, String tagValue) {
        super.onEndElement(tagPath, tagName, tagValue);
        if ("/response/desc".equalsIgnoreCase(tagPath)) {
            // If the element appears more than once the last value wins; if it never appears the
            // field stays null.
            ruleDesc = tagValue;
        } else if ("/response".equalsIgnoreCase(tagPath)) {

        }
    }

    public String getRuleDesc() {
        return ruleDesc;
    }
}
