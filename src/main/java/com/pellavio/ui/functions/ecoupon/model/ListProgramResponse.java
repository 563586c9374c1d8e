/*
 * Collects every program in a list response, along with the resultcount, totalcount and nextItemId
 * paging attributes of the root element. Parsing of each program is left to ProgramResponse. This
 * class keeps the root attributes for itself and, when a program element ends, appends the
 * inherited current program to its list.
 */
package com.pellavio.ui.functions.ecoupon.model;

import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class ListProgramResponse extends ProgramResponse {

    private ArrayList<Program> programs = new ArrayList<Program>();
    private int resultCount;
    private int totalCount;
    private String nextItemId;

    @Override
    public void onStartElement(String path, String element) {
        super.onStartElement(path, element);
    }

    @Override
    public void onAttribute(String path, String attribute, String value) {
        // The three paging attributes are consumed here and never passed to the superclass; every
        // other attribute goes to super.
        if ("/response/@resultcount".equalsIgnoreCase(path)) {
            resultCount = NumberParseUtils.newInstance().parseInt(value);
        } else if ("/response/@totalcount".equalsIgnoreCase(path)) {
            totalCount = NumberParseUtils.newInstance().parseInt(value);
        } else if ("/response/@nextItemId".equalsIgnoreCase(path)) {
            nextItemId = value;
        } else {
            super.onAttribute(path, attribute, value);
        }
    }

    @Override
    public void onEndElement(String path, String name, String text) {
        // The end of a program element is not forwarded to super. Instead, the program built so
        // far is appended, so each program element yields one list entry.
        if ("/response/program".equalsIgnoreCase(path)) {
            programs.add(program);
        } else {
            super.onEndElement(path, name, text);
        }
    }

    @Override
    public int getResultCount() {
        return resultCount;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public String getNextItemId() {
        return nextItemId;
    }

    public ArrayList<Program> getPrograms() {
        return programs;
    }

}
