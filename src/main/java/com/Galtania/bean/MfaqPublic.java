/*
 * The same six string fields as MfaqPrivate, declared in a different order.
 */
package com.Galtania.bean;

public class MfaqPublic {

    public String question;
    public String answer;
    public String questionUser;
    public String questionTime;
    public String answerTime;

    public String questionUserState;
}
