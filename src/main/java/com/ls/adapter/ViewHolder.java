package com.ls.adapter;

import android.view.View;
import android.widget.TextView;

import com.pelvivel.app.R;

import java.util.HashMap;

/**
 * Views of one lst_download_item row. The row data is a map keyed 0 url, 1 speed, 2 progress,
 * 3 paused ("true"/"false"), 4 resource id, 5 save name. continueButton (resourcePlay) shows while
 * downloading and pauses; pauseButton (resourcePause) shows while paused and continues.
 */
public class ViewHolder {
	public TextView titleText;
	public TextView speedText;
	public View continueButton;
	public View pauseButton;

	public ViewHolder(View parentView) {
		titleText = (TextView) parentView.findViewById(R.id.resourceTitle);
		speedText = (TextView) parentView.findViewById(R.id.resourceSpeed);
		continueButton = parentView.findViewById(R.id.resourcePlay);
		pauseButton = parentView.findViewById(R.id.resourcePause);
	}

	public static HashMap<Integer, String> getItemDataMap(String url, String speed, String progress,
			String isPaused, String rid, String saveName) {
		HashMap<Integer, String> item = new HashMap<Integer, String>();
		item.put(0, url);
		item.put(1, speed);
		item.put(2, progress);
		item.put(3, isPaused);
		item.put(4, rid);
		item.put(5, saveName);
		return item;
	}

	public void setData(HashMap<Integer, String> item) {
		boolean paused = Boolean.parseBoolean(item.get(3));
		continueButton.setVisibility(paused ? View.GONE : View.VISIBLE);
		pauseButton.setVisibility(paused ? View.VISIBLE : View.GONE);
		speedText.setText(paused ? "暂停" : "正在下载");
	}
}
