/*
 * Adapts Glide to a preview-library interface. a(Fragment, …) loads a URL into an ImageView and
 * ties the request to the fragment's lifecycle. a(Fragment) pauses that fragment's requests,
 * a(Context) clears Glide's memory cache, and b does nothing.
 */
package com.landatro.mobilemrb.qcloud.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideImageLoader implements com.previewlibrary.a.a_2 {

    @Override
    public void a(Fragment fragment, String url, final ImageView ivImage, final com.previewlibrary.a.b_2 callback) {
        // Both listener methods return false. Glide therefore still puts the loaded image, or its
        // error result, into ivImage itself.
        Glide.with(fragment).load(url)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(ivImage);
    }

    @Override
    public void b(Fragment fragment, String url, ImageView transition, com.previewlibrary.a.b_2 callback) {
    }

    @Override
    public void a(Fragment fragment) {
        // onStop on the fragment's request manager pauses its running requests until the manager
        // is started again.
        Glide.with(fragment).onStop();
    }

    @Override
    public void a(Context context) {
        //清除内存,这个方法应该在主线程中调用
        Glide.get(context).clearMemory();
    }
}
