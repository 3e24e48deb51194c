/*
 * Wraps a survey's questions as a list of QuestionItemModel.
 */
package com.daltelor.communityedu.entity;

import java.util.List;

public class SurveyDetailModel {
    public List<QuestionItemModel> surveyNodeList;
}
