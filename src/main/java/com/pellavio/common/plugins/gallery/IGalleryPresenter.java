package com.pellavio.common.plugins.gallery;

public interface IGalleryPresenter {
}
