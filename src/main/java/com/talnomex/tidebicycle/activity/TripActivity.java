/*
 * Lists the user's trips. onCreate requests page 1 through ApiFacade.getUserTrend and binds a
 * TripListAdapter to the shared tripList. TripListResponseHandler and TripListRefreshListener each
 * receive this activity to work with. loadTrips restores the session from preferences when none is
 * loaded, then sends the request with a loading dialog, or shows a network toast when offline.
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
import com.talnomex.tidebicycle.trip.TripListAdapter;
import com.talnomex.tidebicycle.api.ApiFacade;
import com.talnomex.tidebicycle.base.BaseActivity;
import com.talnomex.tidebicycle.pullrefreshandload.PullToRefreshLayout;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.util.DialogUtils;
import com.talnomex.tidebicycle.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的行程Activity
 *
 */
public class TripActivity extends BaseActivity {
    public static final String TAG = TripActivity.class.getSimpleName();
    String userId;
    /**
     * The single loading dialog. loadTrips replaces it and onDestroy dismisses it.
     */
    Dialog dialog;

    private ListView listView;
    /**
     * Shared with the adapter by reference. It starts empty, and its contents are what the list
     * shows.
     */
    List tripList = new ArrayList<>();
    TripListAdapter adapter;
    private PullToRefreshLayout refreshLayout;
    private boolean isFirstLoad = true;

    /**
     * Page sent to the server; the first load uses 1.
     */
    int currentPage = 1;
    String pageCount;
    Handler handler = null;
    /** 请求的CallBack */
    JsonHttpResponseHandler requestCallback = new TripListResponseHandler(this);


    @Override
    protected void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            leftButton = (ImageButton) findViewById(R.id.ib_left);
            midText = (TextView) findViewById(R.id.tv_mid_text);
            rightText = (TextView) findViewById(R.id.tv_right);
            midEdit = (ImageView) findViewById(R.id.iv_mid_edit);
            leftButton.setVisibility(View.VISIBLE);
            midEdit.setVisibility(View.GONE);
            midText.setText("我的行程");
            leftButton.setOnClickListener(this);
            rightText.setOnClickListener(this);
        }
    }

    /**
     * With no session it loads one from the "user_tide" preferences, falling back to user id "-1"
     * when none is stored. The page is sent as a decimal string, so page 2 becomes "2".
     */
    void loadTrips(int page) {
        if (UserSession.getInstance() == null) {
            SharedPreferences preferences = getSharedPreferences("user_tide", MODE_PRIVATE);
            String userId = preferences.getString("user_id", "-1");
            UserSession.load(userId);
        }
        String userId = UserSession.getInstance().userId;
        String token = UserSession.getInstance().token;
        if (NetworkUtils.isNetworkAvailable(TripActivity.this)) {
            ApiFacade.getUserTrend(userId, token, String.valueOf(page), requestCallback);
            // Dismissing first keeps at most one loading dialog, even if a refresh fires while a
            // request is pending.
            if (dialog != null)
                dialog.dismiss();
            dialog = DialogUtils.showLoadingDialog(TripActivity.this, "行程数据获取中", 1, true);
        } else {
            showToast(getResources().getString(R.string.network_not_available));
        }
    }

    private void initViews() {
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new TripListRefreshListener(this));
        listView = (ListView)findViewById(R.id.lv_at_trip);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    public void showToast(String text) {
        Toast.makeText(TripActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onLeftClick() {
    }

    @Override
    protected void onRightClick() {
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ib_left:
			finish();
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_right_out);
			break;
		}
		super.onClick(v);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip);
		initTitleBar();
		initViews();
        // loopj delivers responses through the main looper by default, so no reply can arrive
        // before onCreate returns and setAdapter has run.
        loadTrips(currentPage);
        adapter = new TripListAdapter(TripActivity.this, tripList);
        listView.setAdapter(adapter);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from staying attached to a finished activity.
        if (dialog != null)
            dialog.dismiss();
    }
}
