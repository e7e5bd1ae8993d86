/*
 * Loads button images from a zip archive in the app's assets, decodes them into BitmapDrawables
 * and caches them by entry name behind soft references, so the garbage collector may drop them and
 * a later call simply reloads them. One shared instance holds the cache, and each getInstance call
 * with a non-null context swaps in that context's application context. The preview button
 * background is a StateListDrawable kept in the same cache and filled once from two of the images.
 */
package cn.org.bjca.anysign.android.api.plugin.drawable;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DrawableCache {
	private static DrawableCache instance = null;

	private Context context;
	/**
	 * Maps an image or state-list name to its drawable; a plain HashMap with no locking around its
	 * use.
	 */
	private HashMap<String, SoftReference<Drawable>> cache;

	private DrawableCache(Context context) {
		this.context = context.getApplicationContext();
		this.cache = new HashMap<String, SoftReference<Drawable>>();
	}

	/**
	 * The first call must pass a non-null context, since the constructor calls
	 * getApplicationContext on it.
	 */
	public static DrawableCache getInstance(Context context) {
		if (instance == null) {
			synchronized (DrawableCache.class) {
				if (instance == null) {
					instance = new DrawableCache(context);
				}
			}
		}
		if (context != null) {
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	private Drawable loadDrawable(String name) {

		try {
			// A cleared soft reference falls through to a fresh load, which then overwrites the
			// entry.
			SoftReference<Drawable> softReference = cache.get(name);
			if (softReference != null) {
				Drawable drawable = softReference.get();
				if (drawable != null) {
					return drawable;
				}
			}

			AssetManager am = context.getAssets();

			// the images are packed as entries of a zip archive in the assets
			String base = "XSSP.data";
			ZipInputStream zip = new ZipInputStream(am.open(base));
			byte[] targetData;
			while (true) {
				ZipEntry entry = zip.getNextEntry();
				if (entry != null) {
					String entryName = entry.getName();

					// An entry name containing ../ aborts the whole load through the IOException
					// handler, so the method returns null even if the wanted image comes later in
					// the archive.
					if (entryName.contains("../")) {
						throw new IOException("unSecurity ZipFile！");
					}

					String filePath = entryName;
					if (filePath.equals(name)) {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] b = new byte[1024];
						int len = 0;
						// zip.read returns -1 at the end of the current entry, so only this
						// entry's bytes are copied, 1024 at a time.
						while ((len = zip.read(b, 0, 1024)) != -1) {
							out.write(b, 0, len);
						}
						out.flush();
						targetData = out.toByteArray();

						break;
					}
					continue;
				}
				// No entry matched: null is returned and nothing is cached, so every later call
				// for that name scans the archive again.
				targetData = null;
				break;
			}
			zip.close();

			if (targetData != null) {
				Drawable drawable = new BitmapDrawable(context.getResources(),
						BitmapFactory.decodeByteArray(targetData, 0,
								targetData.length));
				cache.put(name, new SoftReference<Drawable>(drawable));
				return drawable;
			}
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}

	private StateListDrawable getStateListDrawable(String name) {
		SoftReference<Drawable> softReference = cache.get(name);
		StateListDrawable sld;
		if (softReference != null) {
			// The cast assumes a state-list name never also names a plain image in the cache.
			sld = (StateListDrawable) softReference.get();
			if (sld != null) {
				return sld;
			}
		}

		sld = new StateListDrawable();
		cache.put(name, new SoftReference<Drawable>(sld));
		return sld;
	}

	public final Drawable getOkButton() {
		return loadDrawable("photo_btn_ok.png");
	}

	public final Drawable getReshootButton() {
		return loadDrawable("photo_btn_reshoot.png");
	}

	public final StateListDrawable getPreviewButtonBackground() {
		String name = "state_list_preview_btn_bg_reshoot";
		StateListDrawable sld = getStateListDrawable(name);
		// A new, empty StateListDrawable has no current drawable, so the states are added only on
		// first use or after the soft reference was cleared.
		if (sld.getCurrent() == null) {
			// States are matched in the order added and the first match wins: neither pressed nor
			// focused shows the normal image, pressed or focused shows the pressed image, and the
			// wildcard catches anything else.
			sld.addState(new int[] { -android.R.attr.state_pressed, -android.R.attr.state_focused },
					loadDrawable("photo_btn_bg.png"));
			sld.addState(new int[] { android.R.attr.state_pressed },
					loadDrawable("photo_btn_bg_pressed.png"));
			sld.addState(new int[] { android.R.attr.state_focused },
					loadDrawable("photo_btn_bg_pressed.png"));
			sld.addState(StateSet.WILD_CARD, loadDrawable("photo_btn_bg.png"));
		}

		return sld;
	}

}
