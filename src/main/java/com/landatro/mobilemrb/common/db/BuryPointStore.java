/*
 * Records page visits as rows in the local SQLite table "burypoint". saveBuryPoint resolves the
 * raw page name to a stored label using PageNames.pages and preference flags, drops a repeat of
 * the previous page within about a second, fills in user, location, ticket and fixed app fields,
 * and inserts the row. It then calls queryAll and updateLeavePage. PreferenceStore keys
 * "parentPage" and "intoTime" link each visit to the one before it: updateLeavePage reads them
 * before saveBuryPoint overwrites them. Each method builds its own helper and closes the database
 * it opened.
 */
package com.landatro.mobilemrb.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilemrb.amap.MapLocation;
import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.bean.User;
import com.zhuxing.baseframe.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class BuryPointStore {

    /**
     * Replaced by a new helper on every call, so no open database is held between calls.
     */
    private SQLiteOpenHelper dbHelper;

    private Context context;

    public BuryPointStore(Context context) {
        this.context = context;
    }

    public void saveBuryPoint(BuryPoint buryPoint) {
        String current_page = buryPoint.getCurrent_page();
        if (current_page != null && !"".equals(current_page)) {
            // MainActivity is resolved through the stored "position" int: 1, 2 and 3 give Emr,
            // News and Mine; any other value, including 0, gives HomeFragment.
            if ("MainActivity".equals(current_page)) {
                int position = PreferenceStore.getInstance().getInt("position");
                if (position == 1) {
                    current_page = "EmrFragment";
                } else if (position == 2) {
                    current_page = "NewsFragment";
                } else if (position == 3) {
                    current_page = "MineFragment";
                } else {
                    current_page = "HomeFragment";
                }
            }

            // The local current_page is only a lookup key. These three branches pick one of two
            // PageNames entries by a stored flag, while the final branch keeps the raw name in the
            // bean when the lookup is empty.
            if ("EmrFragment".equals(current_page)) {
                int emrViewport = PreferenceStore.getInstance().getInt("EmrViewport");
                if (emrViewport == 1) {
                    buryPoint.setCurrent_page(PageNames.pages.get("EmrFragment02"));
                } else {
                    buryPoint.setCurrent_page(PageNames.pages.get("EmrFragment01"));
                }
            } else if ("HtmlActivity".equals(current_page)) {
                String currentHtml = PreferenceStore.getInstance().getString("Html");
                // The help label is used only when the "Html" preference is exactly "isHelp";
                // otherwise the raw name stays.
                if (currentHtml != null && !"".equals(currentHtml) && "isHelp".equals(currentHtml)) {
                    buryPoint.setCurrent_page(PageNames.pages.get("HtmlActivityForHelp"));
                }
            } else if ("RegisterActivity".equals(current_page)) {
                int emrViewport = PreferenceStore.getInstance().getInt("RegisterActivity");
                if (emrViewport == 1) {
                    buryPoint.setCurrent_page(PageNames.pages.get("RegisterActivity02"));
                } else {
                    buryPoint.setCurrent_page(PageNames.pages.get("RegisterActivity01"));
                }
            } else {
                String sign = PageNames.pages.get(current_page);
                if (sign != null && !"".equals(sign)) {
                    buryPoint.setCurrent_page(sign);
                }
            }
        }
        // The parent is the label stored by the previous save. A visit equal to it is dropped when
        // entered one second or less later, after integer division: 1999 ms gives 1 and returns,
        // 2000 ms gives 2 and is recorded.
        String parentPage = PreferenceStore.getInstance().getString("parentPage");
        if (parentPage != null && !"".equals(parentPage)) {
            buryPoint.setParent_page(parentPage);

            // The second test covers old mode, where the stored parent already carries the
            // "_oldMode" suffix that this page gets only further down.
            if (parentPage.equals(buryPoint.getCurrent_page())
                    || (PreferenceStore.getInstance().getBoolean("oldModel")
                    && parentPage.equals(buryPoint.getCurrent_page() + "_oldMode"))) {
                String intoTime = PreferenceStore.getInstance().getString("intoTime");
                if (intoTime != null && !"".equals(intoTime)) {
                    long s = System.currentTimeMillis();
                    long diff = (s - Long.parseLong(intoTime)) / 1000;
                    if (diff <= 1) {
                        return;
                    }
                }
            }
        }
        // The entry time is taken after the duplicate check, so a dropped visit does not move
        // "intoTime".
        String nowTime = String.valueOf(System.currentTimeMillis());
        boolean oldModel = PreferenceStore.getInstance().getBoolean("oldModel");
        // The suffix is appended after the parent comparison and before storing, so every old-mode
        // row and the saved parent both carry it.
        if (oldModel) {
            buryPoint.setCurrent_page(buryPoint.getCurrent_page() + "_oldMode");
        }

        String amapLocation = PreferenceStore.getInstance().getString("amapLocation");
        MapLocation mapLocation = JSON.parseObject(amapLocation, MapLocation.class);
        // Latitude and longitude are set only when the stored JSON parses to an object.
        if (mapLocation != null) {
            buryPoint.setLat(mapLocation.getLatitude());
            buryPoint.setLon(mapLocation.getLongitude());
        }
        String ticket = PreferenceStore.getInstance().getString("ticket");
        User user = BusinessApplication.getCurrentUser();
        String pid = PreferenceStore.getInstance().getString("currentPid");
        String hospitalNo2 = com.landatro.mociremrb.common.AppUtils.getHospitalNo2();
        // With no current user, user_id keeps whatever value the caller set.
        if (user != null) {
            buryPoint.setUser_id(user.getUserId());
        }
        buryPoint.setTicket(ticket);
        buryPoint.setPlat("android");
        buryPoint.setHospital_no(hospitalNo2);
        buryPoint.setPid(pid);
        buryPoint.setInto_time(nowTime);
        // Fixed app code and version strings are written on each row.
        buryPoint.setApp_code("02110005_1");
        buryPoint.setVersion("1.1.0");
        SQLiteDatabase writableDatabase = null;
        dbHelper = new BuryPointDbHelper(context, "mobilemrb.db", null);
        Log.i("MYSQLITEHELPER", "before get db");
        // If opening fails, writableDatabase stays null and the insert is skipped, but the steps
        // below still run.
        try {
            writableDatabase = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            String message = e.getMessage();
        }
        Log.i("MYSQLITEHELPER", "after get db");
        if (writableDatabase != null) {
            // Fifteen columns are bound by position to fifteen placeholders, so the array order
            // must match the column list.
            writableDatabase.execSQL("insert into burypoint(user_id, parent_page, current_page,into_time,out_time,out_page,app_code,plat,version,hospital_no,features,ticket,pid,lat,lon) " +
                            "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{buryPoint.getUser_id(), buryPoint.getParent_page(), buryPoint.getCurrent_page(), buryPoint.getInto_time(),
                            buryPoint.getOut_time(), buryPoint.getOut_page(), buryPoint.getApp_code(), buryPoint.getPlat(),
                            buryPoint.getVersion(), buryPoint.getHospital_no(), buryPoint.getFeatures(), buryPoint.getTicket(),
                            buryPoint.getPid(), buryPoint.getLat(), buryPoint.getLon()});
        }
        if (writableDatabase != null) {
            writableDatabase.close();
        }

        queryAll();
        // Must run before the two puts below, because it finds the previous row through the
        // still-stored old "intoTime".
        updateLeavePage(buryPoint.getCurrent_page(), buryPoint.getInto_time());
        // These values become the parent and the duplicate-check reference for the next save.
        PreferenceStore.getInstance().put("parentPage", buryPoint.getCurrent_page());
        PreferenceStore.getInstance().put("intoTime", buryPoint.getInto_time());
    }

    /**
     * Reads every row into BuryPoint beans and returns an empty list for an empty table. The lat
     * and lon columns are not copied back.
     */
    public List<BuryPoint> queryAll() {
        List<BuryPoint> list = new ArrayList<>();
        dbHelper = new BuryPointDbHelper(context, "mobilemrb.db", null);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from burypoint", null);
        // The cursor is moved to the first row once, then advanced once per iteration, for exactly
        // getCount rows.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                String parent_page = cursor.getString(cursor.getColumnIndex("parent_page"));
                String current_page = cursor.getString(cursor.getColumnIndex("current_page"));
                String into_time = cursor.getString(cursor.getColumnIndex("into_time"));
                String out_time = cursor.getString(cursor.getColumnIndex("out_time"));
                String out_page = cursor.getString(cursor.getColumnIndex("out_page"));
                String app_code = cursor.getString(cursor.getColumnIndex("app_code"));
                String plat = cursor.getString(cursor.getColumnIndex("plat"));
                String version = cursor.getString(cursor.getColumnIndex("version"));
                String hospital_no = cursor.getString(cursor.getColumnIndex("hospital_no"));
                String features = cursor.getString(cursor.getColumnIndex("features"));
                String ticket = cursor.getString(cursor.getColumnIndex("ticket"));
                String pid = cursor.getString(cursor.getColumnIndex("pid"));
                BuryPoint buryPoint = new BuryPoint();
                buryPoint.setUser_id(user_id);
                buryPoint.setParent_page(parent_page);
                buryPoint.setCurrent_page(current_page);
                buryPoint.setInto_time(into_time);
                buryPoint.setOut_time(out_time);
                buryPoint.setOut_page(out_page);
                buryPoint.setApp_code(app_code);
                buryPoint.setPlat(plat);
                buryPoint.setVersion(version);
                buryPoint.setHospital_no(hospital_no);
                buryPoint.setFeatures(features);
                buryPoint.setTicket(ticket);
                buryPoint.setPid(pid);
                list.add(buryPoint);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Closes the previous visit: every row whose into_time equals the stored old "intoTime" gets
     * this page as out_page and this entry time as out_time. For example, a row entered at T1 gets
     * out_time T2 when the next page is entered at T2.
     */
    public void updateLeavePage(String currentPage, String intoTime) {
        String old_into_time = PreferenceStore.getInstance().getString("intoTime");
        String old_parent_page = PreferenceStore.getInstance().getString("parentPage");
        dbHelper = new BuryPointDbHelper(context, "mobilemrb.db", null);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("out_page", currentPage);
        contentValues.put("out_time", intoTime);
        db.update("burypoint", contentValues, "into_time=?",
                new String[]{old_into_time});
        db.close();
    }
}
