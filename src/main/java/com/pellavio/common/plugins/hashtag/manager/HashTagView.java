/*
 * Shows a HashTag as a chip whose constructor sets a 3dp corner radius, no border, resource
 * colours for the normal and pressed background and the text, and text size 11.
 */
package com.pellavio.common.plugins.hashtag.manager;

import android.support.annotation.NonNull;

import com.pellavio.base.R;
import com.pellavio.common.model.HashTag;
import com.pellavio.utils.UtilFuntions;

public class HashTagView extends TagWithData<HashTag> {

    public HashTagView(HashTag data) {
        super(data);
        radius  = UtilFuntions.convertDipToPixels(3f);
        layoutBorderSize = 0;
        layoutColor = UtilFuntions.getColorRes(R.color.hash_tag_backgroud);
        layoutColorPress=  UtilFuntions.getColorRes(R.color.hash_tag_backgroud_press);
        tagTextColor = UtilFuntions.getColorRes(R.color.hash_tag_text);
        tagTextSize = 11;
    }

    @NonNull
    @Override
    protected String getTextFromData() {
        // Runs from the TagWithData constructor, after data has been assigned there, and again on
        // each setData.
        return data.getValue();
    }


}
