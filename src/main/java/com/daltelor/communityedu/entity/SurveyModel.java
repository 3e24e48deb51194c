/*
 * Name and description of one survey, as BaseApi.getSurvey lists it.
 */
package com.daltelor.communityedu.entity;

public class SurveyModel {
    public String id;
    public String surveyName;
    public String surveyContent;
}
