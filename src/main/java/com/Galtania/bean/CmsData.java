/*
 * One CMS promotion set: default flag, id, name and category groups.
 */
package com.Galtania.bean;

import java.util.List;

public class CmsData {

    public boolean isDefault;
    public String  promotionId;
    public String  promotionName;
    public List<CmsCate> promotionArray;

}
