/*
 * Text-only list adapter that pairs from keys with to view ids by index. A row's TextViews are
 * found once and cached as an array in the row's tag. Each bind then copies the item's String
 * values into them.
 */
package com.ls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description 消息/通知列表适配器: the text of key from[i] goes to the TextView to[i].
 */
public class SystemMessgeListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> mData;
	private int mResource;
	private String[] mFrom;
	private int[] mTo;

	public SystemMessgeListAdapter(Context context, ArrayList<HashMap<String, Object>> data, int resource,
			String[] from, int[] to) {
		mData = data;
		mResource = resource;
		mFrom = from;
		mTo = to;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView[] views;
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
			// The array is indexed like to and from, so from needs at least as many keys as to has
			// ids.
			views = new TextView[mTo.length];
			for (int i = 0; i < mTo.length; i++) {
				views[i] = (TextView) convertView.findViewById(mTo[i]);
			}
			convertView.setTag(views);
		} else {
			// A recycled row's tag is the array built for the same layout.
			views = (TextView[]) convertView.getTag();
		}

		HashMap<String, Object> map = mData.get(position);
		for (int i = 0; i < mTo.length; i++) {
			// Values are cast to String; a missing key gives null.
			views[i].setText((String) map.get(mFrom[i]));
		}
		return convertView;
	}
}
