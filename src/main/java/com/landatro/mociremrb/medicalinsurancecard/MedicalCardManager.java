/*
 * Singleton that starts a face check from a JSON request. verifyFace parses the request into
 * MedicalData, copies its identity fields into instance fields and builds a FaceCheckManager bound
 * to the current activity. With verifyType 1 the result callback opens MedicalHtmlActivity with
 * the request URL. With verifyType 2 it resolves a React Native Promise with the result code and
 * message. The fields are shared instance state, so a later call overwrites them, and a callback
 * from an earlier check reads the newer values.
 */
package com.landatro.mociremrb.medicalinsurancecard;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.medicalinsurancecard.bean.MedicalData;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.syvero.facesdk.core.FaceCheckManager;
import com.syvero.facesdk.core.ResultCallback;
import com.zhuxing.baseframe.utils.StringUtils;

public class MedicalCardManager {
    /**
     * Set by each verifyFace call and read by the type-1 callback when the result arrives, not
     * when the call is made.
     */
    String idType, idNo, userName, userId, phoneNumber, hospitalCode, loginId, sign, timestamp;
    FaceCheckManager faceClient;
    private static MedicalCardManager instance;
    MedicalData medicalData;
    private static String defaultPrefix="";
    private static String defaultHospitalCode = "4001";

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized MedicalCardManager getInstance() {
        if (instance == null) {
            instance = new MedicalCardManager();
        }

        return instance;
    }

    private MedicalCardManager() {
    }

    public void verifyFace(String requestInfo, int verifyType, Object rnObject){
        // An empty or null request returns before any field, client or callback is touched; the
        // cast picks the CharSequence overload.
        if (StringUtils.isEmpty((CharSequence) requestInfo)) return;
        medicalData=JSON.parseObject(requestInfo,MedicalData.class);
        idType = medicalData.getIdType();
        idNo = medicalData.getIdNo();
        userName = medicalData.getUserName();
        userId = medicalData.getUserId();
        phoneNumber = medicalData.getPhoneNumber();
        hospitalCode = medicalData.getHospitalCode();
        loginId =medicalData.getLoginId();
        sign=medicalData.getSign();
        timestamp=medicalData.getTimestamp();
        // The activity is taken from the activity stack at call time, and the client is rebuilt on
        // every call.
        faceClient = new FaceCheckManager.Builder()
                .setActivity(ActivityStack.getInstance().currentActivity())
                .build();
        // A verifyType other than 1 or 2 builds the client but starts no check.
        if(verifyType == 1)
        faceClient.setup(idType, idNo, userName, userId, phoneNumber, hospitalCode, loginId,sign,timestamp,new ResultCallback<String>() {
            @Override
            public void onResult(int code, String msg) {
                //跳转响应页面
                Intent intent = new Intent(ActivityStack.getInstance().currentActivity(), MedicalHtmlActivity.class);
                intent.putExtra("",idNo);
                intent.putExtra("userName",userName);
                intent.putExtra("sign",sign);
                // MedicalHtmlActivity loads the page from this extra under its WEB_URL key.
                intent.putExtra("webUrl",medicalData.getRequestUrl());
                ActivityStack.getInstance().currentActivity().startActivity(intent);
            }
        });
        else if (verifyType ==2)
            faceClient.setupAndVerify(idType, idNo, userName, userId, phoneNumber, hospitalCode, loginId,sign,timestamp, new ResultCallback<String>() {
            @Override
            public void onResult(final int code, final String msg) {
                try {
                    // The promise is resolved on the UI thread of whichever activity is current
                    // when the result arrives. rnObject must be a Promise, and the cast runs
                    // inside the Runnable, outside this try.
                    ActivityStack.getInstance().currentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WritableMap writableMap=Arguments.createMap();
                            // The code is sent as a string, so a result code of 0 arrives as "0".
                            writableMap.putString("code",code+"");
                            writableMap.putString("data",msg);
                            ((Promise)rnObject).resolve(writableMap);
                        }
                    });
                } catch (Exception e) {

                }


            }
        });
    }

}
