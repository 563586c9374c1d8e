/*
 * Holds one month's group of stickers: its month string, a type label, and counts of approved,
 * denied and pending children. The counts start at zero and are only filled when the calculate
 * methods run over the group's children, which the screen does before the header is drawn.
 */
package com.pellavio.ui.functions.userprofile.stickermanger;

import com.pellavio.base.listview.expandable.ChildrenItem;

import java.util.List;

public class GroupSticker {
    String date;
    private long approved;
    private long pending;
    private long denied;

    private String stickerType;

    public String getStickerType() {
        return stickerType;
    }

    public void setStickerType(String stickerType) {
        this.stickerType = stickerType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }


    /**
     * Resets the count, then counts the children whose Sticker status equals "approved", ignoring
     * case. Every child's data must be a Sticker, or the cast throws.
     */
    protected void calculateApproved(List<ChildrenItem> children) {
        approved = 0;
        for (ChildrenItem child : children) {
            Sticker sticker = (Sticker) child.getData();
            if ("approved".equalsIgnoreCase(sticker.getStatus()))
                approved++;
        }
    }

    public long getApprovedByType() {
        return approved;
    }

    protected void calculateDenied(List<ChildrenItem> children) {
        denied = 0;
        for (ChildrenItem child : children) {
            Sticker sticker = (Sticker) child.getData();
            if ("denied".equalsIgnoreCase(sticker.getStatus()))
                denied++;
        }
    }

    public long getDeniedByType() {
        return denied;
    }

    protected void calculatePending(List<ChildrenItem> children) {
        pending = 0;
        for (ChildrenItem child : children) {
            Sticker sticker = (Sticker) child.getData();
            if ("pending".equalsIgnoreCase(sticker.getStatus()))
                pending++;
        }
    }

    public long getPendingByType() {
        return pending;
    }

    /**
     * Sums only the three counts, so children with any other status are left out. With 2 approved,
     * 1 denied, 0 pending and 1 unknown, the total is 3.
     */
    public long getTotalStickerByType() {
        return getApprovedByType() + getDeniedByType() + getPendingByType();
    }

    public long getApproved() {
        return approved;
    }

    public long getDenied() {
        return denied;
    }

    public long getPending() {
        return pending;
    }
}
