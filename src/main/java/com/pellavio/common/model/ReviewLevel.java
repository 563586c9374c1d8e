/*
 * Holds four rating bands, excellent, good, average and bad, each as a pair of strings: a count
 * and a level. All values are text, so any numeric use such as summing counts or computing shares
 * needs parsing by the caller, and every field is null until set.
 */
package com.pellavio.common.model;

import java.io.Serializable;

public class ReviewLevel implements Serializable {
    /**
     * Counts are strings and the class does no parsing, so "0", empty text or null can all reach
     * callers.
     */
    private String mAvgCount;
    private String mBadCount;
    private String mExcellentCount;
    private String mGoodCount;
    /**
     * Nothing links a level to its count; each setter changes only its own field.
     */
    private String mLevelAvg;
    private String mLevelBad;
    private String mLevelExcellent;
    private String mLevelGood;

    public String getExcellentCount() {
        return mExcellentCount;
    }

    public void setExcellentCount(String excellentCount) {
        this.mExcellentCount = excellentCount;
    }

    public String getLevelExcellent() {
        return mLevelExcellent;
    }

    public void setLevelExcellent(String levelExcellent) {
        this.mLevelExcellent = levelExcellent;
    }

    public String getGoodCount() {
        return mGoodCount;
    }

    public void setGoodCount(String goodCount) {
        this.mGoodCount = goodCount;
    }

    public String getLevelGood() {
        return mLevelGood;
    }

    public void setLevelGood(String levelGood) {
        this.mLevelGood = levelGood;
    }

    public String getAvgCount() {
        return mAvgCount;
    }

    public void setAvgCount(String avgCount) {
        this.mAvgCount = avgCount;
    }

    public String getLevelAvg() {
        return mLevelAvg;
    }

    public void setLevelAvg(String levelAvg) {
        this.mLevelAvg = levelAvg;
    }

    public String getBadCount() {
        return mBadCount;
    }

    public void setBadCount(String badCount) {
        this.mBadCount = badCount;
    }

    public String getLevelBad() {
        return mLevelBad;
    }

    public void setLevelBad(String levelBad) {
        this.mLevelBad = levelBad;
    }
}
