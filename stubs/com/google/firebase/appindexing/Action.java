// Stand-in for Firebase App Indexing's Action (firebase-appindexing is not served): something the user does with a page.
package com.google.firebase.appindexing;

public final class Action {

    private final String type;
    private final String name;
    private final String url;

    public Action(String type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }

    /** Actions of one type on one page are the same action: starting one and ending it match. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Action)) {
            return false;
        }
        Action other = (Action) o;
        return type.equals(other.type) && String.valueOf(name).equals(String.valueOf(other.name))
                && String.valueOf(url).equals(String.valueOf(other.url));
    }

    @Override
    public int hashCode() {
        return (type.hashCode() * 31 + String.valueOf(name).hashCode()) * 31 + String.valueOf(url).hashCode();
    }

    @Override
    public String toString() {
        return "Action{" + type + " " + name + " " + url + "}";
    }
}
