/*
 * A full-screen, swipeable viewer for the images of a list of consult attachments. onCreate reads
 * the serialized "attachList" extra and copies each attachment URL into paths. It also takes an
 * optional starting index from the "currentPage" string extra, and the left bar closes the screen.
 * initView then installs a pager adapter that builds one zoomable page per URL, plus a page
 * listener that keeps the "n/total" counter in step with the visible page.
 */
package com.landatro.mobilemrb.qcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qcloud.consult.res.R;
import com.landatro.mobilemrb.rcloud.model.ConsultAttach;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.zhuxing.baseframe.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagePreViewActivity extends AppCompatActivity {

    private ViewPager bigImgVp;
    private TextView tv_count;
    private LinearLayout line_left;
    private int position = 0;
    private ArrayList<String> paths;
    List<ConsultAttach> attachlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        bigImgVp = (ViewPager) findViewById(R.id.big_img_vp);
        line_left = (LinearLayout) findViewById(R.id.line_left);
        tv_count = (TextView) findViewById(R.id.tv_count);
        line_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        attachlist = (List<ConsultAttach>) intent.getSerializableExtra("attachList");
        // The counter starts at "1/size" whatever the starting index is. When setCurrentItem later
        // moves to a different page, onPageSelected rewrites it.
        tv_count.setText("1/" + attachlist.size());
        paths = new ArrayList<>();
        for (ConsultAttach consultAttach : attachlist) {
            paths.add(consultAttach.getAttachUrl());
        }
        try {
            // The index arrives as a string. If it is missing or empty, position stays 0. If it is
            // not a number, parseInt throws, the catch swallows the error and position also stays
            // 0. For example "2" opens the third image.
            String currPosition = intent.getStringExtra("currentPage");
            if (!StringUtils.isEmpty((CharSequence) currPosition)) {
                position = Integer.parseInt(currPosition);
            }
        } catch (Exception e) {

        }
        initView();
    }

    private void initView() {
        bigImgVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Returning 0 for a null list leaves an empty pager instead of failing.
                return paths == null ? 0 : paths.size();
            }

            // The position parameter hides the field of the same name, so each page loads the URL
            // at its own index. The inflated view is both added to the container and returned as
            // the page key.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                //创建item布局
                View ItemView = LayoutInflater.from(ImagePreViewActivity.this).inflate(R.layout.item_big_img, null);
                //找到PhotoView控件
                PhotoView flaw_img = (PhotoView) ItemView.findViewById(R.id.flaw_img);
                //设置背景色
                flaw_img.setBackgroundColor(getResources().getColor(R.color.text_c0lor_block));
                //图片加载
                Glide.with(ImagePreViewActivity.this).load(paths.get(position)).into(flaw_img);
                container.addView(ItemView);
                return ItemView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The key returned by instantiateItem is the page view itself, so removing the
                // object removes that page.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are matched to their keys by identity, which works because instantiateItem
                // returns the inflated view as the key.
                return view == object;
            }
        });
        bigImgVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The pager index is zero-based, so one is added. For example, the third of five
                // images shows "3/5".
                tv_count.setText((i+1) + "/" + attachlist.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置显示第几张图
        bigImgVp.setCurrentItem(position, true);

    }
}
