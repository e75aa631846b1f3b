/*
 * Serializable memo with an id, text, update time and images.
 */
package com.Galtania.bean;

import java.io.Serializable;
import java.util.List;

public class MmemoArray  implements Serializable {

    public String memoId;
    public String text;
    public String lastUpdateTime;
    public List<MActivityImage> memoImage;
    /**
     * Starts at -1 rather than the int default of 0.
     */
    public int position = -1;

}
