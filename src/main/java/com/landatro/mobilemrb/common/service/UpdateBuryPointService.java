/*
 * Copies the app's local visit-tracking SQLite database to the base directory, uploads the copy as
 * a multipart form, and deletes the uploaded rows once the server answers true. onHandleIntent
 * runs on the IntentService worker thread. It records the latest into_time, copies the file, and
 * calls uploadDatabase only if the copy succeeded and exists. The request runs on the io scheduler
 * and its answer arrives on the main thread, where removeUploaded deletes rows up to the recorded
 * time. The database file itself is deleted once the table is empty.
 */
package com.landatro.mobilemrb.common.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.landatro.mobilemrb.common.db.BuryPointDbHelper;
import com.landatro.mobilemrb.common.db.BuryPointStore;
import com.landatro.mociremrb.common.FilePaths;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.lzy.a.a.b_2;
import com.lzy.okgo.OkGo;
import com.zhuxing.baseframe.utils.TimeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UpdateBuryPointService extends IntentService {
    /**
     * Names both the live database, resolved through getDatabasePath, and the file name of its
     * copy in the base directory.
     */
    private String dbFileName = "mobilemrb.db";
    /**
     * Assigned in onHandleIntent before uploadDatabase reads it to build the dbFile part.
     */
    private String dbCopyPath;

    public UpdateBuryPointService() {
        super("UpdateBuryPointService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String databaseFilename = getDatabasePath(dbFileName).getPath();
        File dbFile = new File(databaseFilename);
        // Without a database file there is nothing to upload, so no copy or network call is made.
        if (dbFile.exists()) {
            BuryPointStore buryPointStore = new BuryPointStore(this);
            buryPointStore.queryAll();
            // Read before the copy, so every visit up to this time is in the uploaded file.
            SQLiteDatabase db = new BuryPointDbHelper(this, dbFileName, null).getReadableDatabase();
            String lastIntoTime = DatabaseUtils.stringForQuery(db, "select max(into_time) from burypoint", null);
            db.close();
            dbCopyPath = FilePaths.getBaseDir() + dbFileName;
            File uploadFile = new File(dbCopyPath);
            // An earlier copy is removed first, so the exists check after copying can only see the
            // file written in this run.
            if (uploadFile.exists()) {
                uploadFile.delete();
            }
            // False when opening, reading or writing threw an IOException, for example when the
            // base directory cannot be written.
            boolean isExistBaseDir = copyFile(databaseFilename, dbCopyPath);
            if (isExistBaseDir&&uploadFile.exists()) {
                uploadDatabase(lastIntoTime);
            }
        }
    }

    /**
     * Streams oldPath into newPath in 1 KB chunks, replacing any existing target, and returns
     * false on any IOException, in which case the target may hold only part of the source.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        boolean isok = true;
        File oldfile = new File(oldPath);
        File newfile = new File(newPath);
        try (InputStream inStream = new FileInputStream(oldfile); OutputStream fs = new FileOutputStream(newfile)) {
            byte[] buffer = new byte[1024];
            int byteread = 0;
            while ((byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.close();
        } catch (IOException e) {
            isok = false;
        }
        return isok;
    }

    /**
     * Sends the copy as the dbFile part together with fixed app, platform, partner and charset
     * fields and a fresh timestamp; the URL and the api-version header come from entries 0 and 1
     * of ApiEndpoints.appBuryingPoint.
     */
    private void uploadDatabase(final String lastIntoTime) {
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("dbFile", "dbFile", RequestBody.create(MediaType.parse("multipart/form-data"), new File(dbCopyPath)))
                .addFormDataPart("zipFlag", "0")
                .addFormDataPart("app", "YOUR_APP_ID")
                .addFormDataPart("plat", "AD")
                .addFormDataPart("partner", "YOUR_PARTNER_ID")
                .addFormDataPart("charset", "utf-8")
                .addFormDataPart("timestamp", TimeUtils.getTimestamp())
                .build();
        OkGo.<BaseModel<Boolean>>b(ApiEndpoints.getUrl(ApiEndpoints.appBuryingPoint[0]))
                .headers("api-version", ApiEndpoints.appBuryingPoint[1])
                .upRequestBody(requestBody)
                .converter(new ResponseConverter<BaseModel<Boolean>>(){})
                .adapt(new b_2<BaseModel<Boolean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<Boolean>>(this) {
                    @Override
                    public void onNext(BaseModel<Boolean> value) {
                        super.onNext(value);
                        boolean result = value.getData();
                        // Only a true answer deletes rows; false or onError keeps them, so the
                        // next run uploads the same visits again along with newer ones.
                        if (result) {
                            removeUploaded(lastIntoTime);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Deletes the uploaded visits; a visit recorded since the copy stays for the next upload, and
     * the database goes once none is left.
     */
    private void removeUploaded(String lastIntoTime) {
        SQLiteDatabase db = new BuryPointDbHelper(getApplicationContext(), dbFileName, null).getWritableDatabase();
        // With lastIntoTime T, every row whose into_time is at most T goes, while a row written
        // during the upload with a later time stays.
        db.execSQL("delete from burypoint where into_time <= ?", new Object[]{lastIntoTime});
        long left = DatabaseUtils.queryNumEntries(db, "burypoint");
        db.close();
        if (left == 0) {
            removeDatabase(getApplicationContext(), dbFileName);
        }
    }

    /**
     * Context.deleteDatabase removes the database file and its companion files; its boolean result
     * is ignored here.
     */
    public static void removeDatabase(Context context, String databaseName) {
        context.deleteDatabase(databaseName);
    }
}
