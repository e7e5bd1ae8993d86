/*
 * Holds named string constants declared as fields of an annotation type. SOURCE retention keeps
 * the annotation out of class files, while the constants remain usable as compile-time values.
 */
package com.landatro.mobilemrb.rcloud.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AppCodeConfig {
    String BEI_ZHONG = "40068980X4_1";
    String CHAO_YANG = "400686312_1";
    String FSYY = "bj_yyel";
    String HUAI_ROU = "400993443_1";
    String LI_GONE = "420000002304_1";
    String SHI_JI_TAN = "400003235_1";
    String SHOU_GANG = "400744236_1";
    String SUI_NING = "45131317X_1";
    String TONG_LIAO = "46066017-3_1";
    String XIE_HE = "xhdtc_1";
}
