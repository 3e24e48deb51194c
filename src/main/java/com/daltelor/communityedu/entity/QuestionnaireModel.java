/*
 * One questionnaire entry as listed for a user by BaseApi.getQuestionnaires.
 */
package com.daltelor.communityedu.entity;

public class QuestionnaireModel {
    public String id;
    public String name;
    public String content;
    /** 0 = not submitted yet */
    public int isSubmit;
}
