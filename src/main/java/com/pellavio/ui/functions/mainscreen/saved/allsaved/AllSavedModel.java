package com.pellavio.ui.functions.mainscreen.saved.allsaved;

import java.util.ArrayList;

/**
 * One day of the saved list with the things saved on it.
 */
public class AllSavedModel {

    private String date;
    private ArrayList<SavedAction> savedActions;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<SavedAction> getSavedActions() {
        return savedActions;
    }

    public void setSavedActions(ArrayList<SavedAction> savedActions) {
        this.savedActions = savedActions;
    }
}
