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
 * @description 分类/机构列表适配器: to holds the image, title and count views
 * (keys catalogImg, catalogTitle, catalogCount).
 */
public class CourseOrgListAdapter extends BaseAdapter {
	Handler handler = new Handler();
	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<HashMap<String, Object>> mData;
	private int mResource;
	private int[] mTo;

	public CourseOrgListAdapter(Context context, ArrayList<HashMap<String, Object>> data, int resource,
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
			holder.catalogImg = (ImageView) convertView.findViewById(mTo[0]);
			holder.catalogTitle = (TextView) convertView.findViewById(mTo[1]);
			holder.catalogCount = (TextView) convertView.findViewById(mTo[2]);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, Object> map = mData.get(position);
		holder.catalogTitle.setText((String) map.get("catalogTitle"));
		holder.catalogCount.setText((String) map.get("catalogCount"));

		AsyncImageLoader image = AsyncImageLoader.getInterface();
		image.setHandler(handler);
		image.loadBackGroudBitmap((String) map.get("catalogImg"), holder.catalogImg, context);
		return convertView;
	}

	static class ViewHolder {
		ImageView catalogImg;
		TextView catalogTitle;
		TextView catalogCount;
	}
}
