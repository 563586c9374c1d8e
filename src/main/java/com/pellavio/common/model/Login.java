/*
 * Serializable holder for one Photo; getPhoto returns a new default Photo when none is set,
 * without storing it, so it never returns null.
 */
package com.pellavio.common.model;

import java.io.Serializable;

public class Login implements Serializable  {
	private static final long serialVersionUID = -9099599183537887005L;
	private Photo Photo;

    public Photo getPhoto ()
    {
        return Photo == null ? new Photo() : Photo;
    }

    public void setPhoto (Photo Photo)
    {
        this.Photo = Photo;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [Photo = "+Photo+"]";
    }
}
