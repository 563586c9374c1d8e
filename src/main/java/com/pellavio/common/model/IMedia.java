package com.pellavio.common.model;

import java.io.Serializable;

/**
 * 
 *描述 interface chứa thuộc tính chung của image và video
 */
public interface IMedia extends Serializable{
	public static enum MediaType {
		IMAGE, VIDEO
	}

	/**
	 * Implementations return a path fitted to the requested photo width.
	 */
	String getPath(int photoWidth);
	MediaType getType();
}
