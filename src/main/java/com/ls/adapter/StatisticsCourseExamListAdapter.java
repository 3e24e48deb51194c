/*
 * Shows exam parts in a list; each row shows the "PartName" and "PartStatus" values of its data
 * map. Rows inflate the layout given to the constructor and keep their two text views in a holder
 * on the tag.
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

public class StatisticsCourseExamListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	Handler handler = new Handler();
	private int mResource;
	private int[] mTo;
	private Context mContext;
	private ArrayList<HashMap<String, Object>> mData;
	public static final boolean DEBUG = true;

	public StatisticsCourseExamListAdapter(Context context,
			ArrayList<HashMap<String, Object>> data, int resource, String[] from, int[] to) {
		mContext = context;
		mData = data;
		mResource = resource;
		mTo = to;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		resdownloadViewHolder holder;

		// mTo needs at least two ids, with the title view first and the status view second.
		// Recycled rows skip the lookups by reading the holder from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);

			holder = new resdownloadViewHolder();
			holder.statisticsTitle = (TextView) convertView
					.findViewById(mTo[0]);
			holder.txtKgt = (TextView) convertView
					.findViewById(mTo[1]);
			convertView.setTag(holder);
		} else {
			holder = (resdownloadViewHolder) convertView.getTag();
		}

		HashMap<String, Object> dataSet = mData.get(position);

		holder.statisticsTitle.setText((String) dataSet.get("PartName"));
		// Values are cast to String, so a value of another type under either key throws
		// ClassCastException.
		holder.txtKgt.setText((String) dataSet.get("PartStatus"));
		return convertView;
	}

	static class resdownloadViewHolder {
		TextView statisticsTitle;
		TextView txtKgt;
	}
}
