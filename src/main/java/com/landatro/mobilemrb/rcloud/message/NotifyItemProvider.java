/*
 * Draws each NotifyMessage in a conversation. newView inflates the tips layout, bindView writes
 * the message content into its tv_tips text, and getContentSummary gives the plain text used when
 * the message is summarised.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatro.mobilemrb.rcloud.AppResources;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/** A notice in the chat: a centred line of text with no portrait. */
@ProviderTag(centerInHorizontal = true, messageContent = NotifyMessage.class, showPortrait = false)
public class NotifyItemProvider extends IContainerItemProvider.MessageProvider<NotifyMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with no parent, so the root's layout attributes are not applied here.
        return LayoutInflater.from(context).inflate(AppResources.LayoutResources.item_imkit_tips_message, null);
    }

    @Override
    public void bindView(View view, int position, NotifyMessage content, UIMessage message) {
        ((TextView) view.findViewById(AppResources.IdResources.tv_tips)).setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(NotifyMessage content) {
        // A missing content gives an empty summary, since SpannableString needs non-null text.
        return new SpannableString(content.getContent() == null ? "" : content.getContent());
    }

    /**
     * Left empty, so tapping a notice does nothing.
     */
    @Override
    public void onItemClick(View view, int position, NotifyMessage content, UIMessage message) {
    }
}
