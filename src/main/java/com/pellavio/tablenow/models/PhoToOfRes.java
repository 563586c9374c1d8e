/*
 * Pairs one photo with an int count of photos not shown, in two public mutable fields.
 */
package com.pellavio.tablenow.models;

import com.pellavio.common.model.Photo;

public class PhoToOfRes {
    public Photo photo;
    public int numCountNotShow;

    public PhoToOfRes(int numCountNotShow, Photo photo) {
        this.numCountNotShow = numCountNotShow;
        this.photo = photo;
    }
}
