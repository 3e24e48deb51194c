/*
 * Collects a new user's account details and a three-level address (city, district, street),
 * registers the user with the server and hands the returned credentials back to the activity that
 * started it. A background thread loads the address tree into addressList and posts to mHandler,
 * which fills the three cascading spinners on the main thread. The spinner listeners keep
 * districtList, streetList and the chosen names and street ID in step with each other. userSignUp
 * validates the form on the main thread, then a second thread submits it and reports the outcome
 * through the same handler, which also dismisses the shared progress dialog.
 */
package com.pelvivel.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ls.adapter.SignUpAddressAdapter;
import com.ls.data.LmsDataService;
import com.ls.download.utils.TextUtils;
import com.ls.entity.UserAddressObj;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/oldapp/activity")
public class SignUpActivity extends BaseActivity implements View.OnClickListener {

    private EditText edt_userName, edt_pd, edt_pdConfirm, edt_email, edt_phoneNumber;
    private Spinner spinner_city, spinner_district, spinner_street;
    private RadioGroup mRadioGroup;
    private RadioButton rb_man, rb_woman;
    private LmsDataService mService;
    private List<UserAddressObj> addressList;
    private List<UserAddressObj> districtList;
    private List<UserAddressObj> streetList;
    /**
     * Filled by userSignUp on the main thread and read by userSignUpRunnable on its own thread;
     * email and phoneNumber start as empty strings rather than null.
     */
    private String userName, password, pdConfirm, email = "", phoneNumber = "";
    /**
     * userSex is "1" for the man button and "0" for the woman button, and stays null until one is
     * checked. userStreetName holds the UTF-8 URL-encoded street name, not the text shown in the
     * spinner.
     */
    private String userSex, userCityName, userDistrictName, userStreetName, userStreetID;
    /**
     * One dialog serves both the address load and the sign-up request; userSignUp reuses it with a
     * different message.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sign_up);

        this.mService = new LmsDataService(this);

        // initData starts the address load before initView assigns the spinners. This works
        // because the result reaches the spinners only through mHandler on the main thread, and
        // that message cannot run until onCreate has returned.
        initData();
        initView();
    }

    private void initData() {
        this.mDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        this.mDialog.setTitle(R.string.dialog_title);
        this.mDialog.setMessage(getString(R.string.dialog_msg));
        this.mDialog.setCancelable(false);
        // Non-cancelable, so it stays up until mHandler dismisses it on the load's success (1) or
        // failure (0) message.
        this.mDialog.show();

        new Thread(getAddressRunnable).start();
    }

    private void initView() {
        ((TextView) this.findViewById(R.id.title)).setText("注册新用户");
        ((FrameLayout) this.findViewById(R.id.btn_back)).setOnClickListener(this);
        ((RelativeLayout) this.findViewById(R.id.setting_btn_layout)).setOnClickListener(this);

        edt_userName = (EditText) findViewById(R.id.edt_userName);
        edt_pd = (EditText) findViewById(R.id.edt_pd);
        edt_pdConfirm = (EditText) findViewById(R.id.edt_pdConfirm);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_phoneNumber = (EditText) findViewById(R.id.edt_phoneNumber);

        mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        rb_man = (RadioButton) findViewById(R.id.rb_man);
        rb_woman = (RadioButton) findViewById(R.id.rb_woman);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_man) {
                    userSex = "1";
                } else if (checkedId == R.id.rb_woman) {
                    userSex = "0";
                }
            }
        });

        spinner_city = (Spinner) findViewById(R.id.spinner_city);
        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Guards against the load failing or returning nothing. Picking a city resets both
                // lower spinners to that city's districts and the first district's streets; a city
                // without districts empties both and clears the street fields, so userSignUp
                // rejects the form.
                if (null != addressList && addressList.size() > 0) {
                    userCityName = addressList.get(arg2).getName();
                    districtList = addressList.get(arg2).getChildList();
                    streetList = null != districtList && districtList.size() > 0 ? districtList.get(0).getChildList() : null;
                    spinner_district.setAdapter(new SignUpAddressAdapter(districtList, SignUpActivity.this));
                    spinner_street.setAdapter(new SignUpAddressAdapter(streetList, SignUpActivity.this));
                    if (null == districtList || districtList.size() == 0) {
                        userStreetID = "";
                        userStreetName = "";
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spinner_district = (Spinner) findViewById(R.id.spinner_district);
        spinner_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Same guard as the city spinner. arg2 indexes districtList, which the city
                // listener replaced together with this spinner's adapter, so position and list
                // stay matched.
                if (null != districtList && districtList.size() > 0) {
                    userDistrictName = districtList.get(arg2).getName();
                    streetList = districtList.get(arg2).getChildList();
                    spinner_street.setAdapter(new SignUpAddressAdapter(streetList, SignUpActivity.this));
                    // With no streets the street fields are blanked, so userSignUp refuses to
                    // submit until another district is picked.
                    if (null == streetList || streetList.size() == 0) {
                        userStreetID = "";
                        userStreetName = "";
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spinner_street = (Spinner) findViewById(R.id.spinner_street);
        spinner_street.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                if (null != streetList && streetList.size() > 0) {
                    try {
                        // The name is kept URL-encoded in UTF-8, so a two-character Chinese name
                        // becomes six %XX escapes, 18 characters. If encoding throws, the previous
                        // userStreetName is kept while userStreetID below still updates.
                        userStreetName = URLEncoder.encode(streetList.get(arg2).getName(), "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    userStreetID = streetList.get(arg2).getAddressId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back button leaves through onBackPressed; the setting_btn_layout header button
        // submits the form.
        switch (v.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.setting_btn_layout:
                userSignUp();
                break;
            default:
                break;
        }
    }

    /**
     * Created on the main thread as a field initializer, so both worker threads use it to get
     * results onto the UI thread. Codes are 0 for a network error from either thread, 1 for
     * addresses loaded, 2 for registered with msg.obj as the server's map, and 3 for rejected with
     * msg.obj as the server's message.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The dialog is dismissed for every code, but only while the activity is not finishing
            // and the dialog is still showing.
            if (!SignUpActivity.this.isFinishing() && null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            switch (msg.what) {
                case 0:
                    Toast.makeText(SignUpActivity.this, "网络连接异常，请重试！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Seeds the lower lists from the first city and its first district, matching
                    // the spinners' starting position 0. A null or empty addressList leaves
                    // districtList and streetList unchanged.
                    if (null != addressList && addressList.size() > 0) {
                        districtList = addressList.get(0).getChildList();
                    }
                    if (null != districtList && districtList.size() > 0) {
                        streetList = districtList.get(0).getChildList();
                    }

                    spinner_city.setAdapter(new SignUpAddressAdapter(addressList, SignUpActivity.this));
                    spinner_district.setAdapter(new SignUpAddressAdapter(districtList, SignUpActivity.this));
                    spinner_street.setAdapter(new SignUpAddressAdapter(streetList, SignUpActivity.this));
                    break;
                case 2:
                    HashMap<String, String> userinfo = (HashMap<String, String>) msg.obj;
                    Toast.makeText(SignUpActivity.this, "" + userinfo.get("message"), Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("username", userinfo.get("username"));
                    bundle.putString("password", userinfo.get("password"));
                    intent.putExtras(bundle);

                    // Returns result code 1 and the server-returned username and password in the
                    // extras to the activity that started this one, then closes the form.
                    SignUpActivity.this.setResult(1, intent);
                    SignUpActivity.this.finish();
                    break;
                case 3:
                    Toast.makeText(SignUpActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    private Runnable getAddressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Written on this worker thread and read on the main thread only when message 1 or
                // 0 is handled.
                addressList = mService.getUserSignUpAddressInfo();
                mHandler.sendEmptyMessage(1);
            } catch (Exception e) {
                // On failure the list becomes empty rather than null, so the spinner guards skip
                // it.
                addressList = new ArrayList<UserAddressObj>();
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    public void userSignUp() {
        // All five fields are trimmed, so a password of only spaces counts as empty. Checks run in
        // order and stop at the first failure with its own toast; the server call happens only
        // when every check passes.
        userName = edt_userName.getText().toString().trim();
        password = edt_pd.getText().toString().trim();
        pdConfirm = edt_pdConfirm.getText().toString().trim();
        email = edt_email.getText().toString().trim();
        phoneNumber = edt_phoneNumber.getText().toString().trim();

        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(this, "请输入用户名！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!checkUserName(userName)) {
            Toast.makeText(this, "用户名只能包含字母、数字和下划线，长度在2-18位之间！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Length is that of the trimmed text: "abc12" (5) is refused and "abc123" (6) passes.
        if (password.length() < 6) {
            Toast.makeText(this, "密码不得少于6位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pdConfirm)) {
            Toast.makeText(this, "请输入确认密码！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!pdConfirm.equals(password)) {
            Toast.makeText(this, "两次输入密码不一致！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Any empty address part means no street has been chosen, as after a failed load or after
        // picking a city or district with no streets.
        if (TextUtils.isEmpty(userCityName) || TextUtils.isEmpty(userDistrictName) || TextUtils.isEmpty(userStreetName) || TextUtils.isEmpty(userStreetID)) {
            Toast.makeText(this, "请选择您的所在地区！", Toast.LENGTH_SHORT).show();
            return;
        }

        mDialog.setMessage(getString(R.string.dialog_msg_regist));
        mDialog.setCancelable(false);
        mDialog.show();
        // The dialog is shown before the thread starts, and mHandler dismisses it whichever
        // message the thread posts.
        new Thread(userSignUpRunnable).start();
    }

    private Runnable userSignUpRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                HashMap<String, String> userinfo = mService.userRegisterToServer3(userName, password, userStreetName, userStreetID);
                // Only status "1" counts as success. A missing status makes get return null and
                // equals throw; like a network error, that lands in the catch and posts code 0.
                if (userinfo.get("status").equals("1")) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 2;
                    msg.obj = userinfo;
                    msg.sendToTarget();
                } else {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 3;
                    msg.obj = userinfo.get("message");
                    msg.sendToTarget();
                }
            } catch (Exception e) {
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    private boolean checkUserName(String userName) {
        // Accepts 2 to 18 characters, each a word character (letter, digit, underscore), a colon
        // or a CJK ideograph in U+4E00 to U+9FA5. So "ab" and "张三" pass, while "a" and "a-b" fail.
        String checkRule = "^([\\w\\d_:]|[\\u4e00-\\u9fa5]){2,18}$";
        Pattern regex = Pattern.compile(checkRule);
        Matcher matcher = regex.matcher(userName);
        return matcher.matches();
    }

    private boolean checkEmail(String eMail) {
        // Matches the whole string: a local part of the listed symbols with single dots between
        // runs, then dot-separated labels. Uppercase letters are in no class, so a single capital
        // makes the match fail.
        String format = "[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?";
        Pattern regex = Pattern.compile(format);
        Matcher matcher = regex.matcher(eMail);
        return matcher.matches();
    }

    private boolean checkPhoneNumber(String phoneNum) {
        // Needs eleven digits: a prefix of 13x, 15x other than 154, or 180, 182 or 185 to 189,
        // then eight more digits. A number starting 154 fails and one starting 158 passes.
        String checkRule = "^((13[0-9])|(15[^4,\\D])|(18[0,2,5-9]))\\d{8}$";
        Pattern regex = Pattern.compile(checkRule);
        Matcher matcher = regex.matcher(phoneNum);
        return matcher.matches();
    }

    private void resetPager() {
        // Clears every text field and moves the city spinner back to its first entry; the sex
        // choice is left as it is.
        edt_userName.setText("");
        edt_pd.setText("");
        edt_pdConfirm.setText("");
        edt_email.setText("");
        edt_phoneNumber.setText("");
        spinner_city.setSelection(0);
    }
}
