/*
 * One question and answer, with the asker, the asker's state and both times as strings.
 */
package com.Galtania.bean;

public class MfaqPrivate {

    public String question;
    public String answer;
    public String questionUserState;
    public String answerTime;
    public String questionUser;
    public String questionTime;
}
