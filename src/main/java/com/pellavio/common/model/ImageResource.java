/*
 * Image descriptor with a URL, a float width and height, and a thumb value that starts at -1.
 */
package com.pellavio.common.model;

import com.pellavio.utils.NumberParseUtils;

import java.io.Serializable;

public class ImageResource implements Serializable{
	
	private static final long serialVersionUID = -8982262968742219021L;
	private float height;
	private String URL;
	private float width;
	private int thumb = -1;
	
	public float getHeight() {
		return height;
	}
	public String getURL() {
		// A null URL reads back as an empty string.
		return URL == null ? "" : URL;
	}
	public float getWidth() {
		return width;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	
	/**
	 * Parses the text as an int through NumberParseUtils and sets both height and width to it;
	 * calling a width setter afterwards gives a different width.
	 */
	public void setHeight(String height) {
		float  h = NumberParseUtils.newInstance().parseInt(height);
		this.height = this.width = h;
	}
	
	public int getThumb() {
		return thumb;
	}
	public void setThumb(int thumb) {
		this.thumb = thumb;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	
	public void setWidth(float width) {
		this.width = width;
	}
	public void setWidth(String width) {
		float  w = NumberParseUtils.newInstance().parseInt(width);
		this.width = w;
	}
}
