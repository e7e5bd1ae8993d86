/*
 * Declares the callbacks a medication instruction screen implements to receive results: the
 * patient list or a no-patient state, visit record and document index pages each with update,
 * empty and error callbacks, the hospital list and the drug configuration.
 */
package com.landatro.mobilemrb.ui.main.medication;

import com.landatro.mociremrb.bean.DurgConfig;
import com.landatro.mociremrb.bean.PageInfoOfDocIndex;
import com.landatro.mociremrb.bean.PageInfoOfVisitRecord;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.ServicesHospitalListVo;

import java.util.List;

public interface MedInstructionView {

  void showNoPatient();

  void updatePatientList(List<Patient> patiengs);

  void updateVisitRecordList(PageInfoOfVisitRecord visitRecord);
  void emptyVisitRecordList();
  void errorVisitRecordList(String err);

  void updateDocIndexPage(PageInfoOfDocIndex results);
  void emptyDocIndexPage(boolean loaded);
  void errorDocIndexPage(String err);

  void updateHospital(List<ServicesHospitalListVo> hospitals);
  void getdrugConfig(DurgConfig durgConfig);
}
