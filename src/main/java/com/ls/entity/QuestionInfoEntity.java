/*
 * Bean holding one question: its ids and text, a type code, the right answers both as letters and
 * as ids, the user's answer, and the options as ObjectEntity rows. It has no logic, so a caller
 * must keep the fields consistent, for example questionRight with the options marked correct in
 * objList.
 */
package com.ls.entity;

import java.util.List;

/**
 * One exam question. questionType: "0" short answer, "1" single choice, "2" multiple choice,
 * "6" judge. objList holds the options (ItemCollect = letter, ItemOwner = "1" when correct).
 */
public class QuestionInfoEntity {
	private String questionNum;
	private String questionId;
	private String questionTitle;
	/**
	 * The type is a String code, so compare it with equals, as in "1".equals(getQuestionType()),
	 * not with ==.
	 */
	private String questionType;
	private String questionCategory;
	private String questionResolving;
	/** Right option letters, e.g. "A,C". */
	private String questionRight;
	/** Right option ids, comma-joined. */
	private String questionIdRight;
	private String questionAnswers;
	/**
	 * The user's answer is kept here as one string and in questionUserAnswers as a list. Nothing
	 * in this class keeps the two in step.
	 */
	private String userAnwer;
	/**
	 * This is null until setObjList runs, so getObjList can return null.
	 */
	private List<ObjectEntity> objList;
	private List<String> questionUserAnswers;

	public void setQuestionNum(String questionNum) {
		this.questionNum = questionNum;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getQuestionTitle() {
		return questionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}

	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public String getQuestionCategory() {
		return questionCategory;
	}

	public void setQuestionCategory(String questionCategory) {
		this.questionCategory = questionCategory;
	}

	public String getQuestionResolving() {
		return questionResolving;
	}

	public void setQuestionResolving(String questionResolving) {
		this.questionResolving = questionResolving;
	}

	public String getQuestionRight() {
		return questionRight;
	}

	public void setQuestionRight(String questionRight) {
		this.questionRight = questionRight;
	}

	public String getQuestionIdRight() {
		return questionIdRight;
	}

	public void setQuestionIdRight(String questionIdRight) {
		this.questionIdRight = questionIdRight;
	}

	public String getQuestionAnswers() {
		return questionAnswers;
	}

	public void setQuestionAnswers(String questionAnswers) {
		this.questionAnswers = questionAnswers;
	}

	public String getUserAnwer() {
		return userAnwer;
	}

	public void setUserAnwer(String userAnwer) {
		this.userAnwer = userAnwer;
	}

	public List<ObjectEntity> getObjList() {
		return objList;
	}

	/**
	 * The caller's list itself is stored, not a copy. Later changes to that list show through
	 * getObjList.
	 */
	public void setObjList(List<ObjectEntity> objList) {
		this.objList = objList;
	}

	public void setQuestionUserAnswers(List<String> questionUserAnswers) {
		this.questionUserAnswers = questionUserAnswers;
	}
}
