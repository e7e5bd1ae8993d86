/*
 * Makes the text inside a custom game tag clickable when HTML is rendered with Html.fromHtml and
 * this handler. An opening tag records the current output length, and the closing tag records it
 * again and puts a clickable span over that range. A click dismisses the given dialog, stores a
 * preference flag and opens the Mine_ManageMember page through BusinessUtil.turn2RN.
 */
package com.landatro.mobilemrb.common.pay;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;

import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.zhuxing.baseframe.utils.PreferenceStore;

import org.xml.sax.XMLReader;

/**
 * tag 处理
 */

public class GameTagHandler implements Html.TagHandler {

    private Context context;
    private String url;
    private AuthorizationDialog dialog;

    public GameTagHandler(Context context, String url, AuthorizationDialog dialog) {
        this.url = url;
        this.context = context;
        this.dialog = dialog;
    }

    /**
     * The start and end callbacks share these fields, so an inner opening game tag overwrites the
     * start index of an outer one.
     */
    private int startIndex = 0;
    private int endIndex = 0;
    private String text = "";


    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if(tag.toLowerCase().equals("game")) {
            if (opening) {
                onStartTag(tag, output, xmlReader);
            } else {
                onEndTag(tag, output, xmlReader);
            }
        }
    }


    public void onStartTag(String tag, Editable output, XMLReader xmlReader) {
        startIndex = output.length();
    }

    public void onEndTag(String tag, Editable output, XMLReader xmlReader) {
        // For example, if "See " (4 characters) precedes the tag and the tag encloses "members",
        // the span covers 4 to 11. EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge
        // out of the span.
        endIndex = output.length();
        //对子串设置可点击事件
        output.setSpan(new ManageMemberLinkSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private class ManageMemberLinkSpan extends ClickableSpan implements View.OnClickListener {

        @Override
        public void onClick(View widget) {
            if (null != dialog) {
                dialog.dismiss();
            }
            PreferenceStore.getInstance().put("authoSwitchList", "authoInformedConsentForm");
            BusinessUtil.turn2RN(context, "Mine_ManageMember");
        }
    }
}
