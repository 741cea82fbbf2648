/*
 * Shows a vertical stack of images whose relative paths come from the Intent extra TAG, or from
 * saved state after the activity is recreated. Glide loads each image from a fixed base address
 * into its own ImageView. setDisplayImages clears the container and rebuilds it, first resuming
 * Glide if its requests are paused. The refresh action (what 0) stops Glide for this activity and
 * then calls setDisplayImages, so every image is requested again. The path list is saved under
 * "imagesUrl" so it survives recreation.
 */
package com.welnoto.ui;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnoto.R;
import com.welnoto.customview.MyActionProvider;
import com.welnoto.customview.ScaleTransformation;

import java.util.ArrayList;

public class ImageActivity extends BaseSupportActivity implements MyActionProvider.OnClickListener {

    public static final String TAG = "image_activity_tag";

    private ArrayList<String> imagesUrl;
    private LinearLayout llImageContainer;
    private MyActionProvider myActionProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        initHeaderView();
        initView();

        getDataFromIntent(savedInstanceState);
        setDisplayImages();
    }

    private void initHeaderView() {
        this.initToolbar(R.id.toolbar, R.string.image_text_dir, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                backActivityAnim(ImageActivity.this);
            }
        });
    }

    private void initView() {
        llImageContainer = (LinearLayout) findViewById(R.id.ll_act_image_container);
    }

    /**
     * Saved state takes priority over the Intent, and both supply the list under their own keys.
     */
    private void getDataFromIntent(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            imagesUrl = getIntent().getStringArrayListExtra(TAG);
        } else {
            imagesUrl = savedInstanceState.getStringArrayList("imagesUrl");
        }
    }

    private void setDisplayImages() {
        llImageContainer.removeAllViews();  //move all the view
        // A null or empty list shows an "invalid image path" toast and leaves the container empty.
        if (imagesUrl == null || imagesUrl.size() == 0) {
            toast(getString(R.string.invalid_image_path));
        } else {
            // After refresh has stopped Glide, this resumes its requests so the new loads can run.
            boolean isGlidePaused = Glide.with(ImageActivity.this).isPaused();
            if (isGlidePaused){
                Glide.with(ImageActivity.this).onStart();
            }
            displayImages();
        }
    }

    private void displayImages() {
        for (int i = 0; i < imagesUrl.size(); i++) {
            String url = imagesUrl.get(i);
            // Each image sits in a full-width FrameLayout, so the CENTER_HORIZONTAL gravity can
            // center images narrower than the screen.
            FrameLayout frameLayout = new FrameLayout(ImageActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLayout.setLayoutParams(layoutParams);
            ImageView imageView = new ImageView(ImageActivity.this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(params);
            // Keeps the relative path on the view under the big_image_url key.
            imageView.setTag(R.id.big_image_url, url);
            imageView.setVisibility(View.VISIBLE);
            frameLayout.addView(imageView);
            // The path is appended to a fixed base address. Memory caching is skipped, the source
            // is cached on disk, and animations are off. The same drawable serves as both the
            // loading and the error image, and ScaleTransformation is applied before display.
            Glide.with(ImageActivity.this).load("http://images.example/pic/" + url)
                    .crossFade(0)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .placeholder(R.mipmap.picture_loading_failed)    //加载中图像
                    .error(R.mipmap.picture_loading_failed)
                    .transform(new ScaleTransformation(ImageActivity.this))
                    .into(imageView);
            llImageContainer.addView(frameLayout);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_commodity, menu);
        MenuItem refreshMenuItem = menu.findItem(R.id.menu_commodity);
        myActionProvider = (MyActionProvider) MenuItemCompat.getActionProvider(refreshMenuItem);
        myActionProvider.setOnClickListener(0, this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        myActionProvider.setIcon(R.mipmap.letdb_ic_refresh);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current list so getDataFromIntent can restore it when the activity is
        // recreated.
        outState.putStringArrayList("imagesUrl", imagesUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the image views when the activity is destroyed.
        llImageContainer.removeAllViews();  //move all the view
        System.gc();
    }

    @Override
    public void onClick(int what) {
        if (what == 0) {
            boolean isGlidePaused = Glide.with(ImageActivity.this).isPaused();
            if(!isGlidePaused){
                // Stops in-flight requests before the rebuild, and setDisplayImages then restarts
                // Glide and requests every image again.
                Glide.with(ImageActivity.this).onStop();
            }
            setDisplayImages();
        }
    }


}
