package com.belmedor.charger_zz;

import android.app.Application;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import cn.jpush.android.api.JPushInterface;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The application: starts xUtils, push and the map SDK, and holds the database, the QQ and the
 * WeChat APIs.
 */
public class AppContext extends Application {
    private static final String TAG = "AppContext";
    /** The QQ open platform app id. */
    private static final String QQ_APP_ID = "1106000000";

    private static AppContext instance;
    private static DbManager.DaoConfig daoConfig;
    private static Tencent mTencent;
    private static IWXAPI mWXAPI;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        daoConfig = new DbManager.DaoConfig()
                .setDbName("charger.db")
                .setDbVersion(BuildConfig.dbCode);
        JPushInterface.init(this);
        SDKInitializer.initialize(this);
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static void printLog(String msg) {
        if (BuildConfig.DEBUG_LOG) {
            Log.d(TAG, msg);
        }
    }

    /**
     * The local database that keeps the push messages.
     */
    public static DbManager getDbManager() throws DbException {
        return x.getDb(daoConfig);
    }

    public static Tencent getTencent() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(QQ_APP_ID, instance);
        }
        return mTencent;
    }

    /**
     * The WeChat API, registered with the app id, so that requests can be sent.
     */
    public static IWXAPI getWXAPI() {
        if (mWXAPI == null) {
            String appId = instance.getString(R.string.APP_ID);
            mWXAPI = WXAPIFactory.createWXAPI(instance, appId, true);
            mWXAPI.registerApp(appId);
        }
        return mWXAPI;
    }
}
