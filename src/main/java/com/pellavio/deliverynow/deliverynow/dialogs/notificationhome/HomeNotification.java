package com.pellavio.deliverynow.deliverynow.dialogs.notificationhome;

import com.pellavio.common.model.Photo;

import java.io.Serializable;

/**
 * A notification shown once on the home: title, content, photo, and the link of its button
 * (a promotion code to copy, or a url to open).
 */
public class HomeNotification implements Serializable {

    private String id;
    private String title;
    private String content;
    private Photo photo;
    private Link link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public Link getLink() {
        return link;
    }

    public void setLink(Link link) {
        this.link = link;
    }

    /**
     * What the button of a notification leads to.
     */
    public static class PromotionStorage implements Serializable {

        private Link link;

        public PromotionStorage(Link link) {
            this.link = link;
        }

        public Link getLink() {
            return link;
        }
    }

    /**
     * The button of a notification: its label, and the promotion code or url it gives.
     */
    public static class Link implements Serializable {

        private String actionName;
        private String promotionCode;
        private String url;

        public String getActionName() {
            return actionName;
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

        public String getPromotionCode() {
            return promotionCode;
        }

        public void setPromotionCode(String promotionCode) {
            this.promotionCode = promotionCode;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Hands the clicked notification's button on as what it stores.
     */
    public abstract static class OnButtonListener implements HomeNotificationDialog.INotificationHomeDialog {

        @Override
        public void onNotifyHomeClick(HomeNotification home) {
            onButtonBuy(new PromotionStorage(home != null ? home.getLink() : null));
        }

        public abstract void onButtonBuy(PromotionStorage data);
    }
}
