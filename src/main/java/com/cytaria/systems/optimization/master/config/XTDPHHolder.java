/*
 * Lazily created shared helper that first sets up AppLog and then DPSdk, and afterwards builds
 * news widgets from DPSdk's factory. init must run with the Application before either build
 * method, and the factory is fetched anew through DPSdk.factory() on each build call. The two SDKs
 * are started in order, with DPSdk told not to start AppLog itself because the first step already
 * did.
 */
package com.cytaria.systems.optimization.master.config;

import android.app.Application;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.cytaria.systems.optimization.master.util.XTChannelUtil;

public final class XTDPHHolder {

    public static volatile XTDPHHolder sInstance;

    public static XTDPHHolder getInstance() {
        if (sInstance == null) {
            synchronized (XTDPHHolder.class) {
                if (sInstance == null) {
                    sInstance = new XTDPHHolder();
                }
            }
        }
        return sInstance;
    }

    private IDPWidgetFactory getFactory() {
        return DPSdk.factory();
    }

    public IDPWidget buildNewsTabsWidget(DPWidgetNewsParams params) {
        return getFactory().createNewsTabs(params);
    }

    public IDPWidget buildNewsOneTabWidget(DPWidgetNewsParams params) {
        return getFactory().createNewsOneTab(params);
    }

    public void init(Application context) {
        //1. 使用 com.bytedance.applog 中的 InitConfig，设置渠道或其它信息
        com.bytedance.applog.InitConfig config = new com.bytedance.applog.InitConfig(
                "YOUR_APPLOG_APP_ID", XTChannelUtil.getChannel(context));
        config.簾蠶鱅癵(0);
        // Set before AppLog.init is called, together with the config options above.
        AppLog.setEncryptAndCompress(true);
        config.齇鱅貜鬚鷙颱竈貜(true);
        // 初始化 SDK
        AppLog.init(context, config);

        //2. 初始化 sdk
        DPSdk.init(context, "SDK_Setting_5205221.json", new DPSdkConfig.Builder()
                .debug(true)
                .needInitAppLog(false)
                .initListener(new DPSdkConfig.InitListener() {
                    // Only logs the outcome; a failed init is not retried here.
                    @Override
                    public void onInitComplete(boolean isSuccess) {
                        // 初始化回调
                        Log.e("DPHolder", "init result=" + isSuccess);
                    }
                })
                .build()
        );
    }

}
