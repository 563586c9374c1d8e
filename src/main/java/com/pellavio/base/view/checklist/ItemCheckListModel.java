package com.pellavio.base.view.checklist;

import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Photo;

/**
 * One row of a check list: the data it stands for, its text, an icon (a resource or a photo), a
 * code that tells rows apart, and whether it is checked.
 */
public class ItemCheckListModel<D> extends BaseRvViewModel<D> {

    private boolean checked;
    private String description;
    private String code;
    private int icItemResource = -1;
    private Photo photo;

    public ItemCheckListModel(D data) {
        setData(data);
        setViewType(RvViewHolderType.TYPE_NORMAL);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIcItemResource() {
        return icItemResource;
    }

    public void setIcItemResource(int icItemResource) {
        this.icItemResource = icItemResource;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }
}
