/*
 * A dialog whose content is inflated from one layout when it is constructed; it hands out its
 * list, release-time text and cancel button so a caller can fill them and attach listeners before
 * showing it.
 */
package com.cyriro.utils.blacklist;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zhuxing.baseframe.R;

public class BlacklistDialog extends Dialog {
    private final Context context;
    private ListView listView;
    private TextView releaseTimeText;
    private Button cancelButton;

    public BlacklistDialog(Context context) {
        super(context);
        this.context = context;
        // initViews runs inside the constructor, so the getters return the views as soon as the
        // dialog exists; it inflates with the stored context, which is why that field is assigned
        // first.
        initViews();
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.list_view_dialog, null);
        listView = (ListView) view.findViewById(R.id.lv_remain_item);
        releaseTimeText = (TextView) view.findViewById(R.id.tv_release_time);
        cancelButton = (Button) view.findViewById(R.id.txt_cancel);
        setContentView(view);
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public TextView getReleaseTimeText() {
        return releaseTimeText;
    }

    public ListView getListView() {
        return listView;
    }
}
