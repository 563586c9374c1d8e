package com.pellavio.tablenow.models;

/**
 * A period in "yyyy-MM-dd HH:mm" form; name holds the message shown when a booking falls inside
 * it (the deny message of a not-available range) or the name of an opening period. The common
 * model's TimeRange under the name that the table screens use.
 */
public class TimeRange extends com.pellavio.common.model.TimeRange {
}
