/*
 * Shows downloaded resources as rows with a title and a type icon, read from the "lectureTitle"
 * and "lectureSort" keys of each data map. Removing a row by position redraws the list. The view
 * holder also keeps the download button and progress bar, but getView sets only the title and the
 * icon.
 */
package com.ls.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvivel.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ResourceDownloadedListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	Handler handler = new Handler();
	private int mResource;
	private int[] mTo;
	private Context mContext;
	private ArrayList<HashMap<String, Object>> mData;
	public static final boolean DEBUG = true;

	public ResourceDownloadedListAdapter(Context context,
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

	public void removeItem(int position) {
		// Removes from the list passed to the constructor, so the caller's list changes too; a bad
		// position throws from the list.
		mData.remove(position);
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final resdownloadViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);

			holder = new resdownloadViewHolder();
			holder.resourceTitle = (TextView) convertView
					.findViewById(mTo[0]);
			holder.resourceDownLoad = (ImageView) convertView
					.findViewById(mTo[2]);
			holder.resourceType = (ImageView) convertView.findViewById(mTo[1]);
			holder.resourceDownloadProgress = (ProgressBar) convertView.findViewById(mTo[3]);

			convertView.setTag(holder);
		} else {
			holder = (resdownloadViewHolder) convertView.getTag();
		}

		HashMap<String, Object> dataSet = mData.get(position);

		final String resourceSort = (String) dataSet.get("lectureSort");

		
		holder.resourceTitle.setText((String) dataSet.get("lectureTitle"));


		// resourceSort must not be null, since equals is called on it. Only the video and
		// courseware tags set an icon; for any other sort the image view is left as it was.
		if (resourceSort.equals(mContext.getResources().getString(
				R.string.videoTag))) {
			holder.resourceType
					.setImageResource(R.drawable.res_video_normal);
		} else if (resourceSort.equals(mContext.getResources().getString(
				R.string.CourseWareTag))) {
			holder.resourceType
					.setImageResource(R.drawable.res_courseware_normal);
		} 
		

		return convertView;

	}


	static class resdownloadViewHolder {
		TextView resourceTitle;
		ImageView resourceType;
		ImageView resourceDownLoad;
		ProgressBar resourceDownloadProgress;
	}
}
