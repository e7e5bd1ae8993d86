/*
 * Checks three side screens of a consult on ConsultChatTest's App, with no login. It covers which
 * input-bar plugins a nursing consult gets, which page the attachment pager opens on, and what the
 * report list shows. Each test sets up its own state through a stored preference or intent extras,
 * then reads the result from views or from the extension manager.
 */
package com.landatro.mobilemrb.rcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landatro.mobilemrb.rcloud.activity.ImagePreViewActivity;
import com.landatro.mobilemrb.rcloud.activity.VisitListActivity;
import com.landatro.mobilemrb.rcloud.event.RongCloudHelper;
import com.landatro.mobilemrb.rcloud.model.ConsultAttach;
import com.landatro.mobilemrb.rcloud.model.DocIndex;
import com.landatro.mobilemrb.rcloud.plugin.MedicalRecordPlugin;
import com.zhuxing.baseframe.utils.PreferenceStore;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The consult's side screens: the input bar's plugins, the attachment pager, the report list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConsultChatTest.App.class)
public class ConsultScreensTest {

    @Test
    public void aNursingConsultOffersTheRecordPluginAndNoCallOrFilePlugins() {
        // The service module "10070" is stored first and the modules are reset after it, so the
        // extension modules read below are the ones built after this setting.
        PreferenceStore.getInstance().put("servemodule", "10070");
        RongCloudHelper.resetExtensionModules();
        List<IPluginModule> plugins = new ArrayList<>();
        // The plugins of every extension module are gathered for a PRIVATE conversation. Each is
        // checked against the audio, video and file plugins, and the record plugin must appear at
        // least once.
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            plugins.addAll(module.getPluginModules(Conversation.ConversationType.PRIVATE));
        }
        boolean record = false;
        for (IPluginModule plugin : plugins) {
            assertFalse(plugin instanceof AudioPlugin || plugin instanceof VideoPlugin || plugin instanceof FilePlugin);
            record |= plugin instanceof MedicalRecordPlugin;
        }
        assertTrue(record);
    }

    @Test
    public void theAttachmentPagerOpensOnTheChosenImage() {
        ArrayList<ConsultAttach> attachments = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ConsultAttach attach = new ConsultAttach();
            // The URLs point at port 1 of the local host, the same port App uses for its server,
            // where nothing listens.
            attach.setAttachUrl("http://127.0.0.1:1/a" + i + ".jpg");
            attachments.add(attach);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreViewActivity.class)
                .putExtra("attachList", attachments).putExtra("currentPage", "1");
        ImagePreViewActivity pager = Robolectric.buildActivity(ImagePreViewActivity.class, intent).setup().get();
        // Idling runs whatever the pager left queued on the main looper before the counter label
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2/3", ((TextView) pager.findViewById(AppResources.IdResources.tv_count)).getText().toString());
    }

    @Test
    public void theReportListShowsTheConsultsReports() {
        ArrayList<DocIndex> reports = new ArrayList<>();
        DocIndex report = new DocIndex();
        report.setReportName("血常规");
        reports.add(report);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitListActivity.class)
                .putExtra("type", "3").putExtra("recordList", reports);
        VisitListActivity list = Robolectric.buildActivity(VisitListActivity.class, intent).setup().get();
        RecyclerView recycler = list.findViewById(AppResources.id.recyclerView);
        // A RecyclerView creates child views only once it has been measured and laid out. The 480
        // by 800 box leaves room for the first row, which getChildAt(0) then returns.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);

        TextView name = recycler.getChildAt(0).findViewById(AppResources.id.tv_diagnosis_name);
        assertEquals("血常规", name.getText().toString());
    }
}
