package com.pellavio.ui.functions.microsite.impl.face;

import com.pellavio.common.model.Photo;

/**
 * The popular photos of a place page, loaded a page at a time.
 */
public interface IPopular {

    void loadPopularItem();

    void loadPopularItemMore();

    void onViewSlideShowPhotos(Photo photo);

    void cancelResquest();
}
