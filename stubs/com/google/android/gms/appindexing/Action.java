// Stand-in for Google Play services' app indexing Action (play-services-appindexing is not served): something the user does with a page.
package com.google.android.gms.appindexing;

public class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    private final String type;
    private final Thing object;
    private final String actionStatus;

    private Action(Builder builder) {
        type = builder.type;
        object = builder.object;
        actionStatus = builder.actionStatus;
    }

    public String getType() {
        return type;
    }

    public Thing getObject() {
        return object;
    }

    public static class Builder {
        private final String type;
        private Thing object;
        private String actionStatus;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(Thing object) {
            this.object = object;
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            this.actionStatus = actionStatus;
            return this;
        }

        public Action build() {
            return new Action(this);
        }
    }
}
