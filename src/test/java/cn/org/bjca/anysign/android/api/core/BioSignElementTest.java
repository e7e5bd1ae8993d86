/*
 * Checks that BioSignElement.fillBioData files data by the kind it is given: a wave recording
 * passed as other evidence lands in the envelope's evidence list, and the image list stays unset.
 */
package cn.org.bjca.anysign.android.api.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The evidence a signature gathers goes into the envelope's list for its kind. */
@RunWith(RobolectricTestRunner.class)
public class BioSignElementTest {

    @Test
    public void recordedAudioIsKeptAsEvidenceAndNotAsAnImage() {
        BioSignElement element = new BioSignElement();
        // The element is passed to its own fillBioData, and a return of 0 is taken as the data
        // being accepted.
        assertEquals(0, element.fillBioData(element, 1001, "UklGRg==", BioType.OTHER_TYPES_OF_EVIDENCE, DataType.MEDIA_WAVE));
        assertEquals("UklGRg==", element.envelope.request.attachments.evidenceList.get(0).data);
        assertNull(element.envelope.request.attachments.imageList);
    }
}
