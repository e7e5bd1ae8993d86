/*
 * Provides a landscape camera screen, or a system image picker, and reports the outcome through
 * setResult and the CaptureCallback held by CaptureCallbackManager. onCreate reads the output path
 * and the operation type from the intent extras. Type 1 builds the camera view in code, and type 2
 * starts a chooser whose answer onActivityResult copies to outputPath. A shot is decoded by
 * PictureTakenCallback into previewImage. It is then either shown at once by showCapturedImage, or
 * carried across an orientation change through the saved bundle and
 * onRetainNonConfigurationInstance. While the activity is resumed, accelerometer readings are fed
 * to an OrientationDetector.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.config.AppConfig;
import cn.org.bjca.anysign.android.api.plugin.PUI.PictureView;
import cn.org.bjca.anysign.android.api.plugin.bean.TextConstants;
import cn.org.bjca.anysign.android.api.plugin.bean.HintConfig;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.CaptureCallbackManager;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.OrientationDetector;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.PhotoConfigHolder;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.callback.CaptureCallback;
import cn.org.bjca.anysign.android.api.plugin.drawable.DrawableCache;
import cn.org.bjca.anysign.android.api.util.ErrorReporter;
import cn.org.bjca.anysign.android.api.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends Activity implements SensorEventListener{

	/**
	 * Used as the Context for every view built here.
	 */
	private Activity hostActivity = this;

	private RelativeLayout rootLayout;

	private FrameLayout contentLayout;

	/**
	 * Filled lazily: showCapturedImage and restartCameraView fetch the shared DrawableCache when
	 * this is null.
	 */
	DrawableCache imageResources;

	private SensorManager sensorManager;
	private Sensor accelerometer;
	private OrientationDetector orientationTracker;

	/**
	 * Bit 1 is set once an accelerometer event arrives and is never cleared; it gates forwarding
	 * to orientationTracker.
	 */
	private int sensorFlags = 0;

	/**
	 * Loaded from PhotoConfigHolder in both onCreate branches and cleared in onDestroy and
	 * clearPhotoConfig; buildCameraView and computeTextOffsets read it without a null check, so it
	 * must be set before they run.
	 */
	PhotoConfig photoConfig;
	private int photoConfigKey;


	/**
	 * Destination path taken from the MediaStore.EXTRA_OUTPUT extra, or restored from the bundle
	 * after recreation; onActivityResult copies the picked image here.
	 */
	String outputPath;
	/**
	 * Set from useFrontCamera in buildCameraView, then replaced by the preview's own id in
	 * configurePictureSize; showCapturedImage uses it to look up which way the lens faces.
	 */
	int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	/**
	 * Decoded shot set by PictureTakenCallback; it is the object returned by
	 * onRetainNonConfigurationInstance.
	 */
	Bitmap previewImage;
	Preview preview;
	/**
	 * Set by lockCaptureOrientation and saved as IS_PREVIEW_SAVED, so the recreated activity
	 * restores the captured image instead of starting over; that restore branch resets it.
	 */
	boolean previewSaved = false;
	/**
	 * Cleared by PictureTakenCallback once a picture has been handled.
	 */
	boolean pictureInProgress = false;
	int viewState = 1;
	boolean rotationLocked = false;
	/**
	 * Quarter turns as Surface.ROTATION_0..3, or 153 after restartCameraView; multiplied by 90 for
	 * the image rotation and the control animations.
	 */
	int orientation = Surface.ROTATION_0;


	/**
	 * True while the live preview is on screen, false from the moment showCapturedImage starts.
	 */
	boolean previewActive = true;



	Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);

	/**
	 * Drops the activity's config reference and always returns null; the config argument is not
	 * read.
	 */
	static PhotoConfig clearPhotoConfig(CameraActivity activity, PhotoConfig config) {
		activity.photoConfig = null;
		return null;
	}

	/**
	 * Builds the camera screen in code: a black frame holding the preview centred in a
	 * RelativeLayout, plus an overlay with the hint text and a right-hand sidebar for the cancel
	 * button, shutter and camera toggle. It then binds the listeners, makes the frame the content
	 * view and sets cameraId from the config. photoConfig must be non-null.
	 */
	@SuppressLint("ResourceAsColor") @SuppressWarnings("deprecation")
	final void buildCameraView() {

		final Activity me = hostActivity;

		AppConfig screenAdaptConfigurator;
		screenAdaptConfigurator = AppConfig.getInstance(this);

		FrameLayout cameraContent = new FrameLayout(me);
		cameraContent.setLayoutParams(
				new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 
						LayoutParams.MATCH_PARENT,
						Gravity.CENTER));
		cameraContent.setBackgroundColor(Color.BLACK);


		RelativeLayout previewContainer = new RelativeLayout(me);
		previewContainer.setLayoutParams(
				new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Requests a 1280x720 preview, with the lens facing and JPEG quality taken from the
		// config.
		Preview cPreview = new Preview(me, 1280, 720, photoConfig.useFrontCamera, photoConfig.jpegQuality);
		cPreview.setLayoutParams(
				new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// Ids let the preview, shutter and cancel button be found again below through findViewById
		// on the content frame.
		cPreview.setId(R.id.ba_cam_preview);

		RelativeLayout.LayoutParams previewLayoutParams = (RelativeLayout.LayoutParams) cPreview.getLayoutParams();
		previewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);



		RelativeLayout sceneControlContainer = new RelativeLayout(me);
		sceneControlContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		//textHint
		TextView textHint = new TextView(me);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);


		HintConfig hintInfoConfig = photoConfig.hintConfig;

		textHint.setLayoutParams(textParams);
		textHint.setText(hintInfoConfig.text);
		textHint.setTextSize(hintInfoConfig.textSize);
		textHint.setTextColor(hintInfoConfig.textColor);
		// Hint padding is kept in config units and converted with toPixels; the bottom padding is
		// zero.
		textHint.setPadding(screenAdaptConfigurator.toPixels(hintInfoConfig.paddingLeft), 
				screenAdaptConfigurator.toPixels(hintInfoConfig.paddingTop), 
				screenAdaptConfigurator.toPixels(hintInfoConfig.paddingRight), 0);

		textHint.setId(R.id.ba_text_hint);

		FrameLayout sidebar = new FrameLayout(me);
		// Sizes scale with screen width using integer division. On a 1920-pixel-wide screen the
		// sidebar is 240 px, the shutter 160 px square, and the cancel button and toggle 106 px
		// square.
		RelativeLayout.LayoutParams sidebarParams = new RelativeLayout.LayoutParams(
				screenAdaptConfigurator.getScreenWidth() / 8, LayoutParams.MATCH_PARENT);

		sidebar.setLayoutParams(sidebarParams);
		RelativeLayout.LayoutParams sideBarLayoutParams = (RelativeLayout.LayoutParams) sidebar.getLayoutParams();
		sideBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

		// ARGB colour string: partly transparent black, so the preview shows through the sidebar.
		sidebar.setBackgroundColor(Color.parseColor("#46000000"));
		sidebar.setId(R.id.ba_sidebar);


		RelativeLayout buttonContainer = new RelativeLayout(me);
		FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 
				Gravity.CENTER);
		buttonContainer.setLayoutParams(buttonParams);


		ImageButton photoButton = new ImageButton(me);
		RelativeLayout.LayoutParams photoButtonParams = new RelativeLayout.LayoutParams(
				screenAdaptConfigurator.getScreenWidth() / 12, screenAdaptConfigurator.getScreenWidth() / 12);
		photoButton.setLayoutParams(photoButtonParams);

		RelativeLayout.LayoutParams photoButtonLayoutParams = (RelativeLayout.LayoutParams) photoButton.getLayoutParams();
		photoButtonLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);




		photoButton.setBackgroundColor(0);

		photoButton.setBackground(
				screenAdaptConfigurator.getShutterButtonDrawable()
				);
		photoButton.setId(R.id.ba_shoot_btn);



		ImageButton cancelButton = new ImageButton(me);

		RelativeLayout.LayoutParams cancelButtonParams = new RelativeLayout.LayoutParams(
				screenAdaptConfigurator.getScreenWidth() / 18, screenAdaptConfigurator.getScreenWidth() / 18);
		// Cancel sits 150 scaled units below the top and the toggle 150 above the bottom, while
		// the shutter is centred between them.
		cancelButtonParams.topMargin = screenAdaptConfigurator.scaleSize(150);



		// Same object as cancelButtonParams, so the rules added here also apply to the params set
		// on the button.
		RelativeLayout.LayoutParams cancelButtonLayoutParams = cancelButtonParams;
		cancelButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);		
		cancelButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);	

		cancelButton.setLayoutParams(cancelButtonLayoutParams);






		cancelButton.setBackgroundColor(0);

		cancelButton.setBackground(screenAdaptConfigurator.getCancelButtonDrawable());

		cancelButton.setId(R.id.ba_cancel_btn);



		LinearLayout faceDetectContainer = new LinearLayout(me);

		RelativeLayout.LayoutParams faceDetectionLayParams = new RelativeLayout.LayoutParams(
				screenAdaptConfigurator.getScreenWidth() / 18, screenAdaptConfigurator.getScreenWidth() / 18);

		faceDetectionLayParams.bottomMargin = screenAdaptConfigurator.scaleSize(150);

		RelativeLayout.LayoutParams faceDetectionLayoutParams = faceDetectionLayParams;

		faceDetectionLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		faceDetectionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		faceDetectContainer.setLayoutParams(faceDetectionLayParams);

		faceDetectContainer.setOrientation(LinearLayout.VERTICAL);
		faceDetectContainer.setGravity(Gravity.CENTER);

		CheckBox faceDetectToggle = new CheckBox(me);
		faceDetectToggle.setLayoutParams(
				new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		faceDetectToggle.setBackground(screenAdaptConfigurator.getSwitchDrawable());

		// A transparent button drawable hides the default check mark, leaving only the switch
		// background visible.
		faceDetectToggle.setButtonDrawable(
				new ColorDrawable(Color.TRANSPARENT));




		faceDetectToggle.setId(R.id.ba_detect_switch);

		// bind listener here.
		if (!PhotoConfigHolder.canSwitchCamera()) {
			// Without camera switching the toggle is disabled and gets no listener, so the lens
			// stays as chosen by useFrontCamera.
			faceDetectToggle.setEnabled(false);
		} else {
			faceDetectToggle.setChecked(photoConfig.useFrontCamera);
			faceDetectToggle.setOnCheckedChangeListener(new FaceDetectToggleListener(this, faceDetectToggle, cPreview));
		}

		

		faceDetectContainer.addView(faceDetectToggle);



		previewContainer.addView(cPreview);
		buttonContainer.addView(cancelButton);
		buttonContainer.addView(photoButton);
		buttonContainer.addView(faceDetectContainer);

		sidebar.addView(buttonContainer);

		sceneControlContainer.addView(sidebar);
		sceneControlContainer.addView(textHint);


		cameraContent.addView(previewContainer);
		cameraContent.addView(sceneControlContainer);

		// Posted, so the inserter runs on the UI thread after this method has set the content
		// view.
		cameraContent.post(new CameraCoverInserter(this, cPreview, me, previewContainer));

		contentLayout = cameraContent;

		// Returns the same cPreview instance added above.
		Preview ppItem = (Preview) cameraContent.findViewById(R.id.ba_cam_preview);

		preview = ppItem;

		viewState = 1;

		if (photoConfig!= null && photoConfig.faceDetectionEnabled) {
			// Posted for the same reason as the cover inserter, so face detection is enabled after
			// the preview is attached.
			ppItem.post(new FaceDetectionEnabler(this, ppItem));
		}

		ppItem.setCameraCallback(new CameraCallback(this));

		ImageButton cameraBtn = (ImageButton) contentLayout.findViewById(R.id.ba_shoot_btn);
		ImageButton cBackBtn = (ImageButton) contentLayout.findViewById(R.id.ba_cancel_btn);

		// A single focus listener is handed to the shutter's click listener.
		AutoFocusListener afListener = new AutoFocusListener(this, ppItem);

		cBackBtn.setOnClickListener(new CancelClickListener(this));
		cameraBtn.setOnClickListener(new TakePhotoClickListener(this, ppItem, afListener));

		setContentView(contentLayout);

		previewActive = true;

		// Later replaced by the id the preview actually opened, in configurePictureSize.
		if (photoConfig.useFrontCamera) {
			cameraId = 1;

		} else {

			cameraId = 0;

		}


	}


	/**
	 * Passes the flag to the registered CaptureCallback's onResult. Callers pass true only after a
	 * successful copy and false on cancel or failure; with no callback registered nothing happens.
	 */
	static void setTorch(boolean bolean) {  
		CaptureCallback x;
		
		x = CaptureCallbackManager.getInstance().getCallback();



		if (x != null) {
			x.onResult(bolean); 
		}
	} 


	/**
	 * Stops the preview and replaces the content with a review screen: a full-screen PictureView
	 * and a bottom bar with retake on the left and confirm on the right. It rotates the shot to
	 * match orientation, starts FaceDetectTask on the rotated bitmap, and binds both buttons to
	 * one ConfirmClickListener.
	 */
	private void showCapturedImage(final Bitmap image) {
		
		previewActive = false;
		
		if (preview != null) {
			preview.stopPreview();
		}

		if (imageResources == null) {
			imageResources = DrawableCache.getInstance(hostActivity);
		}

		RelativeLayout root = new RelativeLayout(this.hostActivity);

		root.setLayoutParams(
				new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		root.setBackgroundColor(Color.BLACK);

		PictureView picViewer = new PictureView(hostActivity);

		picViewer.setLayoutParams(
				new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		picViewer.setId(R.id.ba_picviewer);
		RelativeLayout.LayoutParams pvWrapperLayoutParams = (RelativeLayout.LayoutParams) picViewer.getLayoutParams();
		pvWrapperLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);


		LinearLayout bottomBar = new LinearLayout(hostActivity);
		bottomBar.setLayoutParams(
				new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 
						AppConfig.getInstance(this).getScreenHeight() / 7));
		RelativeLayout.LayoutParams bottomBarLayoutParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
		bottomBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		bottomBar.setId(R.id.ba_say_wrapper);

		LinearLayout confirmContainer = new LinearLayout(hostActivity);
		confirmContainer.setOrientation(LinearLayout.VERTICAL);
		confirmContainer.setId(R.id.ba_confirm);
		confirmContainer.setGravity(Gravity.CENTER);

		// Equal weights split the bar width evenly; retake is added first, so it is on the left.
		confirmContainer.setLayoutParams(
				new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));


		ImageView confirmImage = new ImageView(hostActivity);  

		confirmImage.setBackground(imageResources.getOkButton());

		confirmImage.setLayoutParams(
				new LinearLayout.LayoutParams(
						AppConfig.getInstance(this).getScreenHeight() / 14, AppConfig.getInstance(this).getScreenHeight() / 14));




		TextView confirmText = new TextView(hostActivity);
		confirmText.setText(TextConstants.confirmText);	

		confirmText.setTextColor(Color.WHITE);
		confirmText.setGravity(Gravity.CENTER);
		confirmText.setLayoutParams(
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
				);


		confirmContainer.addView(confirmImage);
		confirmContainer.addView(confirmText);

		confirmContainer.setBackground(
				AppConfig.getInstance(this).getConfirmBackground()
				);




		LinearLayout retakeContainer = new LinearLayout(hostActivity);
		retakeContainer.setOrientation(LinearLayout.VERTICAL);
		retakeContainer.setId(R.id.ba_retake);
		retakeContainer.setGravity(Gravity.CENTER);

		retakeContainer.setLayoutParams(
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
						LayoutParams.MATCH_PARENT, 1.0f));


		ImageView retakeImage = new ImageView(hostActivity);  

		retakeImage.setBackground(imageResources.getReshootButton());

		retakeImage.setLayoutParams(
				new LinearLayout.LayoutParams(
						AppConfig.getInstance(this).getScreenHeight() / 14, AppConfig.getInstance(this).getScreenHeight() / 14));


		TextView retakeText = new TextView(hostActivity);
		retakeText.setText(TextConstants.reshootText);	

		retakeText.setTextColor(Color.WHITE);
		retakeText.setGravity(Gravity.CENTER);
		retakeText.setLayoutParams(
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
				);


		retakeContainer.addView(retakeImage);
		retakeContainer.addView(retakeText);

		retakeContainer.setBackground(
				imageResources.getPreviewButtonBackground()
				);
		
		bottomBar.addView(retakeContainer);
		bottomBar.addView(confirmContainer);

		root.addView(picViewer);
		root.addView(bottomBar);

		rootLayout = root;

		setContentView(rootLayout);


		LinearLayout transformer = (LinearLayout) rootLayout.findViewById(R.id.ba_say_wrapper);


		// Tapping the picture shows or hides the bottom bar.
		rootLayout.findViewById(R.id.ba_picviewer).setOnClickListener(new VisibilityToggleListener(this, transformer));
		PictureView bmImage = (PictureView)findViewById(R.id.ba_picviewer);


		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();  
		Camera.getCameraInfo(cameraId, cameraInfo);  
		// A front lens reverses the rotation direction. For orientation 1, a back camera rotates
		// by 90 degrees and a front camera by -90.
		int facingModifier = (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) ? -1: 1;  


		Matrix matrix = new Matrix();  

		// Rotation pivots on the image centre; the shifts halve the width and height.
		matrix.postRotate(90 * orientation * facingModifier, (image.getWidth() >>1), (image.getHeight() >>1));  
		image.copy(Bitmap.Config.RGB_565, true);

		Bitmap bmNext = Bitmap.createBitmap(image, 0, 0,image.getWidth(), image.getHeight(), matrix, false);  


		// The source is recycled once the rotated copy exists, so bmNext is the only usable bitmap
		// from here on.
		image.recycle();

		bmImage.setImage(bmNext);

		LinearLayout confirmBtn = (LinearLayout) rootLayout.findViewById(R.id.ba_confirm);
		LinearLayout cancelBtn = (LinearLayout) rootLayout.findViewById(R.id.ba_retake);

		// One handler serves both confirm and retake; it receives both views and the rotated
		// bitmap.
		ConfirmClickListener faceDetectEventHandler = new ConfirmClickListener(this, confirmBtn, bmNext, cancelBtn);
		FaceDetectTask task = new FaceDetectTask(this, this.hostActivity, TextConstants.analyzingMessage, bmNext);
		task.execute("");

		confirmBtn.setOnClickListener(faceDetectEventHandler);
		cancelBtn.setOnClickListener(faceDetectEventHandler);



	}

	// Locks the requested orientation to the one the device had when the picture was taken.
	static boolean lockCaptureOrientation(CameraActivity activity) {
		// Orientation 0 returns false, so the caller shows the image straight away. Values 1, 2
		// and 3 request portrait, reverse landscape and reverse portrait, and mark previewSaved so
		// the resulting recreation restores the retained bitmap. Values 1 and 3 return true, and
		// the caller then skips showing it now.
		int currentOrientation = activity.orientation;
		if (currentOrientation != 0) {
			if (currentOrientation == 1) {
				activity.previewSaved = true;
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return true;
			}
			if (currentOrientation == 2) {
				activity.previewSaved = true;
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			} else if (currentOrientation == 3) {
				activity.previewSaved = true;
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				return true;
			}
		}
		return false;
	}

	static void displayCapturedImage(CameraActivity activity, Bitmap image) {
		// Static bridge giving same-package classes access to the private showCapturedImage.
		activity.showCapturedImage(image);
	}

	static void notifyPreviewStopped(CameraActivity activity, boolean state) {
		// Always reports false to the callback, whatever state is passed.
		CaptureCallback callback = CaptureCallbackManager.getInstance().getCallback();
		if (callback != null) {
			callback.onPreviewStateChanged(false);
		}
	}

	// Picks the supported picture size closest to the requested one and applies the JPEG quality.
	static void configurePictureSize(CameraActivity activity) {
		Camera camera = activity.preview.getCameraInstance();
		// cameraId is synced from the preview even when the camera or config is missing.
		activity.cameraId = activity.preview.getCameraId();
		if (camera != null && activity.photoConfig != null) {
			try {
				Camera.Parameters parameters = camera.getParameters();
				List<Camera.Size> supportedSizes = parameters.getSupportedPictureSizes();
				int width = activity.photoConfig.pictureWidth;
				int height = activity.photoConfig.pictureHeight;
				// Distance is the sum of the width and height differences, and the strict
				// comparison keeps the first size on ties. For a preferred 1600x1200, 1920x1080
				// scores 440 and beats 1280x960 at 560. Preferred dimensions are used only when
				// both are non-zero. An empty size list keeps the configured picture size, and any
				// failure is printed and ignored.
				int minDistance = Integer.MAX_VALUE;
				if (activity.photoConfig.preferredHeight != 0 && activity.photoConfig.preferredWidth != 0) {
					for (Camera.Size size : supportedSizes) {
						int distance = Math.abs(size.width - activity.photoConfig.preferredWidth)
								+ Math.abs(size.height - activity.photoConfig.preferredHeight);
						if (minDistance > distance) {
							width = size.width;
							height = size.height;
							minDistance = distance;
						}
					}
				} else {
					for (Camera.Size size : supportedSizes) {
						int distance = Math.abs(size.width - activity.photoConfig.pictureWidth)
								+ Math.abs(size.height - activity.photoConfig.pictureHeight);
						if (minDistance > distance) {
							width = size.width;
							height = size.height;
							minDistance = distance;
						}
					}
				}
				parameters.setPictureSize(width, height);
				parameters.setJpegQuality(activity.photoConfig.jpegQuality);
				camera.setParameters(parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Rotates the side buttons and the hint text to follow the new device orientation.
	static void rotateControls(CameraActivity activity, int newOrientation) {
		int currentOrientation = activity.orientation;
		// Does nothing when the orientation is unchanged or still holds the 153 marker.
		if (newOrientation != currentOrientation && currentOrientation != 153) {
			View switchView = activity.findViewById(R.id.ba_detect_switch);
			View cancelView = activity.findViewById(R.id.ba_cancel_btn);
			TextView hintView = (TextView) activity.findViewById(R.id.ba_text_hint);
			// Angles are negative quarter turns; going from 0 to 1 animates from 0 to -90 degrees.
			int fromDegrees = -activity.orientation * 90;
			int toDegrees = -newOrientation * 90;
			RotateAnimation buttonRotation = new RotateAnimation(fromDegrees, toDegrees,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			// Buttons turn over 500 ms, while the hint jumps in 50 ms. Fill-after keeps each view
			// at its final angle and offset.
			buttonRotation.setDuration(500L);
			buttonRotation.setFillAfter(true);
			RotateAnimation spareRotation = new RotateAnimation(fromDegrees, toDegrees,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			spareRotation.setDuration(500L);
			spareRotation.setFillAfter(true);
			RotateAnimation hintRotation = new RotateAnimation(fromDegrees, toDegrees,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			hintRotation.setDuration(50L);
			hintRotation.setFillAfter(true);
			TranslateAnimation hintTranslation = new TranslateAnimation(
					activity.computeTextOffsets(fromDegrees, toDegrees).get(0),
					activity.computeTextOffsets(fromDegrees, toDegrees).get(1),
					activity.computeTextOffsets(fromDegrees, toDegrees).get(2),
					activity.computeTextOffsets(fromDegrees, toDegrees).get(3));
			hintTranslation.setDuration(50L);
			hintTranslation.setFillAfter(true);
			// The shared-interpolator set applies the hint's move and turn together.
			AnimationSet hintAnimation = new AnimationSet(true);
			hintAnimation.addAnimation(hintTranslation);
			hintAnimation.addAnimation(hintRotation);
			hintAnimation.setFillAfter(true);
			if (switchView != null) {
				switchView.startAnimation(buttonRotation);
			}
			if (cancelView != null) {
				// The same animation object drives both the switch and the cancel button.
				cancelView.startAnimation(buttonRotation);
			}
			if (hintView != null) {
				hintView.startAnimation(hintAnimation);
			}
		}
	}

	static void saveAndFinish(CameraActivity activity, Bitmap image) throws Exception {
		// The save runs on a new thread; the activity sets RESULT_OK and finishes without waiting
		// for it.
		new Thread(new PhotoSaver(activity, image)).start();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	static void releaseTorch(CameraActivity activity, boolean state) {
		// Always passes false, whatever state is passed.
		setTorch(false);
	}

	static void restartCameraView(CameraActivity activity) {
		// Returns to the landscape camera screen for a retake and rebuilds the views and sensor
		// objects. initSensors does not register the listener; that happens only in onResume.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if (activity.imageResources == null) {
			activity.imageResources = DrawableCache.getInstance(activity);
		}
		activity.buildCameraView();
		activity.initSensors();
		// 153 marks the orientation as not yet reported
		activity.orientation = 153;
		activity.previewActive = true;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// 99 is the chooser request started in onCreate for operation type 2. A missing intent or
		// URI cancels. A successful copy to outputPath returns OK and reports true. Otherwise the
		// error is reported, a custom result code is set and false is reported. Every path
		// finishes the activity.
		if(requestCode==99){
			if(data == null){
				setResult(Activity.RESULT_CANCELED);
				setTorch(false);
			}else{
				if(data.getData()==null){
					setResult(Activity.RESULT_CANCELED);
					setTorch(false);
				}else{
					Uri oriuri = data.getData();
					
					ContentResolver cr = getContentResolver();
					Cursor cursor = cr.query(oriuri, new String[]{MediaColumns.DATA}, null, null, null);
					// Stays null if the query returns no cursor, lacks the DATA column or has no
					// rows; that falls into the failure branch.
					String sourceimg = null;
					if (cursor != null) {
						int dataIndex = cursor.getColumnIndex(MediaColumns.DATA);
						if (dataIndex >= 0 && cursor.moveToFirst()) {
							sourceimg = cursor.getString(dataIndex);
						}
						cursor.close();
					}
					if(sourceimg != null && FileUtil.copyFile(sourceimg,outputPath)){
						setResult(Activity.RESULT_OK);
						setTorch(true);
					}else{
						ErrorReporter.report(new Exception("CameraActivity 245: copy file failed"), true);
						setResult(31050207);
						setTorch(false);
					}
						

				}
			}
		}else{
			setResult(Activity.RESULT_CANCELED);
			setTorch(false);
		}
		finish();
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void finish() {
		
		super.finish();
	}

	final void initSensors() {
		// The display's current rotation seeds the detector, whose listener is a ZoomListener
		// bound to this activity.
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		int initialOrientation = display.getRotation(); 
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE); 
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); 		

		orientationTracker = new OrientationDetector(initialOrientation);
		orientationTracker.setListener(new ZoomListener(this));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);

		boolean shouldSkipContentAssignment = false;
		// True only when the activity is recreated after lockCaptureOrientation requested a new
		// orientation.
		if (savedInstanceState!= null) {
			shouldSkipContentAssignment = savedInstanceState.getBoolean("IS_PREVIEW_SAVED");
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (shouldSkipContentAssignment) {

			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			PhotoConfigHolder.init(this);
			photoConfig = PhotoConfigHolder.getConfig();


			// The restore branch rebuilds no camera view and skips initSensors because of the
			// early return. It only shows the retained bitmap, if one was handed over.
			cameraId = savedInstanceState.getInt("BUNDLE_CAMERA_ID");
			orientation = savedInstanceState.getInt("BUNDLE_ORIENTATION");

			Object tmpObj;
			tmpObj = getLastNonConfigurationInstance();
			
			outputPath = savedInstanceState.getString("BUNDLE_IMAGE_BUFFER_LOCATION");

			if (tmpObj != null) {
				showCapturedImage((Bitmap) tmpObj);
			}


			// Reset so a later save does not trigger the restore path again.
			previewSaved = false; 
			return;

		} else {

			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			imageResources = DrawableCache.getInstance(hostActivity);

			// The launching intent must carry extras; getExtras returns null otherwise.
			Bundle extras = getIntent().getExtras();

			outputPath = extras.getString(MediaStore.EXTRA_OUTPUT);
			photoConfigKey = extras.getInt("BUNDLE_PHOTO_CONFIG_KEY");

			PhotoConfigHolder.init(this);

			photoConfig = PhotoConfigHolder.getConfig();

			int cType = extras.getInt("BUNDLE_OPER_TYPE");

			// Type 1 opens the camera and type 2 the image chooser; any other value cancels and
			// finishes. initSensors still runs after each case.
			switch (cType) {
			
			case 1:
				buildCameraView();
				break;
			case 2:
				Intent ina = new Intent();
				ina.setType("image/*");
				ina.setAction(Intent.ACTION_GET_CONTENT);
				
				startActivityForResult(Intent.createChooser(ina, "Select Picture"), 99);
				
				break;
			default:
				setResult(Activity.RESULT_CANCELED);
				setTorch(false);
				finish();
			
	

			}

		}
		initSensors();

	}

	@Override
	protected void onDestroy() {

		outputPath = null;
		photoConfig = null;

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown (int keyCode, android.view.KeyEvent event) {

		// Only Back, with a loaded config that enables it, gets default handling. Every other key,
		// and Back otherwise, is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && photoConfig != null) {
			if (photoConfig.backKeyEnabled) {
				setTorch(false);
				return super.onKeyDown(keyCode, event);
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Listening stops while paused; onResume registers again with the same accelerometer.
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sensorManager != null)
			sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_NORMAL);

		// Dims the system bars on platforms newer than Honeycomb.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Keys match those read back in the restore branch of onCreate.
		outState.putInt("BUNDLE_CAMERA_ID", cameraId);

		// The captured bitmap is handed over through onRetainNonConfigurationInstance, not the bundle.

		outState.putSerializable("BUNDLE_PHOTO_CONFIG_KEY", photoConfigKey);
		outState.putString("BUNDLE_IMAGE_BUFFER_LOCATION", outputPath);

		outState.putInt("BUNDLE_ORIENTATION", orientation);


		outState.putBoolean("IS_PREVIEW_SAVED", previewSaved);

		super.onSaveInstanceState(outState);
	}



	// A recycled bitmap cannot be handed over, and showCapturedImage recycles previewImage.
	@Override
	public Object onRetainNonConfigurationInstance() {
		if (previewImage != null && !previewImage.isRecycled()) {
			return previewImage;
		}
		return null;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Once the flag is set, each later event's x, y and z values go to the orientation
		// detector.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			sensorFlags |= 1;
		}

		if ((sensorFlags & 1) == 1) {
			orientationTracker.onSensorValues(event.values[0], event.values[1],
					event.values[2]);
		}


	}

	// Translation offsets (fromX, toX, fromY, toY) for the hint text after a rotation.
	final List<Float> computeTextOffsets(int rotation, int orientation){
		List<Float> res = new ArrayList<Float>();	
		HintConfig hintInfo = photoConfig.hintConfig;

		float offsetTop = 0.0f, offsetLeft = 0.0f;  
		
		float tmpVal = 0.0f; 
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int widthPixels = windowManager.getDefaultDisplay().getWidth();
		int heightPixels = windowManager.getDefaultDisplay().getHeight();
		

		if ((rotation == 0 && orientation == -90) 
				|| (rotation == -180 && orientation == -90)
				|| (rotation == -270 && orientation == -90)) {
			// Worked example for a 1920x1080 display, paddingTop 10 and equal side paddings:
			// offsetTop = -(1080 - 40) / 2 = -520 and offsetLeft = -960 + 20 = -940.
			offsetTop = -(heightPixels - ((hintInfo.paddingTop) << 2)) / 2 + hintInfo.paddingRight - hintInfo.paddingLeft;
			offsetLeft = -(widthPixels / 2) + ((hintInfo.paddingTop) << 1);
			

		} else if ((rotation == -90 && orientation == -180)
				|| (rotation == -270 && orientation == -180)
				|| (rotation == 0 && orientation == -180)){
			// Turning to -180 moves along Y only; with the same numbers this gives -(1080 - 40) =
			// -1040.
			offsetLeft = -(heightPixels - ((hintInfo.paddingTop << 2)));
			
			
		} else if ((rotation == 0 && orientation == -270)
				|| (rotation == -180 && orientation == -270)
				|| (rotation == -90 && orientation == -270)) {
			// Mirror of the -90 case: the same numbers give offsetTop = +520 and offsetLeft =
			// -940.
			offsetTop = (heightPixels - (hintInfo.paddingTop ) * 4) / 2 - hintInfo.paddingRight + hintInfo.paddingLeft;
			offsetLeft = -(widthPixels / 2) + ((hintInfo.paddingTop) << 1);
			

		} else {
			// Any other pair, such as a turn back to 0, yields no translation.
			offsetLeft = 0.0f;
		}
		
		res.add(tmpVal);
		res.add(offsetTop);
		res.add(tmpVal);
		res.add(offsetLeft);

		return res;
	}



}
