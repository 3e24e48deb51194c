package com.ls.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvivel.app.R;

/**
 * Horizontal tab switcher. As in DownloadTabSwicherControl, the tabs and their labels come from
 * the string array of custom:arrayId (custom:selectedPosition picks the first selected tab); the
 * selected tab is drawn in colorPrimary and a click on another tab is reported through
 * OnItemClickLisener.
 */
public class TabSwicherControl extends LinearLayout {
	private TextView[] tvs;
	private String[] texts;
	private int arrayId;
	private int selectedPosition;
	private OnItemClickLisener onItemClickLisener;

	public TabSwicherControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.custom);
		arrayId = a.getResourceId(R.styleable.custom_arrayId, 0);
		selectedPosition = a.getInt(R.styleable.custom_selectedPosition, 0);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		texts = arrayId != 0 ? getResources().getStringArray(arrayId) : new String[] { "", "" };
		tvs = new TextView[texts.length];
		for (int i = 0; i < texts.length; i++) {
			TextView tv = new TextView(getContext());
			tv.setTag(i);
			tv.setText(texts[i]);
			tv.setTextSize(16);
			tv.setGravity(Gravity.CENTER);
			tv.setOnClickListener(listener);
			LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
			addView(tv, params);
			tvs[i] = tv;
		}
		select(selectedPosition);
	}

	public void setOnItemClickLisener(OnItemClickLisener onItemClickLisener) {
		this.onItemClickLisener = onItemClickLisener;
	}

	/** Kept for the caller's labels; the tabs built at inflation keep the array's labels. */
	public void setTexts(String[] texts) {
		this.texts = texts;
	}

	private void select(int position) {
		selectedPosition = position;
		for (int i = 0; i < tvs.length; i++) {
			tvs[i].setTextColor(i == position ? getResources().getColor(R.color.colorPrimary) : 0xff666666);
		}
	}

	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			if (position != selectedPosition) {
				select(position);
				if (onItemClickLisener != null) {
					onItemClickLisener.onItemClickLisener(v, position);
				}
			}
		}
	};

	public interface OnItemClickLisener {
		void onItemClickLisener(View v, int selectedPosition);
	}
}
