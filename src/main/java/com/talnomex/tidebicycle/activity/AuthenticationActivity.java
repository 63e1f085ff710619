/*
 * onCreate wires the submit button to onClick, which only opens a confirmation dialog whose two
 * buttons go to AuthenticationClickListener and AuthenticationClickListener2. submitAuth checks
 * the network and replaces any loading dialog with a new one. It then sends the typed name and ID
 * number, together with the session's userId and token, to ApiFacade.userAuthentication, and
 * AuthenticationResponseHandler gets the reply. goToRecharge opens ReChargeActivity and closes
 * this screen. waitDialog is shared by submitAuth and onDestroy.
 */
package com.talnomex.tidebicycle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.api.ApiFacade;
import com.talnomex.tidebicycle.base.BaseActivity;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.util.DialogUtils;
import com.talnomex.tidebicycle.util.NetworkUtils;
import com.talnomex.tidebicycle.view.AlertDialogBuilder;

/**
 * 实名认证：填写姓名和身份证号，确认后提交；认证成功转向充值界面
 */
public class AuthenticationActivity extends BaseActivity {

	final String tag = AuthenticationActivity.class.getSimpleName();
	/**
	 * Loading dialog of the latest submission; submitAuth replaces it and onDestroy dismisses it,
	 * so it does not stay up once the activity is destroyed.
	 */
	Dialog waitDialog = null;
	private EditText nameEdit;
	private EditText idCardEdit;

	@Override
	protected void init(Bundle savedInstanceState) {
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		if (titleBar != null) {
			midText.setText("实名认证");
		}
	}

	@Override
	protected void onLeftClick() {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	protected void onRightClick() {
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	// 提交认证信息
	final void submitAuth() {
		// Read from the shared session when the user submits, not in onCreate, so a session change
		// made in the meantime is used.
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		// Without a network nothing is sent and no dialog opens; the user sees only the toast.
		if (NetworkUtils.isNetworkAvailable(this)) {
			// An earlier dialog is dismissed before the next one is made, so a second submit does
			// not stack two loading dialogs.
			if (waitDialog != null) {
				waitDialog.dismiss();
			}
			waitDialog = DialogUtils.showLoadingDialog(this, "认证中，请稍候。。。", 1, true);
			// The field text is sent as typed, with no trimming; the handler is given this
			// activity so it can report back to it.
			ApiFacade.userAuthentication(userId, token, nameEdit.getText().toString(),
					idCardEdit.getText().toString(), new AuthenticationResponseHandler(this));
		} else {
			showToast(getResources().getString(R.string.network_not_available));
		}
	}

	// 转向充值界面
	final void goToRecharge() {
		startActivity(new Intent(this, ReChargeActivity.class));
		// Finishing after the start takes this form off the back stack, so Back from recharge does
		// not return to it.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void onClick(View v) {
		// No request is sent here; sending waits for the user's choice in the dialog.
		if (v.getId() == R.id.tv_aa_submit) {
			new AlertDialogBuilder(this).build().setTitle("请注意")
					.setMessage("请确认姓名和身份证号无误，是否确认提交？")
					.setPositiveButton("确定", new AuthenticationClickListener(this))
					.setNegativeButton(getResources().getString(R.string.cancel), new AuthenticationClickListener2(this))
					.show();
		}
		// Every click, including submit, still goes on to the base class handler.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication);
		initTitleBar();
		nameEdit = (EditText) findViewById(R.id.et_aa_name);
		idCardEdit = (EditText) findViewById(R.id.et_aa_idcard);
		// The activity itself is the listener, so the tap arrives in onClick above.
		findViewById(R.id.tv_aa_submit).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
	}
}
