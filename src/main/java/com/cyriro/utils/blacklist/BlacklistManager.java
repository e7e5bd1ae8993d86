/*
 * Shows the blacklist dialog for a SendReMsg: its blackPromptConfigMsg JSON array is parsed into
 * PromptConfigMsg rows, listed in a BlacklistDialog through a BlacklistAdapter, and tapping a row
 * opens an SMS app addressed to that row's number with its prepared text. Without that JSON only a
 * toast appears, asking the user to contact the administrator. The parsed list and the height
 * adjuster live in static fields that each call replaces.
 */
package com.cyriro.utils.blacklist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.cyriro.utils.blacklist.bean.PromptConfigMsg;
import com.cyriro.utils.blacklist.bean.SendReMsg;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.util.List;

public class BlacklistManager {
    private static ListHeightAdjuster heightAdjuster;
    private static List<PromptConfigMsg> messages;

    public static void showDialog(final Context context, SendReMsg sendReMsg) {
        // Empty or null JSON stops here, before any dialog or adapter is built.
        if (TextUtils.isEmpty(sendReMsg.getBlackPromptConfigMsg())) {
            ToastUtils.show("您需要解除黑名单，请联系管理员！");
            return;
        }

        heightAdjuster = new ListHeightAdjuster();
        BlacklistAdapter adapter = new BlacklistAdapter(context);
        // fastjson maps each array element's receiveMobile, smsContent and titleName onto a new
        // PromptConfigMsg.
        messages = JSON.parseArray(sendReMsg.getBlackPromptConfigMsg(), PromptConfigMsg.class);
        final BlacklistDialog dialog = new BlacklistDialog(context);
        // Not cancelable, so neither the back key nor a touch outside closes it; only the cancel
        // button below dismisses it.
        dialog.setCancelable(false);
        dialog.getReleaseTimeText().setText(sendReMsg.getRelieveMsg2() + "。");
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The items must be set before setAdapter and before the height adjustment, since both ask
        // the adapter for its count and row views.
        adapter.setItems(messages);
        dialog.getListView().setAdapter(adapter);
        // Grows the list to the full height of all rows so none has to scroll inside the dialog.
        heightAdjuster.adjustListViewHeight(dialog.getListView(), adapter);

        dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PromptConfigMsg item = (PromptConfigMsg) parent.getAdapter().getItem(position);
                sendSms(item, context);
            }
        });

        dialog.show();
    }

    private static void sendSms(PromptConfigMsg item, Context context) {
        // ACTION_SENDTO with a smsto: URI opens a messaging app with the recipient filled in, and
        // the sms_body extra pre-fills the text.
        Uri uri = Uri.parse("smsto:" + item.getReceiveMobile());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", item.getSmsContent());
        context.startActivity(intent);
    }
}
