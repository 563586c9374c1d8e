// Stand-in for Google Play services' app indexing Thing (play-services-appindexing is not served): the page that an action is about.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

    private final String name;
    private final String description;
    private final Uri url;

    private Thing(Builder builder) {
        name = builder.name;
        description = builder.description;
        url = builder.url;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Uri getUrl() {
        return url;
    }

    public static class Builder {
        private String name;
        private String description;
        private Uri url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Thing build() {
            return new Thing(this);
        }
    }
}
