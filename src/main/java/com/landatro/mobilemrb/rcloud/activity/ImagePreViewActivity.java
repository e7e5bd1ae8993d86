/*
 * Full-screen, swipeable preview of a consult's attachment images with a "current/total" label.
 * onCreate reads the serialized attachment list and an optional starting page from the intent,
 * copies each attachment URL into paths, then calls initView. initView gives the ViewPager an
 * adapter that loads each page into a PhotoView with Glide, keeps the label in step through a page
 * listener, and finally jumps to the starting page.
 */
package com.landatro.mobilemrb.rcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.model.ConsultAttach;
import com.bumptech.glide.Glide;

import io.rong.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ImagePreViewActivity extends BaseActivity {
    private LinearLayout line_left;
    private ViewPager bigImgVp;
    private ArrayList<String> paths;
    private TextView tv_count;
    /**
     * Supplies both the image URLs and the total shown in the label.
     */
    List<ConsultAttach> attachlist;
    /**
     * Starting page from the currentPage extra; stays 0 when the extra is absent or not a number.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_image_preview);
        bigImgVp = (ViewPager) findViewById(AppResources.IdResources.big_img_vp);
        line_left = (LinearLayout) findViewById(AppResources.IdResources.line_left);
        tv_count = (TextView) findViewById(AppResources.IdResources.tv_count);
        line_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        attachlist = (List<ConsultAttach>) intent.getSerializableExtra("attachList");
        // The label starts at the first page before the pager is set up; a later starting page
        // corrects it through onPageSelected.
        tv_count.setText("1/" +attachlist.size());

        paths = new ArrayList<>();
        for (ConsultAttach consultAttach : attachlist) {
            paths.add(consultAttach.getAttachUrl());
        }
        try {
            String cp = intent.getStringExtra("currentPage");
            // A bad value is ignored, e.g. "abc" keeps page 0 while "2" opens the third image.
            if (cp != null)
                position = Integer.parseInt(cp);
        } catch (Exception e) {
        }

        initView();
    }

    private void initView() {

        bigImgVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per attachment URL.
                return paths == null ? 0 : paths.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated without a parent because the pager's container adds the view itself
                // just below, and that same view becomes the page key.
                View inflate = LayoutInflater.from(ImagePreViewActivity.this).inflate(AppResources.layout.rong_item_big_img, null);
                PhotoView viewById = (PhotoView) inflate.findViewById(AppResources.IdResources.flaw_img_rong);
                viewById.setBackgroundColor(getResources().getColor(AppResources.ColorResources.text_c0lor_block));

                // Each page loads its own URL from paths, using the page index the pager passes
                // in.
                Glide.with(ImagePreViewActivity.this).load(paths.get(position)).into(viewById);
                container.addView(inflate);
                return inflate;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view that instantiateItem returned for this page.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key is the view itself, so identity is enough to match them.
                return view == object;
            }

        });

        bigImgVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The label is one-based: with 3 attachments, page index 2 shows "3/3".
                tv_count.setText((position + 1) + "/" + (attachlist.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener is already registered, so jumping to a later start page also updates the
        // label; the jump is animated.
        bigImgVp.setCurrentItem(position, true);
    }

}
