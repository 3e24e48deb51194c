package com.daltelor.communityedu.entity;

public class MarkCourseResponse {
    /** non-zero when the score was taken */
    public float newscore;
    public String message;
}
