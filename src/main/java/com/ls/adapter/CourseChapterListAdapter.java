/*
 * Binds chapter rows from a list of HashMaps to views with an icon, a title and a count. getView
 * inflates rows only when none is recycled and keeps the child views in a ViewHolder tag. It then
 * picks the icon from catalogId: S10001 gets the notice icon and S10002 the exam icon, both with
 * the count hidden, and any other id gets the chapter icon with its count shown.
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

import com.pelvivel.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description 课程章节适配器
 */
public class CourseChapterListAdapter extends BaseAdapter {
	public static final boolean DEBUG = true; 
	Handler handler = new Handler();
	private LayoutInflater mInflater;//布局管理器
	private ArrayList<HashMap<String, Object>> mData;
	private int mResource;
	private int[] mTo;
	
	/**
	 * The to array needs three view ids in the order icon, title, count. The data list is kept by
	 * reference, not copied.
	 */
	@SuppressWarnings("unused")
	public CourseChapterListAdapter(Context context, ArrayList<HashMap<String, Object>> data, int resource,
			String[] from, int[] to) {
		mData = data;
		mResource = resource;
		mTo = to;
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
				holder.catalogImg = (ImageView) convertView.findViewById(mTo[0]);
				holder.catalogTitle = (TextView) convertView.findViewById(mTo[1]);
				holder.catalogCount = (TextView) convertView.findViewById(mTo[2]);
				convertView.setTag(holder);		
		} else {
				holder = (ViewHolder) convertView.getTag();
		}
		
		HashMap<String,Object> map = mData.get(position);
		// catalogId must be present in every map, since equals is called on it.
		String lectureCatalogId = (String) map.get("catalogId");
		// 判断catalogId
		if(lectureCatalogId.equals("S10001")){
			holder.catalogImg.setImageResource(R.drawable.tag_notice);//课程详细中的通知
			// Each branch sets the count's visibility because a recycled row keeps whatever the
			// last item left.
			holder.catalogCount.setVisibility(View.GONE);
		}else if(lectureCatalogId.equals("S10002")){
			holder.catalogImg.setImageResource(R.drawable.tag_exam);//课程详细中的考试
			holder.catalogCount.setVisibility(View.GONE);
		}else{
			holder.catalogImg.setImageResource(R.drawable.res_chapter_bg);//其他条目
			holder.catalogCount.setVisibility(View.VISIBLE);
		}
		
		holder.catalogTitle.setText((String) map.get("catalogTitle"));
		holder.catalogCount.setText((String) map.get("catalogCount"));
		
		return convertView;
	}
	
	static class ViewHolder {
        ImageView catalogImg;
        TextView catalogTitle;
        TextView catalogCount;
    }
}
