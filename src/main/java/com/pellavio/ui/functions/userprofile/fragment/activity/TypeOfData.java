package com.pellavio.ui.functions.userprofile.fragment.activity;

/**
 * Which activities of a user to list.
 */
public enum TypeOfData {
    ALL, REVIEW, CHECKIN, UPLOAD
}
