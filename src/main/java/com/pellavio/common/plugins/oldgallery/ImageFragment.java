package com.pellavio.common.plugins.oldgallery;

public class ImageFragment {
}
