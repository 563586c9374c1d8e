package com.pellavio.common.plugins.uber.model;

/**
 * The address of a point on the map, as the geocoder writes it.
 */
public class GeoAddress {
    public String formattedAddress;
}
