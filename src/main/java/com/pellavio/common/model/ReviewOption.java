/*
 * Collects the choices offered for three review answers (person count, cost and come back) as
 * lists of id-name pairs. Each list starts empty and only grows: the add methods append one pair
 * or every pair of a list, duplicates included. The getters return the live lists, so changes made
 * through them show here.
 */
package com.pellavio.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReviewOption implements Serializable {
    private static final long serialVersionUID = -7219398562174923556L;
    List<PairIDName> mPersonCount = new ArrayList<>();
    List<PairIDName> mCost = new ArrayList<>();
    List<PairIDName> mComeBack = new ArrayList<>();

    public void addComeBack(PairIDName p) {
        mComeBack.add(p);
    }

    /**
     * Passing null to this and the other list forms throws NullPointerException from addAll.
     */
    public void addComeBack(List<PairIDName> p) {
        mComeBack.addAll(p);
    }

    public void addCost(PairIDName p) {
        mCost.add(p);
    }

    public void addCost(List<PairIDName> p) {
        mCost.addAll(p);
    }

    public void addPersonCount(PairIDName p) {
        mPersonCount.add(p);
    }

    public void addPersonCount(List<PairIDName> p) {
        mPersonCount.addAll(p);
    }

    public List<PairIDName> getmComeBack() {
        return mComeBack;
    }

    public List<PairIDName> getmCost() {
        return mCost;
    }

    public List<PairIDName> getmPersonCount() {
        return mPersonCount;
    }
}
