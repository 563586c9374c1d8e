/*
 * Gson model of a ride request response: its id, status, driver, pickup, destination, current
 * location, vehicle, eta and surge multiplier, plus the error fields inherited from BaseResponse.
 * Unlike Price, it is not Serializable, and UberManager holds it only in memory, so it does not
 * survive a restart.
 */
package com.pellavio.common.plugins.uber.model;

import com.google.gson.annotations.SerializedName;

public class RequestUber extends BaseResponse {
    @SerializedName("request_id")
    private String mRequestId;

    /**
     * Kept as a raw String; compare it with Status constants through name(), and a status not
     * listed there matches none.
     */
    @SerializedName("status")
    private String mStatus;

    @SerializedName("driver")
    private Driver mDriver;

    @SerializedName("pickup")
    private Location mPickup;

    @SerializedName("destination")
    private Location mDestination;

    @SerializedName("eta")
    private int mEta;

    @SerializedName("location")
    private Location mLocation;

    @SerializedName("vehicle")
    private Vehicle mVehicle;

    @SerializedName("surge_multiplier")
    private float mSurgeMultiplier;

    private String mProductId;

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public Location getDestination() {
        return mDestination;
    }

    public void setDestination(Location destination) {
        this.mDestination = destination;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    public Driver getDriver() {
        return mDriver;
    }

    public void setDriver(Driver driver) {
        this.mDriver = driver;
    }

    public Location getPickup() {
        return mPickup;
    }

    public void setPickup(Location pickup) {
        this.mPickup = pickup;
    }

    public int getEta() {
        return mEta;
    }

    public void setEta(int eta) {
        this.mEta = eta;
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setLocation(Location location) {
        this.mLocation = location;
    }

    public Vehicle getVehicle() {
        return mVehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.mVehicle = vehicle;
    }

    public float getSurgeMultiplier() {
        return mSurgeMultiplier;
    }

    public void setSurgeMultiplier(float surgeMultiplier) {
        this.mSurgeMultiplier = surgeMultiplier;
    }

    /**
     * Constant names are spelled as the status strings, underscores included, so renaming one
     * breaks the name() match.
     */
    public enum Status {
        processing,
        no_drivers_available,
        accepted,
        arriving,
        in_progress,
        driver_canceled,
        rider_canceled,
        completed
    }

}
