/*
 * Shows a list of image file paths in a swipeable pager, one zoomable view per path loaded from
 * the file by Glide, and keeps a "current/total" counter in step with the page shown. When
 * deletion is enabled, removing the current path makes the adapter rebuild its pages. Every way
 * out of the screen goes through finish, so the remaining paths are always returned, whether or
 * not anything was deleted.
 */
package com.landatro.mobilemrb.ui.main.home.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.easygroup.ngaripatient.beijinggc.R;
import com.luck.picture.lib.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the photos just taken ("images", from "position"). With "isdel" the shown photo
 * can be deleted; the list that remains goes back as "M_LIST".
 */
public class PhotoScanActivity extends AppCompatActivity {

    private ArrayList<String> images;
    private ViewPager pager;
    private TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_previews);
        images = getIntent().getStringArrayListExtra("images");
        // A missing extra becomes an empty list, so getCount, the counter and the returned result
        // never see null.
        if (images == null) {
            images = new ArrayList<>();
        }
        pager = findViewById(R.id.big_img_vp);
        countView = findViewById(R.id.tv_count);
        findViewById(R.id.line_left).setOnClickListener(v -> finish());
        TextView deleteView = findViewById(R.id.tv_delete);
        if (getIntent().getBooleanExtra("isdel", false)) {
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(v -> deleteCurrent());
        }
        // The adapter reads the images field on every call, so removals made by deleteCurrent show
        // up after notifyDataSetChanged.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(PhotoScanActivity.this);
                Glide.with(PhotoScanActivity.this).load(new File(images.get(position))).into(photoView);
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged;
            // otherwise the deleted photo's view could stay on screen at its old index.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCount();
            }
        });
        // The pager clamps an out-of-range start position to the list. The explicit showCount
        // covers the first page, because selecting the page that is already current fires no page
        // change.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        showCount();
    }

    private void deleteCurrent() {
        // With no photos there is no valid current index to remove.
        if (images.isEmpty()) {
            return;
        }
        // Removes by index: with three photos and the second (index 1) shown, the list shrinks to
        // two and index 1 now holds what was the third photo.
        images.remove(pager.getCurrentItem());
        pager.getAdapter().notifyDataSetChanged();
        // Deleting the last photo closes the screen, which returns an empty list.
        if (images.isEmpty()) {
            finish();
        } else {
            showCount();
        }
    }

    private void showCount() {
        // The counter is 1-based: index 0 of 3 photos shows "1/3"; an empty list shows nothing.
        countView.setText(images.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + images.size());
    }

    @Override
    public void finish() {
        // The result is RESULT_OK with the current list, even when the user only looked and
        // pressed back.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("M_LIST", images));
        super.finish();
    }
}
