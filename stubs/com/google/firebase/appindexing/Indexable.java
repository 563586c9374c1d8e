// Stand-in for Firebase App Indexing's Indexable (firebase-appindexing is not served): a page that the app offers to search.
package com.google.firebase.appindexing;

public final class Indexable {

    private final String name;
    private final String url;
    private final String description;
    private final String image;

    private Indexable(Builder builder) {
        name = builder.name;
        url = builder.url;
        description = builder.description;
        image = builder.image;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "Indexable{name=" + name + ", url=" + url + ", description=" + description + ", image=" + image + "}";
    }

    public static final class Builder {
        private String name;
        private String url;
        private String description;
        private String image;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setImage(String url) {
            image = url;
            return this;
        }

        /** A url is required, as in the library. */
        public Indexable build() {
            if (url == null) {
                throw new IllegalStateException("setUrl is required before calling build().");
            }
            return new Indexable(this);
        }
    }
}
