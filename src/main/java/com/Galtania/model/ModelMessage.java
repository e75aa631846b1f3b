/*
 * Serializable set of display strings (title, add success and failure texts, empty-state texts, a
 * description placeholder and a submit label), plus result and info.
 */
package com.Galtania.model;

import java.io.Serializable;

public class ModelMessage implements Serializable {


    public int result;
    public String titleMessageText;
    public String addSuccessMessageText;
    public String addFailMessageText;
    public String emptyMessageText;
    public String emptyImageMessageText;
    public String descriptionPlaceholder;
    public String submitBtnText;
    public String info;
}
