/*
 * Shows the comments under a course chapter in a pull-to-refresh list, each either a text reply or
 * a voice reply. getView binds avatar, name and date, plus the reply count unless viewType is 1.
 * Text rows show the comment; voice rows show a play icon whose tag holds the audio address, and a
 * duration label. The duration comes from the row map's MediaDuration when present; otherwise an
 * AsyncTask reads it, caches it in that map and updates the label only if the row still shows that
 * item. Tapping a voice row plays its audio with a new MediaPlayer while the icon animates.
 */
package com.ls.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ls.util.AsyncImageLoader;
import com.ls.widget.AbPullToRefreshListView;
import com.pelvivel.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description 课程章节下评论适配器
 */
public class CourseChapterCommentAdapter extends BaseAdapter {
	public static final boolean DEBUG = true; 
	private LayoutInflater mInflater;//布局管理器
	private ArrayList<HashMap<String, Object>> mData;
	private Context mContext;
	private int mResource;
	private int[] mTo;
	private int viewType = 0;//为1时不显示回复数
	private AbPullToRefreshListView listView;
	
	public CourseChapterCommentAdapter(Context context, ArrayList<HashMap<String, Object>> data, int resource,
			String[] from, int[] to,int viewType,AbPullToRefreshListView listView) {
		mData = data;
		mResource = resource;
		mContext = context;
		mTo = to;
		this.listView = listView;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//初始化布局器
		this.viewType = viewType;
	}
	
	/**
	 * Leaves viewType at 0, so rows show the reply count and its label.
	 */
	public CourseChapterCommentAdapter(Context context, ArrayList<HashMap<String, Object>> data, int resource,
			String[] from, int[] to,AbPullToRefreshListView listView) {
		mData = data;
		mResource = resource;
		mContext = context;
		mTo = to;
		this.listView = listView;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//初始化布局器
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
				// The to array must hold seven view ids: avatar, name, content, date, reply count,
				// play icon and content layout. Only the reply label is found by the fixed id
				// replayTag.
				holder.replyUserImg = (ImageView) convertView.findViewById(mTo[0]);
				holder.replyUser = (TextView) convertView.findViewById(mTo[1]);
				holder.replyUserContent = (TextView) convertView.findViewById(mTo[2]);
				holder.replyDate = (TextView) convertView.findViewById(mTo[3]);
				holder.replyTag=(TextView) convertView.findViewById(R.id.replayTag);
				holder.usrReplyCount = (TextView) convertView.findViewById(mTo[4]);
				holder.recordingImageView = (ImageView) convertView.findViewById(mTo[5]);
				// The click listener later looks up the play icon inside this layout by the id
				// recordingImageView, so the icon must sit inside it under that id.
				holder.ll_contentLayout = (LinearLayout) convertView.findViewById(mTo[6]);
				convertView.setTag(holder);		
		} else {
				holder = (ViewHolder) convertView.getTag();
				// A recycled row may still show the previous item's text or a running animation,
				// so both are cleared before rebinding.
				holder.replyUserContent.setText("");
				holder.recordingImageView.clearAnimation();
		}
		HashMap<String,Object> map = mData.get(position);
		String replyUserImgUrl = (String) map.get("lectureImg");// 头像地址
		// lectureSort must be present in every map, since equals is called on it below. Any value
		// other than "0" is treated as audio.
		String lectureSort=(String)map.get("lectureSort");//0：文本  1语音
		AsyncImageLoader image = AsyncImageLoader.getInterface();
		image.setHandler(handler);
		image.loadThembBitmap(replyUserImgUrl, holder.replyUserImg);
		holder.replyUser.setText((String) map.get("lectureOwner"));
		holder.replyDate.setText((String) map.get("lectureDate"));
		
		// Visibility is set in both branches because a recycled row may carry the other state.
		if(viewType==1){
			holder.usrReplyCount.setVisibility(View.GONE);
			holder.replyTag.setVisibility(View.GONE);
		}else{
			holder.usrReplyCount.setVisibility(View.VISIBLE);
			holder.replyTag.setVisibility(View.VISIBLE);
			holder.usrReplyCount.setText((String) map.get("lectureCount"));
		}
		String replyContent=(String) map.get("lectureComment");//查询的回复内容
		String Mediaurl=(String) map.get("lectureMedia");//音频文件路径 
		
		if(lectureSort.equals("0")){//文本
			holder.recordingImageView.setVisibility(View.GONE);
			holder.replyUserContent.setText(replyContent);
		}else{//音频	
			holder.recordingImageView.setVisibility(View.VISIBLE);
			// The audio address travels on the icon's tag, so the shared click listener can read
			// it back without knowing the position.
			holder.recordingImageView.setTag(Mediaurl);//赋值播放地址
			String mediaDuration=(String)map.get("MediaDuration");//音频的播放时间
			if(mediaDuration!=null&&!mediaDuration.equals("")){//如果已经读取过播放时间就不再读取
				int duration = Integer.valueOf(mediaDuration);
				// Hours are dropped, then minutes and whole seconds are taken, with seconds raised
				// to at least 1. For example, 75500 ms gives m=1, s=15, shown as 1.15''; 800 ms
				// gives s=0, raised to 1, shown as 1''; 3700000 ms keeps 100000, shown as 1.40''.
				int rest = duration - duration / 3600000 * 3600000; 
				int m = rest / 60000; 
				int s = (rest - 60000 * m) / 1000;
				 if (s==0) s=1;
				 if(m==0){
					 holder.replyUserContent.setText(s+"''");
				 }else{
					 holder.replyUserContent.setText(m+"."+s+"''");
				 }				
				 holder.replyUserContent.setTag(duration);
				 holder.replyUserContent.setVisibility(View.VISIBLE);
			}else{//否则自己读取播放时间
				// The cache is filled only when a load finishes, so binding the row again before
				// then starts another load for the same row.
				loadMediaData(holder.replyUserContent, Mediaurl, position);//读取并设置播放时间
			}
		}
		
		holder.ll_contentLayout.setOnClickListener(clicklistener);
		
		holder.recordingImageView.clearAnimation();//清空动画
		return convertView;
	}
	
	/**
	 * Runs on a tap of a row's content layout and works only from the clicked view, not from a
	 * position; text rows have the play icon GONE, so taps on them do nothing.
	 */
	View.OnClickListener clicklistener = new View.OnClickListener() {
		public void onClick(View v) {
			ImageView img_play = (ImageView) v.findViewById(R.id.recordingImageView);//所点击的播放图片
			final ImageView recordingImageViewmp=img_play;//ImageView fanal型
			if( img_play.getVisibility()==View.VISIBLE){//音频时才有下面播放回复的点击监听事件
				img_play.clearAnimation();
				img_play.setImageResource(R.drawable.animation1);
				((AnimationDrawable) img_play.getDrawable()).start();
				// The tapped layout stays unclickable until the completion listener re-enables it,
				// so a second tap cannot start a parallel player for the same row.
				v.setClickable(false);
				
				String mediaUrl=(String)img_play.getTag();
				Log.i("rateUrl", "音频文件地址:"+mediaUrl);
				if(mediaUrl==null||mediaUrl.equals("")) return;
					// Each click creates its own player, and the completion listener releases it. With no
					// error listener set, an error while preparing or playing also ends in onCompletion.
					MediaPlayer mp = new MediaPlayer();  
					// This listener does all cleanup: it stops and releases the player, stops the
					// icon animation, restores the idle icon and makes the layout clickable again.
					final MediaPlayer.OnCompletionListener done = new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							if(mp.isPlaying()){
								mp.stop();
							}
							mp.release();
							((AnimationDrawable) recordingImageViewmp.getDrawable()).stop();
							recordingImageViewmp.clearAnimation();
							recordingImageViewmp.setImageResource(R.drawable.appkefu_chatfrom_voice_playing_f3);
							v.setClickable(true);
						}
			        };
					mp.setOnCompletionListener(done);
					
					try {
						mp.setDataSource(mediaUrl);
						// Prepared off the UI thread; playback starts once it is ready.
						mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							public void onPrepared(MediaPlayer mp) {
								mp.start();
							}
						});
						mp.prepareAsync();
					} catch (Exception e) {
						e.printStackTrace();
						// Calling the completion listener by hand releases the player and restores
						// the icon when setDataSource or prepareAsync throws.
						done.onCompletion(mp);
					}
				}
		
		}
	};
	
	static class ViewHolder {
        ImageView replyUserImg;
        TextView replyUser;
        TextView replyUserContent;
        TextView replyDate;
        TextView replyTag;//"回复"两个字
        TextView usrReplyCount;//回复
        ImageView recordingImageView;
        LinearLayout ll_contentLayout;
    }
	
	private void loadMediaData(TextView tv_duration, String url, int position) {
		new AsyncTaskLoadMedia(tv_duration,position).execute(url);
	}
	
	private class AsyncTaskLoadMedia extends AsyncTask<String, Integer, Integer> {
        private TextView tv_duration;
        private int position;	
        public AsyncTaskLoadMedia(TextView tv_duration, int position) {
            this.tv_duration = tv_duration;
            this.position = position;
        }
        @Override
        protected Integer doInBackground(String... params) {
            // prepare blocks, which is why this runs off the UI thread. Any listed exception
            // leaves duration at 0, and the player is released either way.
            String url = params[0];
            MediaPlayer mp = new MediaPlayer(); 
            int duration = 0;
            try {
                mp.setDataSource(url);
                mp.prepare();
                duration = mp.getDuration();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mp.release(); 
            return duration;
        }
 
        @Override
        protected void onPostExecute(Integer result) {
        	// Uses the same formatting as getView; a failed load returns 0, which becomes s=1 and
        	// is shown as 1''.
        	int duration = result;
			duration -= duration / 3600000 * 3600000; 
			int m = duration / 60000; 
			int s = (duration - 60000 * m) / 1000;
			if (s==0) s=1;//最少是一秒
			// The raw milliseconds are cached even when the label is no longer visible, so the
			// next getView for this row formats from the map instead of loading again.
			mData.get(position).put("MediaDuration", String.valueOf(result));            
            // The TextView may have been recycled for another row during loading, so it is only
            // written while its row still shows this position (after the list's header).
            if (listView.getPositionForView(tv_duration) == position + listView.getHeaderViewsCount()){//当且仅当所在的位置可见再显示
            	if(m==0){
                	tv_duration.setText(s+"''");
                }else{
                	 tv_duration.setText(m+"."+s+"''");
                }
                tv_duration.setTag(result);//把总的播放时间作为tag值
                tv_duration.setVisibility(View.VISIBLE);
            }      
            super.onPostExecute(result);
        }
    }
	
	/**
	 * Passed to AsyncImageLoader for each avatar load. A no-argument Handler binds to the Looper
	 * of the thread that builds the adapter.
	 */
	Handler handler = new Handler();
}
