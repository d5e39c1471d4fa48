/*
 * Builds the xUtils RequestParams for each backend call the app makes: charging control, station
 * and car queries, payments, deposits, wallet, feedback, favorites and reservations. Every method
 * is static and keeps no state; each one creates its own Gson and RequestParams and returns them
 * unsent, so the caller chooses when and how to execute them. Most methods wrap a Customer
 * carrying the user id and phone, read from SpUtils at build time, in a request bean and send its
 * JSON as the body. Four builders instead pass that JSON through DecryptData.createEncryptData
 * with the stored secret and IV: sweep charge, payment status, deposit add and deposit update. A
 * few builders put their data in the URL or in a multipart form instead of a JSON body.
 */
package com.belmedor.charger_zz.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.belmedor.charger_zz.AppContext;
import com.belmedor.charger_zz.entity.BranchRequest;
import com.belmedor.charger_zz.entity.CancleOrderRequest;
import com.belmedor.charger_zz.entity.CollectionListRequest;
import com.belmedor.charger_zz.entity.CollectionStationRequest;
import com.belmedor.charger_zz.entity.FeedBackResquest;
import com.belmedor.charger_zz.entity.FindPasswordRequest;
import com.belmedor.charger_zz.entity.MyOrderDetailsRequest;
import com.belmedor.charger_zz.entity.MyOrderHistoryListRequest;
import com.belmedor.charger_zz.entity.OrderPayRequest;
import com.belmedor.charger_zz.entity.PayUrlRequest;
import com.belmedor.charger_zz.entity.RechargeLogRequest;
import com.belmedor.charger_zz.entity.ToOrderRequest;
import com.belmedor.charger_zz.newinterface.bean.AddDepositBean;
import com.belmedor.charger_zz.newinterface.bean.BranchCharger;
import com.belmedor.charger_zz.newinterface.bean.Car;
import com.belmedor.charger_zz.newinterface.bean.CarPersonalReq;
import com.belmedor.charger_zz.newinterface.bean.CheckDepositRequest;
import com.belmedor.charger_zz.newinterface.bean.Customer;
import com.belmedor.charger_zz.newinterface.bean.CustomerStatus;
import com.belmedor.charger_zz.newinterface.bean.DefrayLog;
import com.belmedor.charger_zz.newinterface.bean.DepositType;
import com.belmedor.charger_zz.newinterface.bean.ModifiedPwd;
import com.belmedor.charger_zz.newinterface.bean.PayChargerOrder;
import com.belmedor.charger_zz.newinterface.bean.PayListReq;
import com.belmedor.charger_zz.newinterface.bean.PaymentReq;
import com.belmedor.charger_zz.newinterface.bean.RefundDepositBean;
import com.belmedor.charger_zz.newinterface.bean.StatusReq;
import com.belmedor.charger_zz.newinterface.bean.StopChargerRequest;
import com.belmedor.charger_zz.newinterface.bean.SweepChargeReq;
import com.belmedor.charger_zz.newinterface.bean.TerminalStationReq;
import com.belmedor.charger_zz.newinterface.bean.UpdateDepositStatus;
import com.belmedor.charger_zz.newinterface.bean.VerifyCode;
import com.belmedor.charger_zz.type.PayStyle;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 请求参数构造助手
 */
public class BuildRequestParameterHelper {
	/**
	 * 停止充电请求
	 * @param context
	 * @param branchNo
	 * @param chargerNo
	 * @return
	 */
	public static RequestParams stopChargerRequest(Context context, String branchNo,String chargerNo) {
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/appointment/stop");
		// The body nests the customer, a branch object and a charger object; branch and charger
		// reuse BranchCharger with only id filled, so each serializes as an object holding just
		// that id.
		StopChargerRequest bean = new StopChargerRequest();
		Customer customer = new Customer();
		// Id and phone are read again on every call, so the request carries whichever user is
		// stored in SpUtils when it is built, not when it is sent.
		customer.setId(SpUtils.getUserId(context));
		customer.setPhone(SpUtils.getUserPhone(context));
		BranchCharger branch = new BranchCharger();
		branch.id = branchNo;
		BranchCharger charger = new BranchCharger();
		charger.id = chargerNo;
		bean.setCustomer(customer);
		bean.branch = branch;
		bean.charger = charger;
		Gson gson = new Gson();
		String json = gson.toJson(bean);
		params.setAsJsonContent(true);
		params.setBodyContent(json);
		// The timeout is in milliseconds, so 15 * 1000 gives 15 seconds; every builder in this
		// class that sets a connect timeout uses this same value.
		params.setConnectTimeout(15 * 1000);
		// The plain JSON body is written to the app log before it is returned.
		AppContext.printLog("停止充电参数:"+json);
		return params;
	}
	/**
	 * 查询充电桩状态（用户id和手机号，充电站id，充电桩id）
	 * @param context
	 * @param branchNo
	 * @param chargerNo
	 * @return
	 */
	public static RequestParams queryStatusRequest(Context context, String branchNo,String chargerNo) {
		Customer customer = new Customer();
		customer.setId(SpUtils.getUserId(context));
		customer.setPhone(SpUtils.getUserPhone(context));
		Gson gson = new Gson();
		StatusReq requestEnty = new StatusReq();
		// Obj is an inner class of StatusReq, so it has to be created through an existing
		// StatusReq instance; the branch and charger numbers travel inside it rather than on the
		// top-level bean.
		StatusReq.Obj obj = requestEnty.new Obj();
		obj.branchNo = branchNo;
		obj.chargerNo = chargerNo;
		requestEnty.obj = obj;
		requestEnty.setCustomer(customer);
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/appointment/status");
		params.setAsJsonContent(true);
		params.setBodyContent(gson.toJson(requestEnty));
		params.setConnectTimeout(15 * 1000);
		return params;
	}

	/**
	 * 查询充电记录交易状态
	 * @param snNo
	 * @return
	 */
	public static RequestParams checkOrderLogStatus(String snNo) {
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/appointment/orderLogStatus");
		params.setAsJsonContent(true);
		JSONObject body=new JSONObject();
		JSONObject appOrderLog=new JSONObject();
		try {
			// For snNo "A1" the body becomes {"appOrderLog":{"snNo":"A1"}}; with org.json a null
			// value removes the key instead, which leaves {"appOrderLog":{}}.
			appOrderLog.put("snNo", snNo);
			body.put("appOrderLog",appOrderLog);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.setBodyContent(body.toString());
		params.setConnectTimeout(15 * 1000);
		return params;
	}
	/**
	 * 扫一扫充电
	 * @param context
	 * @param id
	 * @return
	 */
	public static RequestParams sweepChargeRequest(Context context, String id) {
		Customer customer = new Customer();
		customer.setId(SpUtils.getUserId(context));
		customer.setPhone(SpUtils.getUserPhone(context));
		SweepChargeReq sweepChargeReq = new SweepChargeReq();
		sweepChargeReq.setCustomer(customer);
		sweepChargeReq.setId(id);
		Gson gson = new Gson();
		String sweepChargeReqStr = gson.toJson(sweepChargeReq);
		// The serialized bean is not sent as is: createEncryptData receives it with the secret and
		// IV from SpUtils, and its output becomes the body, so both values must already be stored
		// for this call.
		String json = DecryptData.createEncryptData(sweepChargeReqStr,SpUtils.getDataSecret(context),SpUtils.getDataSecretIv(context));
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/appointment/sweepCharge");
		params.setAsJsonContent(true);
		params.setBodyContent(json);
		params.setConnectTimeout(15 * 1000);
		return params;
	}
	/**
	 * 车牌列表
	 * @param context
	 * @return
	 */
	
	public static RequestParams getCarListRequest(Context context) {
		Customer customer = new Customer();
		// Only the phone is set on the customer here; no user id goes into the car list request.
		customer.setPhone(SpUtils.getUserPhone(context));
		CarPersonalReq carPersonalReq = new CarPersonalReq();
		carPersonalReq.setCustomer(customer);
		Gson gson = new Gson();
		String carPersonalReqStr = gson.toJson(carPersonalReq);
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/car/list");
		params.setAsJsonContent(true);
		params.setBodyContent(carPersonalReqStr);
		params.setConnectTimeout(15 * 1000);
		return params;
	}
	/**
	 * 充电记录 修改充电记录里面的支付状态
	 * @param context
	 * @param snNo
	 * @param payStyle
	 * @return
	 */
	public static RequestParams changePayment(Context context,String snNo,PayStyle payStyle) {
		Customer customer = new Customer();
		customer.setId(SpUtils.getUserId(context));
		customer.setPhone(SpUtils.getUserPhone(context));
		Gson gson = new Gson();
		DefrayLog defrayLog = new DefrayLog();
		defrayLog.alipayOutTradeNo = snNo;
		// 支付时间
		defrayLog.payTime = new Date().getTime();
		// Payment method codes: ALIPY gives "2", and any other style, including null, gives "4".
		// The trade number field is filled with snNo whichever method is used.
		if(payStyle==PayStyle.ALIPY){
			defrayLog.pay2 = String.valueOf(2);
		}else{
			defrayLog.pay2 = String.valueOf(4);
		}
		PaymentReq requestEnty= new PaymentReq();
		requestEnty.defrayLog = defrayLog;
		requestEnty.setCustomer(customer);
		String json=gson.toJson(requestEnty);
		// As with the sweep charge request, the encrypted form of the JSON is what goes into the
		// body.
		String encryptedData = DecryptData.createEncryptData(json,
				SpUtils.getDataSecret(context), SpUtils.getDataSecretIv(context));
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/appointment/payment");
		params.setAsJsonContent(true);
		params.setConnectTimeout(15 * 1000);
		params.setBodyContent(encryptedData);
		return params;
	}
	/**
	 * 修改password
	 * @param phone
	 * @param newPswStr
	 * @param oldPwd
	 */

	public static RequestParams updatePassWord(String phone, String newPswStr,String oldPwd) {
		Customer customer = new Customer();
		customer.setPhone(phone);
		// The new password goes in the password field and the current one in oldPwd, both
		// alongside the phone; nothing else identifies the user.
		customer.setPassword(newPswStr);
		customer.setOldPwd(oldPwd);
		ModifiedPwd modifiedPwd = new ModifiedPwd();
		modifiedPwd.setCustomer(customer);
		Gson gson = new Gson();
		String modifiedPwdStr = gson.toJson(modifiedPwd);
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/customer/updatePwd");
		params.setAsJsonContent(true);
		params.setBodyContent(modifiedPwdStr);
		params.setConnectTimeout(15 * 1000);
		return params;
	}
	/**
	 * Requests a verification code for a phone number; the customer carries only that number,
	 * wrapped in a VerifyCode bean.
	 */
	public static RequestParams sendVerificationcode(String phoneNum) {
		Customer customer = new Customer();
		customer.setPhone(phoneNum);
		VerifyCode verifyCode = new VerifyCode();
		verifyCode.setCustomer(customer);
		Gson gson = new Gson();
		String verifyCodeStr = gson.toJson(verifyCode);
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/customer/note");
		params.setAsJsonContent(true);
		params.setBodyContent(verifyCodeStr);
		params.setConnectTimeout(15 * 1000);
		return params;
	}
	public static RequestParams checkDepositRequest(Context context) {
		Gson gson = new Gson();
		CheckDepositRequest checkDeposit = new CheckDepositRequest();
		Customer customer = new Customer();
		customer.setId(SpUtils.getUserId(AppContext.getInstance()));
		customer.setPhone(SpUtils.getUserPhone(AppContext.getInstance()));
		checkDeposit.setCustomer(customer);
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/customer/checkDeposit");
		params.setAsJsonContent(true);
		params.setBodyContent(gson.toJson(checkDeposit));
		params.setConnectTimeout(15 * 1000);
		// The URL and the body are written at error level on every call; building the log line
		// serializes the bean a second time.
		Log.e("url", "http://203.0.113.10:8751/appApi/customer/checkDeposit");
		Log.e("json", gson.toJson(checkDeposit));
		return params;
	}
	public static RequestParams getPayMoneyOrderRequest(Context context) {
		// The payment order lookup sends only the customer id and phone, wrapped in
		// PayChargerOrder.
		PayChargerOrder payChargerOrder = new PayChargerOrder();
		Customer customer = new Customer();
		customer.setId(SpUtils.getUserId(context));
		customer.setPhone(SpUtils.getUserPhone(context));
		payChargerOrder.setCustomer(customer);
		Gson gson = new Gson();
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/appointment/payById");
		params.setAsJsonContent(true);
		params.setBodyContent(gson.toJson(payChargerOrder));
		params.setConnectTimeout(15 * 1000);
		return params;
	}
	/**
	 * 调用微信或支付宝充值 调用方式是对应的，4对应微信，2对应支付宝
	 * @param context
	 * @param orderId
	 * @param amount
	 * @param payStyle
	 * @return
	 */
	public static RequestParams getPayOrderurlRequest(Context context,String orderId,double amount,PayStyle payStyle) {
		// payType starts at "2", so ALIPY and any style that is neither ALIPY nor WEIXIN,
		// including null, send "2"; only WEIXIN switches it to "4".
		String payType="2";
		if(payStyle==PayStyle.ALIPY){
			payType="2";
		}else if(payStyle==PayStyle.WEIXIN){
			payType="4";
		}
		// The order id and type are joined into the query string exactly as given, and no JSON
		// body is set, so only the URL carries this request's data.
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/appointment/makePay?id="+orderId + "&type=" + payType);
		params.setConnectTimeout(15 * 1000);
		return params;
	}
	/**
	 * 支付获取付款列表
	 * @param orderId
	 * @return
	 */
	public static RequestParams getOrderPayWalletRequest(String orderId) {
		// The order id is appended as the last path segment; there is no body and no JSON flag.
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/account/orderpay/wallet/" + orderId);
		params.setConnectTimeout(15 * 1000);
		return params;
	}
	public static RequestParams getCheck_Car_Order_Request(Context context) {
		// Asks for the user's current charging or order status, using only the customer id and
		// phone.
		CustomerStatus customerStatus = new CustomerStatus();
		Customer customer = new Customer();
		customer.setId(SpUtils.getUserId(context));
		customer.setPhone(SpUtils.getUserPhone(context));
		customerStatus.setCustomer(customer);
		Gson gson = new Gson();
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/appointment/customerStatus");
		params.setAsJsonContent(true);
		String json = gson.toJson(customerStatus);
		params.setBodyContent(json);
		params.setConnectTimeout(15 * 1000);
		return params;
	}
	/**
	 * 获取该城市某个状态下的所有电站或自定义名称的电站
	 * @param context
	 * @param localName
	 * @param stationStatus
	 * @return
	 */
	public static RequestParams getTerminalStation_Request(Context context,
														   String localName, int stationStatus,Object [] level,boolean isCache,String name) {
		String id = SpUtils.getUserId(context);
		String phone = SpUtils.getUserPhone(context);
		Customer customer = new Customer();
		customer.setId(id);
		customer.setPhone(phone);
		TerminalStationReq terminalStationReq = new TerminalStationReq();
		terminalStationReq.setCustomer(customer);
		// Status, location name, level array and custom name are copied onto the request as given;
		// Gson serializes the Object[] level element by element according to each element's
		// runtime type.
		terminalStationReq.setStatus(stationStatus);
		terminalStationReq.setLocaName(localName);
		terminalStationReq.setLevel(level);
		terminalStationReq.setName(name);
		Gson gson = new Gson();
		String terminalStationReqStr = gson.toJson(terminalStationReq);

		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/station/list");
		// With isCache true, a cached response up to 60000 ms (60 s) old may be reused; false sets
		// the maximum age to 0 so a fresh reply is needed.
		if (isCache) {
			params.setCacheMaxAge(60000);
		} else {
			params.setCacheMaxAge(0);
		}
		params.setAsJsonContent(true);
		params.setBodyContent(terminalStationReqStr);
		params.setConnectTimeout(15 * 1000);
		return params;
	}


	/**
	 * 获备 账单
	 * @param context
	 * @return
	 */
	public static RequestParams getDealList_Request(Context context) {
		Customer customer = new Customer();
		customer.setId(SpUtils.getUserId(context));
		customer.setPhone(SpUtils.getUserPhone(context));
		// The bill list request carries nothing but the customer.
		PayListReq payListReq = new PayListReq();
		payListReq.setCustomer(customer);
		Gson gson = new Gson();
		String payListReqStr = gson.toJson(payListReq);
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/appointment/payList");
		params.setAsJsonContent(true);
		params.setBodyContent(payListReqStr);
		params.setConnectTimeout(15 * 1000);
		return params;
	}

	public static RequestParams getDepositPayUrl_Request(Context context,PayStyle payStyle,float amount){
		Gson gson = new Gson();
		AddDepositBean addDepositBean =new AddDepositBean();
		Customer customer = new Customer();
		customer.setId(SpUtils.getUserId(context));
		customer.setPhone(SpUtils.getUserPhone(context));
		DepositType depositType=new DepositType();
		// 支付类型 0：支付宝，1：微信
		if(payStyle==PayStyle.ALIPY){
			depositType.setType("0");
		}else if(payStyle==PayStyle.WEIXIN){
			depositType.setType("1");
		}
		// 支付状态
		depositType.setStatus("0");
		// 微信临时支付参数
		depositType.setOpenid("");
		// 充值金额
		depositType.setAmount(amount);
		addDepositBean.setCustomer(customer);
		addDepositBean.setDeposit(depositType);
		String json = gson.toJson(addDepositBean);
		// The deposit request body holds the encrypted form of the bean's JSON, so the data secret
		// and IV must be stored first.
		String encryptedData =DecryptData.createEncryptData(json, SpUtils.getDataSecret(context),
				SpUtils.getDataSecretIv(context));
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/customer/addDeposit");
		params.setAsJsonContent(true);
		params.setBodyContent(encryptedData);
		params.setConnectTimeout(15 * 1000);
		return params;
	}

	public static RequestParams getChangeDepositPayStatus(String alipayOutTradeNo,
														  String trade_no, String id, Context context,PayStyle payStyle) {
		Gson gson = new Gson();
		RequestParams parmas = new RequestParams(
				"http://203.0.113.10:8751/appApi/customer/updateDeposit");
		UpdateDepositStatus updateStatus = new UpdateDepositStatus();
		Customer customer = new Customer();
		customer.setId(SpUtils.getUserId(context));
		customer.setPhone(SpUtils.getUserPhone(context));
		updateStatus.setCustomer(customer);
		// Deposit is an inner class of UpdateDepositStatus, so it is created through the
		// updateStatus instance.
		UpdateDepositStatus.Deposit depsit = updateStatus.new Deposit();
		depsit.setAlipayOutTradeNo(alipayOutTradeNo);
		depsit.setAlipayTradeNo(trade_no);
		depsit.setId(id);
		// Same 0/1 codes as when adding a deposit, except that every style other than ALIPY, null
		// included, maps to "1" here.
		if(payStyle==PayStyle.ALIPY){
			depsit.setType(String.valueOf(0));
		}else{
			depsit.setType(String.valueOf(1));
		}
		// Status is set to "1", while the deposit add request sends "0"; the caller supplies the
		// trade numbers and the deposit id.
		depsit.setStatus(String.valueOf(1));
		updateStatus.setDeposit(depsit);
		String json = gson.toJson(updateStatus);
		String encryptedData =DecryptData.createEncryptData(json, SpUtils.getDataSecret(context),
				SpUtils.getDataSecretIv(context));
		parmas.setAsJsonContent(true);
		parmas.setBodyContent(encryptedData);
		parmas.setConnectTimeout(15 * 1000);
		return parmas;
	}
	/**
	 * 用户意见反馈
	 * @param feedBackResquest
	 * @param file
	 * @return
	 */
	public static RequestParams getFeedBackRequest(FeedBackResquest feedBackResquest,File file){
		Gson gson = new Gson();
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/feedBack/add");
		// The feedback goes out as a multipart form: the "parameters" field holds the request
		// bean's JSON, and is not a JSON body.
		params.setMultipart(true);
		params.addBodyParameter("parameters", gson.toJson(feedBackResquest));
		params.setConnectTimeout(15 * 1000);
		// The "file" part is added only when a file is given, so feedback without an attachment
		// has the parameters field alone.
		if(file!=null) {
	        params.addBodyParameter("file", file);	
		}
		return params;
	}
	
	public static RequestParams getCommentRequest(){
		// Only the URL and timeout are set; any comment data must be added to the returned params
		// by the caller.
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/comment/add");
		params.setConnectTimeout(15 * 1000);
		return params;
	}
	
	/**
	 * 搜藏  
	 * @param request
	 * @return
	 */
	public static RequestParams postCollectionRequest(CollectionStationRequest request){
		// The prepared favorites request bean is serialized directly; the caller fills in the
		// customer and station fields.
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/favorites/favorites");
		params.setAsJsonContent(true);
		params.setConnectTimeout(15 * 1000);		
		Gson gson = new Gson();
		String json = gson.toJson(request);
		params.setBodyContent(json);
		return params;
	}
	
	/**
	 * 获取收藏列表
	 * @param request
	 * @return
	 */
	public static RequestParams getCollectionRequest(CollectionListRequest request){
		// Same pattern as the favorite-station request, for fetching the favorites list.
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/favorites/list");
		params.setAsJsonContent(true);
		params.setConnectTimeout(15 * 1000);		
		Gson gson = new Gson();
		String json = gson.toJson(request);
		params.setBodyContent(json);
		return params;
	}
	/**
	 * 根据站点id查询支局信息
	 * @param request
	 * @return
	 */
	public static RequestParams getBranchRequest(BranchRequest request){
		Gson gson = new Gson();
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/station/branch");
		params.setAsJsonContent(true);
		String json = gson.toJson(request);
		params.setBodyContent(json);
		params.setConnectTimeout(15 * 1000);
		// A branch response can be reused from cache for up to 30 * 1000 ms, that is 30 seconds.
		params.setCacheMaxAge(30 *1000);
		return params;
	}
	/**
	 * The deposit refund request sends only the customer id and phone, wrapped in
	 * RefundDepositBean.
	 */
	public static RequestParams getDefundDepositRequest(Context context) {
		Gson gson = new Gson();
		Customer customer = new Customer();
		customer.setId(SpUtils.getUserId(context));
		customer.setPhone(SpUtils.getUserPhone(context));
		RefundDepositBean refundDepositBean = new RefundDepositBean();
		refundDepositBean.setCustomer(customer);
		RequestParams params = new RequestParams(
				"http://203.0.113.10:8751/appApi/customer/refund");
		params.setAsJsonContent(true);
		params.setBodyContent(gson.toJson(refundDepositBean));
		return params;
	}
	public static RequestParams findpasswordRequest(Context context,String phoneNum,String newCode) {
		Gson gson = new Gson();
		Customer customer = new Customer();
		// Phone number and code are checked together; the customer carries no user id because this
		// path runs before any login.
		customer.setPhone(phoneNum);
		customer.setCode(newCode);
		FindPasswordRequest findPasswordRequest = new FindPasswordRequest();
		findPasswordRequest.setCustomer(customer);
		String s = gson.toJson(findPasswordRequest);
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/customer/validateCode");
		params.setAsJsonContent(true);
		params.setBodyContent(s);
		params.setConnectTimeout(15 * 1000);
		return params;
	}
	/**
	 * @param context
	 * @param car
	 * @return
	 */
	public static RequestParams updateCarInfoRequest(Context context,Car car) {
		Gson gson = new Gson();
		// The Car object is serialized by itself, with no Customer wrapper, so whatever identifies
		// the owner has to be inside the Car.
		String addModifyPersonalCarReqStr = gson.toJson(car);
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/car/update");
		params.setAsJsonContent(true);
		params.setBodyContent(addModifyPersonalCarReqStr);
		return params;
	}
	
	/**
	 * 提交预约订单
	 * @param request
	 * @return
	 */
	public static RequestParams getToOrderRequest(ToOrderRequest request){
		// This reservation builder and the three after it share one pattern: the caller's request
		// bean is serialized as is into a JSON body with a 15 s connect timeout.
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/cusreservation/addUserBook");
		params.setAsJsonContent(true);
		params.setConnectTimeout(15 * 1000);
		Gson gson = new Gson();
		String json = gson.toJson(request);
		params.setBodyContent(json);
		return params; 
	}
	/**
	 * 查看预约时间
	 * @param request
	 * @return
	 */
	public static RequestParams getOrderDetailsRequest(MyOrderDetailsRequest request){
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/cusreservation/userBook");
		params.setAsJsonContent(true);
		params.setConnectTimeout(15 * 1000);
		Gson gson = new Gson();
		String json = gson.toJson(request);
		params.setBodyContent(json);
		return params; 
	}
	/**
	 * 查看历史预约记录
	 * @param request
	 * @return
	 */
	public static RequestParams getOrderHistoryListRequest(MyOrderHistoryListRequest request){
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/cusreservation/userBookList");
		params.setAsJsonContent(true);
		params.setConnectTimeout(15 * 1000);
		Gson gson = new Gson();
		String json = gson.toJson(request);
		params.setBodyContent(json);
		return params;
	}
	/**
	 * 取消预约
	 * @param request
	 * @return
	 */
	public static RequestParams getCancleOrderRequest(CancleOrderRequest request){
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/cusreservation/cancelUserBook");
		params.setAsJsonContent(true);
		params.setConnectTimeout(15 * 1000);
		Gson gson = new Gson();
		String json = gson.toJson(request);
		params.setBodyContent(json);
		return params; 
	}
	/**
	 * 获取充值金额段
	 * @param request
	 * @return
	 */
	public static RequestParams getAccountPayRule(Customer request){
		// The caller passes a Customer directly as the whole body; its JSON is also logged at
		// error level under the tag "json".
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/account/payRule");
		params.setAsJsonContent(true);
		params.setConnectTimeout(15 * 1000);
		Gson gson = new Gson();
		String json = gson.toJson(request);
		params.setBodyContent(json);
		Log.e("json",json);
		return params; 
	}
	/**
	 * 获取钱包余额
	 * @param request
	 * @return
	 */
	public static RequestParams getAccountAccountInfo(Customer request){
		// The wallet balance request uses the same Customer-only body and the same logging as the
		// recharge rule request.
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/account/accountInfo");
		params.setAsJsonContent(true);
		params.setConnectTimeout(15 * 1000);
		Gson gson = new Gson();
		String json = gson.toJson(request);
		params.setBodyContent(json);
		Log.e("json",json);
		return params; 
	}
	/**
	 * 用钱包余额支付充电账单
	 * @param request
	 * @return
	 */
	public static RequestParams getAccountOrderPay(OrderPayRequest request){
		// Pays a charging bill from the wallet balance; the body is the caller's OrderPayRequest
		// as given.
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/account/order/pay");
		params.setAsJsonContent(true);
		params.setConnectTimeout(15 * 1000);
		Gson gson = new Gson();
		String json = gson.toJson(request);
		params.setBodyContent(json);
		Log.e("json",json);
		return params; 
	}
	/**
	 * 根据充值次数，和充值金额获取
	 * @param request
	 * @return
	 */ 
	public static RequestParams getAccountPay(PayUrlRequest request){
		// The body is the caller's PayUrlRequest as given, serialized without any changes.
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/account/pay");
		params.setAsJsonContent(true);
		params.setConnectTimeout(15 * 1000);
		Gson gson = new Gson();
		String json = gson.toJson(request);
		params.setBodyContent(json);
		Log.e("json",json);
		return params; 
	}
	/**
	 * 提现接口
	 * @param request
	 * @return
	 */
	public static RequestParams getAccountCashOut(Customer request){
		// The cash-out request also takes a bare Customer as its whole body.
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/account/cashout");
		params.setAsJsonContent(true);
		params.setConnectTimeout(15 * 1000);
		Gson gson = new Gson();
		String json = gson.toJson(request);
		params.setBodyContent(json);
		Log.e("json",json);
		return params; 
	}
	/**
	 * 充值记录
	 * @param request
	 * @return
	 */
	public static RequestParams getAccountRechargeLog(RechargeLogRequest request){
		// The recharge history builder follows the same pattern, with the caller's
		// RechargeLogRequest as the body.
		RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/account/rechargeLog");
		params.setAsJsonContent(true);
		params.setConnectTimeout(15 * 1000);
		Gson gson = new Gson();
		String json = gson.toJson(request);
		params.setBodyContent(json);
		Log.e("json",json);
		return params; 
	}
}
