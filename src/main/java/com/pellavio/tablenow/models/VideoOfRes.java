package com.pellavio.tablenow.models;

import com.pellavio.common.model.Photo;

import java.io.Serializable;

/**
 * A video of a place; the video itself is carried as a Photo (thumbnail plus video link).
 */
public class VideoOfRes implements Serializable {
    public Photo video;
}
