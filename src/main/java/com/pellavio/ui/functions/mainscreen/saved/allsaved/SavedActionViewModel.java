package com.pellavio.ui.functions.mainscreen.saved.allsaved;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

import java.io.Serializable;

/**
 * List row model wrapping one SavedAction; it is also what onItemClicked receives.
 */
public class SavedActionViewModel extends BaseRvViewModel<SavedAction> implements Serializable {

    public SavedActionViewModel(SavedAction data) {
        setData(data);
        // The row type that AllSavedViewHolderFactory makes a holder for.
        setViewType(1);
    }
}
