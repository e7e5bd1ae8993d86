/*
 * A lazily created, process-wide singleton that stores app data through DiskCache. The user and
 * update-file objects are stored directly under fixed keys, while the patient and hospital lists
 * are written as Gson JSON strings under fixed keys and read back as lists that are never null.
 * The generic put/get and putList/getList methods store GsonUtils JSON under keys the caller
 * chooses, in the same DiskCache space as the fixed keys, and return null when reading or parsing
 * throws. It also decodes a Base64 image and writes it to a patient picture path on a background
 * task, and formats byte counts as B, KB, M, G or T strings.
 */
package com.landatro.mociremrb.cache;

import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.UpdateFile;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.FilePaths;
import com.landatro.mvplib.task.AsyncTaskRunner;
import com.landatro.mvplib.task.BackgroundTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhuxing.baseframe.utils.DiskCache;
import com.zhuxing.baseframe.utils.FileIOUtils;
import com.zhuxing.baseframe.utils.FileUtils;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 缓存管理
 */
public class AppCache {

    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a reference to a half-built instance.
     */
    private static volatile AppCache instance;

    private AppCache() {
    }

    public static AppCache getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under the lock,
        // stops two threads that both passed the outer check from creating two instances.
        if (instance == null) {
            synchronized (AppCache.class) {
                if (instance == null) {
                    instance = new AppCache();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存当前用户信息
     */
    public void saveCurrentUser(User currentUser) {
        // Writes under "current_user", the key getCurrentUser reads; the third argument, -1, is
        // passed on to DiskCache as is.
        DiskCache.getInstance().putObject("current_user", currentUser, -1);
    }

    /**
     * 读取当前用户信息
     */
    public User getCurrentUser() {
        // Casts whatever DiskCache holds under "current_user", so an object of another type stored
        // there causes a ClassCastException here.
        return (User) DiskCache.getInstance().getObject("current_user");
    }

    /**
     * 缓存当前现网当前版本
     */
    public void saveUpdateFile(UpdateFile updateFile) {
        DiskCache.getInstance().putObject("current_update_file", updateFile, -1);
    }

    /**
     * 获取当前现网版本
     */
    public UpdateFile getUpdateFile() {
        return (UpdateFile) DiskCache.getInstance().getObject("current_update_file");
    }


    /**
     * 缓存当前patients
     */
    public void savePatients(List<Patient> patientList) {
        // A null list is stored as "[]", so getPatients later reads an empty list and not a
        // missing entry.
        if (null == patientList) {
            patientList = new ArrayList();
        }
        Gson gson = new Gson();
        String objectStr = gson.toJson(patientList);
        DiskCache.getInstance().putString("patients", objectStr);
    }

    /**
     * 读取当前patients
     */
    public List<Patient> getPatients() {
        Gson gson = new Gson();
        // Gson returns null for a null or empty string, and isListEmpty then turns that into a new
        // empty list. Malformed JSON, though, makes Gson throw, and this method doesn't catch it,
        // unlike get and getList.
        List<Patient> patientList = gson.fromJson(DiskCache.getInstance().getString("patients"), new TypeToken<List<Patient>>() {
        }.getType());
        return AppUtils.isListEmpty(patientList) ? new ArrayList<Patient>() : patientList;
    }

    /**
     * 缓存当前选择医院列表
     */
    public void saveHospitals(List<AisAppPubService> hospitalList) {
        if (null == hospitalList) {
            hospitalList = new ArrayList();
        }
        Gson gson = new Gson();
        String objectStr = gson.toJson(hospitalList);
        // Stored under "current_hospital", the same key getHospitals reads; a null argument is
        // stored as "[]".
        DiskCache.getInstance().putString("current_hospital", objectStr);
    }

    /**
     * 读取当前选择医院列表
     */
    public List<AisAppPubService> getHospitals() {
        Gson gson = new Gson();
        List<AisAppPubService> patientList = gson.fromJson(DiskCache.getInstance().getString("current_hospital"), new TypeToken<List<AisAppPubService>>() {
        }.getType());
        return AppUtils.isListEmpty(patientList) ? new ArrayList<AisAppPubService>() : patientList;
    }

    /**
     * 缓存当前数据
     */

    public <T> void put(String key, T t) {
        // Overwrites any earlier value under key. Because these keys share DiskCache with the
        // fixed ones above, passing "patients" here would replace the cached patient list.
        String objectStr = GsonUtils.toJson(t);
        DiskCache.getInstance().putString(key, objectStr);
    }

    /**
     * 读取当前数据
     */
    public <T> T get(String key, Class<T> beanClass) {
        // Any exception from reading or parsing is logged at debug level and turned into null, so
        // a null result can mean either a missing key or unreadable data.
        try {
            String value = DiskCache.getInstance().getString(key);
            return GsonUtils.fromJson(value, beanClass);
        } catch (Exception e) {
            LogUtils2.debug(getClass().getSimpleName(), e.getMessage());
            return null;
        }
    }

    /**
     * 缓存当前List
     */

    public <T> void putList(String key, List<T> t) {
        String objectStr = GsonUtils.toJson(t);
        DiskCache.getInstance().putString(key, objectStr);
    }

    /**
     * 读取当前List
     */
    public <T> List<T> getList(String key, Class<T> beanClass) {
        // Same error handling as get: a failure is logged and gives null, not an empty list.
        try {
            String value = DiskCache.getInstance().getString(key);
            return GsonUtils.fromJsonList(value, beanClass);
        } catch (Exception e) {
            LogUtils2.debug(getClass().getSimpleName(), e.getMessage());
            return null;
        }
    }

    /**
     * 将 Base64 图片保存到本地磁盘
     *
     * @param patientId   patientId
     * @param base64Image Base64 图片数据
     * @param fileName    图片名称
     */
    public void downloadAndSave(String patientId, String base64Image, String fileName) {
        // The decode and file write run as a background task, and the method returns without
        // passing the Boolean outcome back to its caller.
        AsyncTaskRunner<Boolean> runner = new AsyncTaskRunner<>();
        runner.execute(new BackgroundTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Exception {
                byte[] imgByte = AppUtils.base64Decode(base64Image);
                // A failed decode stops here with false, before any directory is created.
                if (imgByte == null) {
                    return false;
                }

                //图片目录不存在则创建
                if (FileUtils.createOrExistsDir(FilePaths.getPicsDir())) {
                    String path = FilePaths.getPatientPicPath(patientId, fileName);
                    return FileIOUtils.writeBytes(path, imgByte);
                }
                return false;
            }

        }).subscribe();
    }


    /**
     * 获取文件大小
     *
     * @param size
     * @return
     */
    public String formatSize(double size) {
        // Negative sizes are reported as "0B".
        if (size < 0) {
            return "0B";
        }
        String sizeStr = "";
        double bili = 1024;
        double sizeK = size / bili;
        //如果文件大小小于1KB,就用B作为单位
        if (sizeK < 1) {
            // Below 1024 the value is cut to whole bytes, e.g. 512.7 gives sizeK 0.5007 and the
            // result "512B".
            return (int) size + "B";
        }
        double sizeM = sizeK / bili;
        if (sizeM < 1) {
            //否则用kb作为单位
            sizeStr = new BigDecimal(Double.toString(sizeK)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            return sizeStr;
        }
        double sizeG = sizeM / bili;
        if (sizeG < 1) {
            //否则用M作为单位
            sizeStr = new BigDecimal(Double.toString(sizeM)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
            return sizeStr;
        }
        double sizeT = sizeG / bili;
        if (sizeT < 1) {
            //否则用G作为单位
            sizeStr = new BigDecimal(Double.toString(sizeG)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
            return sizeStr;
        }
        //超过则T作为单位
        sizeStr = new BigDecimal(sizeT).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
        return sizeStr;
    }
}
