/*
 * Binds a list of HashMap rows, one map per row, to list item views that show an image, a title
 * and a count. getView inflates a row only when no recycled view is passed and keeps its child
 * views in a ViewHolder stored as the view's tag. On every call it then refills the texts from
 * lectureTitle and lectureNum and has AsyncImageLoader, given this adapter's Handler, load the
 * lectureImg address into the image view's background. Positions double as item ids.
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
 * @description 统计信息列表适配器
 */
public class CatalogStatisticAdapter extends BaseAdapter {
	public static final boolean DEBUG = true; 
	Handler handler = new Handler();
	private Context context;
	private LayoutInflater mInflater;//布局管理器
	private ArrayList<HashMap<String, Object>> mData;
	private int mResource;
	private int[] mTo;

	/**
	 * The from array is ignored, and the data list is kept by reference, not copied. The to array
	 * must hold at least three view ids, read as title, image and count.
	 */
	@SuppressWarnings("unused")
	public CatalogStatisticAdapter(Context context, ArrayList<HashMap<String, Object>> data, int resource,
			String[] from, int[] to) {
		mData = data;
		mResource = resource;
		mTo = to;
		this.context = context;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//初始化布局器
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
	
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
				// Creates a ViewHolder and store references to the child views
				holder = new ViewHolder();
				// Index 1 of to is the image and index 0 the title, so the order of to differs
				// from the holder's field order.
				holder.lectureImg = (ImageView) convertView.findViewById(mTo[1]);
				holder.lectureTitle = (TextView) convertView.findViewById(mTo[0]);
				holder.lectureNum = (TextView) convertView.findViewById(mTo[2]);
				convertView.setTag(holder);		
		} else {
				holder = (ViewHolder) convertView.getTag();
		}
		
		HashMap<String,Object> map = mData.get(position);
		String lectureImg = (String) map.get("lectureImg");// 图片地址
		
		holder.lectureTitle.setText((String) map.get("lectureTitle"));
		holder.lectureNum.setText((String) map.get("lectureNum"));
		
		// 异步加载图片
		AsyncImageLoader image = AsyncImageLoader.getInterface();
		image.setHandler(handler);
		image.loadBackGroudBitmap(lectureImg, holder.lectureImg, context);
		return convertView;
	}
	
	static class ViewHolder {
        ImageView lectureImg;
        TextView lectureTitle;
        TextView lectureNum;
    }
}
