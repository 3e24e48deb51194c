/*
 * Spinner adapter for address objects. The closed view and the drop-down rows both go through
 * bind, each with its own platform layout, and show the address's getName text.
 */
package com.ls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ls.entity.UserAddressObj;

import java.util.List;

/**
 * @description 注册地址下拉框适配器: shows each address's name; a null list shows nothing.
 */
public class SignUpAddressAdapter extends BaseAdapter {
	private List<UserAddressObj> mData;
	private LayoutInflater mInflater;

	public SignUpAddressAdapter(List<UserAddressObj> data, Context context) {
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null list counts as empty, so the spinner never calls getItem or bind with it.
		return mData == null ? 0 : mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// simple_spinner_item is the collapsed view showing the current selection.
		return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * Casting the row itself to TextView works because both platform spinner layouts have a
	 * TextView as their root.
	 */
	private View bind(int position, View convertView, ViewGroup parent, int layout) {
		if (convertView == null) {
			convertView = mInflater.inflate(layout, parent, false);
		}
		((TextView) convertView).setText(mData.get(position).getName());
		return convertView;
	}
}
