/*
 * Holds Action entries together with a result count and a total count. The class extends
 * ArrayList<Action> and also keeps a separate actions field. The accessors touch only that field,
 * so elements added through the inherited list methods are not returned by getActions, and the
 * reverse holds too.
 */
package com.pellavio.common.model;

import java.util.ArrayList;
import java.util.List;

public class CheckInModel extends ArrayList<Action> {

    private static final long serialVersionUID = 4978855193302698055L;
    private List<Action> actions;
    private int resultCount;
    private int totalCount;

    public List<Action> getActions() {
        return actions;
    }

    public int getResultCount() {
        return resultCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
