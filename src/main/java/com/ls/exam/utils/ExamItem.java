/*
 * LitePal entity: each private field is a column of the locally kept question rows. ExamDao looks
 * rows up by itemId and paperId together. itemContent stays raw text, to be parsed by the caller.
 */
package com.ls.exam.utils;

import org.litepal.crud.DataSupport;

/**
 * A question of a paper kept locally: the raw question JSON, the user's answer and the
 * "difficult" flag ("1" marked, "0" not).
 */
public class ExamItem extends DataSupport {
	private String itemId;
	private String paperId;
	private String itemType;
	private String itemContent;
	/**
	 * This stays null until it is set before saving or written by
	 * ExamDao.updateExamItemUserAnswer.
	 */
	private String itemUserAnswer;
	/**
	 * The flag is a String, so a row that was never marked holds null, not "0".
	 */
	private String itemDifficultLevel;

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getItemContent() {
		return itemContent;
	}

	public void setItemContent(String itemContent) {
		this.itemContent = itemContent;
	}

	public String getItemUserAnswer() {
		return itemUserAnswer;
	}

	public void setItemUserAnswer(String itemUserAnswer) {
		this.itemUserAnswer = itemUserAnswer;
	}

	public String getItemDifficultLevel() {
		return itemDifficultLevel;
	}

	public void setItemDifficultLevel(String itemDifficultLevel) {
		this.itemDifficultLevel = itemDifficultLevel;
	}
}
