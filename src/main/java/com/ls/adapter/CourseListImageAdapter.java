package com.ls.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description 机构课程列表适配器: image, title and sort (keys lectureImg, lectureTitle, lectureSort).
 */
public class CourseListImageAdapter extends CourseOrgListAdapter {
	public CourseListImageAdapter(Context context, ArrayList<HashMap<String, Object>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
