/*
 * Serializable holder of strings only: a title, an InstructionLink, connect and display image URLs
 * each with a width and height, a connect error message, and a display error message plus two text
 * lines, each paired with a font color.
 */
package com.Galtania.model;

import java.io.Serializable;

public class Setup implements Serializable {
    public String title;
    public String connectErrorMessage;
    public String connectImageURL;
    public String connectImageWidth;
    public String connectImageHeight;
    public String InstructionLink;
    public String displayImageURL;
    public String displayImageWidth;
    public String displayImageHeight;
    public String displayTextErrorMessage;
    public String displayTextErrorMessageFontColor;
    public String displayTextLine1;
    public String displayTextLine1FontColor;
    public String displayTextLine2;
    public String displayTextLine2FontColor;
}
