/*
 * Plain holder for one app's name, package name, icon and cache size, open both as public fields
 * and through matching getters and setters with no checks.
 */
package com.cytaria.systems.optimization.master.bean;

import android.graphics.drawable.Drawable;

public class XTCachehInfo {
    public String appName;
    public String packageName;
    public Drawable icon;

    public String getAppName() {
        return appName;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Declared after the accessors but public like the other fields, so callers may set it
     * directly; it stays 0 until something assigns it.
     */
    public long cacheSize;
}
