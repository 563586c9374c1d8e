package com.pellavio.common.plugins.uber.model;

import java.io.Serializable;

public class Meta implements Serializable {
    private static final long serialVersionUID = 1L;


}
