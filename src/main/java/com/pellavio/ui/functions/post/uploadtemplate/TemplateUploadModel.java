/*
 * Wraps one UploadFile as a list item of the photo-upload view type, along with the server id of
 * the uploaded photo or video, which stays null until the upload's details are loaded and set.
 */
package com.pellavio.ui.functions.post.uploadtemplate;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.services.upload.UploadFile;

public class TemplateUploadModel extends BaseRvViewModel<UploadFile> {
    private String id;

    public TemplateUploadModel(UploadFile data) {
        setData(data);
        setViewType(FoodyRvViewHolderType.TYPE_PHOTO_UPLOAD);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
