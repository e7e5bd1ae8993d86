/*
 * Callbacks by which SelectMemberActivity receives the member list, a latest visit record, an
 * inpatient token or a cloud image URL, each then used to fill the list or open a page.
 */
package com.landatro.mobilemrb.ui.main.home.member;

import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.Patient;
import com.galritia.hybrid.bean.VisitRecordL;

import java.util.List;

public interface SelectMemberView {
    void updateMemberList(List<Patient> mPatientList);

    void updateLatestRecord(VisitRecordL bean, AisAppPubService pubService, Patient patient, String cy_hospital);

    void beHospitalToken(String token, AisAppPubService pubService);

    void openCloudImgUrl(String url);

}
