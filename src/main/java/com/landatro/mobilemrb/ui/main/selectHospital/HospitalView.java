/*
 * Callbacks through which the screen receives either the fetched hospitals or a failure signal.
 */
package com.landatro.mobilemrb.ui.main.selectHospital;

import com.landatro.mociremrb.bean.ServicesHospitalListVo;

import java.util.List;

public interface HospitalView {

    void updateHospital(List<ServicesHospitalListVo>  vistRecord);

    void hospitalError();
}
