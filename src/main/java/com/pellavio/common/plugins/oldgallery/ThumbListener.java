package com.pellavio.common.plugins.oldgallery;

public interface ThumbListener {
}
