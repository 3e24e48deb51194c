/*
 * Shows the app's downloads on two switchable panes. One lists URLs still downloading; the other
 * lists finished downloads from SYS_DOWNLOAD_INFO whose local file still exists. A download
 * service reports progress, pause, resume, completion, removal and new entries as broadcasts.
 * MyReceiver turns each broadcast into a Handler message that repaints the matching row, or into a
 * direct adapter change. Deletions flow the other way: a confirmed long press on an in-progress
 * row sends type 4 to the service, and one on a finished row deletes the file and its database
 * row. onCreate must pass both storage checks before any view, listener or receiver is set up.
 */
package com.pelvivel.app;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ls.adapter.DownloadListAdapter;
import com.ls.adapter.ResourceDownloadedListAdapter;
import com.ls.data.LmsDataService;
import com.ls.data.SqlDbHelper;
import com.ls.download.utils.ConfigUtils;
import com.ls.download.utils.NetworkUtils;
import com.ls.download.utils.StorageUtils;
import com.ls.widget.CustomDialog;
import com.ls.widget.DownloadTabSwicherControl;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen with two tabs. The first shows downloads in progress in downloadingListView, built from
 * the URL list in ConfigUtils. The second shows finished downloads in downloadedListView, built
 * from SYS_DOWNLOAD_INFO rows. Live updates arrive as broadcasts with action
 * "com.ls.app.DownloadActivity".
 */
public class DownloadActivity extends BaseActivity {
	
	private DownloadTabSwicherControl tabSwitcher;
	private String[] texts = new String[]{"",""};
	private MyReceiver mReceiver=null;
	private ListView downloadedListView ;
	
	private LinearLayout downloadingLay,downloadedLay;
	private DownloadListAdapter downloadListAdapter;
	private CustomDialog dialog;
	
	ImageView deleteAllImg ;
	
	private ListView downloadingListView;
	boolean isPaused;
	
	FrameLayout btnBack;
	
	/**
	 * Position 0 shows the in-progress pane and position 1 the finished pane; any other position
	 * leaves both panes as they are.
	 */
	DownloadTabSwicherControl.OnItemClickLisener onItemClickLisener = new DownloadTabSwicherControl.OnItemClickLisener() {
		
		@Override
		public void onItemClickLisener(View view, int position) {
			switch (position) {
				case 0:
					downloadedLay.setVisibility(View.GONE);
					downloadingLay.setVisibility(View.VISIBLE);
					break;
				case 1:
					downloadingLay.setVisibility(View.GONE);
					downloadedLay.setVisibility(View.VISIBLE);
					break;
			}
		}
	};
	
	/**
	 * Each message repaints one in-progress row: what 1 updates progress and sizes, what 2 marks
	 * the row as downloading, and what 3 marks it as paused. Rows are found by
	 * findViewWithTag(url), so only a row view whose tag equals the URL is touched, and a message
	 * is silently dropped when no such view exists.
	 */
	private Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			if(msg.what==1){
				Bundle bundle = (Bundle)msg.obj;
				String url = bundle.getString("url");
				long count = bundle.getLong("count");
				long current = bundle.getLong("current");
				
				View convertView = downloadingListView.findViewWithTag(url);
				if(convertView!=null){
					ImageView resourcePlay = (ImageView)convertView.findViewById(R.id.resourcePlay);
					ImageView resourcePause = (ImageView)convertView.findViewById(R.id.resourcePause);
					
					TextView resourceSpeed = (TextView)convertView.findViewById(R.id.resourceSpeed);
					ProgressBar resourceProgress = (ProgressBar)convertView.findViewById(R.id.resourceProgress);
					TextView resourceSize = (TextView)convertView.findViewById(R.id.resourceSize);
					TextView resourceCurrentSize = (TextView)convertView.findViewById(R.id.resourceCurrentSize);
					
					
					// A progress tick also shows the play icon and hides the pause icon, the same
					// as what 2, so a row drawn as paused turns back to downloading once progress
					// arrives.
					resourcePlay.setVisibility(View.VISIBLE);
					resourcePause.setVisibility(View.GONE);
					
					resourceSpeed.setText("正在下载");
					// ProgressBar takes int values, so the byte counts are cast; for example count
					// 5,242,880 and current 1,048,576 fill the bar to 20%.
					resourceProgress.setMax((int)count);	
					resourceProgress.setProgress((int)current);
					resourceSize.setVisibility(View.VISIBLE);
					// With count 5,242,880 and current 524,288 the row reads 512KB followed by
					// /5MB.
					resourceSize.setText("/" + translateByteToKbAndMb(count));
					resourceCurrentSize.setVisibility(View.VISIBLE);
					resourceCurrentSize.setText(translateByteToKbAndMb(current) + "");
				}
			}else{
				if(msg.what == 2){
					Bundle bundle = (Bundle)msg.obj;
					String url = bundle.getString("url");
					View convertView  = downloadingListView.findViewWithTag(url);
					if(convertView!=null){
						ImageView resourcePlay = (ImageView)convertView.findViewById(R.id.resourcePlay);
						ImageView resourcePause = (ImageView)convertView.findViewById(R.id.resourcePause);
						
						TextView resourceSpeed = (TextView)convertView.findViewById(R.id.resourceSpeed);
						
						resourcePlay.setVisibility(View.VISIBLE);
						resourcePause.setVisibility(View.GONE);
						
						resourceSpeed.setText("正在下载");
					}
				}
				else{
					if(msg.what==3){
						Bundle bundle = (Bundle)msg.obj;
						String url = bundle.getString("url");
						View convertView  = downloadingListView.findViewWithTag(url);
						if(convertView!=null){
							ImageView resourcePlay = (ImageView)convertView.findViewById(R.id.resourcePlay);
							ImageView resourcePause = (ImageView)convertView.findViewById(R.id.resourcePause);
							
							TextView resourceSpeed = (TextView)convertView.findViewById(R.id.resourceSpeed);
							
							// The pause state swaps the two icons the other way round from what 1
							// and 2.
							resourcePlay.setVisibility(View.GONE);
							resourcePause.setVisibility(View.VISIBLE);
							
							resourceSpeed.setText("暂停");
						}
						
					}
				}
			}
			
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * The type extra selects the case: 0 progress, 1 finished, 2 downloading, 3 paused, 4 removed,
	 * 6 added. Any other value, including 5 and the default -1, is ignored.
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleIntent(intent);
		}
		
		private void handleIntent(Intent intent) {
			
			// The intent filter registered in onCreate already limits delivery to this action, so
			// this check repeats that rule.
			if(intent ==null||!intent.getAction().equals("com.ls.app.DownloadActivity"))
				return;
			int type = intent.getIntExtra("type", -1);
			switch (type) {
			// Progress goes through the handler rather than touching views here. Missing count or
			// current extras arrive as 0.
			case 0:{
				String url = intent.getStringExtra("url");
				long count = intent.getLongExtra("count", 0);
				long current = intent.getLongExtra("current", 0);
				
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putLong("count", count);
				bundle.putLong("current",current);
				msg.obj = bundle;
				handler.sendMessage(msg);
				
			}
			break;
			case 1:{
				String url = intent.getStringExtra("url");
				
				// A finished download rebuilds the whole finished list from the database, which
				// also purges rows whose file is gone. The URL is then dropped from the
				// in-progress list if one was sent.
				downloadedListView.setAdapter(getlistAdapter(getDownloadedListCursor()));
				
				if(!TextUtils.isEmpty(url)){
					DownloadActivity.this.downloadListAdapter.removeItem(url);
					
				}
			}
			break;
			case 2:{
				String url = intent.getStringExtra("url");
				Message msg = new Message();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				msg.obj = bundle;
				handler.sendMessage(msg);
			}
			break;
			case 3:{
				String url = intent.getStringExtra("url");
				Message msg = new Message();
				msg.what = 3;
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				msg.obj = bundle;
				handler.sendMessage(msg);
			}
			break;
			// Removal only updates the in-progress adapter; no file or database work happens here.
			case 4:{
				String url = intent.getStringExtra("url");
				if(!TextUtils.isEmpty(url)){
					DownloadActivity.this.downloadListAdapter.removeItem(url);
				}
			}
			break;
			// A new in-progress row is added only when the URL is non-empty. is_paused defaults to
			// false, and the name and type extras may be null.
			case 6:{
				String url = intent.getStringExtra("url");
				boolean isPaused = intent.getBooleanExtra("is_paused", false);
				String name = intent.getStringExtra("resourceName");
				String resourceType = intent.getStringExtra("resourceType");
				if(!TextUtils.isEmpty(url)){
					DownloadActivity.this.downloadListAdapter.addItem(url, isPaused,name,resourceType);
				}
			}
			break;

			default:
				break;
			}
			
		}

		private void showAlert(String title, String message) {
			new AlertDialog.Builder(DownloadActivity.this).setTitle(title)
					.setMessage(message)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
		}
	}

	/**
	 * If no SD card is present or it is not writable, the method shows a toast and returns before
	 * any view is bound or the receiver is registered. A failed mkdir is only logged, and setup
	 * continues.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		
		boolean isPresent = StorageUtils.isSDCardPresent();
		if (!isPresent) {
			Toast.makeText(DownloadActivity.this, "未发现SD卡", Toast.LENGTH_LONG)
					.show();
			return;
		}
		boolean isWrittenable = StorageUtils.isSdCardWrittenable();
		if (!isWrittenable) {
			Toast.makeText(DownloadActivity.this, "SD卡不能读写", Toast.LENGTH_LONG)
					.show();
			return;
		}
		
		try {
			StorageUtils.mkdir();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		tabSwitcher = (DownloadTabSwicherControl)findViewById(R.id.downloadedSwicherControl);
		tabSwitcher.setTexts(texts);
		tabSwitcher.setOnItemClickLisener(onItemClickLisener);
		
		downloadingLay = (LinearLayout)findViewById(R.id.downloadingInfo);
		downloadedLay = (LinearLayout)findViewById(R.id.downloadedInfo);
		
		btnBack = (FrameLayout) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		downloadingListView = (ListView)findViewById(R.id.downloadinglistview);
		downloadListAdapter = getDownloadingListAdapter();
		downloadingListView.setAdapter(downloadListAdapter);
		// On confirmation the row is removed from the adapter by its position. The URL this
		// returns is sent to the download service as type 4 through startService. The intent is
		// limited to this app's package by setPackage.
		downloadingListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
					long id) {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						DownloadActivity.this);
				builder.setTitle("删除")
						.setMessage("确认删除")
						.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface, int i) {
										dialogInterface.dismiss();
									}
								})
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialogInterface,
											int i) {
										dialogInterface.dismiss();
										
										String url = DownloadActivity.this.downloadListAdapter.removeItem(position);
										
										Intent intent = new Intent(
												"com.ls.download.service.IDownloadService");
										intent.setPackage(getPackageName());
										intent.putExtra("type", 4);
										intent.putExtra("url", url);
										DownloadActivity.this.startService(intent);
									}
								});

				dialog = builder.create();
				dialog.show();
				
				return true;
			}
			
		});
		
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText("下载");
		
		// The receiver is registered before prepareView assigns downloadedListView. Broadcasts
		// registered this way are delivered on the main thread, so none can arrive until onCreate
		// has finished.
		mReceiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ls.app.DownloadActivity");
		registerReceiver(mReceiver, intentFilter);
		
		deleteAllImg = (ImageView) findViewById(R.id.top_del_img);
		// The delete-all icon starts hidden, but its listener is still attached for whenever it
		// becomes visible.
		deleteAllImg.setVisibility(View.GONE);
		deleteAllImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Download entries without downloaded data are deleted through LmsDataService
				// first. Then every row is cleared from the in-progress adapter.
				new LmsDataService(DownloadActivity.this).deleteDownloadUrlWithNoDownloadedData();	
				
				DownloadActivity.this.downloadListAdapter.removeAll();
			}
		});
		
		initDownloadedListView();
		prepareView();
	}

	@Override
	protected void onDestroy() {
		// the receiver is not registered when onCreate returned early
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private void initDownloadedListView() {
	}
	
	/**
	 * Binds the finished list to the database rows and wires a tap to open the file and a long
	 * press to delete it.
	 */
	private void prepareView(){
		downloadedListView = (ListView)findViewById(R.id.downloadedlistview);
		
		Cursor cursor =  getDownloadedListCursor();
		downloadedListView.setAdapter(getlistAdapter(cursor));
		downloadedListView.setOnItemClickListener(
	        	new AdapterView.OnItemClickListener() {
			    	
					public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
						HashMap item =(HashMap) parent.getItemAtPosition(position);
						
						// The stored download URL is mapped to its local path. Any path containing
						// .mp4 opens in the fullscreen video player; anything else opens through a
						// chooser built from NetworkUtils.
						String url = StorageUtils.getCurrentPlayPath((String)item.get("lectureUrl"));
						String title = (String)item.get("lectureTitle");

						if(url.contains(".mp4")){
							
							JCVideoPlayerStandard.startFullscreen(DownloadActivity.this, JCVideoPlayerStandard.class,	url, title);
						}else{
							startActivity(Intent.createChooser(NetworkUtils.getCurrentIntentByUrl(url), "打开方式"));
						}
					}
				}   
	    );
		
		
		// On confirmation the row is read again through parent at the captured position. The local
		// file is deleted if present and the row is removed from the adapter. The database row is
		// then deleted by the stored URL, not by the local path.
		downloadedListView.setOnItemLongClickListener(
		        	new AdapterView.OnItemLongClickListener() {
				    	
				    	@Override
						public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position,	long id) {
							
							
							CustomDialog.Builder builder = new CustomDialog.Builder(DownloadActivity.this);
							builder.setTitle("删除")
							       .setMessage("确认删除")
							       .setNegativeButton("否", new DialogInterface.OnClickListener(){
							      
														public void onClick(DialogInterface dialogInterface,int i) {	
															dialogInterface.dismiss();
														}
								  					})
								   .setPositiveButton("是", new DialogInterface.OnClickListener(){
								     
								   						
							    						public void onClick(DialogInterface dialogInterface,int i) {
							    							dialogInterface.dismiss();
							    							
															HashMap item =(HashMap) parent.getItemAtPosition(position);
															
															String url = StorageUtils.getCurrentPlayPath((String)item.get("lectureUrl"));
															File file = new File(url);
								   							if(file.exists()){
								   								file.delete();
								   							}
								   							ResourceDownloadedListAdapter adapter = (ResourceDownloadedListAdapter)downloadedListView.getAdapter();
								   							adapter.removeItem(position);
								   							new LmsDataService(DownloadActivity.this).deleteDownloadUrl((String)item.get("lectureUrl"));
								   					
								   						} 
							    					});
		  
							dialog = builder.create();
					    	dialog.show();
							
							return true;
						}
				    	
				    }
		        );
		
		
	}
	
	/**
	 * JCVideoPlayer.backPress() returns true when the player itself handled the back press, for
	 * example by leaving fullscreen; only otherwise does the activity handle it.
	 */
	@Override
	public void onBackPressed() {
		Log.i("rateUrl", "onBackPressed() 方法被调用");
		if (JCVideoPlayer.backPress()) {
            return;
        }
		super.onBackPressed();
	}

	/**
	 * Each URL returned by ConfigUtils becomes one map holding the URL under key 0, in the same
	 * order.
	 */
	private DownloadListAdapter getDownloadingListAdapter(){
		List<String> downloadingList = ConfigUtils.getURLArray(this);
		ArrayList<HashMap<Integer,String>> downloadingDataList = new ArrayList<HashMap<Integer,String>>();
		if(downloadingList.size()>=0){
			for(String url : downloadingList){
				HashMap<Integer,String> item = new HashMap<Integer, String>();
				item.put(0, url);
				downloadingDataList.add(item);
				
			}
		}
		return new DownloadListAdapter(DownloadActivity.this, downloadingDataList);
	}
	
	/**
	 * Queries name, URL and type for rows with DOWNLOAD_STATUS=1, newest CREATE_DATE first. Any
	 * exception is printed, and the cursor stays null.
	 */
	private Cursor getDownloadedListCursor(){
		Cursor cursor = null;
		try{
			SqlDbHelper sqlDbHelper = new SqlDbHelper(DownloadActivity.this);

			SQLiteDatabase sqLiteDatabase = sqlDbHelper.getReadableDatabase();
			
			String table = "SYS_DOWNLOAD_INFO";
			String[] columns = new String[]{"DOWNLOAD_NAME","DOWNLOAD_URL","DOWNLOAD_TYPE"};
			String selection = "DOWNLOAD_STATUS=1";
			String[] selectionArgs = null;
			String groupBy = null;
			String having = null;

			String orderBy = "CREATE_DATE desc";
			
			cursor = sqlDbHelper.findList(sqLiteDatabase, table, columns, selection, selectionArgs, groupBy, having, orderBy);
		}catch(Exception e){
			e.printStackTrace();
		}	
		return cursor;
	}
	
	/**
	 * Walks the cursor and keeps only rows whose local file exists, storing title, type and URL
	 * under the keys the item listeners read back. A row whose file is missing is deleted from
	 * SYS_DOWNLOAD_INFO in its own transaction. The writable database is closed after the loop.
	 */
	private ResourceDownloadedListAdapter getlistAdapter(Cursor cursor){
		
		ArrayList<HashMap<String,Object>> dataList = new ArrayList<HashMap<String,Object>>();

		SQLiteDatabase db = new SqlDbHelper(DownloadActivity.this).getWritableDatabase();
		
		while(cursor.moveToNext()){
			HashMap<String,Object> item = new HashMap<String,Object>();
			
			String url = cursor.getString(cursor.getColumnIndexOrThrow("DOWNLOAD_URL"));
			
			String currentPath = StorageUtils.getCurrentPlayPath(url);
			
			File file = new File(currentPath);
			if(file.exists()){
				String name = cursor.getString(cursor.getColumnIndexOrThrow("DOWNLOAD_NAME"));
				
				String type = cursor.getString(cursor.getColumnIndexOrThrow("DOWNLOAD_TYPE"));
				
				item.put("lectureTitle", name);
				item.put("lectureSort", type);
				item.put("lectureUrl",url);
				
				dataList.add(item);
			}else{
				//文件不存在，则删除原数据库的数据
				db.beginTransaction();
				db.delete("SYS_DOWNLOAD_INFO","DOWNLOAD_URL=?", new String[]{url});
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}

		db.close();
		
		ResourceDownloadedListAdapter simpleAdapter = new ResourceDownloadedListAdapter(
				DownloadActivity.this, 
				dataList,
				R.layout.lst_downloaded_item,
				new String[] {
						"lectureTitle",
						"lectureSort","lectureUrl"
				}, 
				new int[] {
						R.id.resourceTitle,
						R.id.resourceTypeImg,R.id.resourceDownload,R.id.resourceProgress
				}
				);
		
		return simpleAdapter;
	}

	/**
	 * Values below 1 MiB are shown in KB, and larger ones in MB, with at most two decimals. For
	 * example 1,536 gives 1.5KB, 1,048,576 gives 1MB, and 3,460,300 gives 3.3MB.
	 */
	private String translateByteToKbAndMb(long value){
		DecimalFormat decimalFormat = new DecimalFormat("###.##");
		if(value < 1024l * 1024l) {
			
			return decimalFormat.format(new Float(value/(1024.0f)).doubleValue()) + "KB";
		}else{
			return decimalFormat.format(new Float(value/(1024.0f * 1024.0f)).doubleValue()) + "MB";
		}
	}
}
