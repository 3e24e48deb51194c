/*
 * Shows collected resources in a list, with one title per row read from the "lectureTitle" key of
 * each data map. Only the first view id in the to array is used, and the row layout comes from the
 * resource id given to the constructor.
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

public class ResourceCollectListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	Handler handler = new Handler();
	private int mResource;
	private int[] mTo;
	private Context mContext;
	private ArrayList<HashMap<String, Object>> mData;
	public static final boolean DEBUG = true;

	public ResourceCollectListAdapter(Context context,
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
		resdownloadViewHolder holder = null;

		// On first use of a row, the layout is inflated and its title view is cached in a holder
		// on the tag; recycled rows reuse that holder.
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);

			holder = new resdownloadViewHolder();
			holder.resourceTitle = (TextView) convertView
					.findViewById(mTo[0]);

			convertView.setTag(holder);
		} else {
			holder = (resdownloadViewHolder) convertView.getTag();
		}

		HashMap<String, Object> dataSet = mData.get(position);
		// A missing key gives null, which setText shows as empty text.
		holder.resourceTitle.setText((String) dataSet.get("lectureTitle"));

		return convertView;
	}

	static class resdownloadViewHolder {
		TextView resourceTitle;
	}
}
