/*
 * Shared bundle keys, format patterns and the selection limit for the gallery screens, with
 * MAX_SELECTED kept as a mutable static field.
 */
package com.pellavio.common.plugins.oldgallery;

public class GalleryConfig
{
	/** BUNDLE */
	public static final String BUNDLE_REST = "bundle_rest";
	public static final String BUNDLE_ADDRESS = "bundle_address";
	/**
	 * This key carries a serializable list of GalleryEntry objects, both into the gallery and back
	 * out as its result.
	 */
	public static final String BUNDLE_LIST = "bundle_list";
	public static final String BUNDLE_GOTO_SELECTED = "bundle_goto_selected";
	/**
	 * GalleryActivity.setupView writes this value into the static MAX_SELECTED, so the limit stays
	 * in force for the rest of the process.
	 */
	public static final String BUNDLE_MAX_SELECTED = "bundle_max_selected";
	public static final String BUNDLE_MAX_SELECTED_EDIT_REVIEW = "bundle_max_selected_editreview";
	static final String BUNDLE_ID = "bundle_id";
	static final String BUNDLE_FOLDER_ID = "bundle_folderId";
	
	// Bundle.
	static final String BUNDLE_SELECTED = "bundle_selected";
	
	// Contants
	public static final String FILE_ID = "%1$s_%2$s"; // folderId_fileId.
	
	/** DEFINE NUMBER */
	public static  int MAX_SELECTED = 30;
	
	static final String FOLDER_THUMB = "thumb";
	
	// Tag.
	/** Update title counter. */
	static final String TAG_UPDATE_INDEX = "update_index";
	
	/** %1$s : index of current selected.<br> <strong>%2$s</strong> : total selected images.*/
	static final String TITLE_COUNTER = "(%1$s/%2$s)"; 
}
