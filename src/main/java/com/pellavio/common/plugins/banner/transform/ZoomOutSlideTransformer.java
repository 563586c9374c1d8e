package com.pellavio.common.plugins.banner.transform;

/**
 * The page transformer of com.pellavio.common.view.banner.transform, under the name the banner
 * plugin's callers use.
 */
public class ZoomOutSlideTransformer extends com.pellavio.common.view.banner.transform.ZoomOutSlideTransformer {
}
