/*
 * Holds one public, non-final static base address string that any code can read or reassign.
 */
package com.landatro.mobilemrb.common.pay;

public class SurveyConfig {
    public static String surveyBaseUrl = "http://survey.example:1234/sjt_show/wenjuan/";
}
