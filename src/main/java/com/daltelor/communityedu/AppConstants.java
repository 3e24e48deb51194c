package com.daltelor.communityedu;

public class AppConstants {

    /**
     * Which list CourseListActivity shows: one category's courses, or the chosen ("精选") courses.
     */
    public enum CourseListFrom {
        CATEGORY, CHOICE
    }
}
