package com.ls.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ls.util.AsyncImageLoader;
import com.ls.util.KeyBoardUtils;
import com.pelvivel.app.FragementCourseCommentActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description 课程评论适配器: to holds avatar, name, content, date, the "reply" view and the
 * latest-reply line (shown for rows that carry a reply, lectureSort other than "1"). Clicking
 * "reply" makes the next send a reply to that comment and focuses the edit box.
 */
public class CourseDetailCommentAdapter extends BaseAdapter {
	Handler handler = new Handler();
	private LayoutInflater mInflater;
	private Context mContext;
	private FragementCourseCommentActivity mFragment;
	private EditText mEditText;
	private ArrayList<HashMap<String, Object>> mData;
	private int mResource;
	private int[] mTo;

	public CourseDetailCommentAdapter(Context context, FragementCourseCommentActivity fragment, EditText editText,
			ArrayList<HashMap<String, Object>> data, int resource, String[] from, int[] to) {
		mContext = context;
		mFragment = fragment;
		mEditText = editText;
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
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
			holder = new ViewHolder();
			holder.replyUserImg = (ImageView) convertView.findViewById(mTo[0]);
			holder.replyUser = (TextView) convertView.findViewById(mTo[1]);
			holder.replyUserContent = (TextView) convertView.findViewById(mTo[2]);
			holder.replyDate = (TextView) convertView.findViewById(mTo[3]);
			holder.replyDateClick = convertView.findViewById(mTo[4]);
			holder.usrReplyCurrent = (TextView) convertView.findViewById(mTo[5]);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final HashMap<String, Object> map = mData.get(position);
		holder.replyUser.setText((String) map.get("lectureOwner"));
		holder.replyUserContent.setText((String) map.get("lectureComment"));
		holder.replyDate.setText((String) map.get("lectureDate"));
		if ("1".equals(map.get("lectureSort"))) {
			holder.usrReplyCurrent.setVisibility(View.GONE);
		} else {
			holder.usrReplyCurrent.setVisibility(View.VISIBLE);
			holder.usrReplyCurrent.setText((String) map.get("lectureReply"));
		}
		holder.replyDateClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFragment.setCommentId((String) map.get("lectureId"));
				mEditText.setHint("回复 " + map.get("lectureOwner"));
				KeyBoardUtils.openKeybord(mEditText, mContext);
			}
		});

		AsyncImageLoader image = AsyncImageLoader.getInterface();
		image.setHandler(handler);
		image.loadThembBitmap((String) map.get("lectureImg"), holder.replyUserImg);
		return convertView;
	}

	static class ViewHolder {
		ImageView replyUserImg;
		TextView replyUser;
		TextView replyUserContent;
		TextView replyDate;
		View replyDateClick;
		TextView usrReplyCurrent;
	}
}
