/*
 * Stand-in for the Bytedance content SDK: set-up reports its result to the listener, and the
 * factory hands out widgets, which show no content here.
 */
package com.bytedance.sdk.dp;

import android.content.Context;

public final class DPSdk {
    private static final IDPWidgetFactory FACTORY = new IDPWidgetFactory() {
        @Override
        public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
            return new IDPWidget() { };
        }

        @Override
        public IDPWidget createNewsOneTab(DPWidgetNewsParams params) {
            return new IDPWidget() { };
        }
    };

    public static void init(Context context, String settingFile, DPSdkConfig config) {
        if (config.initListener != null) {
            config.initListener.onInitComplete(true);
        }
    }

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }
}
