/*
 * Holds app-wide settings in one lazily created shared instance: a save flag, several text fields
 * and several numeric values that start from built-in defaults. Every field lives only in memory
 * and returns to its default when the process restarts, except the push flag, which is read and
 * written through XTMmkvUtil under the key "person_push" so it persists.
 */
package com.cytaria.systems.optimization.master.config;

import com.cytaria.systems.optimization.master.util.XTMmkvUtil;

public class XTACH {
    public  int saveTime=30;
    public String url;
    public String title;
    public String text;
    public String img;
    public  double wxSize=1.1;
    public  double clearSize=1.2;
    public  double deepSize=1.4;
    public  double tem0=35;
    public  double tem= 26;
    public String code = "0";
    /**
     * volatile so that a thread seeing a non-null instance also sees a fully constructed object,
     * which the double-checked locking in getInstance relies on.
     */
    public static volatile XTACH instance;

    public static XTACH getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating one.
        if (instance == null) {
            synchronized (XTACH.class) {
                if (instance == null) {
                    instance = new XTACH();
                }
            }
        }
        return instance;
    }
    public double getClearSize() {
        return clearSize;
    }

    public double getDeepSize() {
        return deepSize;
    }

    public String getImg() {
        return img;
    }
    /**
     * Reads storage on every call instead of caching a field, so it reflects the latest setPush
     * made anywhere.
     */
    public boolean getPush() {
        return XTMmkvUtil.getBooleanNew("person_push");
    }

    public  boolean save;
    /**
     * Despite its name this is the setter for save; getSave is the matching getter.
     */
    public void isSave(boolean save) {
        this.save = save;
    }

    public boolean getSave() {
        return save;
    }
    public int getSaveTime() {
        return saveTime;
    }

    public double getTem() {
        return tem;
    }

    public double getTem0() {
        return tem0;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public double getWxSize() {
        return wxSize;
    }


    public void setClearSize(double clearSize) {
        this.clearSize = clearSize;
    }

    public void setDeepSize(double deepSize) {
        this.deepSize = deepSize;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPush(boolean push) {
        XTMmkvUtil.set("person_push",push);
    }

    public void setSaveTime(int saveTime) {
        this.saveTime = saveTime;
    }

    public void setTem(double tem) {
        this.tem = tem;
    }

    public void setTem0(double tem0) {
        this.tem0 = tem0;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWxSize(double wxSize) {
        this.wxSize = wxSize;
    }

}
