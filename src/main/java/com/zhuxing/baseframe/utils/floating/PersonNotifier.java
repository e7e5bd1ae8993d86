package com.zhuxing.baseframe.utils.floating;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zhuxing.baseframe.R;

/**
 * An in-app notice of a new message: a banner at the top of the screen with the title and text, which
 * closes when tapped or after a few seconds.
 */
public class PersonNotifier {

    private static final long SHOW_MILLIS = 3000L;

    private final Activity activity;
    private final String title;
    private final String content;
    private final int iconRes;

    /**
     * @param iconRes  the icon shown beside the text, 0 for none
     * @param fromCode the code of the service the message comes from
     */
    public PersonNotifier(Activity activity, String title, String content, int iconRes, String fromCode) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.iconRes = iconRes;
    }

    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_person_notifier, null);
        ((TextView) view.findViewById(R.id.tv_notifier_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_notifier_content)).setText(content);
        ImageView icon = view.findViewById(R.id.iv_notifier_icon);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        final PopupWindow popup = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        View anchor = activity.getWindow().getDecorView();
        popup.showAtLocation(anchor, Gravity.TOP, 0, 0);
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popup.isShowing() && !activity.isFinishing()) {
                    popup.dismiss();
                }
            }
        }, SHOW_MILLIS);
    }
}
