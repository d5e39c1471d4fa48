/*
 * App-wide constants: a preferences name, request and message codes, charger state labels, storage
 * subfolders, payment tags and delay values. Many fields are static but not final. Any code can
 * reassign them at runtime, and the new value is then seen by every reader in the process.
 */
package com.belmedor.charger_zz.util;

public class Constant {
    /**
     * A mutable flag shared across the process. It starts as true again only when the class is
     * loaded in a new process.
     */
    public static boolean isFirst=true;
    public   static  final String  SPNEMA="citycharger";
    public final static  int ERROR = 0x16;
    public final static String GaoDe_PACKGENAME = "com.autonavi.minimap";
    public final static String BAIDU_PACKGENAME = "com.baidu.BaiduMap";
    /**
     * These codes (23, 24, 25 and 32 to 37) differ from one another and from ERROR (0x16, which is
     * 22), so one handler can switch on them without collisions while none is reassigned.
     */
    public static int CHARGER_DETAIL_MESAGE=23;
    public static int CHECK_CHARGER_STATUS=24;
    public static int CHECKORDERSTATUS=25;
    public static int CHECK_STOPCHARGER_STATUS=32;
    public static int STATION_REQUESTCODE=33;
    public static int STATIONR_RESPONECODE=34;
    public static int STATION_DETAIL_REQUESTCODE=35;
    public static int STATION_DETAIL_REQUESTCODE_MAP=36;
    public static int CHECK_CUSTOMER_STATUS=37;
    /**
     * FREE_STATE and CONNECTED_STATE hold the same text as the two names built in
     * ChooseDataUtil.getTerminalState.
     */
    public static final String CHARGER_STATE="正在充电";
    public static final String FAULT_STATE="故障";
    public static final String FREE_STATE="空闲";
    public static final String OFFLINE_STATE="离线";
    public static final String STOP_STATE="停止充电";
    public static final String CONNECTED_STATE="已连接";
    public static final String  Nodeposit="¥0.00";
    public static final String CHARGER_ALARM_ACTION="intent_alarm_log";
    public final static int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    public final static int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    /**
     * Each path starts with a slash, so appending it to a directory path needs no extra separator.
     */
    public static final String USERPHOTOPATH="/cityCharger/user";
    public static final String LVCHENGCHONG="/cityCharger/lcc";
    public static final String COMMENTPHOTOPATH="/cityCharger/comment";
    public static final String FEEDBACKPHOTOPATH="/cityCharger/feedback";
    /**
     * The gallery, camera and result request codes are consecutive: 0xa0 is 160, 0xa1 is 161 and
     * 0xa2 is 162.
     */
    public static final int CODE_GALLERY_REQUEST = 0xa0;
    public static String METHODPAY="MethodPay";
    // 拍照
    public static final int CODE_CAMERA_REQUEST = 0xa1;
    public static final int CODE_RESULT_REQUEST = 0xa2;

    public static String ORDER_ALIPAY = "ORDER_ALIPAY";
    public static String DEPOSTI_ALIPAY = "DEPOSTI_ALIPAY";
    /**
     * WEIXIN_PAY_REPOSEN and WEIXIN_DEPOIST_PAY hold the same value, "DEPOSTI", so comparing a tag
     * against them cannot tell them apart.
     */
    public static String WEIXIN_PAY_REPOSEN="DEPOSTI";
    public static String WEIXIN_DEPOIST_PAY="DEPOSTI";
    public static String WEIXIN_ORDER_PAY="ORDER";
    public static String WEIXIN_DEALLIST_PAY="DEALLIST";
    public static String WEIXIN_MONEY_PAY="MONEY";
    /**
     * TIME_INTERVAL is 3 while DELAY_THREE_TIME is 3000. The two differ by a factor of 1000 and
     * cannot be swapped for each other.
     */
    public static int TIME_INTERVAL=3;
    public static  int NO_DELAY_TIME=0;
    public static  int DELAY_ONE_TIME=1000;
    public static  int DELAY_THREE_TIME=3000;
    public static  int DELAY_FIVE_TIME=5000;
    public static  int DELAY_TEN_TIME=10000;



}
