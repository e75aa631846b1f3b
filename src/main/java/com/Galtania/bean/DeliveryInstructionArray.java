/*
 * Serializable delivery-instruction settings: whether to show the section, a selectable list of
 * instructions, the chosen instruction and the authority-to-leave options.
 */
package com.Galtania.bean;

import java.io.Serializable;
import java.util.List;

public class DeliveryInstructionArray implements Serializable {

    /**
     * Show flags here are strings, while atl below is a real boolean.
     */
    public String showDeliveryInstructionPart;
    public String instructionTitle;
    public String showInstruction;
    public List<String> instructionSelectList;
    public String instruction;
    public boolean atl;
    public String atlTitle;
    /**
     * Extra amount held as text.
     */
    public String atlAdditionalAmount;
    public String atlDisclaimer;
    public String atlDisclaimerColor;

}
