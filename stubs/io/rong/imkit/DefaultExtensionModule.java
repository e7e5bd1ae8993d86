package io.rong.imkit;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for RongCloud IMKit (not served by the registry): conversation screen and kit facade over the in-process IMLib stand-in. */
public class DefaultExtensionModule implements IExtensionModule {

    /** A new list with the file, voice-call and video-call entries. */
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> modules = new ArrayList<>();
        modules.add(new FilePlugin());
        modules.add(new AudioPlugin());
        modules.add(new VideoPlugin());
        return modules;
    }
}
