/*
 * Inflates the item_myconsult row for each RongCloud conversation entry and keeps every part of
 * the layout, including the portrait area that the plain provider hides.
 */
package com.landatro.mobilemrb.rcloud.conversation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landatro.mobilemrb.rcloud.AppResources;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/** A conversation row with the consult's portrait and title. */
public class CustomConversationProvider implements IContainerItemProvider.ConversationProvider {

    @Override
    public View newView(Context context, ViewGroup group) {
        // The row is not attached to the group; the group only supplies its layout params.
        return LayoutInflater.from(context).inflate(AppResources.layout.item_myconsult, group, false);
    }
}
