package com.pellavio.common.utils;

/**
 * Told whether an image loaded into its view: the delivery ImageLoader's Callback under the name
 * that common's ImageLoader uses.
 */
public interface Callback extends com.pellavio.deliverynow.common.utils.ImageLoader.Callback {
}
