/*
 * Builds every API endpoint by appending a path to the single base constant URL, so changing URL
 * moves all endpoints together. The paths are grouped by their first segment, such as customer,
 * station, appointment, car, account, favorites and cusreservation.
 */
package com.belmedor.charger_zz.util;

public class ServerURL {
    /**
     * Every field here is a constant expression. Other classes compile the final strings into
     * themselves, so a change to URL takes effect only when those classes are rebuilt too.
     */
    public static final String URL="http://203.0.113.10:8751/appApi";
    public final static String url_login= URL+"/customer/login";//登录
    public final static String url_chinaSms= URL+"/customer/note";
    public final static String url_regist= URL+"/customer/register";//注册
    public final static String url_stationList= URL+"/station/list";//查询充电站列表
    public final static String STATION_BRANCH= URL+"/station/branch";//查询子电站列表
    public final static String url_appointment= URL+"/appointment/addAppointment";//预约充电站
    public final static String FEEDBACK= URL+"/feedBack/add";//意见反馈
    public final static String COMMENTPOST= URL+"/comment/add";    //评论添加
    public final static String url_cancelOrder= URL+"/appointment/cancelAppointment";//取消预约订单
    public final static String url_appointmentList= URL+"/appointment/orderList";//预约充电站记录
    public final static String url_payment= URL+"/appointment/payment";//发起充电
    /**
     * PAYCHARGER_ORDER and MAKE_PAY carry the same comment but point at different paths, payById
     * and makePay.
     */
    public final static String PAYCHARGER_ORDER= URL+"/appointment/payById";//预约充电站钱包支付
    public final static String MAKE_PAY= URL+"/appointment/makePay";//预约充电站钱包支付
    public final static String url_status= URL+"/appointment/status";//充电站状态
    public final static String url_orderLogStatus= URL+"/appointment/orderLogStatus";
    public final static String STOPCHARGER= URL+"/appointment/stop";//停止充电
    public final static String url_carList= URL+"/car/list";//查询车辆列表
    public final static String url_listCar_Type= URL+"/car/carType";//查询车型
    public final static String url_listCarNo_Type= URL+"/car/carNoType";//查询车牌
    public final static String url_deleteCar= URL+"/car/delete";//删除车辆信息
    public final static String url_payLogList= URL+"/appointment/payList";//充电记录列表查询
    public final static String url_saveCar= URL+"/car/add";//添加车辆信息
    public final static String url_updateCar= URL+"/car/update";//更新车辆信息
    /**
     * url_updatePassword and url_validateFindPasswordNote share a comment but hit different paths,
     * updatePwd and validateCode.
     */
    public final static String url_updatePassword= URL+"/customer/updatePwd";//修改/找回密码
    public final static String url_validateFindPasswordNote= URL+"/customer/validateCode";//修改/找回密码
    public final static String url_updateName= URL+"/customer/updateCustomer";//修改用户名
    public final static String url_update= URL+"/versionApi/checkCustomerVersion";//APP更新接口
    public final static String url_getCustomer= URL+"/customer/getCustomer";//获取用户信息

    public final static String url_sweepCharge= URL+"/appointment/sweepCharge";

    public final static String URL_ACCOUNT_ACCOUNT_INFO= URL+"/account/accountInfo";      //查询具体账户信息
    public final static String URL_ACCOUNT_ORDER_PAY= URL+"/account/order/pay";      //订单支付
    /**
     * URL_ACCOUNT_ORDER_PAY and ORDER_PAY_WALLET differ only in path shape, "/order/pay" versus
     * "/orderpay/wallet", and are easy to confuse.
     */
    public final static String ORDER_PAY_WALLET= URL+"/account/orderpay/wallet";      //钱包支付订单
    public final static String URL_ACCOUNT_PAY= URL+"/account/pay";                     //账户支付

    public final static String URL_ACCOUNT_PAY_RULE= URL+"/account/payRule";         //计费规则
    public final static String URL_ACCOUNT_CASH_OUT= URL+"/account/cashout";          //账户提现
    public final static String URL_ACCOUNT_RECHARGE_LOG= URL+"/account/rechargeLog";  //充电记录

    public final static String CHECK_DEPOSIT= URL+"/customer/checkDeposit";          //检查押金

    /**
     * ADD_DEPOSIT and UPDATE_DEPOSIT carry the same comment but target addDeposit and
     * updateDeposit.
     */
    public final static String ADD_DEPOSIT= URL+"/customer/addDeposit";          //押金提交

    public final static String UPDATE_DEPOSIT= URL+"/customer/updateDeposit";          //押金提交

    public final static String REFUND_DEPOSIT= URL+"/customer/refund";          //押金退款

    public final static String FAVORITES= URL+"/favorites/favorites";    //查看电站是否收藏

    public final static String FAVORITESLIST= URL+"/favorites/list";    //查看

    public final static String CHECK_CAR_ORDER_STATUS= URL+"/appointment/customerStatus";

    /**
     * These reservation endpoints use the /cusreservation prefix, separate from the /appointment
     * endpoints above.
     */
    public final static String TO_ORDER_INFO= URL+"/cusreservation/addUserBook";    //预定

    public final static String GET_MY_ORDER_HISTORY_LIST_INFO= URL+"/cusreservation/userBookList";    //历史列表

    public final static String GET_MY_ORDER_DETAILS_INFO= URL+"/cusreservation/userBook";    //历史明细
    public final static String GET_CANCLE_ORDER_INFO= URL+"/cusreservation/cancelUserBook";    //取消预约

}
