/*
 * Signs a user in either with a code passed in the launching intent or with a username and
 * password typed into the form. A non-empty "taskcode" extra shows a blocking dialog and runs
 * initLoginDetail on a new thread; its message reaches handler, which stores system settings and
 * user details and opens CourseMeActivity. The form path goes from the login button or the Done
 * key to userLogin, which checks the fields and runs checkUserLoginStatus on a new thread that
 * reports to detailhandler. Each handler is assigned before its thread starts, because the worker
 * posts through it. Both paths store uId, uName and uImg in "user_info", where the course list
 * reads uId.
 */
package com.pelvivel.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ls.data.LmsDataService;
import com.ls.download.utils.TextUtils;
import com.ls.entity.ObjectEntity;
import com.ls.entity.UserInfoEntity;

import java.util.UUID;

public class LoginActivity extends BaseActivity {

	RelativeLayout btnLogin,btnSetting;
LmsDataService mService;
	// UI references.
	private EditText txtUsr,txtPwd;
	private ProgressDialog dialog;
	private ProgressDialog progressBar;
	private String qrCode ="";
	ImageView start_btn;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_2);
		txtUsr = (EditText) findViewById(R.id.login_edit_email);
		// The launching intent must carry extras with a non-null "taskcode" string; an empty one
		// skips the code login and leaves only the form.
		qrCode = this.getIntent().getExtras().getString("taskcode");
		start_btn=(ImageView)findViewById(R.id.login_test);
		getSharedPreferences("system_setting_info", Context.MODE_PRIVATE);
		if(!qrCode.isEmpty()){
			dialog = new ProgressDialog(LoginActivity.this,R.style.AppCompatAlertDialogStyle);
			dialog.setTitle(R.string.dialog_title);
			dialog.setMessage(getString(R.string.dialog_setting));
			dialog.setCancelable(false);
			dialog.show();
			Log.i("rateUrl", qrCode);
			// Created only on the code path, so only initLoginDetail posts to this handler.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Only what == 2, posted by initLoginDetail, saves the result and moves on to
					// CourseMeActivity; a refused code (State not "1") comes back as null and a
					// failed request as what == 0, and both leave the form. The dialog is dismissed
					// for any message.
					if (msg.what == 2 && msg.obj != null) {
						ObjectEntity result = (ObjectEntity) msg.obj;
						SharedPreferences prefs = getSharedPreferences("system_setting_info", Context.MODE_PRIVATE);
						// Settings from the result go under fixed keys: logo, start image,
						// interface URL, and a login status taken from the item's collect value.
						prefs.edit().putString("systemLogo", result.getItemLogo()).commit();
						prefs.edit().putString("systemStartImage", result.getItemImg()).commit();
						prefs.edit().putString("interfaceUrl", result.getItemPlayUrl()).commit();						
						prefs.edit().putString("loginStatus", result.getItemCollect()).commit();
						
						
						//登录成功后用户信息保存到本地文件
						SharedPreferences uPrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
						// The result's owner value is saved as the user image.
						uPrefs.edit().putString("uId", result.getItemId()).commit();
						uPrefs.edit().putString("uName", result.getItemTitle()).commit();
						uPrefs.edit().putString("uImg", result.getItemOwner()).commit();
						Intent intent=new Intent(LoginActivity.this,CourseMeActivity.class);//这个是需要传入的Activity
						LoginActivity.this.startActivity(intent);
						finish();
					}
					dialog.dismiss();
				}
			};
			Thread sysSetting = new Thread(initLoginDetail);
			sysSetting.start();
		}
		// Set up the login form.

		initView();
	}
	private Handler handler;
	private Runnable initDetail = new Runnable() {
		@Override
		public void run() {
			LmsDataService mService = new LmsDataService(LoginActivity.this);
			try {
				ObjectEntity result = mService.getSystemSettingByQrCode(qrCode);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = result;
				msg.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};


private String GetDeviceID()
{
        // Each part is prefixed with "" so a null from the telephony or settings call becomes the
        // text "null"; with no SIM, tmSerial is "null" and still adds its hash.
        TelephonyManager tm = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The UUID's high 64 bits are the Android id's hash and its low 64 bits combine the IMEI
        // hash shifted left by 32 with the SIM serial hash, so the same three values always yield
        // the same id.
        String tmDevice, tmSerial, androidId;
     
        //IMEI
        tmDevice = "" + tm.getDeviceId();

        //如果设备没有插入SIM 则返回null
        tmSerial = "" + tm.getSimSerialNumber();

        //android设备ID
        androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        
        //三个标识的哈希组合成UUID
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return deviceId;
}   



	private Runnable initLoginDetail = new Runnable() {
		@Override
		public void run() {
			LmsDataService mService = new LmsDataService(LoginActivity.this);
			try {
				// The device id is appended to the code as a "mobileIdentifier" query parameter
				// before the request.
				ObjectEntity result = mService.getLoginSuccessByQrCode(qrCode+"&mobileIdentifier="+GetDeviceID());
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = result;
				msg.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}
		}

	};


	private void initView() {
		txtUsr = (EditText) findViewById(R.id.login_edit_email);
		txtPwd = (EditText) findViewById(R.id.login_edit_password);
		txtPwd
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView textView, int id,
							KeyEvent keyEvent) {
						// Only the Done action hides the keyboard and starts a login; other
						// actions return false so the editor keeps its default handling.
						if (id == EditorInfo.IME_ACTION_DONE) {
							// 关闭软键盘
							InputMethodManager imm = (InputMethodManager) textView
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(textView
										.getApplicationWindowToken(), 0);
							}

							userLogin();
							return true;
						}
						return false;
					}
				});

		btnLogin = (RelativeLayout) findViewById(R.id.login_btn_layout);
		btnLogin.setOnClickListener(loginClickListener);
		
		btnSetting = (RelativeLayout) findViewById(R.id.setting_btn_layout);
		btnSetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LoginActivity.this,SignUpActivity.class);//这个是需要传入的Activity
				// Request code 1 matches the check in onActivityResult.
				startActivityForResult(intent, 1);//这里也是写要返回的Activity
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with result code 1 fills the fields; the user still has to start the
		// login.
		if(requestCode == 1 && resultCode ==1){
			Bundle extras = data.getExtras();
			String username = extras.getString("username");
			String password = extras.getString("password");
			txtUsr.setText(username);
			txtPwd.setText(password);
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}
	private View.OnClickListener loginClickListener = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			userLogin();
		}
	};

	private void userLogin() {
		boolean valid = false;
		StringBuilder builder = new StringBuilder();
		// Fields are trimmed only for this check, so whitespace-only input is refused, while
		// checkUserLoginStatus sends the text as typed.
		if (TextUtils.isEmpty(txtUsr.getText().toString().trim())
				|| TextUtils.isEmpty(txtPwd.getText().toString().trim())) {
			builder.append("用户名或密码不能为空！");
		} else
			valid = true;

		if (!valid) {
			Toast.makeText(LoginActivity.this, builder.toString(),Toast.LENGTH_LONG).show();
		} else {
			progressBar = ProgressDialog.show(LoginActivity.this, null,
				"正在登录，请稍后…");
			// A new handler is created for each login attempt. The progress dialog is closed
			// before the result is examined; what == 0 is a failed request.
			detailhandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Checking isShowing keeps dismiss to a visible dialog.
					if(progressBar.isShowing())
						progressBar.dismiss();
					
					if (msg.what == 1) {
						UserInfoEntity result = (UserInfoEntity) msg.obj;
						// A false login status means the service answered but refused the
						// credentials, shown as a wrong username or password; what == 0 instead
						// means the request failed.
						if(result.isuLoginStatus()){
						//登录成功后系统设置保存到本地文件
						SharedPreferences prefs = getSharedPreferences("system_setting_info", Context.MODE_PRIVATE);
						// The form path writes loginStatus "1" directly, while the code path
						// copies it from the result.
						prefs.edit().putString("loginStatus", "1").commit();
						
						//登录成功后用户信息保存到本地文件
						SharedPreferences uPrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
						uPrefs.edit().putString("uId", result.getuId()).commit();
						uPrefs.edit().putString("uName", result.getuName()).commit();
						uPrefs.edit().putString("uImg", result.getuImg()).commit();
						Intent intent=new Intent(LoginActivity.this,CourseMeActivity.class);//这个是需要传入的Activity
						LoginActivity.this.startActivity(intent);
						finish();
						}else{
							Toast.makeText(LoginActivity.this, "登录失败，用户名或密码错误！",Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(LoginActivity.this, "网络连接异常，请重试！",Toast.LENGTH_LONG).show();
					}
				}
			};	
			Thread loginUsr = new Thread(checkUserLoginStatus);
			loginUsr.start();
		}
		
	}
	private Handler detailhandler;
	private Runnable checkUserLoginStatus = new Runnable() {
		@Override
		public void run() {
			// Assigns the shared mService field, unlike the code-path runnables, which use a local
			// service.
			mService = new LmsDataService(LoginActivity.this);
			try {
				UserInfoEntity result = mService.checkUserIsCorrect(txtUsr.getText().toString(),txtPwd.getText().toString());
				Message msg = detailhandler.obtainMessage();
				msg.what = 1;
				msg.obj = result;
				msg.sendToTarget();
	} catch (Exception e) {
		e.printStackTrace();
		// An exception posts what == 0, shown as a network error toast.
		detailhandler.sendEmptyMessage(0);
	}
}
};






}
