/*
 * Provides the app's data layer in two halves. The first half is local SQLite bookkeeping for
 * offline downloads, video play positions and per-question difficulty flags. The second half wraps
 * the learning platform's HTTP interface and turns its JSON replies into ObjectEntity,
 * QuestionInfoEntity, UserInfoEntity or plain maps. Local methods ask the shared SqlDbHelper for a
 * database handle on each call, while remote methods build a URL from getBaseSettingUrl, fetch it
 * through HttpUtilService, and copy fixed JSON keys onto generic entity setters whose meaning
 * changes from endpoint to endpoint. The exam loaders also keep each question's raw JSON through
 * ExamItem and ExamPaper, so parseExamItem can rebuild the questions later without the network.
 */
package com.ls.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ls.download.utils.TextUtils;
import com.ls.entity.AnswerEntity;
import com.ls.entity.ObjectEntity;
import com.ls.entity.QuestionInfoEntity;
import com.ls.entity.UserAddressObj;
import com.ls.entity.UserInfoEntity;
import com.ls.exam.utils.ExamDao;
import com.ls.exam.utils.ExamItem;
import com.ls.exam.utils.ExamPaper;
import com.ls.util.HttpUtilService;
import com.ls.util.URLUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds one SqlDbHelper and the Context and keeps no other mutable state, so the
 * server base address is read again from preferences on every remote call. The lint suppression
 * covers the SimpleDateFormat that InsertDownloadUrlFromLecture builds without a Locale.
 */
@SuppressLint("SimpleDateFormat")
public class LmsDataService{
	/**
	 * Source of every SQLiteDatabase used in this class; each local method asks it for a readable
	 * or writable handle per call instead of holding one open across calls.
	 */
	private SqlDbHelper dbhelper;

	/**
	 * Needed by getBaseSettingUrl to reach SharedPreferences, and handed to SqlDbHelper when the
	 * service is built.
	 */
	private Context mContext;
	
	public static final String BASE_RESOURCE_URL="https://api.lms.example/";
	/**
	 * Fallback that getBaseSettingUrl returns when no interfaceUrl preference has been saved yet;
	 * most request paths are appended to it with no leading slash.
	 */
	public static final String BASE_INTERFACE_URL="https://api.lms.example/";
	
	/**
	 * Creates the helper at once, but no database is opened until one of the local methods asks
	 * for a handle.
	 */
	public LmsDataService(Context mContext){
		this.dbhelper=new SqlDbHelper(mContext);
		this.mContext = mContext;
	}

	//删除所有未下载完成的数据
    public void deleteDownloadUrlWithNoDownloadedData(){
    	SQLiteDatabase db = null;
    	db=dbhelper.getWritableDatabase();
    	// Removes every row still marked 0, the status InsertDownloadUrlFromLecture writes; rows
    	// already flipped to 1 by UpdateDownloadUrlHasCompleted survive. Unlike most writers here,
    	// this method has no try block, so an execSQL failure reaches the caller.
    	String sql="delete  from SYS_DOWNLOAD_INFO WHERE DOWNLOAD_STATUS=0";
    	db.execSQL(sql);
    	db.close();
    }

    
	//插入课程视频播放时间
    public int  InsertVideoPlayTimeFromLecture(String video_id,String video_name,int video_time){
    	// Insert-or-update keyed by video id: the existence check runs on its own readable handle
    	// first, then either a new row is inserted or only V_TIME is overwritten. If the check
    	// hits an SQLException it returns false, so the update path is taken. The method returns 0
    	// in every case.
    	if (queryVideoPlayTimeNotExits(video_id)) {
			SQLiteDatabase db = null;
	    	db=dbhelper.getWritableDatabase();
	    	String sql="INSERT INTO VIDEO_PLAY_INFO values(?,?,?)";
	    	Log.i("rateUrl", sql);
	    	// The three positional values fill the table in column order; String.valueOf turns a
	    	// null id or name into the text "null" instead of a SQL NULL.
	    	db.execSQL(sql, new Object[] { String.valueOf(video_id), String.valueOf(video_name), video_time });
	    	db.close();
		}else{
			// UpdatePlayTimeWithQuit swallows its own failures, so this branch never reports an
			// error.
			UpdatePlayTimeWithQuit(video_id,video_time);
		}
    	
    	
		return 0;
    }
    
    //查看此课件是否在播放时间表中存在
    public boolean queryVideoPlayTimeNotExits(String video_id) {
		// Starts false, so the method returns true only when the query runs and finds no matching
		// row; an SQLException leaves false in place.
		boolean isNotExits=false;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		db = dbhelper.getReadableDatabase();
		try {
			// Only the row count matters here; the selected V_TIME column is never read.
			cursor = db.query("VIDEO_PLAY_INFO", new String[] { "V_TIME" }, "V_ID=?", new String[] { String.valueOf(video_id) }, null, null,null);
			/* cursor必须不为空，且至少包含一個元组实体 */
			if (cursor.getCount() > 0) {
				isNotExits=false;
			}else{
				isNotExits=true;
			}
		} catch (SQLException e) {
			Log.v("way","queryVideoPlayTimeNotExits->queryVideoPlayTimeNotExits.SQLException");
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return isNotExits;
	}
    
    //根据课件ID获取播放时间
    public int  getPlayTimeFromVid(String vid){
    	Cursor cursor = null;
    	// Stays 0 both when no row exists and when the query fails, so a caller cannot tell a
    	// missing record from a stored position of zero.
    	int playtime=0;   
		SQLiteDatabase db = null;
		db = dbhelper.getReadableDatabase();
		try {
			String[] fields = {"V_TIME" };
			cursor = db.query("VIDEO_PLAY_INFO", fields, "V_ID=?", new String[] { String.valueOf(vid) }, null, null,null);
			/* cursor必须不为空，且至少包含一個元组实体 */
			if (cursor.getCount() > 0) {
				// If several rows share the id, the first row the cursor returns supplies the
				// time.
				cursor.moveToFirst();
				playtime=cursor.getInt(0);
			}
		} catch (SQLException e) {
			Log.v("way","queryLectureInfoByID->queryLectureInfoByID.SQLException");
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return playtime;
    }

    
  //更新课程视频播放时间
    public void UpdatePlayTimeWithQuit(String video_id,int video_time){
		// Every failure, including failure to open the database, is caught and dropped, so the
		// caller gets no signal that the time was not stored. Updating an id with no row changes
		// nothing and raises no error.
		try {
			SQLiteDatabase db = null;
			db = dbhelper.getWritableDatabase();
			String sql="UPDATE VIDEO_PLAY_INFO SET V_TIME =? WHERE V_ID =?";
			db.execSQL(sql, new Object[] { video_time, String.valueOf(video_id) });
			db.close();
		} catch (Exception e) { 

		}

	}
    
    
	//添加课件离线地址
	public boolean  InsertDownloadUrlFromLecture(ObjectEntity objEntity){
   	  //先判断本课件是否已经在离线表中
     if (queryDownloadUrlNotExits(objEntity.getItemPlayUrl())) {
		// Duplicates are detected by play URL, not by item id. Example: the first call with a URL
		// inserts a row with status 0 and returns true; a second call with the same URL writes
		// nothing and returns false.
		SQLiteDatabase db = null;
    	db=dbhelper.getWritableDatabase();
    	// The timestamp uses the device's default time zone, formatted to the second.
    	SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
        String dateString = dateFormat.format(new Date());
    	// The fifth value is fixed at 0, so a new row counts as unfinished for
    	// deleteDownloadUrlWithNoDownloadedData and queryDownloadUrlList(0) until
    	// UpdateDownloadUrlHasCompleted sets it to 1.
    	String sql="INSERT INTO SYS_DOWNLOAD_INFO values(?,?,?,?,0,?)";

    	Log.i("rateUrl", sql);
    	db.execSQL(sql, new Object[] {
    			String.valueOf(objEntity.getItemId()),
    			String.valueOf(objEntity.getItemSort()),
    			String.valueOf(objEntity.getItemTitle()),
    			String.valueOf(objEntity.getItemPlayUrl()),
    			dateString });
    	db.close();
    	return true;
     }else{
    	 return false;
     }		
	}
    
	//查看此课件是否在离线下载地址表中存在
	public boolean queryDownloadUrlNotExits(String url) {
		// Same contract as queryVideoPlayTimeNotExits: true only when the query succeeds with no
		// row. A null URL is queried as the text "null".
		boolean isNotExits=false;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		db = dbhelper.getReadableDatabase();
		try {
			cursor = db.query("SYS_DOWNLOAD_INFO", new String[] { "DOWNLOAD_URL" }, "DOWNLOAD_URL=?", new String[] { String.valueOf(url) }, null, null,null);
			// cursor必须不为空，且至少包含一個元组实体
			if (cursor.getCount() > 0) {
				isNotExits=false;
			}else{
				isNotExits=true;
			}
		} catch (SQLException e) {
			Log.v("way","queryDownloadUrlExits->queryDownloadUrlExits.SQLException");
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return isNotExits;
	}

	//更新下载完成状态--已完成
	public void UpdateDownloadUrlHasCompleted(String url){
		try {
			SQLiteDatabase db = null;
			db = dbhelper.getWritableDatabase();
			// Matches by URL, so every row carrying that URL is flipped to 1; an unknown URL
			// changes no rows.
			String sql="UPDATE SYS_DOWNLOAD_INFO SET DOWNLOAD_STATUS =1 WHERE DOWNLOAD_URL =?";
			db.execSQL(sql, new Object[] { String.valueOf(url) });
			db.close();
		} catch (Exception e) {

		}

	}

	//删除单个离线地址
	public void deleteDownloadUrl(String url){
		try {
			SQLiteDatabase db = null;
			db = dbhelper.getWritableDatabase();
			// Deletes by URL whatever the download status, and failures are swallowed.
			String sql="DELETE FROM SYS_DOWNLOAD_INFO WHERE DOWNLOAD_URL =?";
			db.execSQL(sql, new Object[] { String.valueOf(url) });
			db.close();
		} catch (Exception e) {

		}

	}

	//清空离线资源表
   public void deleteDownloadTable(){
		try {
			SQLiteDatabase db = null;
			db = dbhelper.getWritableDatabase();
			// Clears every row, finished or unfinished; any failure is swallowed.
			String sql="DELETE FROM SYS_DOWNLOAD_INFO";
			db.execSQL(sql);
			db.close();
		} catch (Exception e) {

		}

	}


   //根据下载地址查询下载文档名称与类型
    public ObjectEntity queryDownloadInfoByID(String url){
		Cursor cursor = null;
		// Stays null when no row matches or the query fails, so callers must check for null before
		// use.
		ObjectEntity objEntity=null;
		SQLiteDatabase db = null;
		db = dbhelper.getReadableDatabase();
		try {
			String[] fields = {"DOWNLOAD_NAME","DOWNLOAD_TYPE"};
			cursor = db.query("SYS_DOWNLOAD_INFO", fields, "DOWNLOAD_URL=?", new String[] { String.valueOf(url) }, null, null,null);
			/* cursor必须不为空，且至少包含一個元组实体 */
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				objEntity=new ObjectEntity();
				// Column indexes follow the fields array: index 0 is DOWNLOAD_NAME and index 1 is
				// DOWNLOAD_TYPE, so reordering that array would swap title and sort.
				objEntity.setItemTitle(cursor.getString(0));
				objEntity.setItemSort(cursor.getString(1));
			}

		} catch (SQLException e) {
			Log.v("way","queryLectureInfoByID->queryLectureInfoByID.SQLException");
		} finally {
			/* 一定都要放在finally中被关闭，以防止出现异常情况得不到关闭 */
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return objEntity;
	}


	//根据下载状态查询离线资源
	public List<ObjectEntity> queryDownloadUrlList(int status) {
		// A list is always returned; it is empty when nothing matches or the query fails. Each
		// entity carries only its play URL.
		List<ObjectEntity> objList = new  ArrayList<ObjectEntity>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		db = dbhelper.getReadableDatabase();
		try {
			// The int status is joined directly into the where clause; for example, 1 gives
			// "DOWNLOAD_STATUS=1".
			cursor = db.query("SYS_DOWNLOAD_INFO", new String[] { "DOWNLOAD_URL" }, "DOWNLOAD_STATUS=" + String.valueOf(status),null, null, null,null);
			while (cursor.moveToNext()) {
				ObjectEntity objEntity= new ObjectEntity();
				objEntity.setItemPlayUrl(cursor.getString(0));	
				objList.add(objEntity);
			}
		} catch (SQLException e) {
			Log.v("way", "queryLectureInfoByID->queryLectureInfoByID.SQLException");
		} finally {
			/* 一定都要放在finally中被关闭，以防止出现异常情况得不到关闭 */
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return objList;
	}
    
    
	//验证登录用户是否正确
	public UserInfoEntity checkUserIsCorrect(String username, String userpwd) throws Exception{
		// Username and password pass through encodeQueryValue, so a space or "&" in either cannot
		// split the query. Because the login is a GET request, both values are carried in the
		// request URL.
		String url = getBaseSettingUrl() +"api/M_User/Login?username="+encodeQueryValue(username)+"&password="+encodeQueryValue(userpwd)+"&accessKey=1&secretKey=1";
		// The reply must be a JSON object; any other text makes this constructor throw
		// JSONException to the caller.
		JSONObject resultObj= new JSONObject(HttpUtilService.getDataFromWebByInterface(url));
        UserInfoEntity uInfo=new UserInfoEntity();
        // getString throws when "status" is absent, and any value other than "1" is treated as a
        // failed login.
        String status=resultObj.getString("status");
        // Name and password are set before the branch, so the entity returned on failure still
        // carries what the user typed.
        uInfo.setuName(username);
        uInfo.setuPwd(userpwd);
        if (status.equals("1")) {
        	// On success, uid, userImageURL and userEmail must all be present, or a JSONException
        	// escapes even though the server accepted the login.
        	uInfo.setuId(resultObj.getString("uid"));
        	uInfo.setuImg(resultObj.getString("userImageURL"));
        	uInfo.setuEmail(resultObj.getString("userEmail"));
        	uInfo.setuLoginStatus(true);
        }else{
        	uInfo.setuLoginStatus(false);
        }
		return uInfo;
	}


	//获取注册用的学校地址，按层级组织成树
	public List<UserAddressObj> getUserSignUpAddressInfo() throws Exception{
		// Builds a three-level tree from a flat reply. Each node is first filed by its Deep value;
		// then depth-3 nodes are attached to their depth-2 parent and depth-2 nodes to their
		// depth-1 parent. Only the depth-1 roots are returned, with their subtrees attached.
		List<UserAddressObj> addressObjs=new ArrayList<UserAddressObj>();
		String url = getBaseSettingUrl() +"api/M_Course/GetSchoollist?accessKey=1&secretKey=1";
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		Log.i("rateUrl", url);

		HashMap<Integer,UserAddressObj> firstAddressObjs=new HashMap<Integer, UserAddressObj>();
		HashMap<Integer,UserAddressObj> secondAddressObjs=new HashMap<Integer, UserAddressObj>();
		HashMap<Integer,UserAddressObj> thirdAddressObjs=new HashMap<Integer, UserAddressObj>();

		for (int i = 0; i < resultArray.length(); i++) {

			JSONObject obj=resultArray.getJSONObject(i);

			// A missing id, parentId or Deep becomes -1; a Deep of -1 or any value outside 1 to 3
			// drops the node at the switch below.
			int itemId=obj.optInt("id", -1);
			String itemName=obj.optString("schoolName","");

			int parentItemId=obj.optInt("parentId", -1);
			int deep=obj.optInt("Deep", -1);
			UserAddressObj objInfo=new UserAddressObj();
			objInfo.setAddressId(String.valueOf(itemId));
			objInfo.setDeep(String.valueOf(deep));
			objInfo.setParentID(String.valueOf(parentItemId));
			objInfo.setName(itemName);

			switch (deep){
				case 1:
					// Maps are keyed by id, so a repeated id within one level replaces the earlier
					// node.
					firstAddressObjs.put(itemId, objInfo);
					break;
				case 2:
					secondAddressObjs.put(itemId, objInfo);
					break;
				case 3:
					thirdAddressObjs.put(itemId, objInfo);
					break;
				default:break;
			}
		}
		// Depth-3 children are attached before the roots are collected, so the returned roots
		// already hold whole subtrees. Example: {id 7, parentId 3, Deep 3} joins depth-2 node 3 if
		// it exists; otherwise it appears nowhere in the result.
		for (Map.Entry<Integer,UserAddressObj>  thirdEntry:thirdAddressObjs.entrySet()) {

			UserAddressObj obj= thirdEntry.getValue();

			// The parent id was stored as text above and is parsed back here to look up the
			// depth-2 map.
			if (secondAddressObjs.containsKey(Integer.valueOf(obj.getParentID()))) {
				UserAddressObj secondObj=secondAddressObjs.get(Integer.valueOf(obj.getParentID()));
				secondObj.addChild(obj);

			}
		}



		// A depth-2 node whose parent is not among the depth-1 nodes is dropped, together with any
		// children it has already collected.
		for (Map.Entry<Integer,UserAddressObj>  secondEntry:secondAddressObjs.entrySet()) {

			UserAddressObj obj= secondEntry.getValue();

			if (firstAddressObjs.containsKey(Integer.valueOf(obj.getParentID()))) {
				UserAddressObj firstObj=firstAddressObjs.get(Integer.valueOf(obj.getParentID()));
				firstObj.addChild(obj);
			}
		}

		// Result order follows HashMap iteration, not the order the server sent; sort here if
		// display order matters.
		for (Map.Entry<Integer,UserAddressObj> firstEntry:firstAddressObjs.entrySet()) {
			addressObjs.add(firstEntry.getValue());
		}

		return addressObjs;
	}
    
    
	//用户注册到服务器
	public UserInfoEntity userRegisterToServer(String username,String password,String email) throws Exception{
		// Sends only username, password and email; the reply is parsed as a JSON object, unlike
		// userRegisterToServer2 and 3, which expect an array.
		String url = getBaseSettingUrl() +"api/M_User/Register?username="+encodeQueryValue(username)+"&password="+encodeQueryValue(password)+"&email="+encodeQueryValue(email)+"&accessKey=1&secretKey=1";
		JSONObject resultObj= new JSONObject(HttpUtilService.getDataFromWebByInterface(url));
        UserInfoEntity uInfo=new UserInfoEntity();
        String status=resultObj.getString("status");
        uInfo.setuName(username);
        uInfo.setuPwd(password);
        // On success only uid is copied; any other status returns an entity with login status
        // false and no id.
        if (status.equals("1")) {
        	uInfo.setuId(resultObj.getString("uid"));
        	uInfo.setuLoginStatus(true);
        }else{
        	uInfo.setuLoginStatus(false);
        }
		return uInfo;
	}


	//用户注册到服务器
	public HashMap<String,String> userRegisterToServer2(String username,String password,String email,String contact_type,String identity,String address,String address_id) throws Exception{
		// Reports server-side rejection through the map instead of throwing: "status" is always
		// "1" or "0" and "message" holds display text, while "username" and "password" are added
		// only on success. Network and parse errors still throw.
		HashMap<String,String> userMap=new HashMap<String, String>();
		// contact_type is sent as mobile, identity as gender and address_id as schoolId, each
		// passed through encodeQueryValue.
		String url = getBaseSettingUrl() +"api/M_User/Register?username="+encodeQueryValue(username)+"&password="+encodeQueryValue(password)+"&email="+encodeQueryValue(email)+"&mobile="+encodeQueryValue(contact_type)+"&gender="+encodeQueryValue(identity)+"&schoolId="+encodeQueryValue(address_id)+"&accessKey=1&secretKey=1";
		String resultString=HttpUtilService.getDataFromWebByInterface(url);

		Log.i("rateUrl","主站注册："+username+" \n注册结果："+resultString);

		// The reply must be a JSON array whose first element carries the result; an empty array
		// makes getJSONObject(0) throw.
		JSONArray resultArray= new JSONArray(resultString);

		JSONObject resultObj=resultArray.getJSONObject(0);

		if (resultObj.has("status")){
			// optInt yields -1 when status is missing or not numeric, which falls into the generic
			// server-fault branch. Example: "1" parses to 1 and counts as success, while "ok"
			// becomes -1 and is reported as status "0".
			int status=resultObj.optInt("status",-1);
			String status_str=String.valueOf(status);
			if (status_str.equals("1")){
				userMap.put("status",status_str);
				userMap.put("message","注册成功");
				userMap.put("username",username);
				userMap.put("password",password);
			}else if (status_str.equals("0")){
				userMap.put("status",status_str);
				userMap.put("message",resultObj.optString("message"));

				Log.i("rateUrl","主站注册失败，失败原因：" +resultObj.optString("message"));
			}else {
				Log.i("rateUrl","主站注册失败，status的值为0、1之外的值");
				userMap.put("status","0");
				userMap.put("message","服务器故障，请稍后再试");
			}

		}else {
			Log.i("rateUrl","主站注册失败，返回结果中没有 Status字段");
			userMap.put("status","0");
			userMap.put("message","服务器故障，请稍后再试");
		}

		return userMap;
	}


	//用户注册到服务器
	public HashMap<String,String> userRegisterToServer3(String username,String password,String email,String address_id) throws Exception{
		// Same reply handling as userRegisterToServer2, but only username, password and schoolId
		// are placed in the request.
		HashMap<String,String> userMap=new HashMap<String, String>();
		String url = getBaseSettingUrl() +"api/M_User/Register?username="+encodeQueryValue(username)+"&password="+encodeQueryValue(password)+"&schoolId="+encodeQueryValue(address_id)+"&accessKey=1&secretKey=1";
		String resultString=HttpUtilService.getDataFromWebByInterface(url);

		Log.i("rateUrl","主站注册："+username+" \n注册结果："+resultString);

		JSONArray resultArray= new JSONArray(resultString);

		JSONObject resultObj=resultArray.getJSONObject(0);

		if (resultObj.has("status")){
			int status=resultObj.optInt("status",-1);
			String status_str=String.valueOf(status);
			if (status_str.equals("1")){
				userMap.put("status",status_str);
				userMap.put("message","注册成功");
				userMap.put("username",username);
				userMap.put("password",password);
			}else if (status_str.equals("0")){
				userMap.put("status",status_str);
				userMap.put("message",resultObj.optString("message"));

				Log.i("rateUrl","主站注册失败，失败原因：" +resultObj.optString("message"));
			}else {
				Log.i("rateUrl","主站注册失败，status的值为0、1之外的值");
				userMap.put("status","0");
				userMap.put("message","服务器故障，请稍后再试");
			}

		}else {
			Log.i("rateUrl","主站注册失败，返回结果中没有 Status字段");
			userMap.put("status","0");
			userMap.put("message","服务器故障，请稍后再试");
		}

		return userMap;
	}


	//通过课件ID获取当前课件的基本信息
	public ObjectEntity getResourceInfoFromWeb(String resourceId) throws Exception{
		// resourceId is appended without encoding; the reply is an array and only its first
		// element is read.
		String url = getBaseSettingUrl() +"api/M_Course/ResourseDetailInfo?ResourseId="+resourceId+"&accessKey=1&secretKey=1";
		Log.i("rateUrl", url);
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		JSONObject obj=resultArray.getJSONObject(0);
		ObjectEntity objInfo=new ObjectEntity();
		objInfo.setItemTitle(obj.getString("ItemName"));
		// Image and file paths are treated as relative and prefixed with the current base address;
		// the image URL then also passes through URLUtils.changeURLEncode.
		objInfo.setItemImg(URLUtils.changeURLEncode(getBaseSettingUrl()+obj.getString("ItemImgURL")));
		objInfo.setItemSort(obj.getString("ItemStyle"));
		// ItemCourseSort must be numeric, or getInt throws.
		objInfo.setItemNum(obj.getInt("ItemCourseSort"));
		objInfo.setItemPlayUrl(getBaseSettingUrl()+obj.getString("FilePath"));
		// Generic fields are reused here: time holds RESOURCEVALUE and collect holds the creation
		// date.
		objInfo.setItemTime(obj.getString("RESOURCEVALUE"));
		objInfo.setItemCollect(obj.getString("CreationDate"));
		objInfo.setItemDesc(obj.getString("ItemSummary"));
		return objInfo;
	}



	//通过课程ID获取当前课程的基本信息
	public ObjectEntity getCourseInfoFromWeb(String courseId) throws Exception{
		// Unlike getResourceInfoFromWeb, the reply is a single object and its URLs are stored as
		// returned, with no base prefix; score goes to sort and the favourites value to time.
		String url = getBaseSettingUrl() +"api/M_Course/CourseBaseInfo?courseId="+courseId+"&accessKey=1&secretKey=1";
		Log.i("rateUrl", url);
		JSONObject obj= new JSONObject(HttpUtilService.getDataFromWebByInterface(url));
		ObjectEntity objInfo=new ObjectEntity();

		objInfo.setItemTitle(obj.getString("ItemName"));
		objInfo.setItemImg(obj.getString("ItemImgURL"));
		objInfo.setItemPlayUrl(obj.getString("ItemVideoUrl"));
		objInfo.setItemSort(obj.getString("ItemScore"));
		objInfo.setItemTime(obj.getString("ItemFavorites"));
		objInfo.setItemDesc(obj.getString("ItemIntro"));
		return objInfo;
	}


	//通过课程ID更新课程收藏
	public String updateCourseCollectFromWeb(String courseId,String uid) throws Exception{
		// Only the server's message is returned, so callers must judge success from the text.
		String url = getBaseSettingUrl() +"api/M_Course/CollectingCourse?courseId="+courseId+"&uid="+uid+"&accessKey=1&secretKey=1";
		Log.i("rateUrl", url);
		JSONObject obj= new JSONObject(HttpUtilService.getDataFromWebByInterface(url));
		return obj.getString("message");
	}

	//通过课程ID更新课程评分
	public String updateCourseRatingPointFromWeb(String courseId,String uid,String cRateStar) throws Exception{
		// cRateStar is sent unchanged as the score parameter.
		String url = getBaseSettingUrl() +"api/M_Course/MarkForCourse?courseId="+courseId+"&uid="+uid+"&score="+cRateStar+"&accessKey=1&secretKey=1";
		Log.i("rateUrl", url);
		JSONObject obj= new JSONObject(HttpUtilService.getDataFromWebByInterface(url));
		return obj.getString("message");
	}

	//报名加入课程班级
	public ObjectEntity updateSignCourseFromWeb(String courseId,String uid,String classId) throws Exception{
		// The reply's status is kept in the time field and its message in desc, so callers read
		// them back through those getters.
		String url = getBaseSettingUrl() +"api/M_Course/JoinCourse?uid="+uid+"&courseId="+courseId+"&classId="+classId+"&accessKey=1&secretKey=1";
		Log.i("rateUrl", url);
		JSONObject obj= new JSONObject(HttpUtilService.getDataFromWebByInterface(url));
		ObjectEntity  objInfo=new ObjectEntity();
		objInfo.setItemTime(obj.getString("status"));
		objInfo.setItemDesc(obj.getString("message"));
		return objInfo;
	}

	//用户修改密码
	public String userModifyPassword(String uid,String oldPwd,String newPwd) throws Exception{
		// All three values are encoded. Both branches return the message, yet "status" must still
		// be present or getString throws.
		String url = getBaseSettingUrl() +"api/M_User/ChangePwd?uid="+encodeQueryValue(uid)+"&oldPwd="+encodeQueryValue(oldPwd)+"&newPwd="+encodeQueryValue(newPwd)+"&accessKey=1&secretKey=1";
		JSONObject obj= new JSONObject(HttpUtilService.getDataFromWebByInterface(url));
		String state=obj.getString("status");
		if (state.equals("1")) {
			return obj.getString("message");
		}else{
			return obj.getString("message");
		}
	}


   //获取所有课程列表
	public List<ObjectEntity> getLstCourseFromWeb(String type,int start) throws Exception{
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();
		String url = getBaseSettingUrl() +"lstCourse"+"&accessKey=YOUR_ACCESS_KEY&secretKey=YOUR_SECRET_KEY";
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		// Every element must carry all five keys; ItemFrom lands in desc and ItemOwner in owner.
		for (int i = 0; i < resultArray.length(); i++) {
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("ItemId"));
			objInfo.setItemTitle(obj.getString("ItemName"));
			objInfo.setItemImg(obj.getString("ItemImg"));
			objInfo.setItemDesc(obj.getString("ItemFrom"));
			objInfo.setItemOwner(obj.getString("ItemOwner"));
			objList.add(objInfo);
		}
		return objList;
	}

	//获取根据搜索内容来获取搜索的课程
	public List<ObjectEntity> getSearchLstCourseFromWeb(String keywords, int pageIndex) throws Exception {
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();


		//课程
		String url=getBaseSettingUrl()+"api/M_Course/Search?searchText="+ URLEncoder.encode(keywords)+"&pageIndex="+pageIndex+"&accessKey=1&secretKey=1&pageSize=15";
		Log.i("rateUrl", url);
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		for (int i = 0; i < resultArray.length(); i++) {
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("ItemID"));
			objInfo.setItemTitle(obj.getString("ItemName"));
			// Course search keeps the image URL as returned, whereas getSearchLstResourceFromWeb
			// prefixes it with the base address.
			objInfo.setItemImg(obj.getString("ItemImgURL"));
			objInfo.setItemSource(obj.getString("ItemSource"));
			objInfo.setItemSort(obj.getString("ItemStyle"));
			objList.add(objInfo);
		}


		return objList;
	}

	//获取根据搜索内容来获取搜索的课件
	public List<ObjectEntity> getSearchLstResourceFromWeb(String keywords, int pageIndex) throws Exception {
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();


		//课件
		String url=getBaseSettingUrl()+"api/M_Course/SearchResourse?searchText="+ URLEncoder.encode(keywords)+"&pageIndex="+pageIndex+"&accessKey=1&secretKey=1&pageSize=15";
		Log.i("rateUrl", url);
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		for (int i = 0; i < resultArray.length(); i++) {
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("ItemID"));
			objInfo.setItemTitle(obj.getString("ItemName"));
			// Resource images come back relative, so they are prefixed and passed through
			// changeURLEncode, as in lstCatalogResource and lstGetResourceRecentNewCourse.
			objInfo.setItemImg(URLUtils.changeURLEncode(getBaseSettingUrl()+obj.getString("ItemImgURL")));
			objInfo.setItemSource(obj.getString("ItemSource"));
			objInfo.setItemSort(obj.getString("ItemStyle"));
			objList.add(objInfo);
		}

		return objList;
	}

	//获取当前课程推送的通知
	public List<ObjectEntity> getLstCourseNoticeFromWeb(String courseId,String startTime,int pageIndex) throws Exception{
		// Merges two endpoints: the paged notices come first, then course alerts are appended, but
		// only for page 1, so the alerts appear once rather than on every page.
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();
		//主站
		String url = getBaseSettingUrl()+"api/M_Course/GetCourseNotices?courseId="+courseId+"&courseClassId=0&pageIndex="+pageIndex+"&accessKey=1&secretKey=1&pageSize=10";

		Log.i("rateUrl", url);
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		for (int i = 0; i < resultArray.length(); i++) {
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("ItemID"));
			objInfo.setItemTitle(obj.getString("ItemTitle"));
			objInfo.setItemDesc(obj.getString("ItemContent"));
			objInfo.setItemOwner(obj.getString("ItemCreatorName"));
			objInfo.setItemTime(obj.getString("ItemCreateTime"));
			// ItemIsUp must be numeric; it is kept in the rate field.
			objInfo.setItemRate(obj.getInt("ItemIsUp"));
			objList.add(objInfo);
		}

		//主站 公告（只随第一页加入）
		url=getBaseSettingUrl()+"/api/M_Course/getAlert?courseId="+courseId+"&courseClassId=0&accessKey=1&secretKey=1";
		Log.i("rateUrl", url);
		JSONArray resultArray_alert= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		for (int i = 0; pageIndex == 1 && i < resultArray_alert.length(); i++) {
			JSONObject obj=resultArray_alert.getJSONObject(i);

			ObjectEntity objInfo=new ObjectEntity();
			// Alerts carry no notice fields: Name and Time are copied only when present, and the
			// remaining fields are set to empty strings and 0 so notice views do not meet nulls.
			if (obj.has("Name")){
				objInfo.setItemTitle(obj.getString("Name"));
			}

			if (obj.has("Time")){
				objInfo.setItemTime(obj.getString("Time"));
			}
			objInfo.setItemId("");
			objInfo.setItemDesc("");
			objInfo.setItemOwner("");
			objInfo.setItemRate(0);
			objList.add(objInfo);
		}


		return objList;
	}
	
	//获取当前课程报名班级
	public List<ObjectEntity> getLstSignCourseFromWeb(String courseId) throws Exception{
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();
		// Same endpoint as getLstCourseRangeByCourseId but a different mapping: weeks go to title,
		// the two course ids to source and owner, and the dates to time and collect.
		String url = getBaseSettingUrl() +"api/M_Course/GetCourseClass?courseId="+courseId+"&accessKey=1&secretKey=1";
		Log.i("rateUrl", url);
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));

		for (int i = 0; i < resultArray.length(); i++) {
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("ItemID"));
			objInfo.setItemTitle(obj.getString("ItemWeeks"));
			objInfo.setItemSource(obj.getString("CourseId"));
			objInfo.setItemOwner(obj.getString("MainCourseId"));
			objInfo.setItemTime(obj.getString("ItemBeginDate"));
			objInfo.setItemCollect(obj.getString("ItemEndDate"));
			objList.add(objInfo);
		}

		return objList;
	}

	/**
	 *
	 * @desc 	关联报名课程
	 * @param 	mainCourseId 课程id
	 * @param 	classId 报名班级
	 * @param 	userId 用户id
	 * @return	服务器返回的message
	 */
	public String joinCourseByMainCourseId(String mainCourseId,String classId,String userId) throws Exception{

		// Same JoinCourse request as updateSignCourseFromWeb and IsJoinCourseByUid; this variant
		// returns only the message.
		String url = getBaseSettingUrl() +"api/M_Course/JoinCourse?uid="+userId+"&courseId="+mainCourseId+"&classId="+classId+"&accessKey=1&secretKey=1";
		Log.i("rateUrl",url);
		JSONObject jsonObject = new JSONObject(HttpUtilService.getDataFromWebByInterface(url));
		String message=jsonObject.getString("message").toString();
		return message;
	}

	//获取课程老师列表
	public List<ObjectEntity> getLstCourseTeacherFromWeb(String courseId) throws Exception{
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();
		// Teacher entries keep the source name in source and the source id in owner.
		String url = getBaseSettingUrl() +"api/M_Course/GetCourseTeacher?courseId="+courseId+"&accessKey=1&secretKey=1";
		Log.i("rateUrl", url);
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));

		for (int i = 0; i < resultArray.length(); i++) {
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("ItemID"));
			objInfo.setItemTitle(obj.getString("ItemName"));
			objInfo.setItemImg(obj.getString("ItemImageUrl"));
			objInfo.setItemSource(obj.getString("ItemSourceName"));
			objInfo.setItemOwner(obj.getString("ItemSourceID"));
			objList.add(objInfo);
		}

		return objList;
	}

	//按学习状态获取当前用户的课程列表
	public List<ObjectEntity> lstCurrentUserLearnCourse(String uid,String state,int pageIndex) throws Exception{
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();
		// learnStatus is passed through as given; page size is 10.
		String url = getBaseSettingUrl() +"api/M_Learn/CourseListByStatusNew?uid="+uid+"&learnStatus="+state+"&pageIndex="+String.valueOf(pageIndex)+"&accessKey=1&secretKey=1&pageSize=10";
		Log.i("rateUrl", url);
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		for (int i = 0; i < resultArray.length(); i++) {
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("ItemID"));
			objInfo.setItemTitle(obj.getString("ItemName"));
			objInfo.setItemImg(obj.getString("ItemImgURL"));
			objInfo.setItemSource(obj.getString("ItemSource"));		
			objList.add(objInfo);
		}
		return objList;
	}



	//根据分类ID获取课程列表
	public List<ObjectEntity> lstCatalogCourse(String catalog_id,int pageIndex) throws Exception{
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();
		// catalog_id is sent unencoded as typeId; the image URL is kept as returned.
		String url = getBaseSettingUrl() +"api/M_Course/CourseByType?typeId="+catalog_id+"&pageIndex="+pageIndex+"&accessKey=1&secretKey=1&pageSize=10";
		Log.i("rateUrl", url);
		
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		for (int i = 0; i < resultArray.length(); i++) {			
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("ItemID"));
			objInfo.setItemTitle(obj.getString("ItemName"));
			objInfo.setItemImg(obj.getString("ItemImgURL"));
			objInfo.setItemSource(obj.getString("ItemSource"));	
			objList.add(objInfo);	
		}
		return objList;
	}


	//根据分类ID获取课件列表
	public List<ObjectEntity> lstCatalogResource(String catalog_id,int pageIndex) throws Exception{
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();
		String url = getBaseSettingUrl() +"api/M_Course/ResourseByType?typeId="+catalog_id+"&pageIndex="+pageIndex+"&accessKey=1&secretKey=1&pageSize=10";
		Log.i("rateUrl", url);

		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		for (int i = 0; i < resultArray.length(); i++) {
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("ItemID"));
			objInfo.setItemTitle(obj.getString("ItemName"));
			// Resource images are relative here, so they get the base prefix and changeURLEncode.
			objInfo.setItemImg(URLUtils.changeURLEncode(getBaseSettingUrl()+obj.getString("ItemImgURL")));
			objInfo.setItemSource(obj.getString("ItemSource"));
			objList.add(objInfo);
		}
		return objList;
	}


	//获取最新课程列表
	public List<ObjectEntity> lstRecentNewCourse(int pageIndex) throws Exception{
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();
		// The request runs before the URL is logged, so a failed fetch leaves no log line for this
		// call.
		String url = getBaseSettingUrl() +"api/M_Course/NewestCourse?pageIndex="+String.valueOf(pageIndex)+"&accessKey=1&secretKey=1&pageSize=10";
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		Log.i("rateUrl", url);		
		for (int i = 0; i < resultArray.length(); i++) {
			
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("ItemID"));
			objInfo.setItemTitle(obj.getString("ItemName"));
			objInfo.setItemImg(obj.getString("ItemImgURL"));
			objInfo.setItemSort(obj.getString("ItemStyle"));
			objInfo.setItemSource(obj.getString("ItemSource"));		
			objList.add(objInfo);		
		}
		return objList;
	}


	//获取最新课件列表
	public List<ObjectEntity> lstGetResourceRecentNewCourse(int pageIndex) throws Exception{
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();
		// Same shape as lstRecentNewCourse, except that image URLs are prefixed and re-encoded
		// because resource images come back relative.
		String url = getBaseSettingUrl() +"api/M_Course/NewestResourse?pageIndex="+String.valueOf(pageIndex)+"&accessKey=1&secretKey=1&pageSize=10";
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		Log.i("rateUrl", url);
		for (int i = 0; i < resultArray.length(); i++) {

			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("ItemID"));
			objInfo.setItemTitle(obj.getString("ItemName"));
			objInfo.setItemImg(URLUtils.changeURLEncode(getBaseSettingUrl()+obj.getString("ItemImgURL")));
			objInfo.setItemSort(obj.getString("ItemStyle"));
			objInfo.setItemSource(obj.getString("ItemSource"));
			objList.add(objInfo);
		}
		return objList;
	}

	
	//根据课程ID获取课程所有资源列表
	public List<ObjectEntity> lstCourseResource(String courseId,int pageIndex) throws Exception{
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();
			//主站
			String url = getBaseSettingUrl() +"api/M_Course/CourseItem?courseId="+courseId+"&pageIndex="+pageIndex+"&accessKey=1&secretKey=1&pageSize=10";
	    	Log.i("rateUrl", url);

	    	JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
			for (int i = 0; i < resultArray.length(); i++) {
				JSONObject obj=resultArray.getJSONObject(i);
				ObjectEntity objInfo=new ObjectEntity();
				objInfo.setItemId(obj.getString("ItemId"));
				objInfo.setItemTitle(obj.getString("ItemName"));
				objInfo.setItemSort(String.valueOf(obj.getInt("ItemStyle")));
				objInfo.setItemLogo(obj.getString("ItemURL"));
				objList.add(objInfo);
			}


		 return objList;
	}



	//获取课程目录
	public List<ObjectEntity> lstCatalog(int pageIndex) throws Exception{
		List<ObjectEntity> objList=new ArrayList<ObjectEntity>();
		// ItemNum must be numeric, or getInt throws.
		String url = getBaseSettingUrl() +"api/M_Course/CourseType?pageIndex="+pageIndex+"&accessKey=1&secretKey=1&pageSize=10";
		Log.i("rateUrl", url);		
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		for (int i = 0; i < resultArray.length(); i++) {			
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("ItemID"));
			objInfo.setItemTitle(obj.getString("ItemName"));
			objInfo.setItemImg(obj.getString("ItemImgURL"));
			objInfo.setItemNum(obj.getInt("ItemNum"));
			objList.add(objInfo);
		}
		
		return objList;
	}


	//获取课件目录
	public List<ObjectEntity> lstGetResourceCatalog(int pageIndex) throws Exception{
		List<ObjectEntity> objList=new ArrayList<ObjectEntity>();
		// Resource categories have no image; an empty string is stored so consumers never read
		// null.
		String url = getBaseSettingUrl() +"api/M_Course/ResourseSort?pageIndex="+pageIndex+"&accessKey=1&secretKey=1&pageSize=10";
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		Log.i("rateUrl", url);
		for (int i = 0; i < resultArray.length(); i++) {
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("ItemID"));
			objInfo.setItemTitle(obj.getString("ItemName"));
			objInfo.setItemImg("");
			objInfo.setItemNum(obj.getInt("ItemNum"));
			objList.add(objInfo);
		}

		return objList;
	}
	
	
	//获取机构目录
	public List<ObjectEntity> lstOrg(int pageIndex) throws Exception{
		List<ObjectEntity> objList=new ArrayList<ObjectEntity>();
		// Organisations keep both their image and logo URLs as returned; ItemNum must be numeric.
		String url=getBaseSettingUrl() +"api/M_Org/OrgList?pageIndex="+String.valueOf(pageIndex)+"&accessKey=1&secretKey=1&pageSize=10";
		Log.i("rateUrl", url);		
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		for (int i = 0; i < resultArray.length(); i++) {			
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("ItemID"));
			objInfo.setItemTitle(obj.getString("ItemName"));
			objInfo.setItemImg(obj.getString("ItemImgURL"));
			objInfo.setItemLogo(obj.getString("ItemLogoURL"));
			objInfo.setItemNum(obj.getInt("ItemNum"));
			objList.add(objInfo);
		}
		
		return objList;
	} 
	
	
	//根据课程的ID得到当前课程的章节
	public List<ObjectEntity> lstChapterByCourseId(String courseId,String chapterId,String userId) throws Exception{
		
		// Builds a mixed outline list: a notice entry with id "S10001" first, then the chapters,
		// then course-level tests whose id is "S10002", so consumers tell the kinds apart by id.
		// Four requests run one after another, and any failure aborts the whole list.
		List<ObjectEntity> objList=new ArrayList<ObjectEntity>();
		//登入显示公告
		ObjectEntity objInfo=new ObjectEntity();
		objInfo.setItemId("S10001");
		int noticeCount=0;
		String url = "";

		//公告数量
		url=getBaseSettingUrl() +"/api/M_Course/GetCourseNoticeCount?courseId="+courseId+"&courseClassId=0&accessKey=1&secretKey=1";
		Log.i("rateUrl", url);
		JSONObject noticeCountObj=new JSONObject(HttpUtilService.getDataFromWebByInterface(url));
		// count arrives as text; Integer.valueOf throws NumberFormatException when it is not
		// numeric.
		noticeCount=Integer.valueOf(noticeCountObj.getString("count")).intValue();

		url=getBaseSettingUrl() +"/api/M_Course/getAlert?courseId="+courseId+"&courseClassId=0&accessKey=1&secretKey=1";
		Log.i("rateUrl", url);
		JSONArray resultArray_alert=new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		int alertCount=resultArray_alert.length();

		// Example: a count of "4" and 2 alerts give the title 通知公告(6), matching the notices plus
		// alerts that getLstCourseNoticeFromWeb lists on its first page.
		int noticeTotalCount=noticeCount+alertCount;
		objInfo.setItemTitle("通知公告("+noticeTotalCount+")");

		objList.add(objInfo);

		//请求章节
		url=getBaseSettingUrl() +"api/M_Course/GetCourseChapters?courseId="+courseId+"&accessKey=1&secretKey=1";
		Log.i("rateUrl", url);
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		for (int i = 0; i < resultArray.length(); i++) {
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity chapterInfo=new ObjectEntity();
			chapterInfo.setItemId(obj.getString("ItemID"));
			chapterInfo.setItemTitle(obj.getString("ItemName"));
			// The chapter id is stored in both id and owner, and num holds the 1-based position.
			chapterInfo.setItemOwner(obj.getString("ItemID"));
			chapterInfo.setItemNum(i+1);
			objList.add(chapterInfo);
		}


		// The test request sends chapterId=0, unlike lstChapterResourceByChapterId, which sends
		// the given chapter.
		url=getBaseSettingUrl() +"api/M_Course/GetChapterTestInfo?userId="+userId+"&courseClassId=0&courseId="+courseId+"&chapterId=0"+"&accessKey=1&secretKey=1";
		Log.i("rateUrl", url);
		JSONArray testArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));

		for (int i = 0; i < testArray.length(); i++) {
			JSONObject obj=testArray.getJSONObject(i);
			ObjectEntity testInfo=new ObjectEntity();
			// The paper id goes to sort and the item id to owner; IsExpired goes to num, the fill
			// count to rate, the exam state to logo, and ExamTime, as text, to time.
			testInfo.setItemId("S10002");
			testInfo.setItemSort(obj.getString("ItemPaperID"));
			testInfo.setItemTitle(obj.getString("ItemPaperTitle"));
			testInfo.setItemOwner(obj.getString("ItemID"));
			testInfo.setItemTime(String.valueOf(obj.getInt("ExamTime")));
			testInfo.setItemNum(obj.getInt("IsExpired"));
			testInfo.setItemRate(obj.getInt("ItemFillExamNum"));
			testInfo.setItemLogo(obj.getString("ItemExamState"));
			objList.add(testInfo);
		}


		return objList;
	}


	//根据章节ID获取章节所有资源及测试列表
	public List<ObjectEntity> lstChapterResourceByChapterId(String chapterId,String userId,String courseId,String category) throws Exception{
		// Returns the chapter's resources followed by its tests. Each resource triggers one call
		// to resourceUrlDetailInfoByChapterId, so N resources cost N+2 requests, made in sequence.
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();
		String url = getBaseSettingUrl() ;
		String tempUrl=url +"api/M_Course/GetChapterResources?chapterId="+chapterId+"&accessKey=1&secretKey=1";
		Log.i("rateUrl", tempUrl);
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(tempUrl));
		for (int i = 0; i < resultArray.length(); i++) {
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("ItemID"));
			objInfo.setItemTitle(obj.getString("ItemTitle"));

			// The helper catches its own errors and returns blank URL and type, so one broken
			// resource keeps its place in the list with empty fields.
			ObjectEntity tempObj=resourceUrlDetailInfoByChapterId(url, objInfo.getItemId());

			objInfo.setItemPlayUrl(tempObj.getItemPlayUrl());
			objInfo.setItemSort(tempObj.getItemSort());
			// num and rate are fixed at 0 and logo at "0" for every resource, whatever the server
			// holds.
			objInfo.setItemNum(0);
			objInfo.setItemRate(0);
			objInfo.setItemLogo("0");//0 代表未完成 1代表完成
			objList.add(objInfo);
		}


		tempUrl=url+"api/M_Course/GetChapterTestInfo?userId="+userId+"&courseClassId=0&courseId="+courseId+"&chapterId="+chapterId+"&accessKey=1&secretKey=1";
		Log.i("rateUrl", tempUrl);
		JSONArray resultArray2= new JSONArray(HttpUtilService.getDataFromWebByInterface(tempUrl));
		for (int i = 0; i < resultArray2.length(); i++) {
			JSONObject obj=resultArray2.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("ItemPaperID"));
			objInfo.setItemTitle(obj.getString("ItemPaperTitle"));
			// A sort of "0000" marks test entries so consumers can tell them from resources, whose
			// sort holds the ResType from the helper.
			objInfo.setItemSort("0000");
			objInfo.setItemTime(String.valueOf(obj.getInt("ExamTime")));
			objInfo.setItemNum(obj.getInt("IsExpired"));
			objInfo.setItemRate(obj.getInt("ItemFillExamNum"));
			objInfo.setItemLogo(obj.getString("ItemExamState"));
			objList.add(objInfo);
		}

		return objList;
	}




	//根据章节ID获取章节所有资源及测试列表（带学员学习状态的接口）
	public List<ObjectEntity> lstChapterResourceByChapterIdTwo(String chapterId,String userId,String courseId,String category) throws Exception{
		// Differs from lstChapterResourceByChapterId only in the first endpoint, which also takes
		// studentid; the mapping, including the fixed progress values, is identical.
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();
		String url = getBaseSettingUrl() ;
		String tempUrl=url +"api/M_Course/GetChapterResources1_2?studentid="+userId+"&chapterId="+chapterId+"&accessKey=1&secretKey=1";
		Log.i("rateUrl", tempUrl);
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(tempUrl));
		for (int i = 0; i < resultArray.length(); i++) {
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("ItemID"));
			objInfo.setItemTitle(obj.getString("ItemTitle"));

			ObjectEntity tempObj=resourceUrlDetailInfoByChapterId(url, objInfo.getItemId());

			objInfo.setItemPlayUrl(tempObj.getItemPlayUrl());
			objInfo.setItemSort(tempObj.getItemSort());
			objInfo.setItemNum(0);
			objInfo.setItemRate(0);
			objInfo.setItemLogo("0");//0 代表未完成 1代表完成
			objList.add(objInfo);
		}

		tempUrl=url+"api/M_Course/GetChapterTestInfo?userId="+userId+"&courseClassId=0&courseId="+courseId+"&chapterId="+chapterId+"&accessKey=1&secretKey=1";
		Log.i("rateUrl", tempUrl);
		JSONArray resultArray2= new JSONArray(HttpUtilService.getDataFromWebByInterface(tempUrl));
		for (int i = 0; i < resultArray2.length(); i++) {
			JSONObject obj=resultArray2.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("ItemPaperID"));
			objInfo.setItemTitle(obj.getString("ItemPaperTitle"));
			objInfo.setItemSort("0000");
			objInfo.setItemNum(obj.getInt("IsExpired"));
			objInfo.setItemRate(obj.getInt("ItemFillExamNum"));
			objInfo.setItemLogo(obj.getString("ItemExamState"));
			objInfo.setItemTime(String.valueOf(obj.getInt("ExamTime")));
			objList.add(objInfo);
		}

		return objList;
	}





	//获取资源的播放地址和类型，Item字段中括号内为资源信息的JSON
	private ObjectEntity resourceUrlDetailInfoByChapterId(String url,String itemId){

		// itemId is placed in the path, not the query.
		String tempUrl=url+"api/M_Course/GetPlayUrlLK/"+itemId+"?accessKey=1&secretKey=1";

		Log.i("rateUrl", tempUrl);

		ObjectEntity objInfo=new ObjectEntity();

		try {
			// The reply's Item value is text that wraps a JSON object in parentheses; that
			// object's ResInfo is itself a JSON string, parsed a third time below.
			JSONObject resultObj = new JSONObject(HttpUtilService.getDataFromWebByInterface(tempUrl));
			String data =resultObj.getString("Item");

			// Takes the text between the last "(" and the last ")". Example: a value of the form
			// name({...}) yields the inner {...}. With no ")", the end index is -1 and substring
			// throws, which the catch below absorbs.
			String itemResult=data.substring(data.lastIndexOf("(")+1,data.lastIndexOf(")"));
			String resInfo=new JSONObject(itemResult).getString("ResInfo");
			JSONObject obj=new JSONObject(resInfo);

			if (obj.getString("ResUrl")!=null){
				objInfo.setItemPlayUrl(obj.getString("ResUrl"));
			}

			objInfo.setItemSort(obj.getString("ResType"));

		} catch (Exception e) {
			e.printStackTrace();

			objInfo.setItemPlayUrl("");
			objInfo.setItemSort("");
		}

		return objInfo;

	}

	
	//根据当前学员ID获取此学员的学习进度
	public List<ObjectEntity> lstCourseStatisticsByUserId(String userId,int pageIndex) throws Exception{
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();
		// Page size is 20 here, larger than the other list calls.
		String url = getBaseSettingUrl() +"api/M_Statistics/GetCourseClassList?userId="+userId+"&pageIndex="+pageIndex+"&accessKey=1&secretKey=1&pageSize=20";
    	Log.i("rateUrl", url);    	    	
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		for (int i = 0; i < resultArray.length(); i++) {
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			// Course id goes to id, class id to sort, and the class date to collect.
			objInfo.setItemId(obj.getString("CourseId"));
			objInfo.setItemSort(obj.getString("CourseClassId"));
			objInfo.setItemTitle(obj.getString("CourseName"));
			objInfo.setItemCollect(obj.getString("CourseClassDate"));		
			objList.add(objInfo);
		}
		return objList;
	}
	
	
	//根据机构ID获取机构课程
	public List<ObjectEntity> lstOrgCourse(String orgId,int pageIndex) throws Exception{
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();
		String url = getBaseSettingUrl() +"api/M_Course/CourseByOrg?orgId="+orgId+"&pageIndex="+String.valueOf(pageIndex)+"&accessKey=1&secretKey=1&pageSize=10";
		Log.i("rateUrl", url);
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		for (int i = 0; i < resultArray.length(); i++) {
			
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("ItemID"));
			objInfo.setItemTitle(obj.getString("ItemName"));
			objInfo.setItemImg(obj.getString("ItemImgURL"));
			objInfo.setItemSort(obj.getString("ItemStyle"));
			objList.add(objInfo);
		}
			
		return objList;
	}


	//根据上一页传入的用户的ID获取收藏的课程
	public List<ObjectEntity> lstCollectCourseByUsrId(String _uId,int pageIndex) throws Exception{
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();
		// The collection record id is kept in collect, next to the course id and name.
		String url = getBaseSettingUrl() +"api/M_Statistics/GetCollectionInfoList?userId="+_uId+"&pageIndex="+pageIndex+"&accessKey=1&secretKey=1&pageSize=10";
		Log.i("rateUrl", url);
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		for (int i = 0; i < resultArray.length(); i++) {
			
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("CourseId"));
			objInfo.setItemTitle(obj.getString("CourseName"));
			objInfo.setItemCollect(obj.getString("CollectionInfoId"));
			objList.add(objInfo);
		}

		
		return objList;
	}
	

	
	//根据上一页传入的用户的ID获取当前课程的学习进度
	public List<ObjectEntity> lstCourseLearnStatisticsByUsrId(String _uId,String courseClassId,String courseId) throws Exception{
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();
		// The query always carries courseClassId=0.
		String url = getBaseSettingUrl() +"api/M_Statistics/GetCourseClassStudyDetailList?userId="+_uId+"&courseClassId=0&courseId="+courseId+"&accessKey=1&secretKey=1";
		Log.i("rateUrl", url);

    	JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));

	    for (int i = 0; i < resultArray.length(); i++) {

		JSONObject obj=resultArray.getJSONObject(i);
		ObjectEntity objInfo=new ObjectEntity();
		// Step name, study time and note land in title, time and logo.
		objInfo.setItemTitle(obj.getString("CourseStepName"));
		objInfo.setItemTime(obj.getString("StudyTime"));
		objInfo.setItemLogo(obj.getString("Note"));

		objList.add(objInfo);
		}
		return objList;
	}	
	
	//根据课程ID获取课程范围
	public List<ObjectEntity> getLstCourseRangeByCourseId(String course_id) throws Exception{
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();
		String url = getBaseSettingUrl() +"api/M_Course/GetCourseClass?courseId="+course_id+"&accessKey=1&secretKey=1";
		// ItemWeeks goes to time here but to title in getLstSignCourseFromWeb, which reads the
		// same endpoint.
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		Log.i("rateUrl", url);
		for (int i = 0; i < resultArray.length(); i++) {
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			objInfo.setItemId(obj.getString("ItemID"));
			objInfo.setItemTime(obj.getString("ItemWeeks"));
			objInfo.setItemSource(obj.getString("ItemBeginDate"));
			objInfo.setItemCollect(obj.getString("ItemEndDate"));
			
			objList.add(objInfo);
		}		
		return objList;
	}
	
	//根据课程的ID得到当前课程的考试规则
	public ObjectEntity getLstCourseDetailByCourseId(String course_id) throws Exception{
		String url = getBaseSettingUrl() +"api/M_Course/GetCourseDetailInfo?courseId="+course_id+"&accessKey=1&secretKey=1";
		Log.i("rateUrl", url);		
		// Only the learn-hour field has a default, "0"; every other key uses getString and throws
		// when missing. The values land in unrelated entity fields, as the inline labels show, so
		// readers must use the same mapping.
		JSONObject resultObj = new JSONObject(HttpUtilService.getDataFromWebByInterface(url));
		ObjectEntity objInfo=new ObjectEntity();
		//课时
		objInfo.setItemLogo(resultObj.optString("ItemLearnHour","0"));
		//课程作业次数
		objInfo.setItemTitle(resultObj.getString("ItemHomework"));
	
		//课程测试次数
		objInfo.setItemImg(resultObj.getString("ItemTest"));
		//考试次数
		objInfo.setItemPlayUrl(resultObj.getString("ItemExam"));
		//合格线
		objInfo.setItemSort(resultObj.getString("ItemPassLine"));
		//合格修习积分
		objInfo.setItemTime(resultObj.getString("ItemTotalScore"));
		//计分规则
		objInfo.setItemDesc(resultObj.getString("ItemTeachingProgramme"));
			
		return objInfo;
	}
	
	
	//根据传入的课程信息和uid获取此课程的考试统计
	public List<ObjectEntity> lstCourseExamStatisticsByUsrId(String _uId,String courseClassId,String courseId) throws Exception{
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();
		String url = getBaseSettingUrl() +"api/M_Statistics/GetCourseClassExamTestDetailList?userId="+_uId+"&courseClassId=0&courseId="+courseId+"&accessKey=1&secretKey=1";
		Log.i("rateUrl", url);

	    JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		
		for (int i = 0; i < resultArray.length(); i++) {
			
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			// Part name, score, active score, scale, actual score and status land in title, owner,
			// collect, time, desc and sort.
			objInfo.setItemTitle(obj.getString("PartName"));
			objInfo.setItemOwner(obj.getString("PartScore"));
			objInfo.setItemCollect(obj.getString("PartActiveScore"));
			objInfo.setItemTime(obj.getString("PartScale"));
			objInfo.setItemDesc(obj.getString("PartActualScore"));
			objInfo.setItemSort(obj.getString("PartStatus"));		
			objList.add(objInfo);
		}
		return objList;
	}
	
	//根据上一页传入的课程信息获取此课程的所有评论
	public List<ObjectEntity> lstCourseCommendByCourseId(String course_id,int pageIndex) throws Exception{
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();
		
		// No log line is written for this request.
		String url = getBaseSettingUrl() +"api/M_Course/GetCourseCommentList?courseId="+course_id+"&pageIndex="+pageIndex+"&accessKey=1&secretKey=1&pageSize=10";
		
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		for (int i = 0; i < resultArray.length(); i++) {
			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();
			// ItemType "1" is a top-level comment; any other value is a reply, for which the main
			// fields show the parent comment and the reply's author and text go into collect and
			// desc. Example: for ItemType "2", id becomes ItemParentId.
			String itemType=obj.getString("ItemType");
			objInfo.setItemSort(itemType);
			if (itemType.equals("1")) {		

				objInfo.setItemId(obj.getString("ItemID"));
				objInfo.setItemTitle(obj.getString("ItemContent"));
				objInfo.setItemTime(obj.getString("ItemCreateDate"));
				objInfo.setItemImg(obj.getString("ItemCreatorImageUrl"));
				objInfo.setItemOwner(obj.getString("ItemCreatorName"));
			}else{

				objInfo.setItemId(obj.getString("ItemParentId"));
				objInfo.setItemTitle(obj.getString("Parent_ItemContent"));
				objInfo.setItemTime(obj.getString("Parent_ItemCreateDate"));
				objInfo.setItemImg(obj.getString("Parent_ItemCreatorImageUrl"));
				objInfo.setItemOwner(obj.getString("Parent_ItemCreatorName"));	
				objInfo.setItemCollect(obj.getString("ItemCreatorName"));
				objInfo.setItemDesc( obj.getString("ItemContent"));
			}
																			
			objList.add(objInfo);
		}

		
		return objList;
	}

	//根据上一页传入的课程信息获取此课程某个章节的所有评论
	public List<ObjectEntity> lstCourseChapterCommendByChapterId(String course_id,String chapter_id,String resource_id,int pageIndex) throws Exception{

		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();

		// ReplyCount must be numeric; Description is kept in the play URL field and MediaType in
		// sort.
		String url = getBaseSettingUrl() +"api/M_Course/GetPostList?courseId="+course_id+"&chapterId="+chapter_id+"&resourceId="+resource_id+"&pageIndex="+pageIndex+"&pageSize=10&accessKey=1&secretKey=1";
		Log.i("rateUrl", url);

		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		for (int i = 0; i < resultArray.length(); i++) {

			JSONObject obj=resultArray.getJSONObject(i);
			ObjectEntity objInfo=new ObjectEntity();

			objInfo.setItemId(obj.getString("PostId"));
			objInfo.setItemTitle(obj.getString("Subject"));
			objInfo.setItemTime(obj.getString("CreateDate"));
			objInfo.setItemNum(obj.getInt("ReplyCount"));
			objInfo.setItemImg(obj.getString("CreateUserImage"));
			objInfo.setItemOwner(obj.getString("CreateUserName"));
			objInfo.setItemPlayUrl(obj.getString("Description"));
			objInfo.setItemSort(obj.getString("MediaType"));

			objList.add(objInfo);
		}

		return objList;
	}


    //根据回复的ID获取此回复下的所有回复
	public List<ObjectEntity> lstResouceReplyDiscussByPostId(String post_id, int pageIndex) throws Exception{
		List<ObjectEntity>  objList=new ArrayList<ObjectEntity>();

		String url = getBaseSettingUrl() +"api/M_Course/GetReplyPostList?postId="+post_id+"&pageIndex="+pageIndex+"&pageSize=10&accessKey=1&secretKey=1";

		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		for (int i = 0; i < resultArray.length(); i++) {

			JSONObject obj=resultArray.getJSONObject(i);

			ObjectEntity objInfo=new ObjectEntity();

			objInfo.setItemId(obj.getString("PostId"));
			objInfo.setItemTitle(obj.getString("Content"));
			// Content is copied into both title and play URL, so views reading either field get
			// the reply text.
			objInfo.setItemPlayUrl(obj.getString("Content"));
			objInfo.setItemTime(obj.getString("CreateDate"));
			objInfo.setItemImg(obj.getString("CreateUserImage"));
			objInfo.setItemOwner(obj.getString("CreateUserName"));
			objInfo.setItemSort(obj.getString("MediaType"));

			objList.add(objInfo);
		}		
		return objList;
	}
	
	//根据课程ID获取课程相关信息
	public ObjectEntity getCourseInfoById(String courseId,String uid) throws Exception{
		ObjectEntity  objInfo=new ObjectEntity();
		
		// ItemNum is stored as text in sort and the join status in collect.
		String  url = getBaseSettingUrl() +"api/M_Course/CourseInfo?courseId="+courseId+"&uid="+uid+"&accessKey=1&secretKey=1";
		
		JSONObject obj=new JSONObject(HttpUtilService.getDataFromWebByInterface(url));
		
		objInfo.setItemImg(obj.getString("ItemImgURL"));
		objInfo.setItemTitle(obj.getString("ItemName"));
		objInfo.setItemTime(obj.getString("ItemTime"));
		objInfo.setItemSource(obj.getString("ItemSource"));
		objInfo.setItemSort(obj.getString("ItemNum"));
		objInfo.setItemDesc(obj.getString("ItemDesc"));
		objInfo.setItemCollect(obj.getString("ItemJoinStatus"));
		

		return objInfo;
	}

	
	//根据对应的ID查询到机构的基本信息
	public ObjectEntity getOrgInfoById(String org_id) throws Exception {
		ObjectEntity  objInfo=new ObjectEntity();
		
		// The image, name, logo and description are taken as returned; any missing key throws.
		String  url = getBaseSettingUrl() +"api/M_Org/OrgInfo?orgId="+org_id+"&accessKey=1&secretKey=1";
		Log.i("rateUrl:",url);
		JSONObject obj=new JSONObject(HttpUtilService.getDataFromWebByInterface(url));
		
		objInfo.setItemImg(obj.getString("ItemImgURL"));
		objInfo.setItemTitle(obj.getString("ItemName"));
		objInfo.setItemLogo(obj.getString("ItemLogoURL"));
		objInfo.setItemDesc(obj.getString("ItemDesc"));
		
		return objInfo;
	}

	//获取对应的二维码信息
	public ObjectEntity getSystemSettingByQrCode(String code_id,String user_id) throws Exception{
		ObjectEntity  objInfo=new ObjectEntity();
		// code_id is used as the whole request address through getDataByRandomUrl, not appended to
		// the base address; only userName is read from the reply.
		JSONObject obj= new JSONObject(HttpUtilService.getDataByRandomUrl(code_id));
		objInfo.setItemTitle(obj.getString("userName"));
		return objInfo;
	}
	
	
	//根据对应的ID查询到用户是否加入过本班级
	public String IsJoinCourseByUid(String uid,String courseId,String classId) throws JSONException, Exception {

		// Same JoinCourse request as joinCourseByMainCourseId; this variant returns the status
		// instead of the message.
		String  url = getBaseSettingUrl() +
				"api/M_Course/JoinCourse?uid="+uid+"&courseId="+courseId+"&classId="+classId+"&accessKey=1&secretKey=1";
		Log.i("rateUrl", url);
		JSONObject resultJSON=new JSONObject(HttpUtilService.getDataFromWebByInterface(url));
		return resultJSON.getString("status");
	}

	
	//获取修改后的二维码内容
	public ObjectEntity getSystemSettingByQrCode(String url_path) throws Exception{
		ObjectEntity  objInfo=new ObjectEntity();	
		
		  // The path is appended to the address the caller passes; the reply's key0 and key1 go to
		  // logo and image.
		  url_path = url_path +"/api/M_User/ReturnImg?accessKey=1&secretKey=1";
		JSONObject obj= new JSONObject(HttpUtilService.getDataByRandomUrl(url_path));		
		objInfo.setItemLogo(obj.getString("key0"));
		objInfo.setItemImg(obj.getString("key1"));
				
				
		return objInfo;
	}
	
	//获取用户的积分 证书 奖章
	public JSONArray getUserPortfolioFromWeb(String _userId){
		// Stays null when the request or parse fails; exceptions are printed, not thrown.
		JSONArray arr=null;
		    String  url = getBaseSettingUrl() +"api/M_Statistics/GetArchivesListAndCourse?userId="+_userId+"&accessKey=1&secretKey=1";
		    Log.i("rateUrl", url);
			try {
				arr=new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		 return arr;
	}



	//获取用户在某课程的学习统计
	public JSONObject getUserStaticticsByUidFromWeb(String _userId,String courseClassId,String course_id){
		// Uses two separate try blocks: the fetch may leave resultArray null, and the second block
		// reads element 0 only when it is non-null. An empty array throws JSONException there,
		// which is caught, so the result is null in both failure cases.
		JSONArray resultArray = null;
		JSONObject obj = null;
		    // The class id is joined as the literal 0.
		    String  url = getBaseSettingUrl() +"api/M_Statistics/GetCourseClassDetailList?userId="+_userId+"&courseClassId="+0+"&courseId="+course_id+"&accessKey=1&secretKey=1";
		    Log.i("rateUrl", url);
			try {
				resultArray=new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (resultArray != null) {
					obj=resultArray.getJSONObject(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		 return obj;
	}





	
	//获取登录成功后的返回值
	public ObjectEntity getLoginSuccessByQrCode(String url_path) throws Exception {		

		// Two-step code login: the first reply gives State, InterfaceUrl and Id. Only when State
		// is "1" is the UserName from that reply used for a password-less login against
		// InterfaceUrl, not getBaseSettingUrl. Any other state returns null, so callers must check
		// for it.
		JSONObject obj= new JSONObject(HttpUtilService.getSystemSettingByPath(url_path));
		String state=obj.getString("State");
		// All three keys are read before the branch, so a missing one throws even when State is
		// not "1".
		String _interface=obj.getString("InterfaceUrl");

		String ID =obj.getString("Id");
		ObjectEntity  objInfo=new ObjectEntity();
		
		if (state.equals("1")) {
			// Only the username is encoded; InterfaceUrl is used as the base exactly as received.
			url_path=_interface+"/api/M_User/LoginWithoutPwd?username="+encodeQueryValue(obj.getString("UserName"))+"&accessKey=1&secretKey=1";	
			JSONObject userObj= new JSONObject(HttpUtilService.getSystemSettingByPath(url_path));
			objInfo.setItemId(userObj.getString("uid"));
			objInfo.setItemTitle(userObj.getString("userName"));
			objInfo.setItemOwner(userObj.getString("userImageURL"));
			objInfo.setItemDesc(userObj.getString("userEmail"));
			objInfo.setItemLogo(userObj.getString("key0"));
			objInfo.setItemImg(userObj.getString("key1"));
			// InterfaceUrl is kept in the play URL field, the first reply's Id in source and the
			// state in collect, so the caller can save the server address.
			objInfo.setItemPlayUrl(_interface);
			objInfo.setItemSource(ID);
			objInfo.setItemCollect(state);

		}else{
			return null;
		}
		return objInfo;
	}



	
	
	
	//根据试卷ID获取试题，并保存到本地
	public List<QuestionInfoEntity> lstQuestionListByChapterId(String itemId) throws Exception{
		
		// Loads a paper's choice questions, then its short-answer questions, building a
		// QuestionInfoEntity for display and an ExamItem holding the raw JSON for each. The
		// ExamPaper is saved only after both loops, so a failed request or parse throws before it
		// is saved.
		List<QuestionInfoEntity> questionList=new ArrayList<QuestionInfoEntity>();
		String url = getBaseSettingUrl() +"api/M_Course/GetPaperQuestions3?paperId="+itemId+"&accessKey=1&secretKey=1";
		//接收到的结果
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		Log.i("rateUrl",url);

		ExamPaper paperModel = new ExamPaper();

		paperModel.setPaperId(itemId);
		for (int i = 0; i < resultArray.length(); i++) {
			
			JSONObject obj=resultArray.getJSONObject(i);
			
			//取得每道试题的ID、标题和类型。
			QuestionInfoEntity questionInfo=new QuestionInfoEntity();
			// Numbering is zero-based within this paper.
			questionInfo.setQuestionNum("question_"+String.valueOf(i));
			questionInfo.setQuestionId(obj.getString("ItemID"));
			questionInfo.setQuestionTitle(obj.getString("ItemTitle"));
			questionInfo.setQuestionType(obj.getString("ItemType"));
			questionInfo.setQuestionCategory(obj.getString("ItemCategory"));
			questionInfo.setQuestionResolving(obj.getString("ItemResolving"));
			// ItemOptions holds an array encoded as a string, so it is parsed a second time.
			JSONArray questionAnswers = new JSONArray(obj.getString("ItemOptions"));
			//每个问题ABCD四个选项相关信息
			List<ObjectEntity> objList = new ArrayList<ObjectEntity>();
			// 正确答案的选项
			String rightAnswerOptionId = "";
			// 正确答案的内容
			String rightAnswer = "";
			for (int j = 0; j < questionAnswers.length(); j++) {
				JSONObject optionAnswer = questionAnswers.getJSONObject(j);
				ObjectEntity option = new ObjectEntity();
				option.setItemId(optionAnswer.getString("ItemID"));// 选项ID
				option.setItemTitle(optionAnswer.getString("ItemTitle"));// 选项标题-答案
				option.setItemOwner(optionAnswer.getString("ItemIsCorrect"));// 是否为正确答案
				// The letter comes from the position, with 65 being 'A' in ASCII, so j=0 gives A,
				// j=1 B, and j=3 D.
				String selectString = String.valueOf((char) (j + 65));// 选项ABCD

				// 判断当前的选项是不是为正确答案，是的话进行记录
				if (option.getItemOwner().equals("1")) {
					// Type "1" keeps only the last option flagged correct, while type "2"
					// accumulates every flagged option with a trailing comma; other types record
					// nothing.
					if (questionInfo.getQuestionType().equals("1")) {// 单选
						rightAnswerOptionId = option.getItemId();
						rightAnswer=selectString;
					} else if (questionInfo.getQuestionType().equals("2")) {// 多选
						rightAnswer+=(selectString+",");
						rightAnswerOptionId+=(option.getItemId()+",");
					}

				}
				option.setItemCollect(selectString);
				objList.add(option);
			}

			questionInfo.setObjList(objList);
			// 判断正确答案的选项
			if (questionInfo.getQuestionType().equals("1")) {// 单选
				questionInfo.setQuestionRight(rightAnswer);
				questionInfo.setQuestionIdRight(rightAnswerOptionId);
			} else if (questionInfo.getQuestionType().equals("2")) {// 多选
				// Example: correct options at j=0 and j=2 build "A,C," and ids "11,13,", and
				// dropping the last character gives "A,C" and "11,13". If a type "2" question has
				// no correct option, both strings are empty and substring(0,-1) throws, aborting
				// the load.
				questionInfo.setQuestionRight(rightAnswer.substring(0, rightAnswer.length() - 1));
				questionInfo.setQuestionIdRight(rightAnswerOptionId.substring(0,rightAnswerOptionId.length() - 1));
			}

			//本地化题目
			ExamItem paperItem = new ExamItem();
			paperItem.setItemId(questionInfo.getQuestionId());
			// The whole question JSON is stored, so parseExamItem can rebuild the entity, options
			// included, from the ExamItem alone.
			paperItem.setItemContent(obj.toString());
			paperItem.setPaperId(itemId);
			paperItem.setItemType(questionInfo.getQuestionType());
			// Each item is saved as it is built and also collected into the paper saved at the
			// end.
			paperItem.save();
			paperModel.getItemList().add(paperItem);
			questionList.add(questionInfo);
		}

		String tempUrl = getBaseSettingUrl() +"api/M_Course/GetPaperShortAnswerQuestions?paperId="+itemId+"&accessKey=1&secretKey=1";


		JSONArray tempResultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(tempUrl));
		Log.i("rateUrl",tempUrl);


		for (int i = 0; i < tempResultArray.length(); i++) {

			JSONObject obj=tempResultArray.getJSONObject(i);

			//取得每道简答题的ID、标题和类型。
			QuestionInfoEntity questionInfo=new QuestionInfoEntity();
			// Numbering continues after the choice questions: with 5 choice and 2 short-answer
			// questions, these become question_5 and question_6.
			questionInfo.setQuestionNum("question_"+String.valueOf(resultArray.length()+i));
			questionInfo.setQuestionId(obj.getString("ItemID"));
			questionInfo.setQuestionTitle(obj.getString("ItemTitle"));
			// Type "0" marks short-answer questions; parseExamItem and lstQuestionListByUser use
			// the same marker.
			questionInfo.setQuestionType("0");
			questionInfo.setQuestionCategory(obj.getString("ItemCategory"));
			questionInfo.setQuestionResolving(obj.getString("ItemResolving"));

			//本地化题目
			ExamItem paperItem = new ExamItem();
			paperItem.setItemId(questionInfo.getQuestionId());
			paperItem.setItemContent(obj.toString());
			paperItem.setPaperId(itemId);
			paperItem.setItemType(questionInfo.getQuestionType());
			paperItem.save();
			paperModel.getItemList().add(paperItem);
			questionList.add(questionInfo);
		}

		// Saved after both loops, so the paper's item list holds the choice questions first and
		// the short answers after them.
		paperModel.save();


		return questionList;
	}

	//解析本地保存的试题
	public List<QuestionInfoEntity> parseExamItem(List<ExamItem> behindDataList) throws Exception{
		// Rebuilds entities from stored ExamItem records without the network. A stored type of "0"
		// takes the short-answer branch; any other type, including empty, is parsed as a choice
		// question. Every entry is numbered question_0, so callers needing distinct numbers must
		// renumber.
		List<QuestionInfoEntity> questionList=new ArrayList<QuestionInfoEntity>();
		Log.i("rateUrl","解析本地试题");
		for (ExamItem examItem : behindDataList) {
			String type=examItem.getItemType();
			String itemContent=examItem.getItemContent();
			Log.i("rateUrl","本地保存的试题数据："+itemContent+" 是否难题:"+examItem.getItemDifficultLevel());
			// type.equals is reached only after the isEmpty check passes.
			if (!TextUtils.isEmpty(type) && type.equals("0")){
				//简答题
				JSONObject obj=new JSONObject(itemContent);
				QuestionInfoEntity questionInfo=new QuestionInfoEntity();
				questionInfo.setQuestionNum("question_"+String.valueOf(0));
				questionInfo.setQuestionId(obj.getString("ItemID"));
				questionInfo.setQuestionTitle(obj.getString("ItemTitle"));
				questionInfo.setQuestionType("0");
				// The short-answer JSON must carry ItemScore and UserAnswer, keys that
				// lstQuestionListByUser also reads from answer-record items; getString throws when
				// either is missing.
				questionInfo.setQuestionCategory(obj.getString("ItemScore"));
				// The answer held on the ExamItem becomes the user answer, while the stored JSON's
				// UserAnswer becomes the question answers.
				questionInfo.setUserAnwer(examItem.getItemUserAnswer());
				questionInfo.setQuestionAnswers(obj.getString("UserAnswer"));
				questionInfo.setQuestionResolving(obj.getString("ItemResolving"));
				questionList.add(questionInfo);
			}else {
				JSONObject obj=new JSONObject(itemContent);
				QuestionInfoEntity questionInfo=new QuestionInfoEntity();
				questionInfo.setQuestionNum("question_"+String.valueOf(0));
				questionInfo.setQuestionId(obj.getString("ItemID"));
				questionInfo.setQuestionTitle(obj.getString("ItemTitle"));
				questionInfo.setQuestionType(obj.getString("ItemType"));
				questionInfo.setQuestionCategory(obj.getString("ItemCategory"));
				questionInfo.setQuestionResolving(obj.getString("ItemResolving"));
				questionInfo.setUserAnwer(examItem.getItemUserAnswer());
				

				JSONArray questionAnswers = new JSONArray(obj.getString("ItemOptions"));
				//每个问题ABCD四个选项相关信息
				List<ObjectEntity> objList = new ArrayList<ObjectEntity>();
				// 正确答案的选项
				String rightAnswerOptionId = "";
				// 正确答案的内容
				String rightAnswer = "";
				for (int j = 0; j < questionAnswers.length(); j++) {
					JSONObject optionAnswer = questionAnswers.getJSONObject(j);
					ObjectEntity option = new ObjectEntity();
					option.setItemId(optionAnswer.getString("ItemID"));// 选项ID
					option.setItemTitle(optionAnswer.getString("ItemTitle"));// 选项标题-答案
					option.setItemOwner(optionAnswer.getString("ItemIsCorrect"));// 是否为正确答案
					String selectString = String.valueOf((char) (j + 65));// 选项ABCD

					// 判断当前的选项是不是为正确答案，是的话进行记录
					if (option.getItemOwner().equals("1")) {
						// Only types "1" and "2" get a right answer here; type "6", which
						// lstQuestionListByUser treats as single choice, is left without one.
						if (questionInfo.getQuestionType().equals("1")) {// 单选
							rightAnswerOptionId = option.getItemId();
							rightAnswer=selectString;
						} else if (questionInfo.getQuestionType().equals("2")) {// 多选
							rightAnswer+=(selectString+",");
							rightAnswerOptionId+=(option.getItemId()+",");
						}

					}
					option.setItemCollect(selectString);
					objList.add(option);
				}

				questionInfo.setObjList(objList);
				// 判断正确答案的选项
				if (questionInfo.getQuestionType().equals("1")) {// 单选
					questionInfo.setQuestionRight(rightAnswer);
					questionInfo.setQuestionIdRight(rightAnswerOptionId);
				} else if (questionInfo.getQuestionType().equals("2")) {// 多选
					// Same trailing-comma trim as lstQuestionListByChapterId, and the same
					// exception for a type "2" question with no correct option.
					questionInfo.setQuestionRight(rightAnswer.substring(0, rightAnswer.length() - 1));
					questionInfo.setQuestionIdRight(rightAnswerOptionId.substring(0,rightAnswerOptionId.length() - 1));
				}

				questionList.add(questionInfo);
			}
		}

		return questionList;
	}



	
	//根据课程ID和用户ID获取答题结果
	public List<QuestionInfoEntity> lstQuestionListByUser(String userId,String courseId,String courseClassId,String chapterId,String itemId) throws Exception{
		// Loads a finished paper's answer record. It works like lstQuestionListByChapterId, but
		// each question also carries the server's answers and the option ids the user chose, and
		// each ExamItem stores the user's answer so parseExamItem can show it later.
		List<QuestionInfoEntity> questionList=new ArrayList<QuestionInfoEntity>();
		
		String url = getBaseSettingUrl() +"api/M_Course/GetAnswerRecord2?userId="+userId+"&courseClassId=0&courseId="+courseId+"&chapterId="+chapterId+"&paperId="+itemId+"&accessKey=1&secretKey=1";
		//接收到的结果
		JSONArray resultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(url));
		Log.i("rateUrl", url);		

		ExamPaper paperModel = new ExamPaper();

		paperModel.setPaperId(itemId);
		for (int i = 0; i < resultArray.length(); i++) {
			
			JSONObject obj=resultArray.getJSONObject(i);
			
			//取得每道试题的ID、标题和类型。
			QuestionInfoEntity questionInfo=new QuestionInfoEntity();
			questionInfo.setQuestionNum("question_"+String.valueOf(i));
			questionInfo.setQuestionId(obj.getString("ItemID"));
			questionInfo.setQuestionTitle(obj.getString("ItemTitle"));
			questionInfo.setQuestionType(obj.getString("ItemType"));	
			questionInfo.setQuestionCategory(obj.getString("ItemCategory"));
			// ItemAnswers is kept as text in the question answers.
			questionInfo.setQuestionAnswers(obj.getString("ItemAnswers"));
			questionInfo.setQuestionResolving(obj.getString("ItemResolving"));
			JSONArray questionAnswers = new JSONArray(obj.getString("ItemOptions"));
			//每个问题ABCD四个选项相关信息
			List<ObjectEntity> objList = new ArrayList<ObjectEntity>();
			// 正确答案的选项
			String rightAnswerOptionId = "";
			// 正确答案的内容
			String rightAnswer = "";
			for (int j = 0; j < questionAnswers.length(); j++) {
				JSONObject optionAnswer = questionAnswers.getJSONObject(j);
				ObjectEntity option = new ObjectEntity();
				option.setItemId(optionAnswer.getString("ItemID"));// 选项ID
				option.setItemTitle(optionAnswer.getString("ItemTitle"));// 选项标题-答案
				option.setItemOwner(optionAnswer.getString("ItemIsCorrect"));// 是否为正确答案
				String selectString = String.valueOf((char) (j + 65));// 选项ABCD

				// 判断当前的选项是不是为正确答案，是的话进行记录
				if (option.getItemOwner().equals("1")) {
					// Type "6" is handled like single choice here, so only the last correct option
					// is kept.
					if (questionInfo.getQuestionType().equals("1") || questionInfo.getQuestionType().equals("6")) {// 单选、判断
						rightAnswerOptionId = option.getItemId();
						rightAnswer=selectString;
					} else if (questionInfo.getQuestionType().equals("2")) {// 多选
						rightAnswer+=(selectString+",");
						rightAnswerOptionId+=(option.getItemId()+",");
					}

				}
				option.setItemCollect(selectString);
				objList.add(option);
			}

			questionInfo.setObjList(objList);
			
			//获取问题的 用户答案
		
			JSONArray questionUserAnswersItems = new JSONArray(obj.getString("ItemUserAnswers"));

			List<String> userAnswerIdList = new ArrayList<String>();

			StringBuffer sb = new StringBuffer();
			for (int j = 0; j < questionUserAnswersItems.length(); j++) {
				JSONObject optionAnswer = questionUserAnswersItems.getJSONObject(j);
				// A missing Id becomes "", which is still added to the list and looked up.
				String userAnswerId = optionAnswer.optString("Id", "");
				userAnswerIdList.add(userAnswerId);
				// The displayed answer joins the tags looked up in JMProperties.answerTagMap for
				// each chosen Id, in server order and with no separator.
				sb.append(JMProperties.answerTagMap.get(userAnswerId));
			}

			questionInfo.setQuestionUserAnswers(userAnswerIdList);
			questionInfo.setUserAnwer(sb.toString());
			
						
			// 判断正确答案的选项
			if (questionInfo.getQuestionType().equals("1") || questionInfo.getQuestionType().equals("6")) {// 单选、判断
				questionInfo.setQuestionRight(rightAnswer);
				questionInfo.setQuestionIdRight(rightAnswerOptionId);
				
			} else if (questionInfo.getQuestionType().equals("2")) {// 多选
				questionInfo.setQuestionRight(rightAnswer.substring(0, rightAnswer.length() - 1));
				questionInfo.setQuestionIdRight(rightAnswerOptionId.substring(0,rightAnswerOptionId.length() - 1));
			}
			//本地化题目
			ExamItem paperItem = new ExamItem();
			paperItem.setItemId(questionInfo.getQuestionId());
			paperItem.setItemContent(obj.toString());
			// The same string is stored on the ExamItem, so a later parseExamItem shows the same
			// answer.
			paperItem.setItemUserAnswer(sb.toString());

			paperItem.setPaperId(itemId);
			paperItem.setItemType(questionInfo.getQuestionType());
			paperItem.save();
			paperModel.getItemList().add(paperItem);
			questionList.add(questionInfo);
		}

		String tempUrl = getBaseSettingUrl() +"api/M_Course/GetPaperShortAnswerQuestionsAnswerRecord?userId="+userId+"&courseClassId=0&courseId="+courseId+"&chapterId="+chapterId+"&paperId="+itemId+"&accessKey=1&secretKey=1";
		JSONArray tempResultArray= new JSONArray(HttpUtilService.getDataFromWebByInterface(tempUrl));
		Log.i("rateUrl",tempUrl);


		for (int i = 0; i < tempResultArray.length(); i++) {

			JSONObject obj=tempResultArray.getJSONObject(i);

			//取得每道简答题的ID、标题和类型。
			QuestionInfoEntity questionInfo=new QuestionInfoEntity();
			questionInfo.setQuestionNum("question_"+String.valueOf(resultArray.length()+i));
			questionInfo.setQuestionId(obj.getString("ItemID"));
			questionInfo.setQuestionTitle(obj.getString("ItemTitle"));
			questionInfo.setQuestionType("0");
			// ItemScore goes to category for short answers, as parseExamItem also does.
			questionInfo.setQuestionCategory(obj.getString("ItemScore"));

			String userAnswer=obj.getString("UserAnswer");

			// Only values starting with "%" are treated as percent-encoded and decoded as UTF-8;
			// any other text is kept as is.
			if (userAnswer.startsWith("%")){
				userAnswer= URLDecoder.decode(userAnswer,"UTF-8");
			}

			questionInfo.setUserAnwer(userAnswer);

			questionInfo.setQuestionResolving(obj.getString("ItemResolving"));
			//本地化题目
			ExamItem paperItem = new ExamItem();
			paperItem.setItemId(questionInfo.getQuestionId());
			paperItem.setItemContent(obj.toString());
			paperItem.setItemUserAnswer(userAnswer);
			paperItem.setPaperId(itemId);
			paperItem.setItemType(questionInfo.getQuestionType());
			paperItem.save();
			paperModel.getItemList().add(paperItem);
			questionList.add(questionInfo);
		}

		paperModel.save();

		return questionList;
	}
	
	
    //查询试题是否不在本地答题表中，不存在返回true
	public boolean queryQuestionByPaperIdNotExits(String questionid,String paperid) {
		// Same contract as the other existence checks here: true only on a successful query with
		// no row for this question and paper.
		boolean isNotExits=false;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		db = dbhelper.getReadableDatabase();
		try {
			cursor = db.query("USER_QUESTION_INFO", new String[] { "QUESTION_ID" }, "QUESTION_ID=? AND PAPER_ID=?",
					new String[] { String.valueOf(questionid), String.valueOf(paperid) }, null, null,null);
			// cursor必须不为空，且至少包含一個元组实体
			if (cursor.getCount() > 0) {
				isNotExits=false;
			}else{
				isNotExits=true;
			}
		} catch (SQLException e) {
			Log.v("way","questionAnswerExits->questionAnswerExits.SQLException");
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return isNotExits;
	}



	//查询试卷中未完成的试题数量
	public int queryQuestionCountByPaperId(String paperId){
		// Counts the paper's rows with IS_FINISH 0; the result is 0 on failure or after
		// UpdateQuestionInfoHasCompleted.
		Cursor cursor = null;
		int count=0;
		SQLiteDatabase db = null;
		db = dbhelper.getReadableDatabase();
		try {
			cursor = db.query("USER_QUESTION_INFO", new String[]{"QUESTION_ID"}, "PAPER_ID=? AND IS_FINISH=0", new String[] { String.valueOf(paperId) }, null, null,null);
			count=cursor.getCount();
		} catch (SQLException e) {
			Log.v("way","queryQuestionCountByPaperId->queryQuestionCountByPaperId.SQLException");
		} finally {
			/* 一定都要放在finally中被关闭，以防止出现异常情况得不到关闭 */
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return count;
	}



	//根据Url提交每道试题的答案
	public String submitCurrentQuestionAnswerByPaperId(String userId,String courseClassId ,String courseId,String paperId,String chapterId,String questionId,String userAnswers) throws JSONException, Exception {
		
		// userAnswers is appended as given, without encodeQueryValue; courseClassId is sent as 0.
		String url = getBaseSettingUrl()+"api/M_Course/SubmitQuestionAnswer2?userId="+userId+"&courseClassId="+0+"&courseId="+courseId+
    			   "&chapterId="+chapterId+"&paperId="+paperId+"&questionId="+questionId+"&userAnswers="+userAnswers+"&accessKey=1&secretKey=1";
    	Log.i("rateUrl:", url);

    	String resultStr=HttpUtilService.getDataFromWebByInterface(url);

    	JSONObject resultObj = new JSONObject(resultStr);  //解析字符串为对应JSONObject对象
    	String message = resultObj .getString("message") ;
    	
    	Log.i("rateUrl", message);
    	// Success requires an exact match of this message text; any other message, even with
    	// different punctuation, yields "0".
    	if (message.equals("提交成功！")) {
    		return "1";
    	}
    	return "0";
	}

	//根据Url提交简答题的答案 无状态标识
	public String submitCurrentShortAnswerPostByPaperId(String userId,String courseClassId ,String courseId,String paperId,String chapterId,String questionId,String userAnswers) throws JSONException, Exception {

		// The answer text travels in the POST body through postContentByUrl, not in the query; the
		// raw reply is returned unparsed.
		String url = getBaseSettingUrl()+"api/M_Course/SubmitShortAnswerQuestionAnswer?userId="+userId+"&courseClassId="+0+"&courseId="+courseId+
				"&chapterId="+chapterId+"&paperId="+paperId+"&questionId="+questionId+"&accessKey=1&secretKey=1";

		String resultStr=HttpUtilService.postContentByUrl(url,userAnswers);

		Log.i("rateUrl", "上传简答题结果："+resultStr);

		return resultStr;
	}



	//完成当前课件答案提交
public String submitCurrentPaperByPaperId(String userId,String courseClassId, String courseId,String paperId,String chapterId) throws JSONException, Exception {
		
		  // Success means result "1"; any other value gives "0", and a missing key throws.
		  String url = getBaseSettingUrl()+"api/M_Course/SubmitPaper?userId="+userId+"&courseClassId="+0+"&courseId="+courseId+
		    			   "&chapterId="+chapterId+"&paperId="+paperId+"&accessKey=1&secretKey=1";

		     Log.i("rateUrl", url);
		    	String resultStr=HttpUtilService.getDataFromWebByInterface(url);
		    	JSONObject  resultObj = new JSONObject(resultStr);
		    	String state = resultObj .getString("result");
		    	Log.i("rateUrl", state);
		    	if (state.equals("1")) {
		    		return "1";
				}
		    	return "0";
	}
	
	
	//中途退出答题时提交当前试卷
	public String submitFinishPaperBackCurrentQuestionByPaperId(String orgId,String userId,String courseClassId,String courseId ,String paperId,String chapterId,String questionId ,String userAnswers) throws JSONException, Exception {

		// Only the paper-level arguments are forwarded, so this submits the paper as a whole.
		return submitCurrentPaperByPaperId(userId,courseClassId,courseId,paperId,chapterId);	
		
	}
	
	//提交评论课件文字
	public String submitChapterResourceTextReply(String userId,String courseId,String chapterId,String resourceId,String subject){
		  // The subject is sent twice: encoded into the URL with the one-argument
		  // URLEncoder.encode and posted as the body. mediaType is 0 and fileExName empty; the raw
		  // reply is returned.
		  String url = getBaseSettingUrl()+"api/M_Course/CreatePost?userId="+userId+"&courseId="+courseId+
		    			   "&chapterId="+chapterId+"&resourceId="+resourceId+"&mediaType=0&subject="+URLEncoder.encode(subject)+"&fileExName=&accessKey=1&secretKey=1";

		     String urlString = HttpUtilService.postContentByUrl(url,subject);

		    return urlString;
	}


	//回复课件评论
	public String submitChapterResourceTextCommentReply(String userId,String courseId,String chapterId,String resourceId,String postId,String subject){
		// The commented post's id goes in subjectPostId while postId stays 0; the reply text
		// travels only in the body.
		String url = getBaseSettingUrl()+"api/M_Course/CreateReplyPost?userId="+userId+"&courseId="+courseId+
				"&chapterId="+chapterId+"&resourceId="+resourceId+"&mediaType=0&subjectPostId="+postId+"&postId=0&fileExName=&accessKey=1&secretKey=1";
		String resultStr=HttpUtilService.postContentByUrl(url,subject);

		return resultStr;
	}


	//评论课程文字
	public String submitCourseCommentText(String userId,String courseId,String commentText){
		// The comment text travels only in the POST body; the raw reply is returned.
		String url = getBaseSettingUrl()+"api/M_Course/CreateComment?courseId="+courseId+"&uid="+userId+"&accessKey=1&secretKey=1";
		String resultStr=HttpUtilService.postContentByUrl(url,commentText);

		return resultStr;
	}

	//回复评论
	public String submitReplyCommentText(String userId,String courseId,String commentID,String commentText){
		// Builds the same request as submitCourseCommentTextReply.
		String url = getBaseSettingUrl()+"api/M_Course/ReplyComment?courseId="+courseId+"&uid="+userId+"&commentId="+commentID+"&accessKey=1&secretKey=1";
		String resultStr=HttpUtilService.postContentByUrl(url,commentText);
		return resultStr;
	}
	//评论课程回复 用于主页回复
	public String submitCourseCommentTextReply(String userId,String courseId,String commentID,String commentText){
		// Identical request to submitReplyCommentText, with the text in the POST body.
		String url = getBaseSettingUrl()+"api/M_Course/ReplyComment?courseId="+courseId+"&uid="+userId+"&commentId="+commentID+"&accessKey=1&secretKey=1";

		String resultStr=HttpUtilService.postContentByUrl(url,commentText);

		return resultStr;
	}


	//评论课程声音
	public String submitChapterResourceVoiceReply(String userId,String courseId,String chapterId,String resourceId,String subject){
		// Sends the same mediaType=0 text-post request as submitChapterResourceTextReply, with the
		// subject in both the URL and the body.
		String url = getBaseSettingUrl()+"api/M_Course/CreatePost?userId="+userId+"&courseId="+courseId+
				"&chapterId="+chapterId+"&resourceId="+resourceId+"&mediaType=0&subject="+URLEncoder.encode(subject)+"&fileExName=&accessKey=1&secretKey=1";


		String resultStr=HttpUtilService.postContentByUrl(url,subject);

		return resultStr;
	}


	//上传课件学习时间
	public String uploadVideoPlayTime(String userId,String courseId,String itemId,String learnTime) throws Exception {

		// learnTime is sent as given; status defaults to "0" when absent, so a reply without it
		// reads as failure.
		String url = getBaseSettingUrl()+ "api/M_Learn/UploadLearnProgress?uid="+userId+"&courseId="+courseId+"&resourceId="+itemId+"&courseClassId=0&learnTime="+learnTime+"&accessKey=1&secretKey=1";
		Log.i("rateUrl", url);

		JSONObject jsonObject = new JSONObject(HttpUtilService.getDataFromWebByInterface(url));

		String resultStr=jsonObject.optString("status","0");
		return resultStr;
	}

	//新接口 -上传课件学习进度
	public  String submitChapterResourceVodieoReply(String userId, String courseId, String itemId, long totalPlayTime, int playTimePercent, String classId){
		// Total play time is sent as learnTime and the percentage as bjTime; classId is posted as
		// the body while courseClassId in the URL stays 0.
		String url = getBaseSettingUrl()+ "api/M_Learn/UploadLearnProgress1_2?userId="+userId+"&courseId="+courseId+"&courseClassId=0&learnTime="+totalPlayTime+"&bjTime="+playTimePercent+"&accessKey=1&secretKey=1";

		String resultStr=HttpUtilService.postContentByUrl(url,classId);

		return resultStr;
	}


	//从本地数据库中获取当前答题进度
	public AnswerEntity queryQuestionAnswerByPaperId(String questionid,String paperid){
		Cursor cursor = null;
		// An entity is always returned; when no row exists or the query fails, it is a fresh
		// AnswerEntity whose fields keep their defaults.
		AnswerEntity questionEntity=new AnswerEntity();
		SQLiteDatabase db = null;
		db = dbhelper.getReadableDatabase();
		try {
			cursor = db.query("USER_QUESTION_INFO", new String[] { "QUESTION_ANSWER","DIFFICULT_LEVEL","IS_FINISH" },
					          "QUESTION_ID=? AND PAPER_ID=?", new String[] { String.valueOf(questionid), String.valueOf(paperid) }, null, null,null);
			// cursor必须不为空，且至少包含一個元组实体
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				questionEntity.setAnswerString(cursor.getString(0));
				questionEntity.setDiffcultLevel(cursor.getInt(1));
				questionEntity.setIsFinish(cursor.getInt(2));
			}
		} catch (SQLException e) {
			Log.v("way","queryQuestionAnswerByPaperId->queryQuestionAnswerByPaperId.SQLException");
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return questionEntity;
	}
	
	
	//保存试题的用户答案
	public int InsertQuestionAnswerByPaperId(QuestionInfoEntity info,String paperId){
		// Writes the answer through ExamDao onto the stored ExamItem, not into USER_QUESTION_INFO;
		// always returns 0.
		ExamDao.updateExamItemUserAnswer(info.getQuestionId(), paperId,info.getUserAnwer());
		return 0;
	}
	
	
	//保存试题的难题标记
	public int InsertQuestionDifficultLevelByPaperId(String itemId,String paperId,int isDifficultLevel){
		 // Upserts the difficulty flag keyed by question and paper id. The insert supplies five
		 // positional values (the two ids, an empty answer, the level and 0 for unfinished), so it
		 // depends on the table's column order. Write failures are not caught here; the method
		 // returns 0.
		 if (queryQuestionByPaperIdNotExits(itemId, paperId)) {
			SQLiteDatabase db = null;
		    db=dbhelper.getWritableDatabase();
			String sql="INSERT INTO USER_QUESTION_INFO values(?,?,'',?,0)";
			Log.i("rateUrl", sql);
			db.execSQL(sql, new Object[] { String.valueOf(itemId), String.valueOf(paperId), isDifficultLevel });
			db.close();
		 }else{
			SQLiteDatabase db = null;
		    db=dbhelper.getWritableDatabase();
			String sql="UPDATE USER_QUESTION_INFO SET DIFFICULT_LEVEL=? WHERE QUESTION_ID=? AND PAPER_ID=?";
			Log.i("rateUrl", sql);
			db.execSQL(sql, new Object[] { isDifficultLevel, String.valueOf(itemId), String.valueOf(paperId) });
			db.close(); 
		 }

		 return 0;
	}
	
	
   //提交试卷后更新本试卷内所有试题状态为已完成
	public void UpdateQuestionInfoHasCompleted(String paperId){
		try {
			SQLiteDatabase db = null;
			db = dbhelper.getWritableDatabase();
			// After this runs, queryQuestionCountByPaperId returns 0 for the paper.
			String sql="UPDATE USER_QUESTION_INFO SET IS_FINISH =1 WHERE PAPER_ID =?";
			db.execSQL(sql, new Object[] { String.valueOf(paperId) });
			db.close();
		} catch (Exception e) { 

		}
	}
	
	
	//删除试卷中的试题记录
	public void DeleteQuestionInfoNotCompleted(String paperId){
		try {
			SQLiteDatabase db = null;
			db = dbhelper.getWritableDatabase();
			// Deletes every row for the paper, finished or not; failures are swallowed.
			String sql="DELETE FROM USER_QUESTION_INFO WHERE PAPER_ID =?";
			db.execSQL(sql, new Object[] { String.valueOf(paperId) });
			db.close();
		} catch (Exception e) { 

		}
	}



	public String postFileToUrl(final String resultContent) {
		try {
			// Returns an empty string after printing the stack trace if postFileRequest throws.
			return HttpUtilService.postFileRequest("api/M_Course/CreatePost?userId=408&courseId=189&chapterId=765" +
					"&resourceId=791&mediaType=1&subject=testdudu&fileExName=mp3&accessKey=1&secretKey=1", "testdudu", "");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}






	//返回接口的基础地址：登录时保存的 interfaceUrl，没有时用默认地址
 private String getBaseSettingUrl(){
    // Read on each call, so an interfaceUrl newly saved under "system_setting_info" applies to the
    // next request without rebuilding this service.
    return mContext.getSharedPreferences("system_setting_info", Context.MODE_PRIVATE).getString("interfaceUrl", LmsDataService.BASE_INTERFACE_URL);
   }

	//对查询参数的值进行URL编码
	private static String encodeQueryValue(String value) throws UnsupportedEncodingException {
		// String.valueOf turns null into the text "null" before encoding; UTF-8 form encoding
		// turns a space into "+" and "&" into "%26".
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

    
}
