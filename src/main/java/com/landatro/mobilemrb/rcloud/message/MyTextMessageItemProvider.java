/*
 * Reuses the stock text-message bubble and only changes its text color by direction, white for
 * sent and grey for received.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.graphics.Color;
import android.view.View;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class MyTextMessageItemProvider extends TextMessageItemProvider {
    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        super.bindView(v, position, content, message);
        // Runs after super.bindView so this color replaces the parent's, and it relies on the
        // parent layout holding an AutoLinkTextView under android.R.id.text1.
        AutoLinkTextView textView = v.findViewById(android.R.id.text1);
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setTextColor(Color.parseColor("#666666"));
        }

    }
}
