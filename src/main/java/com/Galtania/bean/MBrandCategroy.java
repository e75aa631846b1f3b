/*
 * Brand tag group: id, name and its MBrandData tags.
 */
package com.Galtania.bean;

import java.util.List;

public class MBrandCategroy {
    public String groupId;
    public String groupName;
    public List<MBrandData> tagsArray;
}
