/*
 * Lists course resources with a title, a type icon and a download button, and starts downloads
 * through the bundled DownloadManager. getView picks the icon from the row's "lectureSort" value.
 * It marks the button as downloaded when a file exists at the play path from StorageUtils, and on
 * click it enqueues a request for the row's URL. Two maps record positions: one from each bound
 * URL to its row, filled during getView, and one from each enqueued download id to its row, filled
 * on click. Both maps are exposed through getters.
 */
package com.ls.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ls.data.LmsDataService;
import com.ls.download.utils.NetworkUtils;
import com.ls.download.utils.StorageUtils;
import com.ls.download.utils.TextUtils;
import com.mozillaonline.providers.DownloadManager;
import com.pelvivel.app.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ResourceDownloadListAdapter extends BaseAdapter{
	public static final boolean DEBUG = true;
	private LayoutInflater mInflater;
	private DownloadManager mDownloadManager;
	private int mResource;
	private int[] mTo;
	private Context mContext;
	private ArrayList<HashMap<String, Object>> mData;
	private LmsDataService lmsService;
	/**
	 * Maps each download id returned by enqueue to the row position that started it.
	 */
	private HashMap<Long, Integer> downloadMap=new HashMap<Long,Integer>();
	/**
	 * Maps each resource URL to the last position that bound it; a duplicate URL keeps only the
	 * latest position.
	 */
	private HashMap<String, Integer> resourceUrlMap=new HashMap<String,Integer>();
	private ArrayList<String> downloadedList;
	
	public ResourceDownloadListAdapter(Context context,
			ArrayList<HashMap<String, Object>> data, int resource, String[] from, int[] to) {
		mContext = context;
		mData = data;
		mResource = resource;
		mTo = to;
		
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		lmsService = new LmsDataService(mContext);
		// Built from the content resolver and package name; every click in this adapter enqueues
		// through this one instance.
		mDownloadManager = new DownloadManager(context
				.getContentResolver(), context.getPackageName());
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ResdownloadViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);

			holder = new ResdownloadViewHolder();
			// mTo must hold at least four ids, in the order title, type icon, download button,
			// progress bar.
			holder.resourceTitle = (TextView) convertView.findViewById(mTo[0]);
			holder.resourceType = (ImageView) convertView.findViewById(mTo[1]);
			holder.resourceDownLoad = (ImageView) convertView.findViewById(mTo[2]);
			holder.resourceDownloadProgress = (ProgressBar) convertView.findViewById(mTo[3]);
			
			convertView.setTag(holder);
		} else {
			holder = (ResdownloadViewHolder) convertView.getTag();
		}
		
		HashMap<String, Object> dataSet = mData.get(position);
		
		final String resourceUrl = (String) dataSet.get("lectureUrl");
		// Recorded on every bind, so the map holds URLs only for rows that have been shown.
		setResourceUrlMap(resourceUrl, position);
		
		// With no URL there is nothing to download, so the button is hidden but still takes its
		// space.
		if(TextUtils.isEmpty(resourceUrl)){
			holder.resourceDownLoad.setVisibility(View.INVISIBLE);
			
		}else{
			holder.resourceDownLoad.setVisibility(View.VISIBLE);
		}
		
		final String resourceName = (String) dataSet.get("lectureTitle");
		holder.resourceTitle.setText(resourceName);

		final String resourceSort = (String) dataSet.get("lectureSort");
		if(TextUtils.isEmpty(resourceSort)){
			holder.resourceType.setVisibility(View.INVISIBLE);
		}else{
			holder.resourceType.setVisibility(View.VISIBLE);
			// The sort text is compared with string resources. The video, text, courseware and
			// html tags each get an icon, and text and courseware share one.
			if(resourceSort.equals(mContext.getResources().getString(R.string.videoTag))){
				holder.resourceType.setImageResource(R.drawable.res_video_normal);
			}else if(resourceSort.equals(mContext.getResources().getString(R.string.textTag))){
				holder.resourceType.setImageResource(R.drawable.res_courseware_normal);
			}else if(resourceSort.equals(mContext.getResources().getString(R.string.CourseWareTag))){
				holder.resourceType.setImageResource(R.drawable.res_courseware_normal);
			}else if(resourceSort.equals(mContext.getResources().getString(R.string.htmlTag))){
				holder.resourceType.setImageResource(R.drawable.res_html_normal);
			}else {
				holder.resourceType.setImageResource(R.drawable.tag_exam);
				holder.resourceDownLoad.setVisibility(View.GONE);
			}
		}
		
		try {
			// Makes sure the storage folder exists before the file check below; a failure is only
			// printed, and binding goes on.
			StorageUtils.mkdir();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		String currPath=StorageUtils.getCurrentPlayPath((String)dataSet.get("lectureUrl"));
		File currFile=new File(currPath);
		// Captured at bind time: the click handler uses this value, not a fresh check, until the
		// row is bound again.
		final boolean isCurrFileExists=currFile.exists();
		
		if (isCurrFileExists){
			holder.resourceDownLoad.setImageResource(R.drawable.res_download_already);
		}else{
			holder.resourceDownLoad.setImageResource(R.drawable.res_download_normal);
			// The animation list is set as the background so that a click can start it.
			holder.resourceDownLoad.setBackgroundResource(R.drawable.animation_download);
		}

		holder.resourceDownLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isCurrFileExists){
					Toast.makeText(mContext, mContext.getString(R.string.toast_resource_has_download), Toast.LENGTH_SHORT).show();
				}else{
					AnimationDrawable drawable = (AnimationDrawable) holder.resourceDownLoad.getBackground();
					holder.resourceDownLoad.setImageBitmap(null);
					// A running animation means this row's download was already started, so the
					// click returns before a second request is enqueued.
					if (drawable != null && drawable.isRunning()) {
						return;
					} else if (drawable != null && !drawable.isRunning()) {
						holder.resourceDownLoad.setBackgroundDrawable(drawable);
						drawable.start();
					} else {
						holder.resourceDownLoad.setBackgroundResource(R.drawable.animation_download);
						drawable = (AnimationDrawable) holder.resourceDownLoad.getBackground();
						holder.resourceDownLoad.setBackgroundDrawable(drawable);
						drawable.start();
					}
					
					Uri uri = Uri.parse(resourceUrl);
					DownloadManager.Request request = new DownloadManager.Request(uri);
					
					// The file is saved under lmsTemp/files/ in the external public directory,
					// named by the file name taken from the URL.
					request.setDestinationInExternalPublicDir("lmsTemp/files/"
							, NetworkUtils.getFileNameFromUrl(resourceUrl));
					request.setTitle(resourceName);

					long id = mDownloadManager.enqueue(request);
					// For example, a click on position 4 whose enqueue returns id 17 stores 17 →
					// 4, so the row can be found from that download id.
					setDownloadMap(id, position);
				}
			}
		});
		return convertView;
	}
	public HashMap<Long, Integer> getDownloadMap() {
		return downloadMap;
	}

	public void setDownloadMap(long downLoadId,int position) {
		if(downloadMap==null){
			downloadMap=new HashMap<Long, Integer>();
		}
		downloadMap.put(downLoadId, position);
	}
	
	public HashMap<String, Integer> getResourceUrlMap() {
		return resourceUrlMap;
	}

	public void setResourceUrlMap(String resourceUrl,int position) {
		if(resourceUrlMap==null){
			resourceUrlMap=new HashMap<String, Integer>();
		}
		resourceUrlMap.put(resourceUrl, position);
	}


	/**
	 * Views are found once per inflated row and kept on its tag for reuse.
	 */
	class ResdownloadViewHolder {
		TextView resourceTitle;
		ImageView resourceType;
		ImageView resourceDownLoad;
		ProgressBar resourceDownloadProgress;
	}
}
