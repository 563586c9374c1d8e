package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A review with the user and the place it was written for.
 */
public class UserReview extends Review implements Serializable {
    private static final long serialVersionUID = 1L;
}
