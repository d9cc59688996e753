/* Stand-in for the Bytedance content SDK: a content widget. */
package com.bytedance.sdk.dp;

public interface IDPWidget {
}
