/*
 * Records, as five boolean flags, which one-time consult messages have already gone out. A new
 * instance starts with every flag false, meaning nothing has been sent yet.
 */
package com.landatro.mobilemrb.rcloud.model;

/** Which one-time messages of a consult were already sent (kept as JSON per consult bill). */
public class MessageSendFlag {

    /**
     * Flags change only through their setters, and nothing here resets them. A true flag stays
     * true until a setter writes false.
     */
    private boolean formInfo;
    private boolean justSuggest;
    private boolean cancelOrderTips;
    private boolean thankVote;
    private boolean vote;

    public boolean isFormInfo() {
        return formInfo;
    }

    public void setFormInfo(boolean formInfo) {
        this.formInfo = formInfo;
    }

    public boolean isJustSuggest() {
        return justSuggest;
    }

    public void setJustSuggest(boolean justSuggest) {
        this.justSuggest = justSuggest;
    }

    public boolean isCancelOrderTips() {
        return cancelOrderTips;
    }

    public void setCancelOrderTips(boolean cancelOrderTips) {
        this.cancelOrderTips = cancelOrderTips;
    }

    public boolean isThankVote() {
        return thankVote;
    }

    public void setThankVote(boolean thankVote) {
        this.thankVote = thankVote;
    }

    public boolean isVote() {
        return vote;
    }

    public void setVote(boolean vote) {
        this.vote = vote;
    }
}
