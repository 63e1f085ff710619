/*
 * Holds the signed-in user's profile as a single process-wide UserSession and stores it as a JSON
 * string under the preference key "user_" plus the user id. getInstance restores it lazily using
 * the id saved in the user_tide preferences. load parses the stored JSON into the shared instance,
 * save writes it back, and clear drops it so the next getInstance reloads.
 */
package com.talnomex.tidebicycle.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talnomex.config.PrefsHelper;
import com.talnomex.tidebicycle.app.TideBicycleApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSession {
	/**
	 * Shared, mutable and unsynchronized; null until load runs, and null again after clear.
	 */
	public static UserSession instance = null;

	public String userId = "-1";
	public String userName = "";
	public String money = "";
	public String userPhoto = "";
	public String isSetPwd = "";
	public String token = "";
	public String mobile = "";
	public String sex = "";
	public String birth = "";
	public long createTime = 0;
	public String nickname = "";
	public String isDeposit = "";
	public String isAuthentication = "";
	public int userSex = -1;

	/**
	 * Reuses the existing instance rather than replacing it, so when no stored JSON exists only
	 * userId changes and other fields keep their previous values.
	 */
	public static UserSession load(String userId) {
		if (instance == null) {
			instance = new UserSession();
		}
		String sess = PrefsHelper.getString("user_" + userId);
		if (TextUtils.isEmpty(sess)) {
			instance.setUserId(userId);
			return instance;
		}
		// Required keys are read with getString, so one missing key throws. The catch leaves the
		// fields set before that key updated and the rest at their previous values.
		try {
			JSONObject json = new JSONObject(sess);
			instance.setUserId(json.getString("userId"));
			instance.userName = json
					.getString("userName");
			instance.money = json.getString("money");
			instance.isSetPwd = json
					.getString("issetpwd");
			instance.token = json.getString("token");
			instance.mobile = json
					.getString("mobile");
			instance.birth = json.getString("birth");
			instance.sex = json.getString("sex");
			instance.isDeposit = json
					.getString("is_deposit");
			instance.nickname = json
					.getString("nickname");
			instance.isAuthentication = json
					.getString("is_authentication");
			// These three keys are optional and are left unchanged when absent.
			if (json.has("create_time"))
				instance.createTime = json.getLong("create_time");
			if (json.has("userSex"))
				instance.userSex = json
						.getInt("userSex");
			if (json.has("userPhoto"))
				instance.userPhoto = json.getString("userPhoto");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return instance;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Returns null when no user id is saved in user_tide, since load is then never called.
	 */
	public static UserSession getInstance() {
		if (instance == null) {
			SharedPreferences sp = TideBicycleApplication.appContext.getSharedPreferences(
					"user_tide", Context.MODE_PRIVATE);
			String userId = sp.getString("user_id", null);
			if (!TextUtils.isEmpty(userId)) {
				load(userId);
			}
		}
		return instance;
	}

	public static void clear() {
		instance = null;
	}

	/**
	 * Does nothing when no session is loaded. The key names must match those load reads, e.g.
	 * issetpwd and is_deposit.
	 */
	public static void save() {
		if (instance != null) {
			JSONObject json = new JSONObject();
			try {
				json.put("userId", instance.getUserId());
				json.put("userName", instance.userName);
				json.put("userSex", instance.userSex);
				json.put("money", instance.money);
				json.put("userPhoto", instance.userPhoto);
				json.put("issetpwd", instance.isSetPwd);
				json.put("token", instance.token);
				json.put("mobile", instance.mobile);
				json.put("birth", instance.birth);
				json.put("sex", instance.sex);
				json.put("nickname", instance.nickname);
				json.put("is_deposit", instance.isDeposit);
				json.put("is_authentication",
						instance.isAuthentication);
				json.put("create_time", instance.createTime);
				PrefsHelper.putString("user_" + instance.getUserId(), json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
