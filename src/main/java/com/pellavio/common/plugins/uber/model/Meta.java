package com.pellavio.common.plugins.uber.model;

import java.io.Serializable;

/**
 * The meta part of an Uber answer; the app reads nothing from it.
 */
public class Meta implements Serializable {
    private static final long serialVersionUID = 1L;
}
