package com.pellavio.common.plugins.uber.model;

/**
 * The address of a point on the map, as the geocoder writes it: the delivery screens' GeoAddress
 * under the name that the map search and near-me screens use.
 */
public class GeoAddress extends com.pellavio.deliverynow.common.models.GeoAddress {
}
