package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A photo upload of a user at a place.
 */
public class UploadPhoto extends UserAction implements Serializable {
    private static final long serialVersionUID = 1L;
}
