package com.pellavio.common.model;

import java.io.Serializable;

public class UploadPhoto extends UserAction implements Serializable {
    private static final long serialVersionUID = 1L;
}
