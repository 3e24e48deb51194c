package com.ls.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description 最新课程/资源列表适配器: image, title, sort and source (keys lectureImg, lectureTitle,
 * lectureSort, lectureSource).
 */
public class CourseRecentNewAdapter extends CourseOrgListAdapter {
	public CourseRecentNewAdapter(Context context, ArrayList<HashMap<String, Object>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
