/*
 * Shows the signed-in user's charging orders in one list, switching between all orders and unpaid
 * ones, and lets an unpaid order be paid by Alipay, WeChat or wallet balance. getTotalData posts
 * the list request and decrypts the reply with the stored secret and IV. It then picks out the
 * unpaid rows on an xUtils task thread, and the main thread fills DealAdapter. Tapping an unpaid
 * row opens showPayDialog, which leads either to getpayUrl and then payV2 or getWeiXinPayURL, or
 * to getOrderPayWalletRequest. Finished Alipay and wallet payments reload through getTotalData,
 * and an EventBus MessageEvent carrying the WeChat deal-list marker reloads too.
 */
package com.belmedor.charger_zz.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.belmedor.charger_zz.AppContext;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.BaseResponse;
import com.belmedor.charger_zz.entity.PayResult;
import com.belmedor.charger_zz.message.MessageEvent;
import com.belmedor.charger_zz.newinterface.bean.PayListResp;
import com.belmedor.charger_zz.newinterface.bean.PayOrderUrlRespone;
import com.belmedor.charger_zz.type.PayStyle;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.Constant;
import com.belmedor.charger_zz.util.DecryptData;
import com.belmedor.charger_zz.util.SpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * The layout named here is the one whose views initView looks up by id.
 */
@ContentView(R.layout.activity_deallist)
public class DealListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * One ListView serves both the all-orders and the unpaid view; the two toggles only swap the
	 * adapter's rows.
	 */
	private ListView listView_nopay;
	private TextView mTv_total, tv_notpay;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Handle of the latest request started by getTotalData, getpayUrl or changePayment, each
	 * overwriting the last; onDestroy cancels only the one held here.
	 */
	private Cancelable mPost;

	/**
	 * Every order from the last successful load; cleared, then replaced by the new list Gson
	 * returns.
	 */
	private List<PayListResp> payListRespList = new ArrayList<PayListResp>();
	/**
	 * Orders with status index 0 from the last load; they are the same objects as in
	 * payListRespList.
	 */
	private List<PayListResp> noPayListRespList = new ArrayList<PayListResp>();

	/**
	 * Recreated on each load; null until the first load reaches its main-thread step.
	 */
	private DealAdapter mDealAdapter;
	/**
	 * Main-thread formatter that getView uses to turn epoch-millisecond payTime values into text.
	 */
	private SimpleDateFormat mSp;

	@Override
	public void initView() {
		listView_nopay = (ListView) findViewById(R.id.listView_nopay);
		mTv_total = (TextView) findViewById(R.id.tv_total);
		tv_notpay = (TextView) findViewById(R.id.tv_notpay);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
		mSp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		findViewById(R.id.tv_back).setOnClickListener(this);
		// 进度盘颜色设置
		mSwipeRefreshLayout.setColorSchemeResources(R.color.theme);
		// A pull disables the layout and reloads; getTotalData's onFinished enables it again.
		mSwipeRefreshLayout.setOnRefreshListener(new FileSwapRefreshListener());
		mTv_total.setOnClickListener(this);
		tv_notpay.setOnClickListener(this);

	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {
		// Without a stored user id the screen sends the user to login and closes before
		// registering with EventBus or loading anything.
		String custID = SpUtils.getUserId(this);
		if (TextUtils.isEmpty(custID)) {
			showCustomToast("请先登录");
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			return;
		}
		// Registration lets onDealListPay reload the list when the WeChat payment marker arrives.
		EventBus.getDefault().register(this);
		getTotalData();

	}

	@Override
	protected void onDestroy() {
		// Only the request held in mPost is cancelled; a wallet payment request is not stored
		// there.
		if (mPost != null && !mPost.isCancelled()) {
			mPost.cancel();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_total:// 全部
			totalPayLayoutVisbile();
			break;
		case R.id.tv_notpay:// 未支付
			noPayLayoutVisbile();
			break;
		default:
			break;
		}

	}

	/**
	 * An empty reply, a false state or unreadable JSON ends in getNodata, which closes the screen;
	 * a decrypted list fills the adapter after the off-thread pass.
	 */
	private void getTotalData() {
		RequestParams params = BuildRequestParameterHelper
				.getDealList_Request(this);

		// Kept in mPost so onDestroy can cancel a load that has not finished.
		mPost = x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				// An HttpException adds its status code to the toast, e.g. 网络错误500; any other
				// error gets the generic server-error toast.
				if (ex instanceof HttpException) {
					showShortToast("网络错误"
							+ ((HttpException) ex).getErrorCode());
				} else {
					showShortToast("服务器错误");
				}
			}

			@Override
			public void onSuccess(String result) {
				try {
					if (TextUtils.isEmpty(result)) {
						getNodata();// 无交易数据
						return;
					}
					JSONObject jsonObject = new JSONObject(result);
					// getBoolean throws JSONException when the key is missing, and the catch below
					// turns that into the no-data dialog.
					boolean state = jsonObject.getBoolean("state");
					if (!state) {
						getNodata();// 无交易数据
					} else {
						// noPayListRespList stays empty until the task thread's result is posted
						// back, so the unpaid toggle only toasts in the meantime.
						payListRespList.clear();
						noPayListRespList.clear();
						String message = new JSONObject(result)
								.getString("message");

						final Gson gson = new Gson();
						// The message field is ciphertext; it is decrypted with the secret and IV
						// kept in SpUtils before Gson reads it as a JSON array of PayListResp.
						String decryptData = DecryptData.getDecryptData(
								message, SpUtils.getDataSecret(DealListActivity.this),
								SpUtils.getDataSecretIv(DealListActivity.this));
						payListRespList = gson.fromJson(decryptData,
								new TypeToken<List<PayListResp>>() {
								}.getType());
						// An empty list empties the adapter of an earlier load's rows and returns.
						if (payListRespList.size() < 1) {
							if (mDealAdapter != null) {
								mDealAdapter.setData(payListRespList);
							}
							showCustomToast("未查询到交易数据");
							return;
						}
						// The pass below works on its own copy and list, so a reload that starts
						// meanwhile on the main thread touches neither.
						final List<PayListResp> all = new ArrayList<PayListResp>(payListRespList);
						// 查询出列表满足添加到代支付列表
						x.task().run(new Runnable() {

							@Override
							public void run() {

								// Runs on the xUtils task thread. Only status index 0 (unpaid)
								// rows go to noPay, which becomes noPayListRespList on the main
								// thread. They are the same objects as in payListRespList, so the
								// payTime overwrite below shows in both lists.
								final List<PayListResp> noPay = new ArrayList<PayListResp>();
								// Not mSp, which getView uses on the main thread meanwhile.
								SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
								for (PayListResp payListResp : all) {
									int index = payListResp.status.index;
									if (index == 0) {
										try {
											Date date = new Date();
											payListResp.payTime = sp.format(date);
										} catch (Exception e) {
											e.printStackTrace();
										}
										noPay.add(payListResp);
									}
								}

								// Posts back to the main thread, where views and the shared list
								// fields can be touched.
								x.task().post(new Runnable() {

									@Override
									public void run() {
										noPayListRespList = noPay;
										// A new adapter is set on each load, so rows held by the
										// previous adapter are dropped.
										mDealAdapter = new DealAdapter(context);
										listView_nopay.setAdapter(mDealAdapter);
										// Unpaid orders are shown first when any exist; e.g. 5
										// orders with 2 unpaid show 2 rows until the all-orders
										// toggle is tapped.
										if (noPayListRespList != null
												&& noPayListRespList.size() > 0) {
											mDealAdapter
													.setData(noPayListRespList);
										} else if (payListRespList != null
												&& payListRespList.size() > 0) {
											mDealAdapter.setData(payListRespList);
										} else {
											showCustomToast("没有查询到数据");
										}
									}
								});
							}
						});

					}

				} catch (JSONException e) {
					getNodata();// 无交易数据
				}
			}

			// Runs after success or error, stopping the spinner and undoing the disable done by
			// FileSwapRefreshListener.
			@Override
			public void onFinished() {
				mSwipeRefreshLayout.setEnabled(true);
				mSwipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}
		});
	}

	/**
	 * Dismissing this dialog finishes the activity, so a refresh that finds no data leaves the
	 * screen. A screen already left shows no dialog.
	 */
	private void getNodata() {
		if (isFinishing()) {
			return;
		}
		showAlertDialog("温馨提示!", "未查询到您的交易数据",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});

	}

	/**
	 * 显示未支付订单
	 */
	public void noPayLayoutVisbile() {
		// Copies the unpaid list into the adapter; an empty list only toasts and keeps the rows
		// already shown.
		if (noPayListRespList != null && noPayListRespList.size() > 0) {
			mDealAdapter.setData(noPayListRespList);
		} else {
			showCustomToast("没有未支付订单信息");
		}
	}

	/**
	 * 显示全部订单
	 */
	public void totalPayLayoutVisbile() {
		// Same as noPayLayoutVisbile, but for every order from the last load.
		if (payListRespList != null && payListRespList.size() > 0) {
			mDealAdapter.setData(payListRespList);
		} else {
			showCustomToast("未查询到订单信息");
		}
	}

	/**
	 * Shows both toggle labels; textTitleGone hides them again.
	 */
	public void textTitleVisbile() {
		tv_notpay.setVisibility(View.VISIBLE);
		mTv_total.setVisibility(View.VISIBLE);
	}

	public void textTitleGone() {
		tv_notpay.setVisibility(View.GONE);
		mTv_total.setVisibility(View.GONE);
	}

	/**
	 * 接收消息 ，更新列表
	 * 
	 * @param messageEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDealListPay(MessageEvent messageEvent) {
		// Only the WeChat deal-list marker, which getWeiXinPayURL stores in
		// Constant.WEIXIN_PAY_REPOSEN before sending, triggers a reload; other messages are
		// ignored.
		String message = messageEvent.getMessage();
		if (!TextUtils.isEmpty(message)) {
			if (message.equals(Constant.WEIXIN_DEALLIST_PAY)) {
				getTotalData();
			}
		}
	}

	/**
	 * Trade number from the last payment parameters read by getpayUrl.
	 */
	private String mAlipayOutTradeNo;
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Built during activity construction on the main thread, so messages sent from payV2's thread
	 * are handled there and may show toasts and start requests.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				// 交易订单号
				String alipayOutTradeNo = msg.getData().getString(
						"alipayOutTradeNo");
				// Only resultStatus 9000 counts as success; every other value, null included,
				// shows the failure toast, and either way the list reloads to show the server's
				// status.
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 成功
					Toast.makeText(DealListActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else {
					// 判断resultStatus 为非9000则代表可能支付失败
					Toast.makeText(DealListActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
				// 刷新订单列表
				getTotalData();
				break;
			}
			default:
				break;
			}
		};
	};

	// 修改支付状态
	private void changePayment(String alipayOutTradeNo, PayStyle payStyle) {
		// Posts the new payment style for the trade number and reloads the list whatever the
		// reply.
		RequestParams params = BuildRequestParameterHelper.changePayment(this,
				alipayOutTradeNo, payStyle);
		mPost = x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

				if (ex instanceof HttpException) {
					showShortToast("网络错误" + ((HttpException) ex).getErrorCode());
				} else {
					showShortToast("服务器错误");
				}

			}

			@Override
			public void onSuccess(String result) {

				Log.e("result", result);
				if (!TextUtils.isEmpty(result)
						&& result.equals("true")) {
				}
				getTotalData();
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}
		});
	}

	/**
	 * 使用SDK调用远程异步化方法payV2，这个接口中包含了获取交易状态的方法以及网络同步阻塞，所以
	 * ，打开支付结果页面activity使用SDK直接调起支付宝支付页面
	 */
	public void payV2(final String alipayOutTradeNo, final String orderInfo) {
		// PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands
		// its result map, with the trade number in the Bundle, to mHandler on the main thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(DealListActivity.this);
				// The second argument asks the Alipay SDK to show its loading UI while paying.
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Log.i("msp", result.toString());
				/**
				 * 支付结果会异步通知给后台服务器，所以客户端也应异步刷新订单状态，订单支付是否成功以后台服务器统一结果为准。
				 */
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				Bundle data = new Bundle();
				data.putString("alipayOutTradeNo", alipayOutTradeNo);
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public class FileSwapRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

		public void onRefresh() {
			// Disabled so a second pull cannot start another load before onFinished enables it
			// again.
			mSwipeRefreshLayout.setEnabled(false);
			getTotalData();
		}
	}

	/**
	 * Shows a private copy of the rows given to setData, so later changes to the activity's lists
	 * do not change the rows until the next setData call.
	 */
	class DealAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		private List<PayListResp> dealList = new ArrayList<PayListResp>();

		private Context context;

		public DealAdapter(Context context) {
			this.context = context;
			this.mInflater = LayoutInflater.from(this.context);
		}

		public void setData(List<PayListResp> appointList) {
			this.dealList.clear();
			this.dealList.addAll(appointList);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return this.dealList.size();
		}

		@Override
		public Object getItem(int position) {
			return this.dealList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is used as the id because the rows carry no stable id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;

			// Inflates and caches the row's views only when no recycled row is offered; recycled
			// rows reuse the ViewHolder kept in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = this.mInflater.inflate(R.layout.item_deal, arg2,
						false);
				holder.tv_titile = (TextView) convertView
						.findViewById(R.id.tv_titile);
				holder.tv_chargername = (TextView) convertView
						.findViewById(R.id.tv_chargername);
				holder.tv_chargertime = (TextView) convertView
						.findViewById(R.id.tv_chargertime);
				holder.tv_chargermoney = (TextView) convertView
						.findViewById(R.id.tv_chargermoney);
				holder.tv_chargerstate = (TextView) convertView
						.findViewById(R.id.tv_chargerstate);
				holder.ll_charger = (LinearLayout) convertView
						.findViewById(R.id.ll_charger);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final PayListResp payListResp = this.dealList.get(position);

			String stateStr = "";

			// Status index 0 is unpaid, 1 paid and 2 refunded; any other index leaves stateStr
			// empty, which is not 未支付, so such a row still shows its payTime.
			if (payListResp.status.index == 0) {
				stateStr = "未支付";
			} else if (payListResp.status.index == 1) {
				stateStr = "已支付";
			} else if (payListResp.status.index == 2) {
				stateStr = "退款";
			}

			// Unpaid rows get an empty title, even though the load gave them the current time as
			// payTime.
			if (!stateStr.equals("未支付")) {// 判断支付状态
				try {
					String payTimes = payListResp.payTime;

					// An all-digit payTime is read as epoch milliseconds, e.g. "1500000000000"
					// becomes a formatted date; other text is shown as-is. A null or empty payTime
					// throws, and the catch below shows it as-is too (an empty title).
					if (TextUtils.isDigitsOnly(payTimes)) {// 判断是否是的数字
						holder.tv_titile
								.setText(mSp.format(new Date(Long
										.parseLong(payTimes))));
					} else {
						holder.tv_titile.setText(payListResp.payTime);
					}

				} catch (Exception e) {
					e.printStackTrace();
					holder.tv_titile.setText(payListResp.payTime);
				}
			} else {
				holder.tv_titile.setText("");
			}

			holder.tv_chargername.setText(payListResp.station.name);

			holder.tv_chargertime.setText("充电:" + payListResp.length
					+ "分钟\t充电电量：" + payListResp.chargeLimit + "kwh");

			// The yuan sign is put in front of the price.
			holder.tv_chargermoney.setText("\u00a5" + payListResp.price);

			holder.tv_chargerstate.setText(stateStr);

			// The listener is set again on every bind, because a recycled row would otherwise keep
			// the listener of an earlier order; only unpaid orders open the pay dialog.
			holder.ll_charger.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (payListResp.status.index == 0) {
						showPayDialog(payListResp);
					}

				}
			});

			return convertView;
		}

		class ViewHolder {

			TextView tv_titile;
			LinearLayout ll_charger;
			TextView tv_chargername;
			TextView tv_chargertime;
			TextView tv_chargermoney;
			TextView tv_chargerstate;

		}

	}

	/**
	 * Balance confirmation dialog, kept apart from mAlertDialog, which holds the payment-method
	 * chooser.
	 */
	private AlertDialog alertDialog;

	/**
	 * Builds the payment-method chooser for one order and keeps it in mAlertDialog so
	 * setDialogDiss can close it.
	 */
	private void showPayDialog(final PayListResp data) {
		View view = LayoutInflater.from(this).inflate(R.layout.pay_dialog, null);
		Button buPay = (Button) view.findViewById(R.id.bu_pay);
		final RadioButton alipay = (RadioButton) view.findViewById(R.id.check_alipay);
		final RadioButton weixin = (RadioButton) view
				.findViewById(R.id.check_weixin);
		final RadioButton yue = (RadioButton) view.findViewById(R.id.check_yue);
		TextView tv_money = (TextView) view.findViewById(R.id.tv_money);

		tv_money.setText(data.price + "元");

		buPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks go WeChat, then Alipay, then balance; with none checked the tap does
				// nothing.
				if (weixin.isChecked()) {
					// 微信
					IWXAPI api = AppContext.getWXAPI();
					boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
					// WeChat must be installed and report an API level of at least
					// Build.PAY_SUPPORTED_SDK_INT; otherwise a toast asks the user to install or
					// upgrade it.
					if (!isPaySupported || !api.isWXAppInstalled()) {
						Toast.makeText(DealListActivity.this,
								"请检查你是否安装微信,或者你的微信版本过低,请升级版本", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// Unlike the Alipay and balance branches, this one leaves the chooser open.
					getpayUrl(data, PayStyle.WEIXIN);
				} else if (alipay.isChecked()) {
					// 支付宝
					setDialogDiss();
					try {
						getpayUrl(data, PayStyle.ALIPY);
					} catch (Exception e) {
						Toast.makeText(context, "服务器响应失败,请检查是否安装支付宝应用",
								Toast.LENGTH_SHORT).show();
					}

				} else if (yue.isChecked()) {
					// 余额支付
					setDialogDiss();

					// The negative button is labelled 确认 and pays from the wallet; the positive
					// one is labelled 取消 and only reloads the list.
					alertDialog = new AlertDialog.Builder(DealListActivity.this)
							.setMessage("余额支付\t\t-" + data.price + "元")
							.setNegativeButton("确认",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											if (alertDialog != null) {
												alertDialog.dismiss();
											}
											// 余额支付请求数据
											getOrderPayWalletRequest(data.id);
										}
									})
							.setPositiveButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											if (alertDialog != null) {
												alertDialog.dismiss();
											}
											getTotalData();
										}
									}).create();
					alertDialog.show();
				}
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(
				DealListActivity.this);
		builder.setView(view);
		this.mAlertDialog = builder.create();
		this.mAlertDialog.show();
	}

	/**
	 * Toasts the server's message and reloads the list in onFinished, after success or error
	 * alike; the request is not kept in mPost.
	 */
	private void getOrderPayWalletRequest(String orderId) {
		RequestParams params = BuildRequestParameterHelper
				.getOrderPayWalletRequest(orderId);
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				showCustomToast("请求失败");
			}

			@Override
			public void onSuccess(String result) {

				Log.e("result5", "result:" + result);

				try {

					Gson gson = new Gson();
					// A reply that is not valid JSON is only logged and shows no toast; the reload
					// in onFinished still runs.
					BaseResponse baseResponse = gson.fromJson(result,
							BaseResponse.class);
					showCustomToast(baseResponse.getMessage());

				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
				getTotalData();
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}
		});

	}

	/**
	 * Fetches the encrypted payment parameters for an order by GET and passes them to the Alipay
	 * or WeChat flow chosen by payStyle.
	 */
	private void getpayUrl(PayListResp data, final PayStyle payStyle) {
		RequestParams params = BuildRequestParameterHelper.getPayOrderurlRequest(this,
				data.id, data.price, payStyle);
		mPost = x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showCustomToast("当前网络状况不好,请重新加载");
			}

			@Override
			public void onSuccess(String result) {
				// An empty body or an empty JSON array means there is no payment data for the
				// order.
				if (TextUtils.isEmpty(result) || result.equals("[]")) {
					showCustomToast("未查询到相关数据");
					return;
				}

				try {
					JSONObject jsonObject = new JSONObject(result);

					boolean state = jsonObject.getBoolean("state");

					Gson gson = new Gson();
					if (!state) {
						showCustomToast("未查询到相关数据");
					} else {
						String message = jsonObject.getString("message");

						// 解密
						String decryptData = DecryptData.getDecryptData(
								message, SpUtils.getDataSecret(DealListActivity.this),
								SpUtils.getDataSecretIv(DealListActivity.this));
						// Decrypted the same way as the order list, then read as a single
						// PayOrderUrlRespone that holds the fields for both Alipay and WeChat.
						PayOrderUrlRespone payOrderUrlRespone = gson.fromJson(
								decryptData, PayOrderUrlRespone.class);

						mAlipayOutTradeNo = payOrderUrlRespone
								.getAlipayOutTradeNo();
						if (payStyle == PayStyle.ALIPY) {
							// 支付宝
							payV2(payOrderUrlRespone.getAlipayOutTradeNo(),
									payOrderUrlRespone.getAlipayTradeStr());
						} else if (payStyle == PayStyle.WEIXIN) {
							// 微信
							getWeiXinPayURL(payOrderUrlRespone);

						}
					}

				} catch (JSONException e) {
					showCustomToast("未查询到相关数据");
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}
		});

	}

	// 发起微信支付
	private void getWeiXinPayURL(PayOrderUrlRespone data) {
		// Marks this screen as where the WeChat payment came from before the request goes out; it
		// is the same value onDealListPay listens for.
		Constant.WEIXIN_PAY_REPOSEN = Constant.WEIXIN_DEALLIST_PAY;
		IWXAPI api = AppContext.getWXAPI();
		PayReq request = new PayReq();
		request.appId = data.getAppId();
		request.partnerId = data.getMchId();
		request.prepayId = data.getPrepayId();
		// Sign=WXPay is the fixed package value for WeChat app payments; the other fields come
		// from the server's signed response.
		request.packageValue = "Sign=WXPay";
		request.nonceStr = data.getNonceStr();
		request.timeStamp = data.getTimestamp();
		request.sign = data.getSign();
		api.sendReq(request);
	}

	/**
	 * Closes the chooser only when it exists and is showing, so calling this twice does no harm.
	 */
	public void setDialogDiss() {
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
	}
}
