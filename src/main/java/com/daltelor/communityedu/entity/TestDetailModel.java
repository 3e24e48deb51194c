/*
 * One exam paper's details as listed by BaseApi.getExamDetail, including its state.
 */
package com.daltelor.communityedu.entity;

public class TestDetailModel {
    public String paperId;
    public String paperTitle;
    /** yyyy-MM-dd'T'HH:mm:ss */
    public String endTime;
    public int examState;
    /** minutes */
    public int examTime;
}
