/*
 * Builds a fastjson object with the keys tips, furthConsultOrderId and type, copying the three
 * arguments unchanged.
 */
package com.landatro.mobilemrb.qcloud.helper;

import com.alibaba.fastjson.JSONObject;

public class ConsultOrderJsonBuilder {
    public static JSONObject buildConsultParams(String tips, String type, String furthConsultOrderId) {
        JSONObject data = new JSONObject();
        data.put("tips", tips);
        data.put("furthConsultOrderId", furthConsultOrderId);
        data.put("type", type);
        return data;
    }
}
