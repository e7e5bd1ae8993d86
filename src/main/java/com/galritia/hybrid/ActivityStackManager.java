/*
 * Keeps one app-wide stack of activities in a static field and finishes them on request.
 * addActivity pushes onto the top, getTopActivity reads it, and the finish methods work from the
 * top, from index 1, from index 0, or by a serviceCode read from each WebviewBridgeActivity's
 * intent JSON. The stack is created lazily on the first add and set back to null only by
 * finishAll, so every reader checks for null first. Finishing an activity leaves it in the stack,
 * except for finishAll, which clears the stack, and finishRecent with a count of 1, which removes
 * its argument.
 */
package com.galritia.hybrid;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Stack;

public class ActivityStackManager {

    private ActivityStackManager() {

    }

    /**
     * Created lazily by getInstance. The instance itself holds no state, because the activity
     * stack below is static.
     */
    public static ActivityStackManager instance;

    /**
     * Synchronized on the class, so two threads calling at once cannot both see null and build two
     * instances.
     */
    public synchronized static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * Index 0 is the first activity added and lastElement is the most recent. The field is null
     * until the first addActivity and again after finishAll.
     */
    public static Stack<Activity> activities;

    // 将activity压入栈
    public void addActivity(Activity activity) {
        // Lazy creation here also rebuilds the stack after finishAll has set it to null.
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }

    /**
     * Returns null when nothing has been added or after finishAll; the returned activity stays in
     * the stack.
     */
    public Activity getTopActivity() {
        if (activities == null || activities.isEmpty()) {
            return null;
        }
        Activity topActivity = activities.lastElement();
        return topActivity;
    }

    //关闭栈顶部activity
    public void finishTopActivity() {
        if (activities == null || activities.isEmpty()) {
            return;
        }
        // Only finish() is called; the entry stays in the stack, so getTopActivity can still
        // return this activity afterwards.
        Activity topActivity = activities.lastElement();
        if (topActivity != null) {
            topActivity.finish();
        }
    }

    /**
     * With count 1 the given activity is removed from the stack and finished. With any other count
     * the argument is ignored and the top count entries are finished, counting down from the last
     * index. Example: size 5 and count 2 finish indices 4 and 3, and all five stay in the stack.
     */
    public void finishRecent(Activity activity, int count) {
        if (count == 1) {
            if (activity != null) {
                // The body runs once, and Stack.remove(Object) drops only the first matching
                // entry.
                for (int i = 0; i < count && activities != null; i++) {
                    activities.remove(activity);
                }
                activity.finish();
            }
        } else {
            if (activities == null) {
                return;
            }
            int size = activities.size();
            for (int i = 0; i < count; i++) {
                Activity s = activities.get(size - i - 1);
                if (s != null) {
                    Log.e("界面返回执行=====", size - i - 1 + "");
                    activities.get(size - i - 1).finish();
                }
            }
        }

    }

    /**
     * Finishes every entry from index 1 upward and keeps index 0, the first activity added; all
     * entries stay in the stack. Within this class the synchronized keyword only stops two calls
     * of this method from overlapping.
     */
    public synchronized void finishAllExceptRoot() {
        try {
            if (activities == null) {
                return;
            }
            int len = activities.size();
            for (int i = 1; i < len; i++) {
                if (activities.get(i) != null) {
                    activities.get(i).finish();
                }

            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Finishes entries from bottom to top, then empties the stack and sets it to null, so the next
     * addActivity starts a new stack. An exception is swallowed and also skips that reset.
     */
    public void finishAll() {
        try {
            if (activities == null) {
                return;
            }
            int len = activities.size();
            for (int i = 0; i < len; i++) {
                if (i < len && activities.get(i) != null) {
                    activities.get(i).finish();
                }
            }
            activities.clear();
            activities = null;
        } catch (Exception e) {
        }
    }


    /**
     * Finishes each WebviewBridgeActivity whose intent extra "data" parses as JSON with a
     * serviceCode equal to the argument, and leaves all other activities alone. A parse error, or
     * a null argument reaching the comparison, throws inside the try and ends the scan silently.
     */
    public void finishByServiceCode(String serviceCode) {
        try {
            if (activities == null) {
                return;
            }
            int len = activities.size();
            for (int i = 0; i < len; i++) {
                if (activities.get(i) instanceof WebviewBridgeActivity) {
                    if (activities.get(i).getIntent() != null) {
                        String data = activities.get(i).getIntent()
                                .getStringExtra("data");
                        String serviceCode_tmp = "";
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject fromObject = JSON.parseObject(data);
                            if (fromObject.containsKey("serviceCode")) {
                                serviceCode_tmp = fromObject
                                        .getString("serviceCode");
                                if (serviceCode.equals(serviceCode_tmp)) {
                                    if (i < len
                                            && activities.get(i) != null) {
                                        activities.get(i).finish();
                                    }
                                }

                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
        }
    }


}
