/*
 * A horizontal two-tab switcher whose tabs are drawn only by background images, one selected and
 * one unselected image for each tab. XML attributes give a string array resource and the first
 * selected index. onFinishInflate builds the tab views, and onSizeChanged checks the selection and
 * applies its backgrounds. Clicks swap the backgrounds and tell the OnItemClickLisener which index
 * was tapped. The array's strings are never set as tab text; its length only sizes the tab array
 * and bounds the selection check.
 */
package com.ls.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvivel.app.R;

public class DownloadTabSwicherControl extends LinearLayout {

    private TextView[] tvs;
    private String[] texts;
    private Context context;
    private OnItemClickLisener onItemClickLisener;
    private int selectedPosition = 0;
    private int oldPosition = selectedPosition;
    /**
     * Two images per tab: index i*2 is tab i selected and i*2+1 is tab i unselected, so tab 0 uses
     * 0 and 1 and tab 1 uses 2 and 3.
     */
    private int[] background = {R.drawable.res_downloading_y,R.drawable.res_downloading_n,R.drawable.res_downloaded_y,R.drawable.res_downloaded_n};

    private int typeId;
    private int arrayId;
    private int dataValue = R.styleable.custom_arrayId;
    private static final String tag = "TabSwitcher";

    public DownloadTabSwicherControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init() runs before the attributes are read. The one-argument constructor runs neither,
        // which leaves arrayId and the selection at 0.
        init();
        
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.custom);
        // Gives 0 when the attribute is absent, and onFinishInflate then uses an empty array.
        arrayId = a.getResourceId(dataValue, 0);
        selectedPosition = a.getInt(R.styleable.custom_selectedPosition, 0);
        a.recycle();
    }



    public DownloadTabSwicherControl(Context context) {
        super(context);
    }

    private void init() {
        this.context = getContext();
        this.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params1.weight = 1.0f;
        this.setLayoutParams(params1);
    }

    @SuppressLint("ResourceAsColor")
	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.i(tag, "--------------onFinishInflate---------------------");
        // 参数化
        if (arrayId != 0) {
            texts = getResources().getStringArray(arrayId);
        } else {
            texts = new String[] {};
        }
        // Always two tabs, whatever the length of the text array. Because tvs is sized by
        // texts.length, the array needs at least two entries.
        int count = 2;
        tvs = new TextView[texts.length];
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params2.weight = 1.0f;
        params2.width = LayoutParams.MATCH_PARENT;
        params2.gravity = Gravity.CENTER_VERTICAL;
        for (int i = 0; i < count; i++) {
            TextView tv = new TextView(context);
            // The tag holds the tab index, which the click listener reads back.
            tv.setTag(i);
            tv.setTextSize(16);
            tv.setTextColor(R.color.white);
            tv.setGravity(Gravity.CENTER);
            tvs[i] = tv;
            tv.setOnClickListener(listener);
            addView(tv, params2);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        
        // Runs on every size change, so a value given to setSelectedPosition is checked and shown
        // only at the next one. With two texts, a selection of 2 throws.
        if (selectedPosition > texts.length - 1) {
            throw new IllegalArgumentException("The selectedPosition can't be > texts.length.");
        }
        oldPosition = selectedPosition;
        for (int i = 0; i < texts.length; i++) {
            if (selectedPosition == i) {
                // Example: with selectedPosition 1, tab 0 gets background[1] and tab 1 gets
                // background[2].
                tvs[i].setBackgroundResource(background[i * 2]);
            } else {
            		tvs[i].setBackgroundResource(background[i * 2 + 1]);
            }
        }

    }

    public void setOnItemClickLisener(OnItemClickLisener onItemClickLisener) {
        this.onItemClickLisener = onItemClickLisener;
    }

    /**
     * Changes the array used by the check and loop in onSizeChanged; it does not rebuild the tabs.
     */
    public void setTexts(String[] texts) {
        this.texts = texts;
    }

    /**
     * Only stored here. Backgrounds change at the next onSizeChanged, which also makes this the
     * value that clicks compare against.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    OnClickListener listener = new OnClickListener() {

        @SuppressLint("ResourceAsColor")
		@Override
        public void onClick(View v) {
            // The branches below handle exactly two tabs: selecting one tab sets the other to its
            // unselected image.
            selectedPosition = (Integer)(v.getTag());
            // Tapping the tab that is already selected changes nothing and sends no callback.
            if (selectedPosition != oldPosition) {
            	if(selectedPosition == 0){
            		tvs[1].setBackgroundResource(background[3]);
            		oldPosition = selectedPosition;
            		((TextView) v).setBackgroundResource(background[0]);
            		if (onItemClickLisener != null) {
                        onItemClickLisener.onItemClickLisener(v, selectedPosition);
                    }
            	}else{
            		tvs[0].setBackgroundResource(background[1]);
            		oldPosition = selectedPosition;
            		((TextView) v).setBackgroundResource(background[2]);
            		if (onItemClickLisener != null) {
                        onItemClickLisener.onItemClickLisener(v, selectedPosition);
                    }
            	}
            }
        }
    };

    public interface OnItemClickLisener {
        void onItemClickLisener(View v, int selectedPosition);
    }


}
