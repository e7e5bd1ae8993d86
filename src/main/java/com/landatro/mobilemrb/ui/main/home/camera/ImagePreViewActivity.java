/*
 * Shows a list of attachment images full screen in a swipeable pager with a "current/total"
 * counter and a back area that closes the screen. The list comes from an "attachList" intent extra
 * or from the static attachlist, and its URLs are loaded with Glide page by page. A "currentPage"
 * string extra picks the starting page.
 */
package com.landatro.mobilemrb.ui.main.home.camera;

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

import com.landatro.mobilemrb.rcloud.model.ConsultAttach;
import com.bumptech.glide.Glide;
import com.easygroup.ngaripatient.beijinggc.R;
import com.luck.picture.lib.photoview.PhotoView;
import com.zhuxing.baseframe.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 大图显示
 *
 */
public class ImagePreViewActivity extends AppCompatActivity{

    /**
     * URLs in the same order as attachlist, so a pager index, a path index and the counter all
     * match.
     */
    private ArrayList<String> paths;
    private ViewPager bigImgVp;
    private int position = 0;
    /**
     * Set by browsePhotosCY before the start; an "attachList" extra replaces it. It persists
     * across instances until something resets it.
     */
    public static List<ConsultAttach> attachlist;
    private LinearLayout line_left;
    private TextView tv_count;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_previews);

        bigImgVp = (ViewPager) findViewById(R.id.big_img_vp);
        line_left = (LinearLayout) findViewById(R.id.line_left);
        tv_count = (TextView) findViewById(R.id.tv_count);
        line_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreViewActivity.this.finish();
            }
        });
        Intent intent = getIntent();
        // Either the static list or the extra must be non-null; size() below depends on it. An
        // extra replaces a list left by an earlier browsePhotosCY.
        List<ConsultAttach> extraList = (List<ConsultAttach>) intent.getSerializableExtra("attachList");
        if (extraList != null) {
            attachlist = extraList;
        }
        // The counter starts at 1. When the starting page differs, setCurrentItem in initView
        // fires onPageSelected, which rewrites it.
        tv_count.setText("1" +
                "/" + attachlist.size());
        paths = new ArrayList<>();
        for (ConsultAttach attach : attachlist
             ) {
            paths.add(attach.getAttachUrl());
        }
        try {
            //拿到第几张照片
            String currentPage=intent.getStringExtra("currentPage");
            // The page arrives as a string, so "2" opens the third image. A non-numeric value
            // throws inside the try and leaves position at 0.
            if(!StringUtils.isEmpty((CharSequence) currentPage)){
                position = Integer.parseInt(currentPage);
            }
        }catch (Exception e){}
        initView();
    }

    private void initView() {
        bigImgVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths == null ? 0 : paths.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is inflated fresh, added in instantiateItem and removed in
                // destroyItem; isViewFromObject matches by identity because the view itself is the
                // page key.
                View view = LayoutInflater.from(ImagePreViewActivity.this).inflate(R.layout.image_item_big,null);
                PhotoView mImg = (PhotoView) view.findViewById(R.id.flaw_img_rong);

                // Glide.with the activity ties each load to the activity's lifecycle.
                Glide.with(ImagePreViewActivity.this).load(paths.get(position)).into(mImg);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(((View) object));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        bigImgVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Evaluated left to right, so position+1 is added as a number before joining: page
                // index 2 of 5 shows "3/5".
                tv_count.setText(position+1+"/"+attachlist.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager clamps an index past the end to the last page.
        bigImgVp.setCurrentItem(position, true);
    }


}
