package com.ls.exam.utils;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * A paper kept locally with its questions (one-to-many ExamPaper -> ExamItem).
 */
public class ExamPaper extends DataSupport {
	private String paperId;
	private List<ExamItem> itemList = new ArrayList<ExamItem>();

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public List<ExamItem> getItemList() {
		return itemList;
	}
}
