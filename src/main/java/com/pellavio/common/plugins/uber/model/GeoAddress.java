package com.pellavio.common.plugins.uber.model;

import java.io.Serializable;

public class GeoAddress implements Serializable {
    private static final long serialVersionUID = 1L;


    // TODO variable formattedAddress e.g. boxSearchAddressView.setTextAddress(address.formattedAddress);
}
