/*
 * Runs an introduction guide: a ViewPager of pages built from three parallel resource arrays of
 * icons, titles and descriptions, drawn under a transparent status bar. While the user swipes, the
 * root background color is recomputed from per-page colors and the enter button fades with the
 * scroll past page 2. Tapping the button stores the "app_guide" flag, starts LRMainActivity and
 * finishes the guide. onCreate must find viewPager and skipButton before initPages and
 * addListeners, because both use them. The back key is swallowed, so the button is the only way
 * out.
 */
package com.elvitro.zqtq.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elvitro.zqtq.R;
import com.elvitro.zqtq.view.GradientColorBuilder;

import app.util.DensityUtils;
import app.util.SpUtils;

public class LRGuideActivity extends Activity {

    ViewPager viewPager;
    TextView skipButton;

    /**
     * Clears the translucent flags and asks for a stable layout that extends under the status bar.
     * It then lets the window paint the bar itself in a fully transparent color, and always
     * returns true.
     */
    public static boolean setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#00000000"));
        return true;
    }

    /**
     * The empty body discards the back key, so the guide can only be left through the enter
     * button.
     */
    @Override
    public void onBackPressed() {
    }

    protected void addListeners() {

        // onPageScrolled fires on every scroll frame, so the color array is read and a new builder
        // is created each frame.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                View mMainLayout = findViewById(R.id.rl_guide_root);

                int[] aPageBackgroundColor = getResources().getIntArray(R.array.guide_page_colors);

                // position is the left page on screen and positionOffset is how far it has moved
                // toward the next one. The modulo wraps: with four colors, position 3 pairs color
                // 3 with color 0.
                int mBackgroundColorFrom = aPageBackgroundColor[position % aPageBackgroundColor.length];
                int mBackgroundColorTo = aPageBackgroundColor[(position + 1) % aPageBackgroundColor.length];

                int mNewBackgroundColor;
                GradientColorBuilder builder = new GradientColorBuilder();
                builder.setStartColor(mBackgroundColorFrom).setEndColor(mBackgroundColorTo).setFraction(positionOffset);
                mNewBackgroundColor = builder.getColor();
                mMainLayout.setBackgroundColor(mNewBackgroundColor);

                // Only while scrolling from page index 2 onward does the offset drive the button's
                // alpha, from 0 to 1. At exactly 0 the button becomes GONE, so it cannot be tapped
                // while invisible.
                if (position == 2) {
                    if (positionOffset == 0) {
                        skipButton.setVisibility(View.GONE);
                    } else {
                        skipButton.setVisibility(View.VISIBLE);
                    }
                    skipButton.setAlpha(positionOffset);
                }
            }

        });
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before leaving, and finish removes the guide from the back
                // stack.
                SpUtils.putBoolean(LRGuideActivity.this, "app_guide", true);
                Intent intent = new Intent(LRGuideActivity.this, LRMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The adapter keeps resource ids and re-reads the arrays for every page. The button starts
     * hidden and transparent, the same state onPageScrolled gives at offset 0.
     */
    protected void initPages() {
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(
                R.array.guide_icons,
                R.array.guide_titles,
                R.array.guide_desc
        );
        viewPager.setAdapter(pagerAdapter);
        // true selects reversed drawing order for the pages.
        viewPager.setPageTransformer(true, new ParallaxPageTransformer());
        skipButton.setVisibility(View.GONE);
        skipButton.setAlpha(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setTransparentStatusBar(this);

        viewPager = findViewById(R.id.view_pager);
        skipButton = findViewById(R.id.btn_enter);

        initPages();
        addListeners();
    }






    /**
     * getCount takes the page count from the icon array. The title and description arrays
     * therefore need at least as many entries, or instantiateItem throws
     * ArrayIndexOutOfBoundsException.
     */
    class GuidePagerAdapter extends PagerAdapter {

        private int iconArrayId;
        private int titleArrayId;
        private int descArrayId;

        public GuidePagerAdapter(int iconArrayId, int titleArrayId, int descArrayId) {
            this.iconArrayId = iconArrayId;
            this.titleArrayId = titleArrayId;
            this.descArrayId = descArrayId;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The drawable is fetched first and the TypedArray is then recycled, as a TypedArray
            // must be once it has been read.
            TypedArray aPageDrawables = getResources().obtainTypedArray(iconArrayId);
            Drawable mPageBackgroundDrawable = aPageDrawables.getDrawable(position);
            aPageDrawables.recycle();

            String title = getResources().getStringArray(titleArrayId)[position];
            String desc = getResources().getStringArray(descArrayId)[position];


            View mLayout = getLayoutInflater().inflate(R.layout.item_guide_page, container, false);
            ImageView imageView = mLayout.findViewById(R.id.page_icon);
            TextView titleView = mLayout.findViewById(R.id.page_title);
            TextView descView = mLayout.findViewById(R.id.page_text);

            // Page 0 gets its own width with the shared height, and pages 1 and 2 get a square
            // icon of guide_img_size. Any later page hides the icon. The params are edited in
            // place before the view is added, so the first layout picks them up.
            if (position==0){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = (int) DensityUtils.getDimension(R.dimen.guide_img_first_width);
                layoutParams.height = (int) DensityUtils.getDimension(R.dimen.guide_img_size);
            }else if (position==1 || position ==2){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = (int) DensityUtils.getDimension(R.dimen.guide_img_size);
                layoutParams.height = (int) DensityUtils.getDimension(R.dimen.guide_img_size);
            }else {
                imageView.setVisibility(View.GONE);
            }


            imageView.setImageDrawable(mPageBackgroundDrawable);
            titleView.setText(title);
            descView.setText(desc);

            // The adapter must add the page to the container itself and return it;
            // isViewFromObject then matches the page by identity.
            container.addView(mLayout);
            return mLayout;
        }

        /**
         * Remove a page for the given position.
         * The adapter is responsible
         * for removing the view from its container, although it only must ensure
         * this is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
         *
         * @param container The containing View from which the page will be removed.
         * @param position  The page position to be removed.
         * @param object    The same object that was returned by
         *                  {@link #instantiateItem(View, int)}.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires item_guide_page's root view to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public int getCount() {
            // The icon array's length is the page count.
            return getResources().getIntArray(iconArrayId).length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }
    }

    /**
     * 页面切换时的平移与渐隐效果
     */
    class ParallaxPageTransformer implements ViewPager.PageTransformer {

        /**
         * position is the page's offset in page widths: 0 is centered and -1 or 1 is one page
         * away. Inside that range the page frame is held in place by -position*pageWidth, while
         * the title and text move by position*pageWidth and follow the swipe. Meanwhile all three
         * fade.
         */
        @Override
        public void transformPage(View view, float position) {

            int pageWidth = view.getWidth();

            View mImg = view.findViewById(R.id.page_icon);
            View mText = view.findViewById(R.id.page_text);
            View mTitle = view.findViewById(R.id.page_title);

            // Pages further left than -1 keep whatever transform they last had.
            if (position < -1) {
                // 页面完全在屏幕左侧之外，不做处理
            } else if (position <= 0) {

                // Leaving to the left: at position -0.5 the frame and icon stay put, the text sits
                // half a page left and alpha is 0.5.
                view.setTranslationX(-position * pageWidth);

                // mTitle is assumed present whenever mText is.
                if (mText != null) {
                    mText.setTranslationX(pageWidth * position);
                    mTitle.setTranslationX(pageWidth * position);

                    mText.setAlpha(1+position);
                    mTitle.setAlpha(1+position);
                }

                if (mImg != null) {
                    mImg.setAlpha(1+position);
                }

            } else if (position <= 1) {

                // Mirrors the left side for a page coming in from the right: at position 0.25,
                // alpha is 0.75.
                view.setTranslationX(-position * pageWidth);

                if (mText != null) {
                    mText.setTranslationX(pageWidth * position);
                    mTitle.setTranslationX(pageWidth * position);

                    mText.setAlpha(1-position);
                    mTitle.setAlpha(1-position);
                }

                if (mImg != null) {
                    mImg.setAlpha(1-position);
                }
            }
        }

    }
}
