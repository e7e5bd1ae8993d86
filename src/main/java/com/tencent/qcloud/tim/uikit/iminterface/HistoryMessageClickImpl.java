/*
 * Callbacks run when a custom message in the chat history is clicked, one per message kind. Most
 * receive that message's parsed content object, some with an extra type string beside it;
 * openAttention and openComment take nothing, and openFile receives only a string. Implementers
 * decide what each click opens.
 */
package com.tencent.qcloud.tim.uikit.iminterface;

import com.tencent.qcloud.tim.uikit.DesignMessage.BedReservationContent;
import com.tencent.qcloud.tim.uikit.DesignMessage.FollowUpContent;
import com.tencent.qcloud.tim.uikit.DesignMessage.PrescribeMessageContent;
import com.tencent.qcloud.tim.uikit.DesignMessage.ReportMessageContent;
import com.tencent.qcloud.tim.uikit.DesignMessage.SurveyReportMessageContent;
import com.tencent.qcloud.tim.uikit.DesignMessage.VisitMessageContent;
import com.tencent.qcloud.tim.uikit.DesignMessage.WMedicalReMsgContent;

public interface HistoryMessageClickImpl {
    void openReport(ReportMessageContent data);
    void openPrescribe(String type,PrescribeMessageContent data);
    void openVisit(VisitMessageContent data);
    void openSurveyReport(String type,SurveyReportMessageContent content);
    void  openFollowUp(FollowUpContent data);
    void  openAttention();
    void  openComment();
    
    void openBedReservation(BedReservationContent content);
    
    void openFile(String content);
    
    void openWMedical(String type, WMedicalReMsgContent content);
}
