package com.pellavio.common.plugins.hashtag.cunoraz.tagview;

/**
 * Told when a tag of a TagView is tapped.
 */
public interface OnTagClickListener {
    void onTagClick(Tag tag, int position);
}
