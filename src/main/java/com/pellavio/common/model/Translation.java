package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A review translated into another language.
 */
public class Translation implements Serializable {
    private static final long serialVersionUID = 1L;

    public String languagueId;
    public String title;
    public String content;
}
