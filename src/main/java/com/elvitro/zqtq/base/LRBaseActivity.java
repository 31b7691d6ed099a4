/*
 * Gives every screen the same creation sequence and a shared title bar. onCreate drives the hook
 * methods only for subclasses that return a layout id; the remaining methods are helpers a
 * subclass calls itself, such as setupViews after its layout is set.
 */
package com.elvitro.zqtq.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvitro.zqtq.R;

/**
 * The one activity base. A subclass that returns a layout from getLayoutId gets it set, then
 * initLayout, initData and initViews in that order (initViews may use what initData found); a
 * subclass that returns 0 sets its own content.
 */
public class LRBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is called twice here, so it must return the same id each time.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            initLayout();
            initData();
            initViews();
        }
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initLayout() {
    }

    /** Window set-up that a subclass asks for itself. */
    protected void initBase() {
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    /**
     * The title bar of the page's layout (views back, bar_title and bar_right): the title, the back
     * icon (back finishes unless a listener is given) and, when shown, the right-hand text.
     */
    public void setupViews(boolean showRight, String title, String rightText, View.OnClickListener backListener,
                           int backIconRes, int rightIconRes, View.OnClickListener rightListener) {
        ((TextView) findViewById(R.id.bar_title)).setText(title);
        // The page's layout must contain all three views, since each is used straight after
        // findViewById.
        ImageView back = findViewById(R.id.back);
        back.setImageResource(backIconRes);
        back.setOnClickListener(backListener != null ? backListener : v -> finish());
        TextView right = findViewById(R.id.bar_right);
        right.setVisibility(showRight ? View.VISIBLE : View.GONE);
        right.setText(rightText);
        // Passing 0 as rightIconRes leaves the right text without an icon.
        right.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightIconRes, 0);
        right.setOnClickListener(rightListener);
    }

    public void setBackgroundRes(int res) {
        getWindow().getDecorView().setBackgroundResource(res);
    }

    /** Full-screen pages hide the system navigation bar. */
    public void hideBottomBar() {
        // This call replaces any system UI flags set before; sticky immersive mode lets a swipe
        // show the bar briefly before it hides again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
