/* Stand-in for the Bytedance AppLog SDK: nothing is logged or sent, so there is nothing to start. */
package com.bytedance.applog;

import android.content.Context;

public final class AppLog {
    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig initConfig) {
    }
}
