/*
 * Two-level list of yearly learning records. Each group map carries year and credit text and a
 * child list under itemLstChild. children() fetches that list, and the child count, child item and
 * child view all go through it. Groups and children use the platform two-line layouts, whose
 * TextViews text1 and text2 receive the two values.
 */
package com.ls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * @description 学习档案适配器: one group per year (itemYear, itemCredits) whose children are the
 * maps of itemLstChild (courseName, courseCredit).
 */
public class CoursePortfolioExpandListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	private List<HashMap<String, Object>> mGroups;

	public CoursePortfolioExpandListAdapter(Context context, List<HashMap<String, Object>> groups) {
		mGroups = groups;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The cast is unchecked. Every group must hold a non-null list of String maps under
	 * itemLstChild: a missing list makes getChildrenCount throw, and wrong element types fail
	 * later with ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	private List<HashMap<String, String>> children(int groupPosition) {
		return (List<HashMap<String, String>>) mGroups.get(groupPosition).get("itemLstChild");
	}

	public int getGroupCount() {
		return mGroups.size();
	}

	public int getChildrenCount(int groupPosition) {
		return children(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return children(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, which the list tolerates because hasStableIds is false.
		return childPosition;
	}

	/**
	 * False tells the list that ids may change when the data changes.
	 */
	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
		}
		// itemYear and itemCredits must be Strings or null, since they are cast before display.
		HashMap<String, Object> group = mGroups.get(groupPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText((String) group.get("itemYear"));
		((TextView) convertView.findViewById(android.R.id.text2)).setText((String) group.get("itemCredits"));
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		HashMap<String, String> child = children(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(child.get("courseName"));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(child.get("courseCredit"));
		return convertView;
	}

	/**
	 * Returning true lets taps on a child reach the list's child click listener.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
