/*
 * Callbacks the presenter uses to push cache size text, the patient count and list, and red-point
 * flags (possibly null) to the screen.
 */
package com.landatro.mobilemrb.ui.main.mine;

import com.landatro.mociremrb.bean.Patient;

import java.util.List;
import java.util.Map;

public interface MineView {
  void showCacheSize(String size);

  void showPatientNum(int size);

  void isPatientInfo(List<Patient> data);

  void updateRedPoint(Map<String, Boolean> data);
}
