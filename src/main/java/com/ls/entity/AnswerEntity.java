/*
 * Write-only holder of one answer's text, difficulty and finished flag, which has setters and no
 * getters.
 */
package com.ls.entity;

/**
 * A stored answer row of USER_QUESTION_INFO.
 */
public class AnswerEntity {
	private String answerString;
	private int diffcultLevel;
	/**
	 * An int flag that stays 0 until set.
	 */
	private int isFinish;

	public void setAnswerString(String answerString) {
		this.answerString = answerString;
	}

	public void setDiffcultLevel(int diffcultLevel) {
		this.diffcultLevel = diffcultLevel;
	}

	public void setIsFinish(int isFinish) {
		this.isFinish = isFinish;
	}
}
