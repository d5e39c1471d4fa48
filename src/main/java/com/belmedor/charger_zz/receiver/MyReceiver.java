/*
 * Receives push-service broadcasts and logs each one together with all of its extras. It acts on
 * two kinds: a received notification is stored as a Message for the current user, and an opened
 * notification launches MessageActivity with the same extras. All other actions are only logged.
 * printBundle turns the extras into text, reading known keys with their own types and expanding
 * the JSON extra field key by key.
 */
package com.belmedor.charger_zz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.belmedor.charger_zz.AppContext;
import com.belmedor.charger_zz.activity.MessageActivity;
import com.belmedor.charger_zz.entity.Message;
import com.belmedor.charger_zz.util.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	/**
	 * Log tag shared by every line this receiver writes.
	 */
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Logging runs before the action check, so printBundle walks the extras of every
		// broadcast, whatever its action.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {  //注册成功
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			// 接收自定义消息
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {  //接收消息
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知" + bundle.getString("cn.jpush.android.ALERT"));

			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			// The stored message gets the saved user id, the alert text, and the local time
			// formatted as year-month-day hour:minute:second.
			Message message = new Message();
			message.setUid(SpUtils.getUserId(context));
			message.setMessage(bundle.getString("cn.jpush.android.ALERT"));
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			message.setDate(df.format(new Date()));
			// A failed save is only printed; the broadcast carries on and that notification is not
			// stored.
			try {
				AppContext.getDbManager().save(message);
			} catch (DbException e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
				Log.i(TAG, "This message has no Extra data");
				return;
			}
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) { //点击消息 打开消息
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

			//打开自定义的Activity
			Intent i = new Intent(context, MessageActivity.class);
			i.putExtras(bundle);
			// NEW_TASK is required when starting an activity from a receiver's non-activity
			// context; CLEAR_TOP reuses an existing MessageActivity in the task and closes the
			// activities above it.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {  //点击消息 打开富文本
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			//连接状态监听
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each key is read with a getter matching its stored type; getString on an int or boolean
		// value would yield null, so the notification id and connection flag use getInt and
		// getBoolean.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// A missing or empty extra is skipped without appending anything for that key.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					// Example: the extra {"a":"1","b":"2"} appends two lines of the form
					// key:cn.jpush.android.EXTRA, value: [a - 1], in the order the JSON key
					// iterator gives.
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append(
								"\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Malformed JSON only logs an error; any lines already appended for this key
					// remain and the loop moves on.
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}


}
