/*
 * Carries one breast consultation order as string fields and turns some of them into display
 * values when they are read. getStatueStr and getItemTitle map status and visit-reason codes to
 * Chinese labels and write each label back into its field before returning it.
 * getReBreastConsultAttachVos splits the flat attachment list into groups by type.
 * getBreastConsultExtraValues parses the JSON text in visitReasonExra with fastjson into a
 * BreastConsultExtensionVaules and fills in its titles. The derived getters read the current
 * fields on every call, so those fields must be set before the getters are used.
 */
package com.landatro.mobilemrb.rcloud.model;

import com.alibaba.fastjson.JSON;
import com.landatro.mociremrb.common.AppUtils;
import com.zhuxing.baseframe.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class structure and adding or removing members changes it. For Java serialization to succeed,
 * the list in consultAttachList and its elements must also be serializable.
 */
public class BreastConsultOrderVo implements Serializable {

    private String appCode;
    private String consultBillId;//会诊单id。
    private String createTime;//创建时间。
    private String firstVisitId;//首次就诊id。
    private String hospitalNameCn;
    private String hospitalNo;
    private String itemContent;
    private String offlineVisitDate;
    private String pathologyResult;
    private String patientName;
    private String patientPhone;
    private String pid;
    private String sex;
    /**
     * Status code read by getStatueStr and hasAppointMent. The codes given meaning in this class
     * are "10", "30" and "200".
     */
    private String status;
    /**
     * Secondary status code, read only by hasAppointMent, where it is paired with status.
     */
    private String statusOther;
    private String userId;
    private String visitReason;//就诊原因。
    /**
     * Code that getItemTitle maps to a title. Only "1", "2", "5" and "6" have titles; any other
     * value leaves itemTitle as it was.
     */
    private String visitReasonType;
    private String visitNo;
    private String startTime;
    private String endTime;
    private String patientSn;
    private String age;
    private String dayType;
    private String takingAddress;//取件地址
    /**
     * Input to getReBreastConsultAttachVos, which groups the entries by their string type codes
     * "4" to "8".
     */
    private List<BreastConsultAttachVo> consultAttachList;//附件列表。
    /**
     * getStatueStr overwrites this field only for the three known status codes. For any other or
     * empty status it returns whatever setStatueStr or an earlier call stored.
     */
    private String statueStr;//根据status得出的状态文字
    private String approximateStatus;
    private boolean showItemContent;
    private boolean haveBreastConsult;// 当前的患者是否已经有了乳腺会诊单
    /**
     * Holds JSON text. isShowBreastVisitReasonExtra tests it by substring, and
     * getBreastConsultExtraValues parses it.
     */
    private String visitReasonExra;// 就诊原因的扩展字段
    /**
     * getItemTitle overwrites this field whenever visitReasonType has a mapped code, so a value
     * stored by setItemTitle survives only while the type is empty or unmapped.
     */
    private String itemTitle;
    private String illnessDesc;//主述

    public String getApproximateStatus() {
        return approximateStatus;
    }

    public void setApproximateStatus(String approximateStatus) {
        this.approximateStatus = approximateStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTakingAddress() {
        return takingAddress;
    }

    public void setTakingAddress(String takingAddress) {
        this.takingAddress = takingAddress;
    }

    private String attentionItem;// 注意事项

    public String getAttentionItem() {
        return attentionItem;
    }

    public void setAttentionItem(String attentionItem) {
        this.attentionItem = attentionItem;
    }

    private String deptName;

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
     * Stores the title for visitReasonType in itemTitle, then returns it. For example, type "5"
     * yields 是否伴有肿物, and types "2" and "6" share 发现时间. An empty or unmapped type skips the switch,
     * so the previous itemTitle, possibly null, is returned.
     */
    public String getItemTitle() {
        // Besides skipping empty codes, this check keeps a null type out of the switch, because
        // switching on a null String throws NullPointerException.
        if (!StringUtils.isEmpty(visitReasonType)) {
            switch (visitReasonType) {
                case "1":
                    itemTitle = "BI-RADS结果";
                    break;
                case "2":
                    itemTitle = "发现时间";
                    break;
                case "5":
                    itemTitle = "是否伴有肿物";
                    break;
                case "6":
                    itemTitle = "发现时间";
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
     * Computed from itemContent on each call, so it reflects later setItemContent calls.
     */
    public boolean isShowItemContent() {// itemContent不为空时显示
        return !StringUtils.isEmpty(itemContent);
    }

    // 按类型将附件分组
    public ArrayList<ReBreastConsultAttachVo> getReBreastConsultAttachVos() {
        // Builds a new list on each call. Attachments are sorted into buckets by type, and each
        // non-empty bucket becomes one ReBreastConsultAttachVo, added in the fixed order 4, 5, 6,
        // 7, 8 whatever the input order. For example, types 6, 4, 9, 6 give two groups: "4" with
        // one item and "6" with two, kept in their original relative order, while the type 9 item
        // is dropped. A null or empty list returns an empty list, never null.
        ArrayList<ReBreastConsultAttachVo> vos = new ArrayList<>();
        if (consultAttachList != null && consultAttachList.size() > 0) {
            ArrayList<BreastConsultAttachVo> lumpVos = new ArrayList<>();
            ArrayList<BreastConsultAttachVo> mammographyVos = new ArrayList<>();
            ArrayList<BreastConsultAttachVo> pathologyVos = new ArrayList<>();
            ArrayList<BreastConsultAttachVo> imagePreTreatmentsVos = new ArrayList<>();
            ArrayList<BreastConsultAttachVo> imagePostOpVos = new ArrayList<>();
            for (BreastConsultAttachVo attachVo : consultAttachList) {
                // Each attachment's type must be non-null, because a switch on a null String
                // throws NullPointerException. Codes outside "4" to "8" match no case and are
                // ignored.
                switch (attachVo.getType()) {
                    case "4":
                        lumpVos.add(attachVo);
                        break;
                    case "5":
                        mammographyVos.add(attachVo);
                        break;
                    case "6":
                        pathologyVos.add(attachVo);
                        break;
                    case "7":
                        imagePreTreatmentsVos.add(attachVo);
                        break;
                    case "8":
                        imagePostOpVos.add(attachVo);
                        break;
                }
            }
            // Empty buckets are skipped, so the result never holds a group with no attachments.
            if (lumpVos.size() > 0) {
                ReBreastConsultAttachVo vo = new ReBreastConsultAttachVo();
                vo.setType("4");
                vo.setBreastConsultAttachVos(lumpVos);
                vos.add(vo);
            }
            if (mammographyVos.size() > 0) {
                ReBreastConsultAttachVo vo = new ReBreastConsultAttachVo();
                vo.setType("5");
                vo.setBreastConsultAttachVos(mammographyVos);
                vos.add(vo);
            }
            if (pathologyVos.size() > 0) {
                ReBreastConsultAttachVo vo = new ReBreastConsultAttachVo();
                vo.setType("6");
                vo.setBreastConsultAttachVos(pathologyVos);
                vos.add(vo);
            }
            if (imagePreTreatmentsVos.size() > 0) {
                ReBreastConsultAttachVo vo = new ReBreastConsultAttachVo();
                vo.setType("7");
                vo.setBreastConsultAttachVos(imagePreTreatmentsVos);
                vos.add(vo);
            }
            if (imagePostOpVos.size() > 0) {
                ReBreastConsultAttachVo vo = new ReBreastConsultAttachVo();
                vo.setType("8");
                vo.setBreastConsultAttachVos(imagePostOpVos);
                vos.add(vo);
            }
        }
        return vos;
    }

    public void setShowItemContent(boolean showItemContent) {
        this.showItemContent = showItemContent;
    }

    /**
     * Maps status to a label and stores it in statueStr: "200" gives 已完成, "30" gives 进行中 and "10"
     * gives 待回复. Other or empty codes leave statueStr untouched. For example, if status changes
     * from "30" to an unmapped code, the 进行中 stored by the earlier call is still returned.
     */
    public String getStatueStr() {
        // The emptiness check also keeps a null status out of the switch, which would otherwise
        // throw NullPointerException.
        if (!StringUtils.isEmpty(status)){
            switch (status){
                case "200":
                    statueStr = "已完成";
                    break;
                case "30":
                    statueStr = "进行中";
                    break;
                case "10":
                    statueStr = "待回复";
                    break;
            }
        }
        return statueStr;
    }

    /**
     * 根据status和statusOther判断是否有预约
     */
    public boolean hasAppointMent() {
        // Returns true only for two pairs: status "30" with statusOther "2", and status "200" with
        // statusOther "12". Because && binds tighter than ||, each pair is tested as a unit. For
        // example, status "30" with statusOther "12" gives false.
        return !StringUtils.isEmpty(status) && !StringUtils.isEmpty(statusOther) &&
                ("30".equals(status) && "2".equals(statusOther) || "200".equals(status) && "12".equals(statusOther));
    }

    /**
     * 根据visitReasonExra是否包含ct、treatment或symptom字段，
     * 判断是否需要展示就诊原因的扩展内容
     */
    public boolean isShowBreastVisitReasonExtra() {
        // Plain substring test on the raw text rather than a JSON parse. Any occurrence of ct,
        // treatment or symptom passes, in a key or a value, even inside a longer word. Null or
        // empty text returns false.
        if (!StringUtils.isEmpty(visitReasonExra)) {
            if (visitReasonExra.contains("ct")
                    || visitReasonExra.contains("treatment")
                    || visitReasonExra.contains("symptom")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns null unless isShowBreastVisitReasonExtra passes. Otherwise it parses visitReasonExra
     * into a new BreastConsultExtensionVaules on every call, adds a combined symptom item and sets
     * fixed Chinese titles on the treatment, ct and combined symptom entries. Text that passes the
     * substring test but is not valid JSON makes fastjson's parseObject throw.
     */
    public BreastConsultExtensionVaules getBreastConsultExtraValues() {
        if (isShowBreastVisitReasonExtra()) {
            BreastConsultExtensionVaules vaules = JSON.parseObject(visitReasonExra, BreastConsultExtensionVaules.class);
            // 将症状列表拼接为一项
            if (!AppUtils.isListEmpty(vaules.getSymptom())) {
                List<BreastConsultExtensionItems> lists = vaules.getSymptom();
                String symptomTemp = "";
                // Joins the item contents with 、 and adds no trailing separator. Contents A, B, C
                // give A、B、C, and a single item gives just its content. A null content is appended
                // as the text null, as Java string concatenation does.
                for (int i = 0; i < lists.size(); i++) {
                    if (i == (lists.size() - 1)) {// 判断是否为最后一个
                        symptomTemp += lists.get(i).getItemContent();
                    } else {
                        symptomTemp += lists.get(i).getItemContent() + "、";
                    }
                }
                // The joined text goes into a new item with an empty title, stored as
                // symptomTempt. Its real title is set below, after the isShowSymptomTempt check.
                BreastConsultExtensionItems item = new BreastConsultExtensionItems();
                item.setItemContent(symptomTemp);
                item.setItemTitle("");
                vaules.setSymptomTempt(item);
            }
            // Each title is set only when the matching isShow check on the parsed object passes.
            // The symptom check runs after symptomTempt has been assigned above, so it sees the
            // combined item.
            if (vaules.isShowTreatment()) {
                vaules.getTreatment().setItemTitle("是否已经在外院治疗");
            }
            if (vaules.isShowCt()) {
                vaules.getCt().setItemTitle("是否有电子版CT");
            }
            if (vaules.isShowSymptomTempt()) {
                vaules.getSymptomTempt().setItemTitle("是否伴随有以下症状");
            }
            return vaules;
        }
        return null;
    }

    /**
     * Recomputed from illnessDesc on each call; no field backs this flag.
     */
    public boolean isShowIllness() {
        if (!StringUtils.isEmpty(illnessDesc)) {
            return true;
        }
        return false;
    }
}
