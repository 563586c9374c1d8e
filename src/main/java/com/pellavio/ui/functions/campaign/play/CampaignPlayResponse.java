/*
 * Collects the reply to a campaign play request into a single LuckyDraw from parser callbacks: the
 * Id attribute, the Message text and whether a Subscribed element is present. The end elements it
 * handles return before reaching BaseResponse. Every other callback is passed on to the base
 * class.
 */
package com.pellavio.ui.functions.campaign.play;

import com.pellavio.cloudservice.BaseResponse;

public class CampaignPlayResponse extends BaseResponse {
    /**
     * Created in the constructor, so the callbacks can write into it without a null check, unless
     * a caller sets it to null.
     */
    private LuckyDraw luckyDraw;

    public CampaignPlayResponse(){
        this.luckyDraw = new LuckyDraw();
    }

    public LuckyDraw getLuckyDraw() {
        return luckyDraw;
    }

    public void setLuckyDraw(LuckyDraw luckyDraw) {
        this.luckyDraw = luckyDraw;
    }

    @Override
    protected String getPrefixPath() {
        return "/response";
    }

    @Override
    public void onStartElement(String path, String nodeName) {
        super.onStartElement(path, nodeName);
    }

    @Override
    public void onAttribute(String path, String attr, String value) {
        super.onAttribute(path, attr, value);

        if (mapKey("/LuckyDraw/@Id", path)) {
            luckyDraw.setId(value);
            return;
        }
    }

    @Override
    public void onEndElement(String path, String nodeName, String text) {
        if (mapKey("/Message", path)) {
            luckyDraw.setMsg(text);
            return;
        }

        // Only the element's presence counts. Its text is ignored, so even an empty Subscribed
        // element sets the flag to true.
        if (mapKey("/Subscribed", path)) {
            luckyDraw.setSubscribed(true);
            return;
        }

        super.onEndElement(path, nodeName, text);
    }
}
