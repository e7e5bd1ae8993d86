/*
 * Shares a web link to WeChat chat or timeline or to QQ, and opens an email composer. For WeChat,
 * the app icon is loaded in the background through Glide and compressed into the message
 * thumbnail, then the request is sent once the task finishes. For QQ, a thumbnail URL that differs
 * from the icon is sent as a remote image. Otherwise a local copy of the app icon is used, and it
 * is downloaded behind a LoadingObserver when it is missing. On each path that reaches the SDK,
 * the optional ShareCallback is called right after the request is handed over, not when the user
 * finishes sharing.
 */
package com.landatro.mociremrb.common.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.landatro.mobilemrb.qq.TencentProvider;
import com.landatro.mobilemrb.wechat.WXPayHelper;
import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.FilePaths;
import com.landatro.mociremrb.common.glide.GlideImageLoader;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mvplib.task.AsyncTaskRunner;
import com.landatro.mvplib.task.BackgroundTask;
import com.bumptech.glide.Glide;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.AppInfoUtils;
import com.zhuxing.baseframe.utils.ImageUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class ShareSender {

	/**
	 * Receives the shared URL once a request has been handed to WeChat or QQ; callers may pass
	 * null to skip it.
	 */
	public interface ShareCallback {
		void onShared(String url);
	}

	/**
	 * An empty URL does nothing, and so does any platform other than QQ, wechat or wechatCircle.
	 * No thumbnail or callback is passed, so QQ falls back to the app icon.
	 */
	public static void shareByPlatform(String platform, Activity activity, String shareUrl, String title, String content) {
		if (TextUtils.isEmpty(shareUrl)) {
			return;
		}

		switch (platform) {
			case "QQ":
				shareToQQ(activity, shareUrl, title, content, null, null);
				break;
			case "wechat":
			case "wechatCircle":
				// Both WeChat names go to shareToWechat, which chooses chat or timeline from the
				// exact platform string.
				shareToWechat(platform, shareUrl, title, content, null, null, null);
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the webpage message first. An AsyncTask then loads the icon off the main thread, and
	 * onPostExecute sends the message, so the SDK call and the callback both happen after execute
	 * returns.
	 */
	public static void shareToWechat(final String platform, final String shareUrl, String title, String content, Bitmap thumbData, Bitmap originalThumbData, final ShareCallback callback) {
		boolean isAppInstalled = AppInfoUtils.isAppInstalled("com.tencent.mm");
		if (!isAppInstalled) {
			ToastUtils.showLong("未检测到微信");
			return;
		}
		// Creates the shared WXPayHelper API on first use, so sendReq below has a client to call.
		if (WXPayHelper.api == null) {
			WXPayHelper.createApi(BusinessApplication.appContext);
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;
		final WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;

		final String iconPath = AppUtils.getStaticPage("app_icon");
		// With no icon path the share ends here, with no message, no request and no callback.
		if (TextUtils.isEmpty(iconPath)) {
			return;
		}
		AsyncTask<Void, Integer, Bitmap> asyncTask = new AsyncTask<Void, Integer, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Void... voids) {
				Bitmap resource = loadIcon(voids);
				return resource;
			}

			@Override
			protected void onPostExecute(Bitmap resource) {
				sendMessage(resource);
			}

			// Blocks on Glide's future for a 144x144 bitmap. Any failure is printed and gives
			// null, and the share still goes out without a thumbnail.
			protected Bitmap loadIcon(Void... params) {
				Bitmap iconBitmap = null;
				try {
					iconBitmap = Glide.with(BaseApplication.appContext)
							.asBitmap()
							.load(iconPath)
							.submit(144, 144)
							.get();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return iconBitmap;
			}

			protected void sendMessage(Bitmap resource) {
				if (resource != null) {
					Bitmap thumbBmp = resource;
					// The thumbnail is set only when the icon loaded.
					msg.thumbData = ImageUtils.compressToBytes(thumbBmp, 300);
				}
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.message = msg;

				// Any platform other than exactly wechat goes to the timeline, including
				// wechatCircle; transaction labels the request.
				if (platform.equals("wechat")) {
					req.transaction = "weixin";
					req.scene = SendMessageToWX.Req.WXSceneSession;
				} else {
					req.transaction = "circle";
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				}
				WXPayHelper.api.sendReq(req);
				notifyCallback(callback, shareUrl);
			}
		};
		asyncTask.execute();
	}

	/**
	 * Any thumbData that is non-null and differs from the icon path is sent as a remote image URL.
	 * A null thumbData, or a missing icon path, takes the local app-icon route.
	 */
	public static void shareToQQ(Activity activity, String shareUrl, String title, String content, String thumbData, final ShareCallback callback) {
		boolean isAppInstalled = AppInfoUtils.isAppInstalled("com.tencent.mobileqq");
		if (!isAppInstalled) {
			ToastUtils.showLong("");
			return;
		}

		String iconPath = AppUtils.getStaticPage("app_icon");
		if (thumbData != null && iconPath != null && !thumbData.equals(iconPath)) {
			sendQQShareWithImageUrl(activity, shareUrl, title, content, thumbData, callback);
		} else {
			prepareAndShareQQ(activity, shareUrl, title, content, null, callback);
		}
	}

	/**
	 * Uses the icon file already at FilePaths.getAppIconPath() when it exists. Otherwise it
	 * downloads the icon URL through Glide, copies the file there and deletes Glide's copy. It
	 * then shares with the local file if the copy succeeded, or with no image if it did not.
	 */
	private static void prepareAndShareQQ(Activity activity, String shareUrl, String title, String content, String thumbData, final ShareCallback callback) {
		// Null falls back to the app icon path; the only caller, shareToQQ, always passes null.
		if (thumbData == null) {
			thumbData = AppUtils.getStaticPage("app_icon");
		}
		if (com.zhuxing.baseframe.utils.FileUtils.isFileExists(FilePaths.getAppIconPath())) {
			sendQQShare(activity, shareUrl, title, content, FilePaths.getAppIconPath(), callback);
		} else {
			final String iconUrl = thumbData;
			new AsyncTaskRunner<Boolean>().execute(new BackgroundTask<Boolean>() {
				@Override
				public Boolean doInBackground() throws Exception {
					return doWork();
				}

				public Boolean doWork() throws Exception {
					boolean result = false;
					try {
						// A finished activity skips the download and leaves result false, so the
						// share goes on without an image.
						if (AppUtils.isActivityAlive(activity)) {
							File target = GlideImageLoader.with(activity).load(iconUrl).downloadOnly(144, 144).get();
							if (!TextUtils.isEmpty(target.getAbsolutePath())) {
								// The copy result decides the outcome; the downloaded temporary
								// file is deleted whether or not the copy worked.
								result = com.zhuxing.baseframe.utils.FileUtils.copyFile(target.getAbsolutePath(), FilePaths.getAppIconPath());
								com.zhuxing.baseframe.utils.FileUtils.deleteFile(target);
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					return result;
				}
			}).subscribe(new LoadingObserver<Boolean>(activity) {
				@Override
				public void onNext(Boolean ret) {
					handleResult(ret);
				}

				// ret is unboxed here; false still sends the share, just with no local image,
				// rather than dropping it.
				public void handleResult(Boolean ret) {
					super.onNext(ret);
					if (ret) {
						sendQQShare(activity, shareUrl, title, content, FilePaths.getAppIconPath(), callback);
					} else {
						sendQQShare(activity, shareUrl, title, content, null, callback);
					}
				}
			});
		}
	}

	/**
	 * Local-file variant: thumbData is a file path stored under the local image key. The listener
	 * reacts only to errors, by showing them in a toast.
	 */
	private static void sendQQShare(Activity activity, String shareUrl, String title, String content, String thumbData, final ShareCallback callback) {
		Tencent api = TencentProvider.getTencent(activity);
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
		if (thumbData != null) {
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, thumbData);
		}
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
		api.shareToQQ(activity, params, new IUiListener() {
			@Override
			public void onComplete(Object o) {
			}

			@Override
			public void onError(UiError uiError) {
				ToastUtils.showLong("Error:" + uiError.toString());
			}

			@Override
			public void onCancel() {
			}
		});
		// Called right after shareToQQ is invoked, whatever the listener later reports as
		// complete, error or cancel.
		notifyCallback(callback, shareUrl);
	}

	/**
	 * Same steps as sendQQShare, except that thumbData is a remote image URL stored under the
	 * image URL key.
	 */
	private static void sendQQShareWithImageUrl(Activity activity, String shareUrl, String title, String content, String thumbData, final ShareCallback callback) {
		Tencent api = TencentProvider.getTencent(activity);
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
		if (thumbData != null) {
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, thumbData);
		}
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
		api.shareToQQ(activity, params, new IUiListener() {

			@Override
			public void onCancel() {

			}

			@Override
			public void onError(UiError uiError) {
				ToastUtils.showLong("Error:" + uiError.toString());
			}

			@Override
			public void onComplete(Object response) {
				response.toString();
			}
		});
		notifyCallback(callback, shareUrl);
	}

	/**
	 * ACTION_SENDTO with a mailto: URI matches only mail apps. When none resolves, a toast is
	 * shown instead of startActivity, which would otherwise throw ActivityNotFoundException.
	 */
	public static void sendEmail(Activity activity, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		PackageManager packageManager = activity.getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
		if (activities == null || activities.isEmpty()) {
			ToastUtils.showLong("分享邮箱失败,请自行安装系统邮箱发送");
		} else {
			activity.startActivity(intent);
		}
	}

	/**
	 * A null callback is allowed and simply ignored.
	 */
	private static void notifyCallback(ShareCallback callback, String shareUrl) {
		if (callback != null) {
			callback.onShared(shareUrl);
		}
	}
}
