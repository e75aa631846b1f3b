/*
 * One memo's id, text and update time, with no images attached.
 */
package com.Galtania.bean;

public class MSaveMemo {
    public String memoId;
    public String text;
    public String lastUpdateTime;
}
