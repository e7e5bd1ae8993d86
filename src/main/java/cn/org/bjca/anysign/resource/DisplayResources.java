/*
 * Provides display-dependent values and image assets for the signature component through one
 * shared instance. Each getInstance call refreshes the screen size, a 0–2 screen-size level and a
 * scale density from the display, and rebuilds the bitmap decode options. The named getters load
 * PNG entries from a zip archive in the app assets through loadDrawable. They decode with or
 * without density scaling according to the level and keep results in a soft-reference cache. The
 * scaling helpers convert dp to pixels with the same density.
 */
package cn.org.bjca.anysign.resource;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DisplayResources {
    /**
     * Decoded drawables keyed by archive entry name. Soft references let the collector drop them,
     * after which loadDrawable reads the archive again.
     */
    private HashMap<String, SoftReference<Drawable>> drawableCache;
    
    private BitmapFactory.Options options;
    private SoftReference<Bitmap> cachedBitmap;
    private Context context;
    /**
     * Screen-size level: 0 below 6 inches diagonal, 1 from 6 to 7.5, and 2 above 7.5. Levels up to
     * 1 count as low density.
     */
    private int densityLevel = 2;
    private float density = 1.0f;
    private int screenWidth;
    private int screenHeight;
    private boolean initialized = false;
    private static DisplayResources instance;
    
    /**
     * 获取 DisplayResources 实例
     * @param ctx Context，内部保存其 ApplicationContext
     * @return DisplayResources 单例
     */
    public static DisplayResources getInstance(Context ctx) {
        // Double-checked creation. The first call must pass a non-null context, because the
        // constructor calls getApplicationContext on it.
        if (instance == null) {
            synchronized (DisplayResources.class) {
                if (instance == null) {
                    instance = new DisplayResources(ctx);
                }
            }
        }
        if (ctx != null) {
            // 保存 ApplicationContext
            instance.context = ctx.getApplicationContext();
        }
        // Metrics are recomputed on every call, so the shared instance reflects the display as of
        // the latest call.
        instance.computeDisplayMetrics();
        return instance;
    }
    
    private void computeDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        
        // Diagonal in inches from pixel counts over physical dpi: 1080 × 1920 at 480 dpi gives
        // sqrt(2.25² + 4²) ≈ 4.59, which is level 0.
        double diagonalInches = Math.sqrt(Math.pow(screenWidth / dm.xdpi, 2.0d) + Math.pow(screenHeight / dm.ydpi, 2.0d));
        int densityLevel;

        // xdpi/ydpi 偏小时按标称密度估算屏幕对角线尺寸
        if(160.0f == dm.densityDpi)
        {
        	// When the reported physical dpi is below the bound for this density bucket, the
        	// nominal densityDpi replaces it in the diagonal. Other buckets keep the physical
        	// values.
        	if(dm.xdpi < 120.0f || dm.ydpi < 120.0f)
        	{
                diagonalInches = Math.sqrt(Math.pow(screenWidth / 160.0d, 2.0d) + Math.pow(screenHeight / 160.0d, 2.0d));
        	}
        }
        else if(240.0f == dm.densityDpi)
        {
        	if(dm.xdpi < 160.0f || dm.ydpi < 160.0f)
        	{
                diagonalInches = Math.sqrt(Math.pow(screenWidth / 240.0d, 2.0d) + Math.pow(screenHeight / 240.0d, 2.0d));
        	}
        }
        else if(320.0f == dm.densityDpi)
        {
        	if(dm.xdpi < 240.0f || dm.ydpi < 240.0f)
        	{
                diagonalInches = Math.sqrt(Math.pow(screenWidth / 320.0d, 2.0d) + Math.pow(screenHeight / 320.0d, 2.0d));
        	}
        }
        else if(480.0f == dm.densityDpi)
        {
        	if(dm.xdpi < 320.0f || dm.ydpi < 320.0f)
        	{
                diagonalInches = Math.sqrt(Math.pow(screenWidth / 480.0d, 2.0d) + Math.pow(screenHeight / 480.0d, 2.0d));
        	}
        }
        else if(640.0f == dm.densityDpi)
        {
        	if(dm.xdpi < 480.0f || dm.ydpi < 480.0f)
        	{
                diagonalInches = Math.sqrt(Math.pow(screenWidth / 640.0d, 2.0d) + Math.pow(screenHeight / 640.0d, 2.0d));
        	}
        }
        
        // Two specific device models are fixed at level 1 regardless of their measured diagonal.
        if("GIONEE GN5007".equals(Build.MODEL) || "GIONEE GN5007L".equals(Build.MODEL))
        {
        	densityLevel = 1;
        }
        else
        {
	        if (diagonalInches > 7.5d) {
	            densityLevel = 2;
	        } else if (diagonalInches < 6.0d) {
	            densityLevel = 0;
	        } else {
	            densityLevel = 1;
	        }
        }
        this.densityLevel = densityLevel;
        
        // 计算缩放密度（Density）
        density = dm.densityDpi / 160f;
        
        // Bitmap 解码选项：BitmapFactory 根据 inDensity/inTargetDensity 比值缩放 bitmap 尺寸
        options = new BitmapFactory.Options();
        // With inTargetDensity 480 over inDensity 160, a 100-pixel image decodes at 300 pixels,
        // matching a density of 3.0.
        options.inDensity = 160;         // 基线密度，drawable 视为 160dpi 基准
        options.inScreenDensity = dm.densityDpi; // 当前屏幕密度
        options.inTargetDensity = dm.densityDpi; // 目标密度
        
        // The visible frame is read only when the stored context is an Activity, through a
        // runnable posted to the content view's message queue.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            View decorView = window.findViewById(android.R.id.content);
            decorView.post(new WindowFrameReader(this, window));
        }
        this.initialized = false;
    }
    
    /**
     * Metrics are computed here before the cache exists, and getInstance computes them again right
     * after construction.
     */
    private DisplayResources(Context context) {
        this.context = context.getApplicationContext();
        computeDisplayMetrics();
        drawableCache = new HashMap<String, SoftReference<Drawable>>();
    }

    /**
     * 将逻辑尺寸（dp）缩放到物理像素尺寸（px）
     * @param dpSize 逻辑尺寸（dp/dip）
     * @return 物理像素尺寸（px）
     */
    public float scaleFloat(float dpSize) {
        return dpSize * density;
    }

    /**
     * 将逻辑尺寸（dp）缩放到物理像素尺寸（px），返回 int
     * @param dpSize 逻辑尺寸（dp/dip）
     * @return 物理像素尺寸（px）
     */
    public int scaleInt(int dpSize) {
        // Adds 0.5 before truncating in order to round: 15 dp at density 1.5 gives 22.5 + 0.5,
        // which becomes 23.
        return (int)(dpSize * density + 0.5f);
    }

    /**
     * 根据设备屏幕尺寸缩放尺寸
     * 小屏设备不缩放，大屏设备按密度缩放
     * @param size 逻辑尺寸
     * @return 适配后的尺寸
     */
    public int scaleForDevice(int size) {
        // Only level 2 screens scale. At density 2, 10 becomes 20 there, while levels 0 and 1
        // return 10 unchanged.
        if (!isLowDensity()) {
            return scaleInt(size);
        }
        return size;
    }

    public void reset() {
    }
    
    /**
     * Empties the drawable cache so that later getters decode again. The cached bitmap is recycled
     * only if its referent is still alive.
     */
    public void clearCache() {
        if (drawableCache != null) {
            drawableCache.clear();
        }
        if (cachedBitmap != null) {
            Bitmap bmp = cachedBitmap.get();
            if (bmp != null) {
                bmp.recycle();
                cachedBitmap = null;
            }
        }
    }
    
    /**
     * Each asset getter asks loadDrawable for one fixed entry name in the archive.
     */
    public Drawable getRoundPenCapDrawable() {
        return loadDrawable("aa_round_pen_cap.png");
    }
    
    public Drawable getDeleteButtonDrawable() {
        return loadDrawable("delete_btn.png");
    }
    
    public Drawable getDeleteButtonSquareDrawable() {
        return loadDrawable("delete_btn_square.png");
    }
    
    public Drawable getSupersignPenDrawable() {
        return loadDrawable("supersign_pen.png");
    }
    
    public Drawable getSupersignAcrossDrawable() {
        return loadDrawable("supersign_across_mi_bj.png");
    }
    
    public Drawable getClearButtonDrawable() {
        return loadDrawable("clear_btn.png");
    }
    
    public Drawable getAnySignBackDrawable() {
        return loadDrawable("anysignback.png");
    }
    
    public Drawable getDeleteDoubleDrawable() {
        return loadDrawable("delete_double.png");
    }
    
    public Drawable getMizigeDoubleViewDrawable() {
        return loadDrawable("mizige_doubleview.png");
    }
    
    public boolean isLowDensity() {
        return this.densityLevel <= 1;
    }
    
    public int getScreenWidth() {
        return screenWidth;
    }
    
    public int getScreenHeight() {
        return screenHeight;
    }
    
    public float getDensity() {
        return density;
    }
    
    /**
     * Returns the cached drawable while its soft reference is alive. Otherwise it scans the asset
     * archive for an entry whose name equals resourceName exactly and decodes its bytes. A missing
     * entry or an IOException yields null and caches nothing, so a later call scans again.
     */
    private Drawable loadDrawable(String resourceName) {
        try {
            SoftReference<Drawable> reference = drawableCache.get(resourceName);
            if (reference != null) {
                Drawable cachedDrawable = reference.get();
                if (cachedDrawable != null) {
                    return cachedDrawable;
                }
            }
            
            InputStream zipStream = context.getAssets().open("BJCAAnySignSignatureCore.data");
            ZipInputStream zis = new ZipInputStream(zipStream);
            byte[] result = null;
            
            // Entry data is copied in 1024-byte chunks until read returns -1 at the end of the
            // current entry. The scan stops at the first match.
            byte[] buffer = new byte[1024];
            while (true) {
                ZipEntry entry = zis.getNextEntry();
                if (entry == null) {
                    break;
                } else if (entry.getName().equals(resourceName)) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    while (true) {
                        int bytesRead = zis.read(buffer, 0, buffer.length);
                        if (bytesRead == -1) {
                            break;
                        }
                        baos.write(buffer, 0, bytesRead);
                    }
                    baos.flush();
                    result = baos.toByteArray();
                    break;
                }
            }
            
            zis.close();
            
            if (result != null) {
                Drawable drawable;
                
                if (context != null) {
                    // Levels 0 and 1 decode with null options, so the image keeps its pixel size.
                    // Level 2 uses the options and is scaled by densityDpi / 160.
                    if (densityLevel <= 1) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length, null);
                        drawable = new BitmapDrawable(context.getResources(), bitmap);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length, options);
                        drawable = new BitmapDrawable(context.getResources(), bitmap);
                    }
                } else {
                    if (densityLevel <= 1) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length, null);
                        drawable = new BitmapDrawable(bitmap);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length, options);
                        drawable = new BitmapDrawable(bitmap);
                    }
                }
                
                drawableCache.put(resourceName, new SoftReference<Drawable>(drawable));
                return drawable;
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
