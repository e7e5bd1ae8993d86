package com.landatro.guestmodemrb.fragment.mine;

import com.landatro.mociremrb.common.FilePaths;
import com.landatro.mvplib.base.BasePresenter;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.task.BackgroundTask;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhuxing.baseframe.utils.FileUtils;

public class MinePresenterFactory extends BasePresenter<CacheSizeView, MinePresenter> {

    public MinePresenterFactory(RxFragment fragment) {
        super(fragment);
    }

    @Override
    public MinePresenter createModel(RxFragment rxFragment) {
        return new MinePresenter(rxFragment);
    }

    @Override
    public MinePresenter createModel(BaseMvpActivity baseMvpActivity) {
        // Returns null, so an activity host gets no presenter and clearCache() would not work
        // there.
        return null;
    }

    // Deletes the cached directories in the background, then reports an empty cache if every delete succeeded.
    public void clearCache() {
        getModel().observe(new BackgroundTask<Boolean>() {

            @Override
            public Boolean doInBackground() throws Exception {
                // Because of &, the pictures directory is deleted even if deleting the
                // patient directory fails.
                boolean success = FileUtils.deleteDir(FilePaths.getPatientDir()) & FileUtils.deleteDir(FilePaths.getPicsDir());
                return success;
            }
        }).subscribe(success -> onCacheCleared(success));
    }


    /**
     * Shows "0B" only when success is true, so a failed delete does not report an empty cache.
     */
    private void onCacheCleared(Boolean success) throws Exception {
        if (Boolean.TRUE.equals(success)) {
            getView().showCacheSize("0B");
        }
    }
}
