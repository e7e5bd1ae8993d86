/*
 * A mutable event object. It carries an int code in what, taken from the constants declared here,
 * plus optional patient and JSON payload fields. The payload fields are plain getters and setters
 * with no checks. isUpdateUserIcon starts false and the String fields start null until set.
 */
package com.landatro.mobilemrb.rcloud.message;

public class EventBusMessage {

  /**
   * Codes 0 to 29 run in sequence and CYRemoteVisit stands apart at 813, so any new code must
   * avoid all of these values to stay distinct.
   */
  public static final int MEMEBERMANAGEACTIVTY_TO_MAINACTIVITY = 0;
  public static final int ADDMEMBERACTIVITY_TO_MAINACTIVITY = 1;
  public static final int AMENDMEMBERACTIVITY_TO_MAINACTIVITY = 2;
  public static final int PERSONINFOACTIVITY_TO_MAINACTIVITY = 3;
  public static final int BINDANDDELETECARDFROMH5_TO_MAINACTIVITY = 4;
  public static final int NETWORKSTATESERVICE_TO_MAINACTIVITY = 5;
  public static final int MSGPUSH_TO_MAINACTIVITY = 6;
  public static final int BINDANDDELETECARDFROMH5_TO_MAINACTIVITY_FROM_RN = 7;
  public static final int OPERATECARD_TO_MAINACTIVITY = 8;
  public static final int PUSH_MESSAGE = 9;
  public static final int RN_TO_FEEDBACK = 10;
  public static final int RN_TO_SHARE = 11;
  public static final int SINGER_DEVICE_LOGIN = 12;
  public static final int RN_VOTE_TO_REFRESH = 13;
  public static final int PUSH_TO_MESSAGE_LIST = 14;
  public static final int RN_TO_ALIPAY = 15;
  public static final int CONSULT_LIST_REFRESH = 16;
  public static final int CONSULT_CALLBACK = 17;
  public static final int CONSULT_ON_RECEIVE_MESSAGE = 18;
  public static final int RN_TO_WX_PAY = 19;
  public static final int CONSULT_WX_PAY_SUCCEED = 20;
  public static final int CONSULT_TIPS_MESSAGE = 21;
  public static final int RN_TO_CALLMAP = 22;
  public static final int RN_TO_WX_PAY_DUPLICATE = 23;
  public static final int CONSULT_ON_REPORT_MESSAGE = 24;
  public static final int Consult_ON_REFRSH_WAIT = 25;
  public static final int BREAST_COMPLEMENT = 26;
  public static final int NetPatientAttation = 27;
  public static final int NetPatientAttation2 = 28;
  public static final int BZCustomerService = 29;
  public static final int CYRemoteVisit = 813;

  /**
   * After the no-argument constructor, what is 0, the same value as
   * MEMEBERMANAGEACTIVTY_TO_MAINACTIVITY, so an unset code cannot be told apart from that one.
   */
  private int what;
  private boolean isUpdateUserIcon=false;
  private String pid;
  private String patientName;
  /**
   * Holds a payload as a JSON string; nothing in this class parses or checks it.
   */
  private String jsonData;

  public EventBusMessage(){}
  
  /**
   * Sets only the code; the other fields keep their defaults until their setters are called.
   */
  public EventBusMessage(int what){
    this.what=what;
  }

  public int getWhat() {
    return what;
  }

  public void setWhat(int what) {
    this.what = what;
  }

  public boolean isUpdateUserIcon() {
    return isUpdateUserIcon;
  }

  public void setUpdateUserIcon(boolean updateUserIcon) {
    isUpdateUserIcon = updateUserIcon;
  }

  public String getPid() {
    return pid;
  }

  public void setPid(String pid) {
    this.pid = pid;
  }


  public String getPatientName() {
    return patientName;
  }

  public void setPatientName(String patientName) {
    this.patientName = patientName;
  }

  public String getJsonData() {
    return jsonData;
  }

  public void setJsonData(String jsonData) {
    this.jsonData = jsonData;
  }
}
