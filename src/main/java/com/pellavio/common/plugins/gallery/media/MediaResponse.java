package com.pellavio.common.plugins.gallery.media;

public class MediaResponse {
}
