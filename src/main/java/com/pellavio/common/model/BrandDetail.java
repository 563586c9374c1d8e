package com.pellavio.common.model;

import java.io.Serializable;

public class BrandDetail implements Serializable {
    private static final long serialVersionUID = 1L;


}
