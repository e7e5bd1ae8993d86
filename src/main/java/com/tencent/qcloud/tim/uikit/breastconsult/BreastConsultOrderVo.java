/*
 * Serializable view model for one breast consultation order, carrying patient, hospital and status
 * fields plus attachments and visit-reason extras. Several getters derive display values when
 * read. getItemTitle and getStatueStr map codes to Chinese labels and overwrite their fields.
 * getReBreastConsultAttachVos groups attachments by type into ReBreastConsultAttachVo groups.
 * getBreastConsultExtraValues parses the visitReasonExra JSON with fastjson and titles its items.
 * The show and has methods turn status, content and extras into booleans for the screen.
 */
package com.tencent.qcloud.tim.uikit.breastconsult;

import com.alibaba.fastjson.JSON;
import com.landatro.mociremrb.common.AppUtils;
import com.zhuxing.baseframe.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BreastConsultOrderVo implements Serializable {
//	年龄
	private String age;
//	合作机构医院编码
	private String appCode;
//	申请单号（唯一标示）
	private String consultBillId;
//	申请时间
	private String createTime;
//	类别
	private String dayType;
//	初诊单据号
	private String firstVisitId;
//	申请医院名称
	private String hospitalNameCn;
//	院区编码
	private String hospitalNo;
//	申请描述
	private String itemContent;
//	是否发生病理诊断的线下就诊日期
	private String offlineVisitDate;
//	病理检查结果
	private String pathologyResult;
//	姓名
	private String patientName;
//	手机
	private String patientPhone;
//	父级申请单号
	private String pid;
//	性别
	private String sex;
//	申请状态
	private String status;
//	其他远程医疗状态
	private String statusOther;
//	患者编号
	private String userId;
	private String dUserId;
//	线上预约申请就诊原因
	private String visitReason;
	/**
	 * Code read by getItemTitle to pick the title label; only values 1, 2, 5 and 6 are mapped.
	 */
	private String visitReasonType;
	/**
	 * JSON text of the visit-reason extras; getBreastConsultExtraValues parses it only when it
	 * contains ct, treatment or symptom.
	 */
	private String visitReasonExra;
//	远程医疗单据id
	private String visitNo;

	/**
	 * Raw attachment list; getReBreastConsultAttachVos builds the grouped view from it on each
	 * call.
	 */
	private List<BreastConsultAttachVo>consultAttachList;
	private boolean haveBreastConsult;
	private String patientSn;
	private String illnessDesc;
	/**
	 * Overwritten by getItemTitle whenever visitReasonType has a mapped value.
	 */
	private String itemTitle;
	/**
	 * Overwritten by getStatueStr for known status codes; otherwise it keeps whatever setStatueStr
	 * stored.
	 */
	private String statueStr;
	/**
	 * Stored by setShowItemContent, but isShowItemContent computes its answer from itemContent
	 * rather than reading this field.
	 */
	private boolean showItemContent;
	private String deptName;


	public String getdUserId() {
		return dUserId;
	}

	public void setdUserId(String dUserId) {
		this.dUserId = dUserId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public boolean isHaveBreastConsult() {
		return haveBreastConsult;
	}

	public void setHaveBreastConsult(boolean haveBreastConsult) {
		this.haveBreastConsult = haveBreastConsult;
	}

	public String getVisitReasonExra() {
		return visitReasonExra;
	}

	public void setVisitReasonExra(String visitReasonExra) {
		this.visitReasonExra = visitReasonExra;
	}

	public String getVisitNo() {
		return visitNo;
	}

	public void setVisitNo(String visitNo) {
		this.visitNo = visitNo;
	}
	public void setStatueStr(String statueStr) {
		this.statueStr = statueStr;
	}
	public String getPatientSn() {
		return patientSn;
	}

	public void setPatientSn(String patientSn) {
		this.patientSn = patientSn;
	}

	public String getIllnessDesc() {
		return illnessDesc;
	}

	public void setIllnessDesc(String illnessDesc) {
		this.illnessDesc = illnessDesc;
	}

	/**
	 * Derives the title from visitReasonType and stores it into itemTitle. Type 1 gives the
	 * BI-RADS result label, 2 or 6 the discovery-time label, and 5 the accompanied-by-a-mass
	 * label. For an empty or unmapped type, the stored value is returned unchanged, whether it
	 * came from setItemTitle or an earlier call.
	 */
	public String getItemTitle() {
		if(!StringUtils.isEmpty(visitReasonType)){
			switch (visitReasonType){
				case "1":
					itemTitle = "BI-RADS结果";
					break;
				case "2":
				case "6":
					itemTitle = "发现时间";
					break;
				case "5":
					itemTitle = "是否伴有肿物";
					break;
			}
		}
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}
	public String getAge() {
		return age;
	}
	
	public void setAge(String age) {
		this.age = age;
	}
	
	public String getAppCode() {
		return appCode;
	}
	
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	
	public String getConsultBillId() {
		return consultBillId;
	}
	
	public void setConsultBillId(String consultBillId) {
		this.consultBillId = consultBillId;
	}
	
	public String getCreateTime() {
		return createTime;
	}
	
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	public String getDayType() {
		return dayType;
	}
	
	public void setDayType(String dayType) {
		this.dayType = dayType;
	}
	
	public String getFirstVisitId() {
		return firstVisitId;
	}
	
	public void setFirstVisitId(String firstVisitId) {
		this.firstVisitId = firstVisitId;
	}
	
	public String getHospitalNameCn() {
		return hospitalNameCn;
	}
	
	public void setHospitalNameCn(String hospitalNameCn) {
		this.hospitalNameCn = hospitalNameCn;
	}
	
	public String getHospitalNo() {
		return hospitalNo;
	}
	
	public void setHospitalNo(String hospitalNo) {
		this.hospitalNo = hospitalNo;
	}
	
	public String getItemContent() {
		return itemContent;
	}
	
	public void setItemContent(String itemContent) {
		this.itemContent = itemContent;
	}
	
	public String getOfflineVisitDate() {
		return offlineVisitDate;
	}
	
	public void setOfflineVisitDate(String offlineVisitDate) {
		this.offlineVisitDate = offlineVisitDate;
	}
	
	public String getPathologyResult() {
		return pathologyResult;
	}
	
	public void setPathologyResult(String pathologyResult) {
		this.pathologyResult = pathologyResult;
	}
	
	public String getPatientName() {
		return patientName;
	}
	
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
	
	public String getPatientPhone() {
		return patientPhone;
	}
	
	public void setPatientPhone(String patientPhone) {
		this.patientPhone = patientPhone;
	}
	
	public String getPid() {
		return pid;
	}
	
	public void setPid(String pid) {
		this.pid = pid;
	}
	
	public String getSex() {
		return sex;
	}
	
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getStatusOther() {
		return statusOther;
	}
	
	public void setStatusOther(String statusOther) {
		this.statusOther = statusOther;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getVisitReason() {
		return visitReason;
	}
	
	public void setVisitReason(String visitReason) {
		this.visitReason = visitReason;
	}

	public String getVisitReasonType() {
		return visitReasonType;
	}

	public void setVisitReasonType(String visitReasonType) {
		this.visitReasonType = visitReasonType;
	}

	public List<BreastConsultAttachVo> getConsultAttachList() {
		return consultAttachList;
	}

	public void setConsultAttachList(List<BreastConsultAttachVo> consultAttachList) {
		this.consultAttachList = consultAttachList;
	}

	/**
	 * True only when itemContent is non-empty per StringUtils.isEmpty.
	 */
	public boolean isShowItemContent() {
		return !StringUtils.isEmpty(itemContent);
	}

	/**
	 * Builds a new list on each call. Attachments are sorted into five buckets by type 4 to 8,
	 * then one ReBreastConsultAttachVo is added per non-empty bucket in the fixed order 4, 5, 6,
	 * 7, 8, regardless of input order. Example: types 7, 4, 7 yield two groups, type 4 with one
	 * item and then type 7 with two.
	 */
	public ArrayList<ReBreastConsultAttachVo> getReBreastConsultAttachVos(){
		ArrayList<ReBreastConsultAttachVo> reBreastConsultAttachVos = new ArrayList<>();
		// A null or empty attachment list returns an empty list, not null.
		if(consultAttachList!=null&&consultAttachList.size()>0){
			ArrayList<BreastConsultAttachVo> PhysicalRes = new ArrayList<>();
			ArrayList<BreastConsultAttachVo> HypesRes = new ArrayList<>();
			ArrayList<BreastConsultAttachVo> PuncturesRes = new ArrayList<>();
			ArrayList<BreastConsultAttachVo> CheckkRes = new ArrayList<>();
			ArrayList<BreastConsultAttachVo> BltRes = new ArrayList<>();
			for (BreastConsultAttachVo breastConsultAttachVo:consultAttachList) {
				// Two-step mapping: the type string selects a bucket index, then the index selects
				// the bucket. Any type outside 4 to 8 leaves the index at -1, so neither switch
				// adds the attachment.
				int flag = -1;
				switch (breastConsultAttachVo.getType()){
					case "4":
						flag = 0;
						break;
					case "5":
						flag = 1;
						break;
					case "6":
						flag = 2;
						break;
					case "7":
						flag = 3;
						break;
					case "8":
						flag = 4;
						break;
				}
				switch (flag){
					case 0:
						PhysicalRes.add(breastConsultAttachVo);
						break;
					case 1:
						HypesRes.add(breastConsultAttachVo);
						break;
					case 2:
						PuncturesRes.add(breastConsultAttachVo);
						break;
					case 3:
						CheckkRes.add(breastConsultAttachVo);
						break;
					case 4:
						BltRes.add(breastConsultAttachVo);
						break;
				}
			}
			// Each group's type matches its bucket so that ReBreastConsultAttachVo.getAttachName
			// can label it.
			if(PhysicalRes.size()>0){
				ReBreastConsultAttachVo reBreastConsultAttachVo = new ReBreastConsultAttachVo();
				reBreastConsultAttachVo.setType("4");
				reBreastConsultAttachVo.setBreastConsultAttachVos(PhysicalRes);
				reBreastConsultAttachVos.add(reBreastConsultAttachVo);
			}
			if(HypesRes.size()>0){
				ReBreastConsultAttachVo reBreastConsultAttachVo = new ReBreastConsultAttachVo();
				reBreastConsultAttachVo.setType("5");
				reBreastConsultAttachVo.setBreastConsultAttachVos(HypesRes);
				reBreastConsultAttachVos.add(reBreastConsultAttachVo);
			}
			if(PuncturesRes.size()>0){
				ReBreastConsultAttachVo reBreastConsultAttachVo = new ReBreastConsultAttachVo();
				reBreastConsultAttachVo.setType("6");
				reBreastConsultAttachVo.setBreastConsultAttachVos(PuncturesRes);
				reBreastConsultAttachVos.add(reBreastConsultAttachVo);
			}
			if(CheckkRes.size()>0){
				ReBreastConsultAttachVo reBreastConsultAttachVo = new ReBreastConsultAttachVo();
				reBreastConsultAttachVo.setType("7");
				reBreastConsultAttachVo.setBreastConsultAttachVos(CheckkRes);
				reBreastConsultAttachVos.add(reBreastConsultAttachVo);
			}
			if(BltRes.size()>0){
				ReBreastConsultAttachVo reBreastConsultAttachVo = new ReBreastConsultAttachVo();
				reBreastConsultAttachVo.setType("8");
				reBreastConsultAttachVo.setBreastConsultAttachVos(BltRes);
				reBreastConsultAttachVos.add(reBreastConsultAttachVo);
			}
		}
		return reBreastConsultAttachVos;
	}

	public void setShowItemContent(boolean showItemContent) {
		this.showItemContent = showItemContent;
	}

	/**
	 * Maps status 10, 30 and 200 to the awaiting-reply, in-progress and completed labels and
	 * caches the result in statueStr. For an empty or other status, the last stored value is
	 * returned.
	 */
	public String getStatueStr() {
		if(!StringUtils.isEmpty(status)){
			switch (status){
				case "10":
					statueStr = "待回复";
                    break;
                case "30":
                	statueStr = "进行中";
                    break;
                case "200":
                	statueStr = "已完成";
                    break;
            }
        }
        return statueStr;
   }


	//展示按钮
	public boolean hasAppointMent(){
		// True only for two status pairs: status 30 with statusOther 2, or status 200 with
		// statusOther 12. Both fields must be non-empty per StringUtils.isEmpty before either pair
		// is compared.
		boolean hasAppointMent = false;
		if(!StringUtils.isEmpty(status)&&!StringUtils.isEmpty(statusOther)){
			if(status.equals("30")&&statusOther.equals("2")){
				hasAppointMent = true;
			}
			if(status.equals("200")&&statusOther.equals("12")){
				hasAppointMent = true;
			}
		}
		return hasAppointMent;
	}

	public boolean isShowBreastVisitReasonExtra(){
		boolean isShow = false;
		// This is a substring check on the raw text, so an occurrence of ct, treatment or symptom
		// anywhere in it, as a key or inside a value, enables parsing.
		if(!StringUtils.isEmpty(visitReasonExra)&&(visitReasonExra.contains("ct")||visitReasonExra.contains("treatment")||visitReasonExra.contains("symptom"))){
			isShow = true;
		}
		return isShow;
	}

	/**
	 * Returns null when isShowBreastVisitReasonExtra is false. Otherwise it parses a fresh object
	 * on every call, so titles set here do not persist between calls.
	 */
	public BreastConsultExtensionVaules getBreastConsultExtraValues(){
		BreastConsultExtensionVaules breastConsultExtensionVaules = null;
		if(isShowBreastVisitReasonExtra()){
			breastConsultExtensionVaules = JSON.parseObject(visitReasonExra, BreastConsultExtensionVaules.class);
			// Joins the symptom contents with the Chinese enumeration comma, with no separator
			// after the last one: contents A, B, C give A、B、C. The joined text becomes
			// symptomTempt with an empty title, which is replaced below when the content is
			// non-empty.
			if(!AppUtils.isListEmpty(breastConsultExtensionVaules.getSymptom())){
				List<BreastConsultExtensionItems> symptom = breastConsultExtensionVaules.getSymptom();
				String values = "";
				for (int i = 0;i<symptom.size();i++){
					if(i==symptom.size()-1){
						values = values+symptom.get(i).getItemContent();
					}else {
						values = values+symptom.get(i).getItemContent()+"、";
					}
				}
				BreastConsultExtensionItems breastConsultExtensionItems = new BreastConsultExtensionItems();
				breastConsultExtensionItems.setItemContent(values);
				breastConsultExtensionItems.setItemTitle("");
				breastConsultExtensionVaules.setSymptomTempt(breastConsultExtensionItems);
			}
			// Titles are set only on items whose content is non-empty, so each isShow check also
			// guards the following getTreatment, getCt or getSymptomTempt call against a null
			// item.
			if(breastConsultExtensionVaules.isShowTreatment()){
				breastConsultExtensionVaules.getTreatment().setItemTitle("是否已经在外院治疗");
			}
			if(breastConsultExtensionVaules.isShowCt()){
				breastConsultExtensionVaules.getCt().setItemTitle("是否有电子版CT");
			}
			if(breastConsultExtensionVaules.isShowSymptomTempt()){
				breastConsultExtensionVaules.getSymptomTempt().setItemTitle("是否伴随有以下症状");
			}
		}
		return breastConsultExtensionVaules;
	}

	/**
	 * True when illnessDesc is non-empty per StringUtils.isEmpty.
	 */
	public boolean isShowIllness(){
		boolean isShow = false;
		if(!StringUtils.isEmpty(illnessDesc)){
			isShow = true;
		}
		return isShow;
	}
}
