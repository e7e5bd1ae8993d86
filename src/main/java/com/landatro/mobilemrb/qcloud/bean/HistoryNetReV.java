/*
 * Reuses the RongCloud model's HistoryMessage for the Tencent IM screens, holding the messages of
 * one page in a single list.
 */
package com.landatro.mobilemrb.qcloud.bean;

import com.landatro.mobilemrb.rcloud.model.HistoryMessage;
import java.util.List;

/** The chat history page of a Tencent IM consult. */
public class HistoryNetReV {

    /**
     * Null until set.
     */
    private List<HistoryMessage> rongcloudMessageHistoryVos;

    public List<HistoryMessage> getRongcloudMessageHistoryVos() {
        return rongcloudMessageHistoryVos;
    }

    public void setRongcloudMessageHistoryVos(List<HistoryMessage> rongcloudMessageHistoryVos) {
        this.rongcloudMessageHistoryVos = rongcloudMessageHistoryVos;
    }
}
