package com.landatro.mociremrb.common.rx;

import com.landatro.mociremrb.net.model.BaseModel;

/**
 * Thrown by ResponseConverter for an answer whose errCode ends the session; BaseObserver reads the
 * model to choose what to do.
 */
public class AppException extends Exception {

    private final BaseModel baseModel;

    public AppException(BaseModel baseModel) {
        super(baseModel.getErrMsg());
        this.baseModel = baseModel;
    }

    public BaseModel getBaseModel() {
        return baseModel;
    }
}
