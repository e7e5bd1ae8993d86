/*
 * Holds one group of breast-consult attachments: a type code kept as a string, a display name and
 * a list of BreastConsultAttachVo items. getAttachName works out the name from the type on every
 * call, and getAttachCount works out the count from the list, so changing the type or the list
 * changes what those getters return.
 */
package com.landatro.mobilemrb.rcloud.model;

import com.zhuxing.baseframe.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ReBreastConsultAttachVo implements Serializable {

    public static final String  Report = "报告";//type=8
    public static final String PhyReport = "病理报告";//type=4
    public static final String HypeReport = "超声报告";//type=5
    public static final String PuncReport = "穿刺过程记录报告";//type=6
    public static final String  MedicalReport = "检查报告";//type=7

    private String type;
    private String attachName;
    private ArrayList<BreastConsultAttachVo> breastConsultAttachVos;
    /**
     * Returns the list size as text, for example "3" for three items; a null list gives an empty
     * string, while an empty list gives "0".
     */
    public String getAttachCount() {
        return breastConsultAttachVos != null ? String.valueOf(breastConsultAttachVos.size()) : "";
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAttachName() {
        // Codes "4" to "8" replace attachName with the matching constant and overwrite any value
        // set through setAttachName; any other code, or a null or empty type, returns the stored
        // name unchanged.
        if (!StringUtils.isEmpty((CharSequence) type)){
            switch (type){
                case "4":
                    attachName = PhyReport;
                    break;
                case "5":
                    attachName = HypeReport;
                    break;
                case "6":
                    attachName = PuncReport;
                    break;
                case "7":
                    attachName = MedicalReport;
                    break;
                case "8":
                   attachName = Report;
                    break;
            }
        }
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public ArrayList<BreastConsultAttachVo> getBreastConsultAttachVos() {
        return breastConsultAttachVos;
    }

    public void setBreastConsultAttachVos(ArrayList<BreastConsultAttachVo> breastConsultAttachVos) {
        this.breastConsultAttachVos = breastConsultAttachVos;
    }
}
