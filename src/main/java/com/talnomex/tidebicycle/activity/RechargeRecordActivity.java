/*
 * Shows a user's trip (consume) records or recharge records in one shared ListView, switched by
 * two tabs, and loads them page by page from the server. Opening the screen or tapping a tab
 * clears both lists, resets paging and calls loadConsumeRecords or loadRechargeRecords. Each of
 * these makes sure a UserSession exists, then sends the request with a callback held in a field
 * and shows a loading dialog. The rows live in consumeList and rechargeList, and the adapters are
 * built directly on those list objects. pageNo, showingConsume and recordType carry the current
 * tab and page between requests.
 */
package com.talnomex.tidebicycle.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.api.ApiFacade;
import com.talnomex.tidebicycle.base.BaseActivity;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.pullrefreshandload.PullToRefreshLayout;
import com.talnomex.tidebicycle.trip.RechargeRecordAdapter;
import com.talnomex.tidebicycle.trip.TripListAdapter;
import com.talnomex.tidebicycle.util.DialogUtils;
import com.talnomex.tidebicycle.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordActivity extends BaseActivity {
	public static final String TAG = RechargeRecordActivity.class.getSimpleName();
	private PullToRefreshLayout refreshLayout;	
	private TextView consumeTab;
	private TextView rechargeTab;
	private View consumeIndicator;
	private View rechargeIndicator;
	
	
	TripListAdapter consumeAdapter;
	RechargeRecordAdapter rechargeAdapter;
	ListView recordListView;
	
	Dialog  loadingDialog;
	String pageCount;
	List rechargeList = new ArrayList();
	/**
	 * Sent as the type argument of loadRechargeRecords; the recharge tab sets "1" and the consume
	 * tab sets "2".
	 */
	String recordType = "2";
	List consumeList = new ArrayList();
	/**
	 * Starts at 1; a load-more adds one before the next request, so the first one asks for
	 * page 2.
	 */
	int pageNo = 1;
	/**
	 * Picks which records a load-more requests; a tab click sets it, and the network
	 * callbacks do not.
	 */
	boolean showingConsume = true;
	Handler handler = null;
    
    /**
     * 加载消费记录
     * 
     * @param pageNo
     */
    void loadConsumeRecords(final int pageNo){
    	String userId;
    	
    	// With no session in memory, one is loaded from the user id in the "user_tide"
    	// preferences, which falls back to "-1" when no id is stored.
    	if(UserSession.getInstance()==null){
    		SharedPreferences sp = getSharedPreferences("user_tide",MODE_PRIVATE);
        	userId = sp.getString("user_id", "-1");
    		UserSession.load(userId);   		
    	}
    	// Whichever branch ran, the id and token sent come from the session object, not from the
    	// preference value read above.
    	userId = UserSession.getInstance().userId;
    	String accessToken = UserSession.getInstance().token;
    	
		// Offline, no request goes out and no dialog appears, so the list keeps whatever it
		// already held.
		if (NetworkUtils.isNetworkAvailable(RechargeRecordActivity.this)) {				
			ApiFacade.getUserTrend(userId,accessToken,String.valueOf(pageNo),consumeCallback);
			// Any earlier dialog is dismissed before a new one is created, so loadingDialog refers
			// to the only loading dialog that is open.
			if(null!=loadingDialog){
	    		loadingDialog.dismiss();
	    	}
	    	loadingDialog = DialogUtils.showLoadingDialog(this, "行程数据获取中", 1, true);			
		}else{
			showToast(getResources().getString(R.string.network_not_available));
		}
    }
    
    /**
     * 加载充值记录
     * 
     * @param type
     * @param pageNo
     */
    final void loadRechargeRecords(String type,int pageNo){
    	String userId;
    	
    	if(UserSession.getInstance()==null){
    		SharedPreferences sp = getSharedPreferences("user_tide",MODE_PRIVATE);
        	userId = sp.getString("user_id", "-1");
    		UserSession.load(userId);   		
    	}
    	userId = UserSession.getInstance().userId;
    	String accessToken = UserSession.getInstance().token;
    	
		if (NetworkUtils.isNetworkAvailable(RechargeRecordActivity.this)) {				
			// Replies go to rechargeCallback, while consume requests use consumeCallback. Each
			// handler is created once with this activity and reused for every page.
			ApiFacade.getUserTransaction(userId,accessToken,type,String.valueOf(pageNo),rechargeCallback);
			if(null!=loadingDialog){
	    		loadingDialog.dismiss();
	    	}
	    	loadingDialog = DialogUtils.showLoadingDialog(this, "交易数据获取中", 1, true);			
		}else{
			showToast(getResources().getString(R.string.network_not_available));
		}
    }
    
	JsonHttpResponseHandler consumeCallback = new RechargeListResponseHandler(this);
    
    JsonHttpResponseHandler rechargeCallback = new RechargeRecordResponseHandler(this);
    public void showToast(String message){
    	Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
	@Override
	protected void init(Bundle savedInstanceState) {

	}

	@Override
	protected void initTitleBar() {
		// If the layout has no title_bar view, the title bar is left unset.
		titleBar = this.findViewById(R.id.title_bar);
		if(titleBar!=null){
			titleBar.setVisibility(View.VISIBLE);
			leftButton = (ImageButton) findViewById(R.id.ib_left);
			midText = (TextView)  findViewById(R.id.tv_mid_text);
			rightText = (TextView)  findViewById(R.id.tv_right);
			midEdit = (ImageView)  findViewById(R.id.iv_mid_edit);
			midEdit.setVisibility(View.GONE);
			midText.setText("交易记录");
			leftButton.setOnClickListener(this);
			rightText.setOnClickListener(this);
		}
	}

	@Override
	protected void onLeftClick() {
		// The animation is set after finish(), so the slide applies to this screen closing.
		this.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);  
	}

	@Override
	protected void onRightClick() {
	}
	protected void initRefreshView(){
		consumeTab = (TextView)  findViewById(R.id.tv_arr_consume);
		rechargeTab = (TextView)  findViewById(R.id.tv_arr_recharge);
		consumeIndicator = (View)  findViewById(R.id.v_arr_consume);
		rechargeIndicator = (View)  findViewById(R.id.v_arr_recharge);
		recordListView = (ListView)  findViewById(R.id.lv_arr_consume);
		consumeTab.setOnClickListener(this);
		rechargeTab.setOnClickListener(this);
		
		refreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		// Pull gestures go to PullRefreshListener, which is given this activity.
		refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_arr_consume:
				if(consumeAdapter!=null){
					consumeAdapter = null;
				}
				
				// A new adapter over consumeList replaces whichever adapter the shared list view
				// held, so the view switches to trip rows.
				consumeAdapter = new TripListAdapter(this, consumeList);
				recordListView.setAdapter(consumeAdapter);
				consumeIndicator.setVisibility(View.VISIBLE);
				rechargeIndicator.setVisibility(View.GONE);
				recordListView.setVisibility(View.VISIBLE);
				recordType = "2";
				// Both lists are cleared and paging is reset before the request. The reply
				// therefore starts from an empty list at page 1, and the adapter, which holds the
				// same list object, sees the cleared contents.
				consumeList.clear();
				rechargeList.clear();
				pageNo = 1;
				showingConsume = true;
				loadConsumeRecords(pageNo);
				break;
			case R.id.tv_arr_recharge:
				if(rechargeAdapter!=null){
					rechargeAdapter = null;
				}
				// Mirrors the consume tab: a new adapter over rechargeList is attached, and then
				// the same clearing and reset happen.
				rechargeAdapter = new RechargeRecordAdapter(this, rechargeList);
				recordListView.setAdapter(rechargeAdapter);
				rechargeIndicator.setVisibility(View.VISIBLE);
				consumeIndicator.setVisibility(View.GONE);
				recordListView.setVisibility(View.VISIBLE);
				recordType = "1";
				consumeList.clear();
				rechargeList.clear();
				pageNo = 1;
				showingConsume = false;
				loadRechargeRecords(recordType,pageNo);
				break;
		}
		// Every click, tab or not, is passed on to BaseActivity after the switch.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechage_record);
		initTitleBar();
		initRefreshView();		
		// The request starts before the adapter is attached. The reply is asynchronous, so the
		// adapter below is in place first and the callback then fills it.
		loadConsumeRecords(pageNo);
		consumeAdapter = new TripListAdapter(this, consumeList);
		recordListView.setAdapter(consumeAdapter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a loading dialog that may still be open when the activity is destroyed.
		if(null!=loadingDialog){
    		loadingDialog.dismiss();
    	}
	}

}
