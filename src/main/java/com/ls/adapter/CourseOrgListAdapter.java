/*
 * Generic row adapter that pairs from keys with to view ids by index: index 0 is an image URL
 * loaded in the background, and every later index is text. There is no holder, so views are looked
 * up by id on each bind. The two image-list adapters in this package extend it unchanged.
 */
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
 * @description 分类/机构列表适配器: from[0]/to[0] is the image (a URL), every further key is shown in
 * the TextView at the same index of to (e.g. catalogImg, catalogTitle, catalogCount).
 */
public class CourseOrgListAdapter extends BaseAdapter {
	/**
	 * Built on the constructing thread's Looper, so construct the adapter on a Looper thread such
	 * as the main thread.
	 */
	Handler handler = new Handler();
	private LayoutInflater mInflater;
	/**
	 * Kept because loadBackGroudBitmap takes a Context.
	 */
	private Context context;
	private ArrayList<HashMap<String, Object>> mData;
	private int mResource;
	private String[] mFrom;
	/**
	 * from must be at least as long as to; entry 0 of each pairs the image key with the ImageView
	 * id.
	 */
	private int[] mTo;

	public CourseOrgListAdapter(Context context, ArrayList<HashMap<String, Object>> data, int resource,
			String[] from, int[] to) {
		mData = data;
		mResource = resource;
		mFrom = from;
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
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
		}
		HashMap<String, Object> map = mData.get(position);
		// Starts at 1 to skip the image pair: a to array of length 3 sets two TextViews, to[1] and
		// to[2].
		for (int i = 1; i < mTo.length; i++) {
			((TextView) convertView.findViewById(mTo[i])).setText((String) map.get(mFrom[i]));
		}

		AsyncImageLoader image = AsyncImageLoader.getInterface();
		image.setHandler(handler);
		// The image value must be a String URL and to[0] must name an ImageView, or the casts
		// throw.
		image.loadBackGroudBitmap((String) map.get(mFrom[0]), (ImageView) convertView.findViewById(mTo[0]), context);
		return convertView;
	}
}
