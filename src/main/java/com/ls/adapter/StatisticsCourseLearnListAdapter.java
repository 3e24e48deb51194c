/*
 * Shows learning statistics per lecture; each row sets a title and two text values from its map's
 * "lectureTitle", "lectureZy" and "lectureBj" keys. Text views are looked up once per inflated row
 * and reused through the holder on the tag.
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

public class StatisticsCourseLearnListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	Handler handler = new Handler();
	private int mResource;
	private int[] mTo;
	private Context mContext;
	private ArrayList<HashMap<String, Object>> mData;
	public static final boolean DEBUG = true;

	public StatisticsCourseLearnListAdapter(Context context,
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

		if (convertView == null) {
			// Inflated against the parent but not attached to it; the list attaches the returned
			// view itself.
			convertView = mInflater.inflate(mResource, parent, false);

			holder = new resdownloadViewHolder();
			holder.statisticsTitle = (TextView) convertView
					.findViewById(mTo[0]);
			holder.txtSc = (TextView) convertView
					.findViewById(mTo[1]);
			// Index 3 is read and index 2 is skipped, so mTo needs at least four ids.
			holder.txtBj = (TextView) convertView
					.findViewById(mTo[3]);
			convertView.setTag(holder);
		} else {
			holder = (resdownloadViewHolder) convertView.getTag();
		}

		HashMap<String, Object> dataSet = mData.get(position);

		holder.statisticsTitle.setText((String) dataSet.get("lectureTitle"));
		// The view at mTo[1] shows the "lectureZy" value, and the view at mTo[3] shows
		// "lectureBj".
		holder.txtSc.setText((String) dataSet.get("lectureZy"));
		holder.txtBj.setText((String) dataSet.get("lectureBj"));
		return convertView;
	}

	static class resdownloadViewHolder {
		TextView statisticsTitle;
		TextView txtSc;
		TextView txtZy;
		TextView txtBj;
	}
}
