package com.pellavio.common.model.services;

import com.pellavio.common.model.Photo;

/**
 * A service that shows its own photo on the home screen.
 */
public interface IHomePhoto {
    Photo getHomePhoto();
}
