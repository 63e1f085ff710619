/*
 * Shows the signed-in user's profile (nickname, sex, phone, birth date, real-name status) and lets
 * each row start an edit, open a sub-screen or sign out. onCreate fills the views from the cached
 * UserSession first, then fetches fresh data from the server. Both that fetch and updateUserInfo
 * report to the same userInfoCallback. Row clicks reach onClick, which sets pendingAction and
 * opens a rename, gender or date dialog, or starts the phone, authentication or settings screen. A
 * single loadingDialog field is shared by the requests and is dismissed when the activity is
 * destroyed.
 */
package com.talnomex.tidebicycle.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.trend.api.NetworkCalls;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.base.BaseActivity;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.util.DialogUtils;
import com.talnomex.tidebicycle.util.NetworkUtils;
import com.talnomex.tidebicycle.view.AlertDialogBuilder;
import com.talnomex.tidebicycle.view.RadioSelectDialogBuilder;
import com.talnomex.tidebicycle.view.RenameDialogBuilder;

import java.util.Calendar;

public class PersonalActivity extends BaseActivity {

	TextView nicknameMidText;
	TextView nicknameText;
	TextView sexText;
	TextView phoneText;
	TextView birthText;
	TextView identityText;
	private LinearLayout nameLayout;
	private LinearLayout sexLayout;
	private LinearLayout phoneLayout;
	private LinearLayout identityLayout;
	private LinearLayout settingLayout;
	private LinearLayout birthLayout;
	private LinearLayout exitLayout;
	/**
	 * Today's date, captured in onCreate; year, month and day seed the birth-date picker. month is
	 * zero-based as Calendar returns it, so March is 2.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	/**
	 * Codes stored in pendingAction; 0 means no edit is pending.
	 */
	public static int ACTION_NONE=0;
	public static int ACTION_NAME=1;
	public static int ACTION_SEX=2;
	public static int ACTION_BIRTH=3;
	/**
	 * Set in onClick to the field whose edit dialog is being opened; starts as ACTION_NONE.
	 */
	public int pendingAction=ACTION_NONE;
	String pendingValue="";
	/**
	 * Only one loading dialog is tracked, so each request dismisses the previous one before
	 * showing its own.
	 */
	Dialog loadingDialog; 
	final static String TAG=PersonalActivity.class.getSimpleName();
	
	/**
	 * One handler is shared by fetchUserInfo and modifyUserInfo, so it receives the responses of
	 * both reads and edits.
	 */
	JsonHttpResponseHandler userInfoCallback=new PersonalInfoHandler(this);
	
	@Override
	protected void init(Bundle savedInstanceState) {
		
	}
	
	/**
	 * Sends one profile field change, as a key and value, with the session's userId and token.
	 * Without a network it only shows a toast and sends nothing. The request is issued before the
	 * loading dialog appears, and any earlier dialog is closed first so the field never loses
	 * track of an open one.
	 */
	final void updateUserInfo(String key,String value){
		String userId=UserSession.getInstance().userId;
		String token=UserSession.getInstance().token;
		if(NetworkUtils.isNetworkAvailable(this)){
			NetworkCalls.modifyUserInfo(userId, token, key, value, userInfoCallback);
			if(loadingDialog!=null){
				loadingDialog.dismiss();
			}
			loadingDialog=DialogUtils.showLoadingDialog(this, "修改中", 1, true);
		}else{
			showToast(getResources().getString(R.string.network_not_available));
		}
	}
	
	/**
	 * Copies the cached session into the views. If no session exists, it loads one by the user_id
	 * kept in the user_tide preferences, falling back to "-1" when none is stored. An
	 * isAuthentication value of "0" shows the verified label; any other value shows the unverified
	 * one.
	 */
	private void showUserInfo(){
		
		
		if(UserSession.getInstance()==null){
			SharedPreferences settings=getSharedPreferences("user_tide", Context.MODE_PRIVATE);
			String nd=settings.getString("user_id", "-1");
			UserSession.load(nd);
		}
		nicknameMidText.setText(UserSession.getInstance().nickname);
		nicknameText.setText(UserSession.getInstance().nickname);
		sexText.setText(UserSession.getInstance().sex);
		phoneText.setText(UserSession.getInstance().mobile);
		birthText.setText(UserSession.getInstance().birth);
		if(UserSession.getInstance().isAuthentication.equals("0")){
			identityText.setText("已实名认证");
		}else{
			identityText.setText("未实名认证");
		}
		
	}
	/**
	 * Fetches the profile from the server with the session's credentials, loading the session from
	 * preferences first in the same way as showUserInfo. Unlike updateUserInfo, it shows the
	 * loading dialog before making the call.
	 */
	private void requestUserInfo(){
		if(UserSession.getInstance()==null){
			SharedPreferences settings=getSharedPreferences("user_tide", Context.MODE_PRIVATE);
			String nd=settings.getString("user_id", "-1");
			UserSession.load(nd);
		}
		String userId=UserSession.getInstance().userId;
		String token=UserSession.getInstance().token;
		if(NetworkUtils.isNetworkAvailable(this)){
			if(loadingDialog!=null){
				loadingDialog.dismiss();
			}
			loadingDialog=DialogUtils.showLoadingDialog(this, "获取用户信息中", 1, true);
			NetworkCalls.fetchUserInfo(userId, token, userInfoCallback);
		}else{
			showToast(getResources().getString(R.string.network_not_available));
		}
		
	}
	/**
	 * Asks for confirmation before signing out; ExitConfirmListener handles OK and
	 * NoOpClickListener2 handles cancel.
	 */
	private void showExitDialog(){
		AlertDialogBuilder build=new AlertDialogBuilder(this);
		build.build()
		.setTitle(getResources().getString(R.string.exit_account).toString())
		.setMessage(getResources().getString(R.string.is_exit_account).toString())
		.setPositiveButton(getResources().getString(R.string.ok).toString(), new ExitConfirmListener(this))
		.setNegativeButton(getResources().getString(R.string.cancel).toString(), new NoOpClickListener2(this)).show();
	}

	public void showToast(String toast){
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Looks up the rows and text views in activity_personal, so it must run after setContentView.
	 * Every row uses this activity as its listener, so clicks are dispatched by view id in
	 * onClick.
	 */
	private void initViews(){
		
		nameLayout=(LinearLayout)findViewById(R.id.ll_ap_name);
		sexLayout=(LinearLayout)findViewById(R.id.ll_ap_sex);
		phoneLayout=(LinearLayout)findViewById(R.id.ll_ap_phone);
		birthLayout=(LinearLayout)findViewById(R.id.ll_ap_birth);
		identityLayout=(LinearLayout)findViewById(R.id.ll_ap_identity);
		exitLayout=(LinearLayout)findViewById(R.id.ll_ap_exit);
		settingLayout=(LinearLayout)findViewById(R.id.ll_ap_setting);
		settingLayout.setOnClickListener(this);
		
		nicknameMidText=(TextView)findViewById(R.id.tv_ap_nicknamem);
		sexText=(TextView)findViewById(R.id.tv_ap_sex);
		phoneText=(TextView)findViewById(R.id.tv_ap_phone);
		birthText=(TextView)findViewById(R.id.tv_ap_birth);
		identityText=(TextView)findViewById(R.id.tv_ap_identity);
		nicknameText=(TextView)findViewById(R.id.tv_ap_nickname);
		
		nameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		birthLayout.setOnClickListener(this);
		identityLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
	}
	/**
	 * Each of the three launchers starts its screen with the same slide transition;
	 * overridePendingTransition must follow startActivity to apply to it.
	 */
	private void openModifyPhone(){
		Intent intent=new Intent(this,ModifyPhoneActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	private void openAuthentication(){
		Intent intent=new Intent(this,AuthenticationActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);  
	}
	private void openSetting(){
		Intent intent=new Intent(this,SettingActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);  
	}

	/**
	 * Shows the title bar only when the layout contains one; leftButton, midText and the other
	 * title views are fields inherited from BaseActivity.
	 */
	@Override
	protected void initTitleBar() {   //初始化titlebar
		titleBar=findViewById(R.id.title_bar);
		if(titleBar!=null){
			titleBar.setVisibility(View.VISIBLE);
			leftButton=(ImageButton)findViewById(R.id.ib_left);
			midText=(TextView)findViewById(R.id.tv_mid_text);
			rightText=(TextView)findViewById(R.id.tv_right);
			midEdit=(ImageView)findViewById(R.id.iv_mid_edit);
			
		    leftButton.setVisibility(View.VISIBLE);
		    midEdit.setVisibility(View.GONE);
		    midText.setText("个人中心");
			
			leftButton.setOnClickListener(this);
			rightText.setOnClickListener(this);
		}
	}    
	
	@Override
	protected void onLeftClick() {
		
	}

	@Override
	protected void onRightClick() {
		
	}

	/**
	 * Routes row and back-button clicks by view id, then passes every click on to BaseActivity's
	 * onClick as well.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// pendingAction is set before the dialog opens, so it names the field being edited while
		// the dialog is up.
		case R.id.ll_ap_name:
			pendingAction=ACTION_NAME;
			RenameDialogBuilder builder=new RenameDialogBuilder(this);
			builder.setTitle("修改名称");
			builder.setPositiveButton("确定",new PersonalDismissListener(this)).setRenameListener(new NicknameChangeListener(this));
			builder.setNegativeButton("取消", new PersonalDismissListenerTwo(this));
			builder.build().show();
			break;
		case R.id.ll_ap_sex:       
			pendingAction=ACTION_SEX;
			RadioSelectDialogBuilder gbuilder=new RadioSelectDialogBuilder(this);
			gbuilder.setTitle("选择性别");
			gbuilder.setPositiveButton("确定", new PersonalDismissListenerThree(this)).setSelectListener(new GenderChangeListener(this));
			gbuilder.setNegativeButton("取消", new PersonalDismissListenerFour(this));
			gbuilder.build().show();
			break;
		case R.id.ll_ap_birth:
			pendingAction=ACTION_BIRTH;
			// The picker opens on today's date captured in onCreate, not on the stored birth date.
			new DatePickerDialog(this,new BirthDateListener(this),year,month,day).show();
			break;
		case R.id.ll_ap_phone:
			openModifyPhone();
			break; 
		case R.id.ll_ap_identity: 
			// Verified users ("0") get a toast instead of the authentication screen.
			if(UserSession.getInstance().isAuthentication.equals("0")){
				showToast("您已认证");
			}else{
				openAuthentication();
			}
			
			break;
		case R.id.ll_ap_setting:
			openSetting();
			break;
		case R.id.ll_ap_exit:
			showExitDialog();
			break;
		// The back arrow closes this screen with the reverse of the slide used to open
		// sub-screens.
		case R.id.ib_left:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		}
		super.onClick(v);
	}
	
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		initTitleBar();
		initViews();
		// Cached values are shown first so the screen is not blank while requestUserInfo waits for
		// the server.
		showUserInfo();
		requestUserInfo();
		final Calendar c=Calendar.getInstance();
		year=c.get(Calendar.YEAR);
		month=c.get(Calendar.MONTH);
		day=c.get(Calendar.DAY_OF_MONTH);
		hour=c.get(Calendar.HOUR_OF_DAY);
		minute=c.get(Calendar.MINUTE);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing an open loading dialog here keeps it from outliving the activity's window.
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
	}
}
