/*
 * Serializable game entry with public fields whose equality depends only on its code.
 */
package com.pellavio.common.model;

import android.text.TextUtils;

import java.io.Serializable;

public class Game implements Serializable {

	private static final long serialVersionUID = -2297933552170626069L;
	public String name;
	public String link;
	public Photo photo;
	public String code;
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof Game) {
			Game g = (Game) o;
			return (o != null && !TextUtils.isEmpty(g.code) && !TextUtils.isEmpty(this.code)) ? 
					this.code.equals(g.code) : false;
		}
		return false;
	}
	
}
