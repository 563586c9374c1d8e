package com.pellavio.common.plugins.hashtag.cunoraz.tagview;

/**
 * Told when the delete mark of a tag is tapped; the listener removes the tag.
 */
public interface OnTagDeleteListener {
    void onTagDeleted(TagView view, Tag tag, int position);
}
