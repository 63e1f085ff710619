/*
 * Sends a regional agent application from four text fields. Tapping the submit row reads the
 * current text, and submitAgentInfo then checks connectivity, calls ApiFacade.submitFranchisee
 * with the shared submitCallback and shows a loading dialog. When offline, only a toast appears
 * and nothing is sent. The back button is handled inside onClick, because onLeftClick and
 * onRightClick are empty.
 */
package com.talnomex.tidebicycle.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.api.ApiFacade;
import com.talnomex.tidebicycle.base.BaseActivity;
import com.talnomex.tidebicycle.util.DialogUtils;
import com.talnomex.tidebicycle.util.NetworkUtils;

/**
 * Form that submits a regional agent application of name, phone, city and account; the reply goes
 * to AgentSubmitResponseHandler.
 */
public class RegionalAgentActivity extends BaseActivity {
	final String TAG = RegionalAgentActivity.class.getSimpleName();
	
	private EditText nameEdit;
	private EditText tellEdit;
	private EditText cityEdit;
	private EditText accountEdit;

	private LinearLayout layoutSubmit;
	
	
	
	Dialog loadingDialog = null;
	
	/**
	 * Fields are sent as typed, empty strings included; the server's code decides whether the
	 * submission counts as accepted.
	 */
	private void submitAgentInfo(String name,String tell,String city,String account){
		// The network check comes first, so an offline tap sends no request and opens no dialog.
		if(NetworkUtils.isNetworkAvailable(RegionalAgentActivity.this)){
			ApiFacade.submitFranchisee(name, tell, city, account, submitCallback);
			// A repeated submit dismisses the earlier dialog before opening another, and each tap
			// sends its own request.
			if(null!=loadingDialog){
	    		loadingDialog.dismiss();
	    	}
	    	loadingDialog = DialogUtils.showLoadingDialog(this, "提交信息中", 1, true);
    	}else{
    		showToast(this.getResources().getString(R.string.network_not_available));
    	}
	}
	/**
	 * 初始化布局控件
	 */
	private void initViews(){
		layoutSubmit = (LinearLayout)findViewById(R.id.ll_ara_submit);
		layoutSubmit.setOnClickListener(this);
		
		nameEdit = (EditText)findViewById(R.id.et_ara_name);
		tellEdit = (EditText)findViewById(R.id.et_ara_tell);
		cityEdit = (EditText)findViewById(R.id.et_ara_city);
		accountEdit = (EditText)findViewById(R.id.et_ara_account);
	}
	
	
	/**
	 * One handler, built with this activity, serves every submission.
	 */
	JsonHttpResponseHandler submitCallback = new AgentSubmitResponseHandler(this);
	@Override
	protected void init(Bundle savedInstanceState) {
		

	}
	
	public void showToast(String message){
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void initTitleBar() {	
		titleBar = this.findViewById(R.id.title_bar);
		if(titleBar!=null){
			titleBar.setVisibility(View.VISIBLE);
			leftButton = (ImageButton) findViewById(R.id.ib_left);
			midText = (TextView)  findViewById(R.id.tv_mid_text);
			rightText = (TextView)  findViewById(R.id.tv_right);
			midEdit = (ImageView)  findViewById(R.id.iv_mid_edit);
			leftButton.setVisibility(View.VISIBLE);
			midEdit.setVisibility(View.GONE);
			midText.setText("加入我们");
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closing is done here with the slide animation, because onLeftClick does nothing.
		case R.id.ib_left:
			this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);  
			break;
		case R.id.ll_ara_submit:
			// The text is read at tap time, so edits made up to the moment of the tap are
			// included.
			String name = nameEdit.getEditableText().toString();
			String tell = tellEdit.getEditableText().toString();
			String city = cityEdit.getEditableText().toString();
			String account = accountEdit.getEditableText().toString();
			this.submitAgentInfo(name, tell, city, account);
			break;
		default:
			break;
		}
		super.onClick(v);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regional_agent);
		initTitleBar();	
		initViews();
	}
	
}
