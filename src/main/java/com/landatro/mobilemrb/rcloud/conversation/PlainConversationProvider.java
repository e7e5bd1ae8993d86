/*
 * Inflates the same item_myconsult row as the custom provider but hides its rl_icon portrait area,
 * so the row shows only the text parts.
 */
package com.landatro.mobilemrb.rcloud.conversation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landatro.mobilemrb.rcloud.AppResources;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/** A conversation row with the conversation's title only. */
public class PlainConversationProvider implements IContainerItemProvider.ConversationProvider {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(AppResources.layout.item_myconsult, group, false);
        // GONE also removes the space the icon would take, so the text moves to the row's start.
        view.findViewById(AppResources.id.rl_icon).setVisibility(View.GONE);
        return view;
    }
}
