/*
 * Builds the sticker list from streamed XML callbacks. A start element for a group or an upload
 * creates a fresh current object, and attributes and element text fill the object that is current
 * at that time. A closing upload is appended to the current group, and a closing group is appended
 * to groupStickers. The response's counts and nextItemId are kept for paging.
 */
package com.pellavio.ui.functions.userprofile.stickermanger;

import com.pellavio.base.listview.expandable.ChildrenItem;
import com.pellavio.base.listview.expandable.GroupItem;
import com.pellavio.cloudservice.CloudResponse;

import java.util.ArrayList;
import java.util.List;

public class StickerRespose extends CloudResponse{

    private int resultCount;
    private int totalCount;
    private int stickerTotalCount;
    private String nextItemId;

    /**
     * Starts empty, so a response with no groups yields an empty list, not null.
     */
    private List<GroupItem<GroupSticker>> groupStickers = new ArrayList<>();

    public List<GroupItem<GroupSticker>> getGroupStickers() {
        return groupStickers;
    }

    /**
     * These hold the group and upload currently being parsed. Nested values are written into them,
     * so an upload's attributes and text must come after its start element.
     */
    private GroupItem<GroupSticker> groupSticker;
    private ChildrenItem<Sticker> sticker;

    @Override
    public void onStartElement(String path, String fullPath) {
        super.onStartElement(path, fullPath);
        // Each group start replaces the current group, so children that come later attach to the
        // new one.
        if ("/response/group".equalsIgnoreCase(path))
            groupSticker = new GroupItem<>(new GroupSticker());
        else if ("/response/group/Uploads".equalsIgnoreCase(path)) {
        } else if ("/response/group/Uploads/Upload".equalsIgnoreCase(path)) {
            sticker = new ChildrenItem<>(new Sticker());
        }
    }

    @Override
    public void onAttribute(String path, String attribute, String value) {
        super.onAttribute(path, attribute, value);
        // The count attributes are parsed with Integer.valueOf, which throws NumberFormatException
        // for a value that is not numeric.
        if ("/response/@resultCount".equalsIgnoreCase(path))
            resultCount = Integer.valueOf(value);
        else if ("/response/@nextItemId".equalsIgnoreCase(path))
            nextItemId = value;
        else if ("/response/@totalCount".equalsIgnoreCase(path))
            totalCount = Integer.valueOf(value);
        else if ("/response/group/Uploads/@totalCount".equalsIgnoreCase(path))
            stickerTotalCount = Integer.valueOf(value);
        else if ("/response/group/@month".equalsIgnoreCase(path))
            groupSticker.getData().setDate(value);
        else if ("/response/group/Uploads/Upload/@id".equalsIgnoreCase(path))
            sticker.getData().setId(value);
        else if ("/response/group/Uploads/Upload/@status".equalsIgnoreCase(path))
            sticker.getData().setStatus(value);
        else if ("/response/group/Uploads/Upload/@type".equalsIgnoreCase(path))
            sticker.getData().setStickerType(value);
        else if ("/response/group/Uploads/Upload/res/@id".equalsIgnoreCase(path))
            sticker.getData().setResId(value);
        else if ("/response/group/Uploads/Upload/Photos/@totalCount".equalsIgnoreCase(path))
            sticker.getData().setPhotoCount(value);
    }

    @Override
    public void onEndElement(String path, String fullPath, String value) {
        super.onEndElement(path, fullPath, value);
        // Name and address arrive as element text, so they are set only when the element closes.
        if ("/response/group/Uploads/Upload/res/name".equalsIgnoreCase(path))
            sticker.getData().setResName(value);
        else if ("/response/group/Uploads/Upload/res/Address".equalsIgnoreCase(path))
            sticker.getData().setResAdd(value);
        // The group is added to the list when it closes, and an upload is added to its group when
        // the upload closes, after all of the upload's fields are set.
        if ("/response/group/Uploads/Upload/date".equalsIgnoreCase(path))
            sticker.getData().setDate(value);
        else if ("/response/group".equalsIgnoreCase(path))
            groupStickers.add(groupSticker);
        else if ("/response/group/Uploads".equalsIgnoreCase(path)) {
        } else if ("/response/group/Uploads/Upload".equalsIgnoreCase(path))
            groupSticker.addChildrenItems(sticker);
    }


    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public int getResultCount() {
        return resultCount;
    }

    @Override
    public String getNextItemId() {
        return nextItemId;
    }


}
