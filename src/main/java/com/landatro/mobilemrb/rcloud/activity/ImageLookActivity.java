/*
 * Opens an image-detail screen: onCreate sets the layout, passes a GlideImageLoader to b_2 and
 * calls initData, which does nothing. onClick closes the screen when the clicked view has the id
 * title_btn_left.
 */
package com.landatro.mobilemrb.rcloud.activity;

import android.os.Bundle;
import android.view.View;

import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.qcloud.helper.GlideImageLoader;
import com.landatro.mobilemrb.qcloud.view.TitleBarView;
import com.previewlibrary.b_2;

/**
 * 图片详情页
 */
public class ImageLookActivity extends BaseActivity implements View.OnClickListener {


    private TitleBarView titleBarView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_image_look);
      b_2.a().a(new GlideImageLoader());
      initData();
    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.IdResources.title_btn_left) {
            finish();
        }
    }
}
