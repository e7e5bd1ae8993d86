package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

/** Stand-in for RongCloud IMKit (not served by the registry): conversation screen and kit facade over the in-process IMLib stand-in. */
public interface IExtensionModule {

    /** The entries of the input bar's plugin panel for a conversation type. */
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
