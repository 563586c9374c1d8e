package com.pellavio.ui.quickactions.quickaction;

/**
 * One row of a QuickAction menu: the id handed back on click and the title shown.
 */
public class ActionItem {
    private int actionId = -1;
    private String title;
    private boolean selected;

    public ActionItem() {
    }

    public ActionItem(int actionId, String title) {
        this.actionId = actionId;
        this.title = title;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
