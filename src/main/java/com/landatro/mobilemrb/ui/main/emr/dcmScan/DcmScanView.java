package com.landatro.mobilemrb.ui.main.emr.dcmScan;

import com.landatro.mociremrb.bean.DcmFileInfo;
import com.landatro.mociremrb.bean.DcmGroupInfo;

import java.util.List;

/** What DcmScanPresenter reports to the DICOM viewer. */
public interface DcmScanView {

    /** The image series of the document, in order. */
    void updateDcmGroupInfoList(List<DcmGroupInfo> dcmGroupInfoList);

    /** The document has no images. */
    void promptNoDcm();

    /** The images of the current series. */
    void showDcmFileInfo(List<DcmFileInfo> dcmFileInfoList);
}
