/*
 * Serializable product reference for a reminder: id, name and image strings.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class MReminderproduct  implements Serializable {
    public String productId;
    public String productName;
    public String productImage;



}
