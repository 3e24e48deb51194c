/*
 * Lists courses with a title and a date, and opens UserStatisticsDetailActivity when a row's image
 * area is tapped. Each row map gives "lectureTitle" and "lectureDate" for display, and "lectureId"
 * and "lectureSort" for the detail screen. The text views and the clickable layout are found once
 * per inflated row and reused through the holder on the tag.
 */
package com.ls.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvivel.app.UserStatisticsDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class StatisticsCourseListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	Handler handler = new Handler();
	private int mResource;
	private int[] mTo;
	private Context mContext;
	private ArrayList<HashMap<String, Object>> mData;
	public static final boolean DEBUG = true;

	public StatisticsCourseListAdapter(Context context,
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
			convertView = mInflater.inflate(mResource, parent, false);

			holder = new resdownloadViewHolder();
			holder.statisticsTitle = (TextView) convertView
					.findViewById(mTo[0]);
			holder.statisticsDate = (TextView) convertView
					.findViewById(mTo[1]);
			// mTo needs at least three ids, in the order title, date and clickable layout.
			holder.statisticsImg = (RelativeLayout) convertView
					.findViewById(mTo[2]);
			convertView.setTag(holder);
		} else {
			holder = (resdownloadViewHolder) convertView.getTag();
		}

		HashMap<String, Object> dataSet = mData.get(position);
		
		// These values are final so the click listener below can capture this row's values.
		final String courseId= (String) dataSet.get("lectureId");
		final String statisticsTitle = (String) dataSet.get("lectureTitle");
		// The sort value is the one sent as classId.
		final String classId = (String) dataSet.get("lectureSort");
		
		holder.statisticsTitle.setText(statisticsTitle);
		holder.statisticsDate.setText((String) dataSet.get("lectureDate"));
		
		// A new listener is set on every bind, so a recycled row opens the course it now shows,
		// not the one it was first inflated for.
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(mContext,UserStatisticsDetailActivity.class);
				Bundle bundle = new Bundle();
				// The extras go under the keys courseId and classId.
				bundle.putString("courseId", courseId);
				bundle.putString("classId", classId);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		};
		holder.statisticsImg.setOnClickListener(listener);
		return convertView;
	}

	static class resdownloadViewHolder {
		TextView statisticsTitle;
		TextView statisticsDate;
		RelativeLayout statisticsImg;
	}
}
