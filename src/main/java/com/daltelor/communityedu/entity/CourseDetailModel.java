package com.daltelor.communityedu.entity;

public class CourseDetailModel {
    public String imgUrl;
    public String name;
    public String introduce;
    /** "1" when the user has joined the course */
    public String joined;
    public float score;
    public int studentCnt;
}
