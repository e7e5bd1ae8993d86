/*
 * Presenter for the mine screen: it creates a MineModel for a fragment host, runs work through
 * that model and pushes the results to MineView. Local jobs (cache size, cache clearing, patient
 * count) go through the model's observe with a BackgroundTask. Network jobs (patient list, red
 * points) subscribe to the model's observables with a BaseObserver. loadPatients stores the
 * fetched list in MainApplication, which is the same list loadPatientNum counts.
 */
package com.landatro.mobilemrb.ui.main.mine;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.FilePaths;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.landatro.mvplib.base.LifecycleBinder;
import com.landatro.mvplib.task.BackgroundTask;
import com.lzy.okgo.model.Response;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhuxing.baseframe.utils.FileUtils;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public class MinePresenter extends BasePresenter<MineView, MineModel> {
  public MinePresenter(RxFragment lifecycleProvider) {
    super(lifecycleProvider);
  }

  @Override
  public MineModel createModel(BaseMvpActivity lifecycleProvider) {
    return buildModel(lifecycleProvider);
  }

  /**
   * Used for fragment hosts. It delegates to buildModel, so the model is bound to the same
   * RxFragment lifecycle as the presenter.
   */
  @Override
  public MineModel createModel(RxFragment lifecycleProvider) {
    return buildModel(lifecycleProvider);
  }

  public MineModel buildModel(BaseMvpActivity lifecycleProvider) {
    return null;
  }

  public MineModel buildModel(RxFragment lifecycleProvider) {
    return new MineModel(lifecycleProvider);
  }

  /**
   * The cache size is the sum of the patient and pictures folder sizes in bytes, turned into
   * display text by AppCache. For example, folders of 1000 and 500 bytes are passed to formatSize
   * as 1500.
   */
  public void loadCacheSize() {
    getModel()
        .observe(new BackgroundTask<String>() {
          @Override
          public String doInBackground() throws Exception {
            long patientCache = FileUtils.getFolderSize(FilePaths.getPatientDir());
            long appCache = FileUtils.getFolderSize(FilePaths.getPicsDir());
            long cacheSize = patientCache + appCache;
            return AppCache.getInstance().formatSize(cacheSize);
          }
        })
        .subscribe(new Consumer<String>() {
          @Override
          public void accept(String cacheSize) throws Exception {
            getView().showCacheSize(cacheSize);
          }
        });
  }

  /**
   * The view is shown "0B" only when both deletions succeeded.
   */
  public void checkZeroCache() {
    getModel()
        .observe(new BackgroundTask<Boolean>() {
          @Override
          public Boolean doInBackground() throws Exception {
            // & runs both: the pics folder is deleted even if deleting the patient folder returns
            // false.
            return FileUtils.deleteDir(FilePaths.getPatientDir()) &
                FileUtils.deleteDir(FilePaths.getPicsDir());
          }
        })
        .subscribe(result -> showZeroCacheSize(result));

  }

  /**
   * Boolean.TRUE.equals treats null like false. On false, the view is not called, so the size
   * shown earlier stays on screen.
   */
  private void showZeroCacheSize(Boolean result) throws Exception {
    if (Boolean.TRUE.equals(result)) {
      getView().showCacheSize(String.valueOf("0B"));
    }
  }

  /**
   * Counts the list held in MainApplication instead of calling the server, so the number matches
   * whatever list is stored there, such as the one loadPatients sets.
   */
  public void loadPatientNum() {
    getModel()
        .observe(new BackgroundTask<List<Patient>>() {
          @Override
          public List<Patient> doInBackground() throws Exception {
            return MainApplication.getPatients();
          }
        }).subscribe(new Consumer<List<Patient>>() {
          @Override
          public void accept(List<Patient> data) throws Exception {
            getView().showPatientNum(data.size());
          }
        });
  }


  public void loadPatients() {
    getModel()
        .getPatientList()
        .subscribe(new BaseObserver<Response<BaseModel<List<Patient>>>>(context) {
          @Override
          public void onNext(Response<BaseModel<List<Patient>>> baseModel) {
            super.onNext(baseModel);
            BaseModel<List<Patient>> model = baseModel.body();
            // Nothing reaches the view or the shared list unless the response is marked right and
            // carries data, so a failed fetch keeps the previously stored list.
            if(model.isDataRight() && model.getData() != null) {
              List<Patient> patientInfoList = model.getData();
              MainApplication.setPatients(patientInfoList);
              getView().isPatientInfo(patientInfoList);
            }

          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
          }
        });
  }

  /**
   * The view gets the flag map when the response is right, and null when it is not or when the
   * request errors, so updateRedPoint must accept null.
   */
  public void loadRedPoints() {
    getModel()
        .getRedPoints()
        .subscribe(new BaseObserver<BaseModel<Map<String, Boolean>>>(context) {

          @Override
          public void onNext(BaseModel<Map<String, Boolean>> model) {
            super.onNext(model);
            if(model.isDataRight()) {
              getView().updateRedPoint(model.getData());
            } else {
              getView().updateRedPoint(null);
            }

          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            getView().updateRedPoint(null);
          }
        });
  }
}
