/*
 * One row from BaseApi.getStudyStatistics; every field is kept as text.
 */
package com.daltelor.communityedu.entity;

public class StudyStatisticsModel {
    public String name;
    public String time;
    public String note;
}
