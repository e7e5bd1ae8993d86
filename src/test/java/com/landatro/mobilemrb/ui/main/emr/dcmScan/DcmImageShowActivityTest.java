/*
 * Opens the DICOM viewer the way the records page does, with a DocIndex for the seed's imaging
 * report in its docIndex extra, after signing the demo user in. openViewer waits until the
 * viewer's texts include the series heading. The first test then checks an image file written to
 * disk, and the second checks the tag panel. Both tests go through openViewer, so each one signs
 * in and builds its own viewer.
 */
package com.landatro.mobilemrb.ui.main.emr.dcmScan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.ui.login.DemoUser;
import com.landatro.mociremrb.bean.DocIndex;
import com.landatro.mociremrb.common.FilePaths;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The DICOM viewer, opened as the records page's "dcmScan" op opens it, loads the study's series and images. */
@RunWith(RobolectricTestRunner.class)
public class DcmImageShowActivityTest {

    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();

    @Test
    public void theStudysSeriesIsShownAndItsImagesFetched() throws Exception {
        DcmImageShowActivity viewer = openViewer();
        File image = new File(FilePaths.getPatientPicPath("C0001", "ACC0001-SE0001-1"));
        // Waiting for more than 8 bytes means that the first 4 bytes, which are compared below,
        // are already in the file.
        assertTrue("image not fetched", DemoUser.await(() -> image.length() > 8, 10_000));
        // These are the first 4 bytes of the PNG file signature: 0x89 followed by ASCII P, N and
        // G.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        assertArrayEquals(png, Arrays.copyOf(Files.readAllBytes(image.toPath()), 4));
    }

    @Test
    public void openingTheTagPanelShowsTheFirstSeriesTags() throws Exception {
        DcmImageShowActivity viewer = openViewer();

        DemoUser.tap(viewer.findViewById(R.id.tip_section));

        assertEquals("ZHANG SAN", ((TextView) viewer.findViewById(R.id.tag_patient_name)).getText().toString());
        // 1/1 matches the single series that the heading awaited in openViewer counts.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tag_dicom)).getText().toString());
    }

    /** Signs in and opens the viewer on the seed's imaging report; returns once its series shows. */
    private static DcmImageShowActivity openViewer() throws Exception {
        DemoUser.signIn();
        // patientId C0001 and imageAccNo ACC0001 are the parts the first test's image path is
        // built from, as C0001 and ACC0001-SE0001-1.
        DocIndex report = GsonUtils.fromJson("{\"docId\":\"DOC0002\",\"hospitalNo\":\"H0001\",\"patientId\":\"C0001\","
                + "\"pid\":\"P0001\",\"imageAccNo\":\"ACC0001\",\"reportName\":\"体检报告\"}", DocIndex.class);
        Bundle extras = new Bundle();
        extras.putSerializable("docIndex", report);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DcmImageShowActivity.class).putExtras(extras);
        DcmImageShowActivity viewer = Robolectric.buildActivity(DcmImageShowActivity.class, intent).setup().get();
        assertTrue("no series shown", DemoUser.await(
                () -> DemoUser.texts(viewer.getWindow().getDecorView()).contains("影像报告（1/1）"), 10_000));
        return viewer;
    }
}
