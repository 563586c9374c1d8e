/*
 * Plain serializable holder for two WeekDay lists, weekDays and fixDays, which stay null until
 * their setters are called.
 */
package com.pellavio.tablenow.models;

import com.pellavio.utils.ValidUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class WeekAndFixDays implements Serializable {

	/**
	 * The getters return these stored lists themselves, so callers share them with this object.
	 */
	private ArrayList<WeekDay> weekDays;
	private ArrayList<WeekDay> fixDays;

	public ArrayList<WeekDay> getWeekDays() {
		return weekDays;
	}

	public void setWeekDays(ArrayList<WeekDay> weekDays) {
		this.weekDays = weekDays;
	}

	public ArrayList<WeekDay> getFixDays() {
		return fixDays;
	}

	public void setFixDays(ArrayList<WeekDay> fixDays) {
		this.fixDays = fixDays;
	}

	public void getListWeekDaySorted() {
		if (!ValidUtil.isListEmpty(weekDays)) {
		}
	}

}
