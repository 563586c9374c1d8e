package com.pellavio.sharemanager;

import com.pellavio.common.model.HashTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * What is shared: title, text (a long and a short form), link and photo, plus how the link is
 * built (a BranchIO deep link with its parameters, a short link or the plain url) and the Open
 * Graph data of the link preview.
 */
public class ShareInfo implements Serializable {

    String title;
    private String content;
    private String shortContent;
    private String url;
    private String apiLink;
    private String photo;
    private String channel;
    private String ogImageUrl;
    private String ogImageWidth;
    private String ogImageHeight;
    private String ogVideo;
    private boolean useBranchIO;
    private boolean genShortLink = true;
    private boolean needEncodeLink;
    private List<HashTag> hashTags;
    private HashMap<String, String> branchIOParams = new HashMap<>();

    public ShareInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShortContent() {
        return shortContent;
    }

    public void setShortContent(String shortContent) {
        this.shortContent = shortContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApiLink() {
        return apiLink;
    }

    public void setApiLink(String apiLink) {
        this.apiLink = apiLink;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOgImageUrl() {
        return ogImageUrl;
    }

    public void setOgImageUrl(String ogImageUrl) {
        this.ogImageUrl = ogImageUrl;
    }

    public String getOgImageWidth() {
        return ogImageWidth;
    }

    public String getOgImageHeight() {
        return ogImageHeight;
    }

    public String getOgVideo() {
        return ogVideo;
    }

    public void setOgVideo(String ogVideo) {
        this.ogVideo = ogVideo;
    }

    public boolean isUseBranchIO() {
        return useBranchIO;
    }

    public void setUseBranchIO(boolean useBranchIO) {
        this.useBranchIO = useBranchIO;
    }

    public boolean isGenShortLink() {
        return genShortLink;
    }

    public void setGenShortLink(boolean genShortLink) {
        this.genShortLink = genShortLink;
    }

    public boolean isNeedEncodeLink() {
        return needEncodeLink;
    }

    public void setNeedEncodeLink(boolean needEncodeLink) {
        this.needEncodeLink = needEncodeLink;
    }

    public List<HashTag> getHashTags() {
        return hashTags;
    }

    public void setHashTags(List<HashTag> hashTags) {
        this.hashTags = hashTags;
    }

    /**
     * Parameters of the BranchIO deep link, e.g. "action" and "id"; never null.
     */
    public HashMap<String, String> getBranchIOParams() {
        return branchIOParams;
    }

    public void addBranchIOParams(String key, String value) {
        branchIOParams.put(key, value);
    }
}
