/*
 * Groups the attachments of one type for display, as built by
 * BreastConsultOrderVo.getReBreastConsultAttachVos. The type code selects a report label from the
 * string constants, and the group reports how many attachments it holds as text.
 */
package com.tencent.qcloud.tim.uikit.breastconsult;

import com.zhuxing.baseframe.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ReBreastConsultAttachVo implements Serializable {
	//分类类型
	private String type;
	//分类名称
	private String attachName;
	//数组
	private ArrayList<BreastConsultAttachVo> breastConsultAttachVos;
	//病理检查结果报告
	public static final String PhyReport="病理报告";
	//超声医学报告
	public static final String HypeReport="超声报告";
	//穿刺过程记录报告
	public static final String PuncReport="穿刺过程记录报告";
	//检查报告附件
	public static final String MedicalReport="检查报告";
	//报告附件
	public static final String Report="报告";

	/**
	 * Returns the size as text, or an empty string when no list was set; an empty list gives "0".
	 */
	public String getAttachCount(){
		return breastConsultAttachVos!=null?String.valueOf(breastConsultAttachVos.size()):"";
	}
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Maps types 4 to 8 onto the five label constants and stores the label in attachName. For an
	 * empty or other type, the value from setAttachName is returned. Example: type 6 gives the
	 * puncture process record report label.
	 */
	public String getAttachName() {
		if(!StringUtils.isEmpty(type)){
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
