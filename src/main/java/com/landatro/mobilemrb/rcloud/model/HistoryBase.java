/*
 * Holds one page of a consult's chat history: the list of HistoryMessage entries as received. The
 * list stays null until it is set.
 */
package com.landatro.mobilemrb.rcloud.model;

import java.util.List;

/** The chat history page of a consult. */
public class HistoryBase {

    private List<HistoryMessage> rongcloudMessageHistoryVo;

    public List<HistoryMessage> getRongcloudMessageHistoryVo() {
        return rongcloudMessageHistoryVo;
    }

    public void setRongcloudMessageHistoryVo(List<HistoryMessage> rongcloudMessageHistoryVo) {
        this.rongcloudMessageHistoryVo = rongcloudMessageHistoryVo;
    }
}
