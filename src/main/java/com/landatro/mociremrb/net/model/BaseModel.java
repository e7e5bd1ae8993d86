package com.landatro.mociremrb.net.model;

import java.io.Serializable;

/**
 * The server's answer envelope: {"errCode": "0", "errMsg": "", "data": ...}. errCode "0" is
 * success; a few codes stand for a session the server no longer accepts, which
 * {@link com.landatro.mociremrb.net.converter.ResponseConverter} turns into an AppException so
 * that BaseObserver can send the user back to the login screen. The codes are the server's, as the
 * app's older answer handler (rcloud.http.ApiResponseHandler) also reads them: 44 and 45 "login
 * expired", 58 signed in elsewhere, 3 credential refused, 52 no member (patient) found.
 */
public class BaseModel<T> implements Serializable {

    /** Success. */
    public static final String OK = "0";
    /** The ticket is not known to the server (the session was never opened or was closed). */
    public static final String TICKET_ERROR = "44";
    /** The ticket was known but has expired. */
    public static final String TICKET_EXPIRE = "45";
    /** The same account signed in on another device (single sign-on). */
    public static final String SSO_ERROR = "58";
    /** The request's signature did not verify. */
    public static final String VISA_FAILURE = "3";
    /** The user has no patient (no medical card bound) yet. */
    public static final String NO_PATIENT = "52";

    private String errCode;
    private String errMsg;
    private T data;
    /** HTTP status of the answer, set by ResponseConverter. */
    private transient int httpCode;
    /** HTTP status message of the answer, set by ResponseConverter. */
    private transient String responseMsg;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    /** Records the HTTP status and message the answer came with. */
    public void setResponse(int httpCode, String responseMsg) {
        this.httpCode = httpCode;
        this.responseMsg = responseMsg;
    }

    /** errCode is "0". */
    public boolean isDataRight() {
        return OK.equals(errCode);
    }

    /** HTTP 403: refused before reaching the server (e.g. while a network proxy is on). */
    public boolean isForbiddenAccess() {
        return httpCode == 403;
    }

    public boolean isSSOError() {
        return SSO_ERROR.equals(errCode);
    }

    public boolean isTicketError() {
        return TICKET_ERROR.equals(errCode);
    }

    public boolean isTicketEXPIRE() {
        return TICKET_EXPIRE.equals(errCode);
    }

    public boolean isVisaFailure() {
        return VISA_FAILURE.equals(errCode);
    }

    public boolean isNoPatient() {
        return NO_PATIENT.equals(errCode);
    }
}
