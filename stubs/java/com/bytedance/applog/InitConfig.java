/*
 * Stand-in for the Bytedance AppLog SDK: its start configuration, with the two setters named as
 * XTDPHHolder calls them. AppLog sends nothing here, so the values are not kept.
 */
package com.bytedance.applog;

public class InitConfig {
    public InitConfig(String appId, String channel) {
    }

    public void 簾蠶鱅癵(int value) {
    }

    public void 齇鱅貜鬚鷙颱竈貜(boolean value) {
    }
}
