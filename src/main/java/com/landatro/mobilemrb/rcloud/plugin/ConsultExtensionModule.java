/*
 * Builds the list of plugins shown in the chat input extension for a conversation type. It takes
 * the default plugins, removes the audio, video and file plugins, and then may append the medical
 * record plugin based on the stored "servemodule" preference string. The plugin instances are
 * created once in the constructor and reused on every call.
 */
package com.landatro.mobilemrb.rcloud.plugin;

import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.ListIterator;

/**
 * 融云键盘扩展
 */
public class ConsultExtensionModule extends DefaultExtensionModule {

    private MedicalRecordPlugin medicalRecordPlugin;
    private NurseServicePlugin nurseServicePlugin;

    public ConsultExtensionModule() {
        medicalRecordPlugin = new MedicalRecordPlugin();
        nurseServicePlugin = new NurseServicePlugin();
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {

        List<IPluginModule> pluginModules = super.getPluginModules(conversationType);
        // A ListIterator lets plugins be removed while walking the list without a
        // ConcurrentModificationException, which requires the list returned by the superclass to
        // support remove and add.
        ListIterator<IPluginModule> iterator = pluginModules.listIterator();

        PreferenceStore.getInstance().getString("servemodule");

        //移除录音、视频、文件
        while (iterator.hasNext()) {
            IPluginModule pluginModule = iterator.next();
            if (pluginModule instanceof AudioPlugin || pluginModule instanceof VideoPlugin || pluginModule instanceof FilePlugin) {
                iterator.remove();
            }
        }
        // A switch on a String throws NullPointerException if getString returns null. Codes 10070
        // and 10126 always add the record plugin, 10049 and 10011 add it only when their
        // ConsultTypeUtils check returns true, and any other value returns the filtered defaults.
        switch (PreferenceStore.getInstance().getString("servemodule")) {
            case "10070":
            case "10126":
                pluginModules.add(medicalRecordPlugin);
                break;
            case "10049":
                if (ConsultTypeUtils.isMedicalRecordEnabled()) {
                    pluginModules.add(medicalRecordPlugin);
                }
                break;
            case "10011":
                if(ConsultTypeUtils.isOfflineSupported()) {
                    pluginModules.add(medicalRecordPlugin);
                }
                break;
            default:
                break;
        }
        return pluginModules;
    }
}
