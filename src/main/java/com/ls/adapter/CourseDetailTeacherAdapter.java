/*
 * List adapter for teacher maps. Each row's three views are looked up once and cached in a
 * ViewHolder tag, so recycled rows skip findViewById. Binding sets the name and source text, then
 * asks the shared AsyncImageLoader to load the photo URL into the row's ImageView, handing it this
 * adapter's Handler.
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
 * @description 课程教师列表适配器: to holds the photo, name and source views
 * (keys itemImg, itemName, itemSource).
 */
public class CourseDetailTeacherAdapter extends BaseAdapter {
	/**
	 * new Handler() binds to the constructing thread's Looper, so the adapter must be built on a
	 * Looper thread, normally the main thread.
	 */
	Handler handler = new Handler();
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> mData;
	private int mResource;
	/**
	 * Must hold at least three ids, in order: photo ImageView, name TextView, source TextView.
	 */
	private int[] mTo;

	public CourseDetailTeacherAdapter(Context context, ArrayList<HashMap<String, Object>> data, int resource,
			String[] from, int[] to) {
		mData = data;
		mResource = resource;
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
		ViewHolder holder;
		// Only a freshly inflated row gets a new holder; a recycled row reuses the views found
		// when it was created.
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
			holder = new ViewHolder();
			holder.imgTeacher = (ImageView) convertView.findViewById(mTo[0]);
			holder.txtTeacher = (TextView) convertView.findViewById(mTo[1]);
			holder.txtTeacherSource = (TextView) convertView.findViewById(mTo[2]);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, Object> map = mData.get(position);
		// The map values are cast to String, so itemName and itemSource must hold Strings or null.
		holder.txtTeacher.setText((String) map.get("itemName"));
		holder.txtTeacherSource.setText((String) map.get("itemSource"));

		// Each bind gives the shared loader this adapter's Handler and requests the new item's
		// photo for the same ImageView, which may be a recycled row's.
		AsyncImageLoader image = AsyncImageLoader.getInterface();
		image.setHandler(handler);
		image.loadThembBitmap((String) map.get("itemImg"), holder.imgTeacher);
		return convertView;
	}

	static class ViewHolder {
		ImageView imgTeacher;
		TextView txtTeacher;
		TextView txtTeacherSource;
	}
}
