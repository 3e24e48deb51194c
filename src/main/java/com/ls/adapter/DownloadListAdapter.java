/*
 * Keeps a list of download rows and shows each with a title and play and pause buttons; each row
 * is a map whose key 0 holds the URL. The add and remove methods change the list and call
 * notifyDataSetChanged so the list redraws. getView looks up each row's title by URL through
 * LmsDataService. The button listener sends the URL to a download service by intent and swaps
 * which button is visible.
 */
package com.ls.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ls.data.LmsDataService;
import com.ls.entity.ObjectEntity;
import com.pelvivel.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The second constructor keeps the caller's list itself, so changes made outside show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<HashMap<Integer, String>> dataList;

	public DownloadListAdapter(Context context) {
		this.mContext = context;
		dataList = new ArrayList<HashMap<Integer, String>>();
	}

	public DownloadListAdapter(Context context,
			ArrayList<HashMap<Integer, String>> dataList) {
		this.mContext = context;
		this.dataList = dataList;
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int arg0) {
		return dataList.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public void addItem(String url, String rid, String saveName) {
		// Defaults isDownloading to false.
		addItem(url, false, rid, saveName);
	}

	public void addItem(String url, boolean isDownloading, String rid,
			String saveName) {
		// The map holds only strings, so the boolean is stored as the text "true" or "false"; the
		// two null slots are left empty here.
		HashMap<Integer, String> map = ViewHolder.getItemDataMap(url, null,
				null, isDownloading + "", rid, saveName);
		dataList.add(map);
		notifyDataSetChanged();
	}

	public void removeItem(String url) {
		for (int k = 0; k < dataList.size(); k++) {
			if (dataList.get(k).get(0).equals(url)) {
				dataList.remove(k);
				notifyDataSetChanged();
			}
		}
	}

	public String removeItem(int index) {
		// The URL is read before removal so the caller learns which download the row held; an
		// index out of range throws from the list.
		String url = dataList.get(index).get(0);
		dataList.remove(index);
		notifyDataSetChanged();
		return url;
	}

	public void removeAll() {
		dataList.clear();
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lst_download_item, null);
		}
		HashMap<Integer, String> map = dataList.get(position);
		String url = map.get(0);
		// The tag holds the row's URL rather than a holder, so a fresh ViewHolder is built on
		// every call, even when the view is recycled.
		convertView.setTag(url);
		holder = new ViewHolder(convertView);
		holder.setData(map);
		// Queries the data service once per bound row to get the title.
		ObjectEntity dInfo = getDownloadInfoByUrl(url);
		holder.titleText.setText(dInfo.getItemTitle());
		// Both buttons get the same listener type; onClick tells them apart by view id.
		holder.continueButton.setOnClickListener(new DownloadBtnListener(url,
				holder));
		holder.pauseButton.setOnClickListener(new DownloadBtnListener(url,
				holder));
		return convertView;
	}

	private ObjectEntity getDownloadInfoByUrl(String url) {
		LmsDataService service = new LmsDataService(mContext);
		return service.queryDownloadInfoByID(url);
	}

	private class DownloadBtnListener implements View.OnClickListener {
		private String url;
		private ViewHolder mViewHolder;

		public DownloadBtnListener(String url, ViewHolder vh) {
			this.url = url;
			mViewHolder = vh;
		}

		public void onClick(View v) {
			// The action name is paired with this app's package, so only a service in this app can
			// receive it.
			Intent intent = new Intent("com.ls.download.service.IDownloadService");
			intent.setPackage(mContext.getPackageName());
			int id = v.getId();
			// Play sends type 3 with the URL, then shows the pause button in place of the play
			// button.
			if (id == R.id.resourcePlay) {
				intent.putExtra("type", 3);
				intent.putExtra("url", url);
				mContext.startService(intent);

				mViewHolder.pauseButton.setVisibility(View.VISIBLE);
				mViewHolder.continueButton.setVisibility(View.GONE);
				mViewHolder.speedText.setText("暂停");
			} else if (id == R.id.resourcePause) {
				// Pause sends type 5 with the URL and swaps the buttons back.
				intent.putExtra("type", 5);
				intent.putExtra("url", url);
				mContext.startService(intent);

				mViewHolder.continueButton.setVisibility(View.VISIBLE);
				mViewHolder.pauseButton.setVisibility(View.GONE);
				mViewHolder.speedText.setText("正在下载");
			}
		}
	}
}
