/*
 * Pairs one question with its answer, each holding a time string, its text and a list of
 * ImageData.
 */
package com.Galtania.bean;

import java.util.List;

public class MPastequiryData {
    public String questionTime;
    public String question;
    public List<ImageData> questionImagesArray;


    public String answerTime;
    public String answer;
    public List<ImageData> answerImagesArray;


}
