package com.pellavio.common.model;

import java.io.Serializable;

/**
 * The brand that a group of branches belongs to.
 */
public class BrandDetail implements Serializable {
    private static final long serialVersionUID = 1L;


}
