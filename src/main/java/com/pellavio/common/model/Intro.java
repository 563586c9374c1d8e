/*
 * Serializable holder for one Photos value; toString wraps the Photos' own text in a "ClassPojo
 * [Photos = ...]" label and prints null when unset.
 */
package com.pellavio.common.model;

import java.io.Serializable;

public class Intro implements Serializable {

	private static final long serialVersionUID = -6187312234500036767L;
	private Photos mPhotos;
    
    
    public Photos getPhotos() {
		return mPhotos;
	}

	public void setPhotos(Photos Photos) {
		this.mPhotos = Photos;
	}

	@Override
    public String toString()
    {
        return "ClassPojo [Photos = "+mPhotos+"]";
    }
}
