/*
 * Static helpers over the LitePal tables for ExamItem and ExamPaper. Each update builds a blank
 * ExamItem with one field set and writes it to the rows that match both a question id and a paper
 * id. deleteExamPaper removes a paper together with its items.
 */
package com.ls.exam.utils;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * Reads and updates the locally kept questions of a paper, matched by question id and paper id.
 */
public class ExamDao {

	public static void updateExamItemUserAnswer(String questionId, String paperId, String answer) {
		// Only the answer field is set on this blank object, so updateAll writes that one column
		// to every matching row. If no row matches, nothing is changed and nothing is inserted.
		ExamItem values = new ExamItem();
		values.setItemUserAnswer(answer);
		values.updateAll("itemId = ? and paperId = ?", questionId, paperId);
	}

	public static void updateExamItemDifficultLevel(String questionId, String paperId, String level) {
		ExamItem values = new ExamItem();
		values.setItemDifficultLevel(level);
		values.updateAll("itemId = ? and paperId = ?", questionId, paperId);
	}

	public static List<ExamItem> getExamItemList(String questionId, String paperId) {
		// Returns every row matching both ids, or an empty list when none is stored.
		return DataSupport.where("itemId = ? and paperId = ?", questionId, paperId).find(ExamItem.class);
	}

	public static void deleteExamPaper(String paperId) {
		// Item rows are deleted before the paper row. Once the call returns, no item of that paper
		// is left.
		DataSupport.deleteAll(ExamItem.class, "paperId = ?", paperId);
		DataSupport.deleteAll(ExamPaper.class, "paperId = ?", paperId);
	}
}
