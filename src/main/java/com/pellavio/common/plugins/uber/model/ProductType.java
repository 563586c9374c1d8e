package com.pellavio.common.plugins.uber.model;

import java.io.Serializable;

public class ProductType implements Serializable {
    private static final long serialVersionUID = 1L;


}
