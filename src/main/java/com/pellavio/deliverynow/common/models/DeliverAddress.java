/*
 * Models a delivery address row that is also a list item through ItemViewType. It carries contact
 * details, a Position, distance and estimated time, a verification status and a COD fee.
 * Coordinate helpers return null or false when no position is set. The canChangeAddress flag gates
 * setAddress, so a locked address keeps its current text.
 */
package com.pellavio.deliverynow.common.models;

import android.text.TextUtils;

import com.pellavio.common.model.Phone;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.CodFee;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;
import com.pellavio.utils.NumberParseUtils;
import com.google.android.gms.maps.model.LatLng;

public class DeliverAddress extends ItemViewType {

    private String id;
    private String name;
    private Position position;

    private String address;
    private Phone phone;
    private String email;
    private String contactName;
    private String note;
    private double distance;
    private int estTime;
    /**
     * Defaults to true; when false, setAddress ignores new values without any signal.
     */
    private boolean canChangeAddress = true;
    private String status;

    private boolean fromListMerchant;


    //express now
    private CodFee codFee;
    private boolean isFavourite;

    private String type;
    private Photo noteIcon;

    public DeliverAddress() {
    }

    /**
     * Copies fields one by one. Position, phone and codFee are copied as references, so the copy
     * shares those objects with the source. estTime, status, fromListMerchant, isFavourite and
     * noteIcon keep their defaults. A null source yields an empty address that still allows
     * address changes.
     */
    public DeliverAddress(DeliverAddress dAddress) {
        if (dAddress != null) {
            this.id = dAddress.id;
            this.name = dAddress.name;
            this.position = dAddress.position;
            this.address = dAddress.address;
            this.phone = dAddress.phone;
            this.email = dAddress.email;
            this.contactName = dAddress.contactName;
            this.note = dAddress.note;
            this.distance = dAddress.distance;
            this.canChangeAddress = dAddress.canChangeAddress;
            this.codFee = dAddress.getCodFee();
            this.type = dAddress.getType();
        }
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        if (canChangeAddress) {
            this.address = address;
        }
    }

    public Phone getPhone() {
        return phone;
    }

    public void setPhone(Phone phone) {
        this.phone = phone;
    }

    /**
     * Creates a Phone from the string when none exists, then sets the number on it in either case,
     * so an existing Phone object is updated in place rather than replaced.
     */
    public void setPhone(String phoneString) {
        if (phone == null) {
            phone = new Phone(phoneString);
        }
        phone.setPhoneNumber(phoneString);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public double getDistance() {
        return distance;
    }

    public int getEstTime() {
        return estTime;
    }

    public void setEstTime(int estTime) {
        this.estTime = estTime;
    }

    /**
     * Divides distance by 1000, so a stored 2500 gives 2.5.
     */
    public double getDistanceKm() {
        return distance / 1000;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isCanChangeAddress() {
        return canChangeAddress;
    }

    public void setCanChangeAddress(boolean canChangeAddress) {
        this.canChangeAddress = canChangeAddress;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isFromListMerchant() {
        return fromListMerchant;
    }

    public void setFromListMerchant(boolean fromListMerchant) {
        this.fromListMerchant = fromListMerchant;
    }

    /**
     * When name is empty, falls back to the text before the first comma of address; for example,
     * "A, B" gives "A". If address has no comma, indexOf returns -1 and substring throws. The
     * exception is caught and name itself is returned.
     */
    public String getDefaultName() {
        try {
            if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(address)) {
                return address.substring(0, address.indexOf(","));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return name;
    }

    public boolean idIsValid() {
        // Requires a non-empty id whose parsed integer value is above zero.
        return !TextUtils.isEmpty(id) && NumberParseUtils.newInstance().parseInt(id) > 0;
    }

    public boolean positionIsValid() {
        return position != null && position.isValid();
    }

    public boolean isVerified() {
        // Matches the status "verified" in any letter case.
        return !TextUtils.isEmpty(status)
                && "verified".equalsIgnoreCase(status);
    }

    public boolean isPhoneVerified(){
        return phone != null && phone.isVerify();
    }

    public LatLng getLatLng() {
        return getPosition() != null
                ? getPosition().getLatLng()
                : null;
    }

    /**
     * Returns false if either position is null. Otherwise it compares the two LatLng values with
     * equals, so coordinates differing in any decimal place count as different.
     */
    public boolean comparePosition(Position position) {
        return this.position != null && position != null
                ? this.getLatLng().equals(position.getLatLng())
                : false;
    }

    /**
     * Builds a Phone only when none exists and otherwise updates the existing one's number, giving
     * the same end state as setPhone(String).
     */
    public void setStrPhone(String phoneNumber) {
        if (phone == null) {
            phone = new Phone(phoneNumber);
        } else {
            phone.setPhoneNumber(phoneNumber);
        }
    }

    public String getStrPhone() {
        return phone != null ? phone.getPhoneNumber() : null;
    }


    public CodFee getCodFee() {
        return codFee;
    }

    public void setCodFee(CodFee codFee) {
        this.codFee = codFee;
    }

    public String getCodFeeDesc() {
        return codFee != null ? codFee.getDesc() : null;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Photo getNoteIcon() {
        return noteIcon;
    }

    public void setNoteIcon(Photo noteIcon) {
        this.noteIcon = noteIcon;
    }
}
