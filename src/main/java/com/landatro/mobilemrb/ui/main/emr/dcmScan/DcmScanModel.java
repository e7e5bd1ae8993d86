/*
 * Builds three signed JSON POST requests for imaging data and returns each one as an RxJava
 * Observable. One request gets the series groups for an image accession number, one gets the
 * report document for a row key, and one gets the file list for one series. Each public method
 * reads a two-element ApiEndpoints entry: element 0 goes to getUrl and element 1 becomes the
 * api-version header. It then signs a small parameter map built by its private helper and turns
 * the body into a BaseModel through ResponseConverter. Requests run on the io scheduler, results
 * arrive on the Android main thread, and bindLifecycle ties each stream to the activity given to
 * the constructor.
 */
package com.landatro.mobilemrb.ui.main.emr.dcmScan;

import com.landatro.mociremrb.bean.DcmFileInfo;
import com.landatro.mociremrb.bean.DcmGroupInfo;
import com.landatro.mociremrb.bean.DcmReportDetail;
import com.landatro.mociremrb.bean.DocIndex;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.LifecycleBinder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DcmScanModel extends LifecycleBinder {

    /**
     * The activity goes to the LifecycleBinder superclass, which also supplies the bindLifecycle
     * transformer used by every request here.
     */
    public DcmScanModel(BaseMvpActivity mAct) {
        super(mAct);
    }

    /**
     * 根据影像流水号获取系列Id组信息
     */
    public Observable<Response<BaseModel<List<DcmGroupInfo>>>> loadDcmGroups(
            DocIndex docIndex) {
        // Nothing is sent until the returned Observable is subscribed. subscribeOn(io) keeps the
        // network call off the main thread, and observeOn(mainThread) delivers the Response where
        // subscribers may update views.
        return ((Observable) ((PostRequest) ((PostRequest)
                OkGo.post(ApiEndpoints.getUrl(ApiEndpoints.querySerialIdGroup[0]))
                        .headers("api-version", ApiEndpoints.querySerialIdGroup[1]))
                        .upJson(RequestParams2.buildSignedJson(buildDcmGroupParams(docIndex)))
                .converter(new ResponseConverter<BaseModel<List<DcmGroupInfo>>>() {}))
                .adapt(new ObservableResponse()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Identifies the study by hospital number and image accession number. A null docIndex throws
     * NullPointerException here, before any request is built.
     */
    private Map<String, Object> buildDcmGroupParams(DocIndex docIndex) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("hospitalNo", docIndex.getHospitalNo());
        params.put("imageAccNo", docIndex.getImageAccNo());
        return params;
    }

    /**
     * 获取影像报告详单缩略图关联文档ROWKEY对应的文档
     */
    public Observable<Response<BaseModel<DcmReportDetail>>> loadDcmReportDetail(
            DocIndex docIndex, String docRowKey) {
        // Uses the same pipeline as loadDcmGroups, but against queryDcmStream. The presenter calls
        // it once per group thumbnail row key.
        return ((Observable) ((PostRequest) ((PostRequest)
                OkGo.post(ApiEndpoints.getUrl(ApiEndpoints.queryDcmStream[0]))
                        .headers("api-version", ApiEndpoints.queryDcmStream[1]))
                        .upJson(RequestParams2.buildSignedJson(buildDcmReportDetailParams(docIndex, docRowKey)))
                .converter(new ResponseConverter<BaseModel<DcmReportDetail>>() {}))
                .adapt(new ObservableResponse()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Keys are sent exactly as written, including the lowercase docrowkey. fileType is always the
     * string "1", while resourceFlag comes from the DocIndex.
     */
    private Map<String, Object> buildDcmReportDetailParams(DocIndex docIndex, String docRowKey) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("hospitalNo", docIndex.getHospitalNo());
        params.put("docrowkey", docRowKey);
        params.put("fileType", "1");
        params.put("resourceFlag", docIndex.getResourceFlag());
        return params;

    }

    /**
     * 根据影像流水号和系列ID获得片列表
     */
    public Observable<Response<BaseModel<List<DcmFileInfo>>>> loadDcmFiles(
            DocIndex docIndex, String serialId) {
        // Uses the same pipeline again, against querySerialIdDcmInfo, and returns the file list
        // for a single series.
        return ((Observable) ((PostRequest) ((PostRequest)
                OkGo.post(ApiEndpoints.getUrl(ApiEndpoints.querySerialIdDcmInfo[0]))
                        .headers("api-version", ApiEndpoints.querySerialIdDcmInfo[1]))
                        .upJson(RequestParams2.buildSignedJson(buildDcmFileParams(docIndex, serialId)))
                .converter(new ResponseConverter<BaseModel<List<DcmFileInfo>>>() {}))
                .adapt(new ObservableResponse()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * serialId narrows the accession number's study to one series. A null serialId is put into the
     * map as is, because HashMap accepts null values.
     */
    private Map<String, Object> buildDcmFileParams(DocIndex docIndex, String serialId) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("hospitalNo", docIndex.getHospitalNo());
        params.put("imageAccNo", docIndex.getImageAccNo());
        params.put("serialId", serialId);
        return params;
    }

}
