package cn.org.bjca.anysign.android.api.plugin;

import cn.org.bjca.anysign.android.api.plugin.bean.HintConfig;
import cn.org.bjca.anysign.android.api.plugin.bean.TextConstants;

/** Settings of the capture plugin's camera screen. */
public class PhotoConfig {
    /** Start with the front camera. */
    public boolean useFrontCamera = false;
    /** JPEG quality (0-100) of the taken picture. */
    public int jpegQuality = 90;
    /** The hint shown over the preview. */
    public HintConfig hintConfig = new HintConfig();
    /** Whether the screen offers the face detection switch. */
    public boolean faceDetectionEnabled = false;
    /** Whether a taken picture is checked for a face. */
    public boolean faceDetection = false;
    /** Whether a picture without a face is refused. */
    public boolean faceRequired = false;
    public String noFaceMessage = TextConstants.noFaceMessage;
    /** Picture size asked of the camera, and the size it should come closest to (0: none). */
    public int pictureWidth = 1280;
    public int pictureHeight = 960;
    public int preferredWidth = 0;
    public int preferredHeight = 0;
    /** Whether the back key closes the screen. */
    public boolean backKeyEnabled = true;
}
