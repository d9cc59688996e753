/* Stand-in for the Bytedance content SDK: the parameters of a news widget. */
package com.bytedance.sdk.dp;

public class DPWidgetNewsParams {
}
