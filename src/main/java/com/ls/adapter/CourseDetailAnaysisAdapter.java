/*
 * Binds schedule rows from a list of HashMaps to views with two text fields. getView inflates a
 * row only when no recycled view is given and keeps both TextViews in a ViewHolder stored as the
 * view's tag. On each call it fills the first with itemWeeks and the second with itemBegin.
 */
package com.ls.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description 日程安排适配器
 */
public class CourseDetailAnaysisAdapter extends BaseAdapter {
	public static final boolean DEBUG = true; 
	Handler handler = new Handler();
	private LayoutInflater mInflater;//布局管理器
	private ArrayList<HashMap<String, Object>> mData;
	private int mResource;
	private int[] mTo;
	
	/**
	 * The from array is ignored. The to array needs two view ids, the first for the weeks text and
	 * the second for the start text, and the list is kept by reference.
	 */
	@SuppressWarnings("unused")
	public CourseDetailAnaysisAdapter(Context context, ArrayList<HashMap<String, Object>> data, int resource,
			String[] from, int[] to) {
		mData = data;
		mResource = resource;
		mTo = to;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//初始化布局器
	}
	
	public int getCount() {
		return mData.size();
	}

	public Object getItem(int arg0) {
		return mData.get(arg0);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
				// Creates a ViewHolder and store references to the two children views
				holder = new ViewHolder();
				holder.lectureTitle = (TextView) convertView.findViewById(mTo[0]);
				holder.lectureSource = (TextView) convertView.findViewById(mTo[1]);
				convertView.setTag(holder);		
		} else {
				holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String,Object> map = mData.get(position);
		// The holder fields are named lectureTitle and lectureSource but hold the itemWeeks and
		// itemBegin values.
		holder.lectureTitle.setText((String) map.get("itemWeeks"));
		holder.lectureSource.setText((String) map.get("itemBegin"));
		return convertView;
	}
	
	static class ViewHolder {
        TextView lectureTitle;
        TextView lectureSource;
    }
}
