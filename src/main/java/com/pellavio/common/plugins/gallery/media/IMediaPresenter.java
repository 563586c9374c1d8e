/*
 * Lets the media loader check suggest mode and selection state, and report nearby items.
 */
package com.pellavio.common.plugins.gallery.media;

public interface IMediaPresenter {
    boolean isSuggest();
    void addSuggestionInfo(MediaModel mediaModel);
    boolean isSelected(MediaModel mediaModel);
}
