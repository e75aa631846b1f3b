/*
 * One postage method's id and name, with two primitive booleans, selectedPostageMethod and
 * ischoose, that both start false.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class MPostage implements Serializable {
    public boolean selectedPostageMethod;
    public String postageMethodId;
    public String postageMethodName;
    public boolean ischoose=false;

}
