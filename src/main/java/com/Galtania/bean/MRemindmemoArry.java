/*
 * One memo's id, text and update time, with its attached MActivityImage list.
 */
package com.Galtania.bean;

import java.util.List;

public class MRemindmemoArry {

    public String memoId;
    public String text;
    public String lastUpdateTime;
    public List<MActivityImage> memoImage;

}
