/*
 * Carries seven text fields describing a blacklist response as a Serializable bean with a getter
 * and setter for each. BlacklistManager reads two of them: relieveMsg2, shown as the dialog's
 * release-time text, and blackPromptConfigMsg, a JSON array string it parses into PromptConfigMsg
 * rows; when that string is empty, a toast replaces the dialog.
 */
package com.cyriro.utils.blacklist.bean;

import java.io.Serializable;

public class SendReMsg implements Serializable {
    private String titleMsg;
    private String titleMsg2;
    private String sendMsg;
    private String relieveMsg;
    /**
     * Shown in BlacklistDialog's release-time text with a 。 appended.
     */
    private String relieveMsg2;
    private String mobile;
    /**
     * Raw JSON text, not parsed objects: an array of objects with receiveMobile, smsContent and
     * titleName; empty or null means no dialog is shown.
     */
    private String blackPromptConfigMsg;

    public SendReMsg() {

    }

    /**
     * Arguments are assigned in field declaration order, so titleMsg2 comes second and
     * blackPromptConfigMsg last.
     */
    public SendReMsg(String titleMsg, String titleMsg2, String sendMsg, String relieveMsg, String relieveMsg2, String mobile, String blackPromptConfigMsg) {
        this.titleMsg = titleMsg;
        this.titleMsg2 = titleMsg2;
        this.sendMsg = sendMsg;
        this.relieveMsg = relieveMsg;
        this.relieveMsg2 = relieveMsg2;
        this.mobile = mobile;
        this.blackPromptConfigMsg = blackPromptConfigMsg;
    }

    public String getTitleMsg() {
        return titleMsg;
    }

    public void setTitleMsg(String titleMsg) {
        this.titleMsg = titleMsg;
    }

    public String getSendMsg() {
        return sendMsg;
    }

    public void setSendMsg(String sendMsg) {
        this.sendMsg = sendMsg;
    }

    public String getRelieveMsg() {
        return relieveMsg;
    }

    public void setRelieveMsg(String relieveMsg) {
        this.relieveMsg = relieveMsg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRelieveMsg2() {
        return relieveMsg2;
    }

    public void setRelieveMsg2(String relieveMsg2) {
        this.relieveMsg2 = relieveMsg2;
    }

    public String getBlackPromptConfigMsg() {
        return blackPromptConfigMsg;
    }

    public void setBlackPromptConfigMsg(String blackPromptConfigMsg) {
        this.blackPromptConfigMsg = blackPromptConfigMsg;
    }

    public String getTitleMsg2() {
        return titleMsg2;
    }

    public void setTitleMsg2(String titleMsg2) {
        this.titleMsg2 = titleMsg2;
    }
}
