/*
 * Builds the JSON body for a ride request. Gson serializes the public fields with their own names
 * as keys, so renaming a field changes the wire key. Default Gson also leaves out null fields, so
 * a null surge_confirmation_id or payment_method_id is absent from the body.
 */
package com.pellavio.common.plugins.uber.model;

import com.google.gson.Gson;

public class PostRequestUber {

    public String product_id;
    public double start_latitude;
    public double start_longitude;
    public double end_latitude;
    public double end_longitude;
    public String surge_confirmation_id;
    public String payment_method_id;

    public PostRequestUber(String product_id, double start_latitude, double start_longitude, double end_latitude, double end_longitude, String surge_confirmation_id, String payment_method_id) {
        this.product_id = product_id;
        this.start_latitude = start_latitude;
        this.start_longitude = start_longitude;
        this.end_latitude = end_latitude;
        this.end_longitude = end_longitude;
        this.surge_confirmation_id = surge_confirmation_id;
        this.payment_method_id = payment_method_id;
    }

    public String getJsonBody() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
