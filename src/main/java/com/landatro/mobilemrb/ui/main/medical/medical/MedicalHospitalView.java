/*
 * Callbacks through which the presenter passes loaded services, the fetched template and the
 * user's patient list to the activity.
 */
package com.landatro.mobilemrb.ui.main.medical.medical;

import com.landatro.mociremrb.bean.MedicalService;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.TemPlate;

import java.util.List;

public interface MedicalHospitalView {

  void updateAppSer(List<MedicalService> servicelist);

  void selectTemPlate(TemPlate temPlate);

  void updateMemberList(List<Patient> patientList);

}
