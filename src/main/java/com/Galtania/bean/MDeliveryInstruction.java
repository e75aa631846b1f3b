/*
 * Serializable flag for the selected postage method with an instruction string.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class MDeliveryInstruction implements Serializable {

    public boolean selectedPostageMethod;
    public String instruction;

}
