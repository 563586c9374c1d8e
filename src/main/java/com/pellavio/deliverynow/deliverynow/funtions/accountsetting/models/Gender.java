/*
 * Holds the fixed pair of gender options, ids M and F with localized labels, and maps a stored id
 * back to one of them.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.models;

import android.text.TextUtils;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;

public class Gender extends ItemViewType {
    private String id;
    private String gender;

    public Gender(){

    }

    public Gender(String id, String gender) {
        this.id = id;
        this.gender = gender;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Matches the id exactly and case-sensitively against the list. A null, empty or unknown id
     * such as "m" falls back to the first entry, male. Each call builds new Gender objects, so
     * compare results by id, not by reference.
     */
    public static Gender getGender(String userNameID){
        if(!TextUtils.isEmpty(userNameID)){
            for (Gender gender : getListGender()) {
                if(userNameID.equals(gender.getId())){
                    return  gender;
                }
            }
        }
        return getListGender().get(0);
    }

    public static ArrayList<Gender> getListGender() {
        ArrayList<Gender> arrs = new ArrayList<>();
        Gender male = new Gender("M", FUtils.getString(R.string.dn_TEXT_MALE));
        Gender feMale = new Gender("F", FUtils.getString(R.string.dn_TEXT_FEMALE));
        arrs.add(male);
        arrs.add(feMale);
        return arrs;
    }
}
