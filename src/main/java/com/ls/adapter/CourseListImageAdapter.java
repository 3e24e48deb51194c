package com.ls.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ls.util.AsyncImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description 机构课程列表适配器: to holds the image, title and sort views
 * (keys lectureImg, lectureTitle, lectureSort).
 */
public class CourseListImageAdapter extends BaseAdapter {
	Handler handler = new Handler();
	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<HashMap<String, Object>> mData;
	private int mResource;
	private int[] mTo;

	public CourseListImageAdapter(Context context, ArrayList<HashMap<String, Object>> data, int resource,
			String[] from, int[] to) {
		mData = data;
		mResource = resource;
		mTo = to;
		this.context = context;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
			holder = new ViewHolder();
			holder.lectureImg = (ImageView) convertView.findViewById(mTo[0]);
			holder.lectureTitle = (TextView) convertView.findViewById(mTo[1]);
			holder.lectureSort = (TextView) convertView.findViewById(mTo[2]);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, Object> map = mData.get(position);
		holder.lectureTitle.setText((String) map.get("lectureTitle"));
		holder.lectureSort.setText((String) map.get("lectureSort"));

		AsyncImageLoader image = AsyncImageLoader.getInterface();
		image.setHandler(handler);
		image.loadBackGroudBitmap((String) map.get("lectureImg"), holder.lectureImg, context);
		return convertView;
	}

	static class ViewHolder {
		ImageView lectureImg;
		TextView lectureTitle;
		TextView lectureSort;
	}
}
