/*
 * Writes reminders into the device calendar through the CalendarContract content provider.
 * addEvent first gets a calendar id from getOrCreateCalendarId, which looks for a calendar whose
 * account type equals accountType and inserts one only when none is found. It then inserts the
 * event and an alert reminder tied to the new event's id. deleteEvent removes an event by the id
 * that addEvent returned. Failures come back as -1L or a silent return, and successes show a
 * Toast, so the Context must be able to show one.
 */
package com.landatro.mocire.hybird.nativeapi;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.Toast;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Description: 日历事件管理
 **/

public class CalendarEventManager {

    /**
     * @param title       event的标题
     * @param description event的描述
     * @param begin       event的起始时间，毫秒数
     * @param eventId     event的id
     */
    public static Long addEvent(Context context, String title, String description,
                                long begin, String eventId, String remindTag) {
        // A null context gives the same -1L as every other failure, so callers cannot tell the
        // causes apart.
        if (context == null) {
            return -1L;
        }
        //获取日历账户id，没有账户就自动创建
        int calId = getOrCreateCalendarId(context);
        // A negative id means the lookup found no calendar and creating one also failed.
        if (calId < 0) {
            return -1L;
        }

        // start and end both come from begin, so the event has zero duration: begin 1000 gives
        // DTSTART = DTEND = 1000. Resetting the time to end leaves the Calendar unchanged.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(begin);//设置开始时间
        long start = mCalendar.getTime().getTime();
        long end = mCalendar.getTime().getTime();
        mCalendar.setTimeInMillis(end);
        //Create event,创建事件
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        // The caller's eventId string is written as given into both ORIGINAL_ID and _ID.
        event.put(CalendarContract.Events.ORIGINAL_ID, eventId);
        event.put(CalendarContract.Events.STATUS, 1);
        event.put(CalendarContract.Events._ID, eventId);
        event.put(CalendarContract.Events.HAS_EXTENDED_PROPERTIES, true);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        // HAS_ALARM is set because a reminder row is added for this event below.
        event.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());  //时区
        // The returned Uri ends in the provider's row id, which is read with ContentUris.parseId
        // both for the reminder and for the return value.
        Uri newEvent = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        if (newEvent == null) {
            return -1L;
        }
        //事件提醒的设定
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        // 事件开始时提醒
        values.put(CalendarContract.Reminders.MINUTES, 0);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri uri = context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
        // When the reminder insert fails, the event row already inserted stays in the calendar,
        // but -1L is returned.
        if (uri == null) {
            return -1L;
        }
        Toast.makeText(context, "设置日程成功!!!", Toast.LENGTH_LONG).show();
        // This provider id is the value deleteEvent expects.
        return ContentUris.parseId(newEvent);
    }

    /**
     * 删除手机日历中的某一事件
     */
    public static void deleteEvent(Context context, Long eventId) {
        if (context == null) {
            return;
        }
        Uri deleteUri;
        // eventId is unboxed here, so a null Long throws NullPointerException.
        deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        int rows = context.getContentResolver().delete(deleteUri, null, null);
        // Zero rows, for example an id that no longer exists, returns quietly with no Toast.
        if (rows <= 0) {
            //事件删除失败
            return;
        }
        Toast.makeText(context, "删除日程成功!!!", Toast.LENGTH_LONG).show();
    }

    /**
     * Used as the base Uri when a calendar is created.
     */
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";
    /**
     * These values define the app's own calendar. queryCalendarId matches only on accountType, so
     * changing it hides any calendar created earlier and leads to a new one.
     */
    private static String calendarName = "healthapp";
    private static String accountEmail = "healthapp@healthapp.example";
    private static String accountType = "com.android.hessianHealth";
    private static String displayName = "HEALTHAPP账户";

    /**
     * 获取账户成功返回账户id，否则返回-1
     * 获取日历账户的id
     */
    private static int getOrCreateCalendarId(Context context) {
        // The id is looked up first. A calendar is created only on a miss, and the query then runs
        // again so the id returned is the one the lookup sees.
        int calId = queryCalendarId(context);
        if (calId >= 0) {
            return calId;
        } else {
            if (createCalendar(context) >= 0) {
                return queryCalendarId(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * 检查是否已经添加了日历账户，有则返回账户的id，否则返回-1
     */
    private static int queryCalendarId(Context context) {
        //拿到ContentResolver
        Cursor userCursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                null, null, null, null);
        if (userCursor == null) {//查询返回空值
            if (userCursor != null) {
                userCursor.close();
            }
            return -1;
        }
        try {
            int count = userCursor.getCount();
            if (count > 0) {//存在现有账户，查找本应用账户的id返回
                // Rows are walked in order, and the first calendar with a matching account type
                // wins.
                for (int i = 0; i <= count - 1; i++) {
                    if (i == 0) {
                        userCursor.moveToFirst();
                    } else {
                        userCursor.moveToNext();
                    }
                    if (userCursor.getString(userCursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_TYPE)).equals(accountType)) {
                        return userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
                    }
                }
            }
            return -1;
        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }
    }

    private static long createCalendar(Context context) {
        long calId = -1;
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountEmail);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        // Owner access level lets this app write events into the calendar it creates.
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountEmail);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        Uri uri = Uri.parse(calendarsUri);
        // CalendarContract accepts inserts into the calendars table only from a sync adapter, so
        // the Uri carries CALLER_IS_SYNCADAPTER plus the account name and type.
        uri = uri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountEmail)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();
        Uri calendarUri = context.getContentResolver().insert(uri, value);
        // A null Uri from the insert maps to -1, which getOrCreateCalendarId treats as failure.
        calId = calendarUri == null ? -1 : ContentUris.parseId(calendarUri);
        return calId;
    }

}
