/*
 * Adds and deletes reminder events in the device calendar for a WebView page, and reports each
 * outcome to the page through BridgeRouter with a callback id, a code and a message: "0" on
 * success, "1" when the event already exists or is missing, "2" on failure. addEvent and
 * deleteEvent check READ_CALENDAR and WRITE_CALENDAR, ask for them through PermissionHelper when
 * missing, and only then call insertEvent or removeEvent. insertEvent rejects a key that hasEvent
 * already finds, finds or creates the app's own calendar by account type, and inserts the event
 * and then an alert reminder. Both entry points cast the activity to FragmentActivity.
 */
package com.galritia.hybrid.bridge2;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galritia.hybrid.AppResources.StringResources;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class CalendarReminder {

    private static String CALENDARS_URI = "content://com.android.calendar/calendars";
    private static String EVENTS_URI = "content://com.android.calendar/events";
    /**
     * Used only for the reminder row that insertEvent adds after its event.
     */
    private static String REMINDERS_URI = "content://com.android.calendar/reminders";
    /**
     * The name fills the calendar NAME column. The email fills ACCOUNT_NAME and OWNER_ACCOUNT,
     * both in the inserted values and in the sync-adapter query parameters.
     */
    private static String calendarAccountName = "appcalendar";//账号名称
    private static String calendarAccountEmail = "appcalendar@appcalendar.example";//账号邮箱
    /**
     * queryCalendarId matches calendars by this type alone, so this value is what ties later
     * lookups to the calendar that createCalendar made.
     */
    private static String calendarAccountType = "com.android.hessianHealth";//账号类型
    private static String calendarDisplayName = "APPCALENDAR账户";//用户可见显示名

    /**
     * Returns the app calendar's id and creates the calendar on first use. After a successful
     * insert it runs queryCalendarId again instead of using the returned long, so the id comes
     * from the same type match that later calls use; that second query can still give -1.
     */
    private static int findOrCreateCalendar(Context context) {
        int calendarId = queryCalendarId(context);
        if (calendarId >= 0) {
            return calendarId;
        }
        long cid = createCalendar(context);

        if (cid >= 0) {
            return queryCalendarId(context);
        } else {
            return -1;
        }
    }

    /**
     * 按帐户类型查询帐户id，不存在返回-1
     */
    private static int queryCalendarId(Context context) {

        int calId = -1;
        // No selection is set, so every calendar on the device is read and the account type is
        // compared in Java below.
        String selection = null;
        String[] args = null;
        // 获取ContentResolver对象
        ContentResolver contentResolver = context.getContentResolver();
        Cursor c = contentResolver.query(CalendarContract.Calendars.CONTENT_URI, null, selection,
                args, null);
        if (c == null) {
            if (c != null) {
                c.close();
            }
            return calId;
        }
        try {
            // 帐户可能不止一个 这里做一下循环判断
            int count = c.getCount();
            if (count > 0) {
                // Walks the rows in order and keeps the first one whose type matches. With three
                // calendars where only the second matches, the second row's _ID is returned and
                // the loop stops.
                for (int i = 0; i <= count - 1; i++) {
                    if (i == 0) {
                        c.moveToFirst();
                    } else {
                        c.moveToNext();
                    }
                    String account_type = c.getString(c.getColumnIndex(CalendarContract.Calendars.ACCOUNT_TYPE));
                    if (account_type.equals(calendarAccountType)) {
                        // 手机中该账户存在返回账户id
                        calId = c.getInt(c.getColumnIndex(CalendarContract.Calendars._ID));
                        break;
                    }
                }
            }
        } finally {
            // The cursor is closed whether a match was found, none was found, or a column read
            // threw.
            if (c != null) {
                c.close();
            }
        }
        return calId;
    }


    /**
     * 添加帐户，返回新帐户id，失败返回-1
     */
    private static long createCalendar(Context context) {

        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarAccountName);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, calendarAccountEmail);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, calendarAccountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        // The time zone is the device default at the moment the calendar is created; nothing here
        // updates it afterwards.
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, calendarAccountEmail);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALENDARS_URI);
        // The calendar provider accepts new calendars only from a sync adapter, so the URI flags
        // the caller as one and names the account the row belongs to.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, calendarAccountEmail)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, calendarAccountType)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        // A null insert result means failure and gives -1; otherwise the id is the last path
        // segment of the returned URI.
        long id = result == null ? -1 : ContentUris.parseId(result);
        return id;
    }


    /**
     * 添加日历提醒事项，没有日历权限时先申请权限
     * @param title      提醒的标题
     * @param desc       提醒的具体内容
     * @param time       起始时间
     * @param key        关键字
     * @param remarks    备注
     * @param callbackId 回调id
     * @param webView    接收结果的WebView
     */
    public static void addEvent(final Activity activity, final String title, final String desc, final long time, final String key, final String remarks, final String callbackId, final WebView webView){
        // Throws ClassCastException unless the activity is a FragmentActivity.
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
        // Both read and write access are required; holding only one of them still goes through the
        // request below.
        boolean permissionGranted = rxPermissions.isGranted(Manifest.permission.READ_CALENDAR) && rxPermissions.isGranted(Manifest.permission.WRITE_CALENDAR);
        if (permissionGranted) {
            insertEvent(activity, title, desc, time, key, remarks, callbackId, webView);
        } else {
            // permissionMessages is a static map shared with other callers, so it is cleared and
            // given only the calendar rationale before the request.
            PermissionHelper.permissionMessages.clear();
            PermissionHelper.permissionMessages.put(activity.getString(StringResources.calendar_permission), activity.getString(StringResources.calendar_write_external_storage_permission_desc));
            PermissionHelper.requestPermissions((FragmentActivity) activity, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean permissionGranted, List<String> deniedPermissions, List<String> goSettingPermissions) {
                    if(permissionGranted){
                        insertEvent(activity, title, desc, time, key, remarks, callbackId, webView);
                    } else {
                        sendResult(callbackId, "2", "没有日历权限", webView);
                    }
                }
            });
        }
    }

    /**
     * Returns -1 on the early failures, the new event id once the event row is written, and null
     * if an exception is thrown before that. Every path except a null activity also sends a result
     * to the page.
     */
    public static Long insertEvent(Activity activity, String title, String description, long eventsTime, String key, String remarks, String callbackId, WebView webView) {
        Long eventsId = null;
        try {
            if (activity == null) {
                return -1l;
            }
            // The key doubles as the duplicate check: hasEvent looks it up in ORIGINAL_ID, so
            // adding the same key twice reports "1" and inserts nothing.
            if (hasEvent(activity, key)) {
                sendResult(callbackId, "1", "日历提醒事件已存在", webView);
                return -1l;
            }
            int calId = findOrCreateCalendar(activity);
            if (calId < 0) {
                sendResult(callbackId, "2", "创建日历失败", webView);
                return -1l;
            }
            Calendar mCalendar = Calendar.getInstance();
            /****计算开始时间和结束时间 start****/
            mCalendar.setTimeInMillis(eventsTime);
            // Start and end are both eventsTime, so the event has zero length; setting the
            // calendar to end again changes neither value.
            long start = mCalendar.getTime().getTime();//提醒起始时间
            long end = mCalendar.getTime().getTime();//提醒结束时间
            mCalendar.setTimeInMillis(end);
            /****计算开始时间和结束时间 end****/
            ContentValues event = new ContentValues();
            event.put("title", title);
            event.put("description", description);
            event.put("calendar_id", calId);
            // The key is written to both original_id and _id. removeEvent checks
            // String.valueOf(id) against original_id and then deletes the row with that _id, so
            // deletion expects the id given there to match the key stored here.
            event.put("original_id", key);
            event.put("eventStatus", 1);
            event.put("_id", key);
            event.put(CalendarContract.Events.HAS_EXTENDED_PROPERTIES, true);
            event.put("dtstart", start);
            event.put("dtend", end);
            event.put(Events.HAS_ALARM, 1);//设置有提醒
            String timeZone = TimeZone.getDefault().getID();
            event.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone);
            ContentResolver cr = activity.getContentResolver();
            Uri newEvent = cr.insert(Events.CONTENT_URI, event);
            // A null URI from insert means the provider did not create the event.
            if (newEvent == null) {
                sendResult(callbackId, "2", "添加失败", webView);
                return -1l;
            }
            eventsId = ContentUris.parseId(newEvent);
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, eventsId);
            // Zero minutes puts the alert at the event's start, which is also its end.
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            cr.insert(Uri.parse(REMINDERS_URI), reminder);
            sendResult(callbackId, "0", "添加成功", webView);
        } catch (Exception e) {
            sendResult(callbackId, "2", e.toString(), webView);
        }
        return eventsId;
    }

    private static void sendResult(String callbackId, String code, String message, WebView webView) {
        // Every outcome, success included, goes through notifyWebViewWithError; only the code
        // string tells the page which case it was.
        BridgeRouter.getInstance().notifyWebViewWithError(callbackId, code, message, webView);
    }

    /**
     * 根据关键字查询是否已有该提醒
     */
    public static boolean hasEvent(Context context, String key) {
        // Only _ID is projected because the query is used just to see whether any row matches.
        String[] INSTANCE_PROJECTION = new String[]{
                CalendarContract.Instances._ID
        };
        String selection = CalendarContract.Events.ORIGINAL_ID + " = ?";
        String[] selectionArgs = new String[]{key};
        ContentResolver cr = context.getContentResolver();
        Uri uri = CalendarContract.Events.CONTENT_URI;
        Cursor cursor = cr.query(uri, INSTANCE_PROJECTION, selection, selectionArgs, null);
        // A null cursor is treated as no match.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                cursor.close();
                return true;
            } else {
                cursor.close();
                return false;
            }
        }
        return false;
    }

    /**
     * 根据id删除提醒
     */
    public static void deleteEvent(final Activity activity, final Long id, final String callbackId, final WebView webView){
        // Follows the same permission flow as addEvent but ends in removeEvent instead of
        // insertEvent.
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
        boolean permissionGranted = rxPermissions.isGranted(Manifest.permission.READ_CALENDAR) && rxPermissions.isGranted(Manifest.permission.WRITE_CALENDAR);
        if (permissionGranted) {
            removeEvent(activity, id, callbackId, webView);
        } else {
            PermissionHelper.permissionMessages.clear();
            PermissionHelper.permissionMessages.put(activity.getString(StringResources.calendar_permission), activity.getString(StringResources.calendar_write_external_storage_permission_desc));
            PermissionHelper.requestPermissions((FragmentActivity) activity, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean permissionGranted, List<String> deniedPermissions, List<String> goSettingPermissions) {
                    if(permissionGranted){
                        removeEvent(activity, id, callbackId, webView);
                    } else {
                        sendResult(callbackId, "2", "没有日历权限", webView);
                    }
                }
            });
        }
    }

    private static void removeEvent(Activity activity, Long id, String callbackId, WebView webView) {
        // A null activity returns without any callback to the page.
        if (activity == null) {
            return;
        }
        try {
            // The id is matched as a string against ORIGINAL_ID, the column that insertEvent fills
            // with its key.
            boolean hasEvent = hasEvent(activity, String.valueOf(id));
            if (!hasEvent) {
                sendResult(callbackId, "1", "日历提醒事件不存在", webView);
                return;
            }
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
            int row = activity.getContentResolver().delete(uri, null, null);
            // delete returns a row count. Only -1 stops here, without a callback; any other count,
            // 0 included, is reported as success.
            if (row == -1) {
                return;
            }
            sendResult(callbackId, "0", "删除成功", webView);
        } catch (Exception e) {
            sendResult(callbackId, "2", e.toString(), webView);
        }
    }
}
