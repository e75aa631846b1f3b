/*
 * Holds delivery-instruction and atl settings: two boolean switches, title, text and colour
 * strings, and a list of selectable instruction strings; it is Serializable.
 */
package com.Galtania.bean;

import java.io.Serializable;
import java.util.List;

public class PostagePreference implements Serializable {

    public boolean showInstruction;
    public boolean atl;
    public String instruction;
    public String instructionTitle;
    public String atlDisclaimer;
    public String atlTitle;
    public String atlDisclaimerColor;
    public List<String> instructionSelectList;
}
