/*
 * Draws a half-circle track for the sun or moon. It draws an outlined semicircle above a
 * horizontal baseline, a gradient-filled sector swept from the left end by angle degrees, an icon
 * on the arc, and rise and set labels under the two ends. setSunTime stores the times and angle.
 * While the view is attached, layout and scroll listeners call checkExposure; once the view is
 * fully on screen, visible and the angle is positive, it recomputes the icon's corner in
 * updatePosition and redraws. onMeasure sets viewWidth to half the display width, and viewWidth /
 * 2 is the arc's centre x for every drawing step. In onDraw, drawArcBackground must run before
 * drawArcProgress because it builds the arcRect that drawArcProgress reuses.
 */
package com.elvitro.zqtq.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import app.util.DensityUtils;

import com.bytedance.gromore.R;

/**
 * 半圆弧形的日出日落（或月出月落）视图
 */
public class SunView extends View implements ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener, View.OnAttachStateChangeListener {

    /**
     * Gap in pixels above the arc's top. The 50 is replaced by 30dp in initAttributes, and the
     * baseline sits at topOffset + radius.
     */
    private int topOffset = 50;
    /**
     * Icon decoded again on each onDraw, sun or moon depending on isSunrise, then scaled to 18dp
     * square.
     */
    private Bitmap sunBitmap;

    private Paint textPaint;
    private Paint linePaint;
    private Paint timePaint;
    private Paint currentPaint;
    private Paint fillPaint;
    private Paint gradientPaint;
    private Paint strokePaint;
    private Paint arcPaint;

    private WindowManager windowManager;
    /**
     * Half the display width in pixels, set in onMeasure; e.g. a 1080 px display gives 540, so the
     * arc is centred at x = 270.
     */
    private int viewWidth;
    /**
     * Top-left corner of the icon. onMeasure first sets it near the arc's left end, and
     * updatePosition moves it later.
     */
    private float sunX;
    private float sunY;
    /**
     * Bounding square of the full circle; only its upper half is drawn, and it is rebuilt on every
     * draw.
     */
    private RectF arcRect;

    private int sunColor;
    private int accentColor;
    /**
     * Arc radius in pixels, converted from the dp integer attribute.
     */
    private int radius;
    private float textSize;
    /**
     * Degrees swept from the left end of the arc, 0 at rise and 180 at set; it drives both the
     * filled sector and the icon position.
     */
    private float angle;
    private String riseTime;
    private String setTime;
    private Context context;
    private boolean isSunrise=true;

    public SunView(Context context) {
        this(context, null);
    }

    public SunView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so attributes and paints exist before the first measure or
     * draw.
     */
    public SunView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Each label is centred 8dp inside its arc end, with the name 16dp and the time 32dp below the
     * baseline. E.g. centre 270, radius 200 px and 8dp = 24 px put the left column at x = 94 and
     * the right at x = 446.
     */
    private void drawLabels(Canvas canvas) {
        // Resets the text size to 12dp on each draw, so the size read from attributes does not
        // reach these labels.
        textSize = DensityUtils.dpToPx(getContext(), 12);
        this.textPaint.setColor(Color.parseColor("#ffffff"));
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextSize(textSize);
        this.timePaint.setColor(getResources().getColor(com.elvitro.zqtq.R.color.sun_label_text));
        this.timePaint.setTextSize(textSize);

        String sunriseTime = "";
        String sunsetTime = "";

        // A null or empty time leaves an empty string, so the name still draws with a blank line
        // under it.
        if (!TextUtils.isEmpty(riseTime)) sunriseTime = riseTime;
        if (!TextUtils.isEmpty(setTime)) sunsetTime = setTime;

        String riseLabel,setLabel;
        if (isSunrise ==false){
            riseLabel = "月出";
            setLabel = "月落";
        }else {
            riseLabel = "日出";
            setLabel = "日落";
        }

        // With centre alignment, the x passed to drawText is the middle of each string, not its
        // left edge.
        timePaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextAlign(Paint.Align.CENTER);

        canvas.drawText(riseLabel, (float) (((viewWidth / 2 - radius) + DensityUtils.dpToPxRounded(context, 8)) ), topOffset + radius + DensityUtils.dpToPxRounded(context, 16), textPaint);
        canvas.drawText(sunriseTime, (float) (((viewWidth / 2 - radius) + DensityUtils.dpToPxRounded(context, 8))), topOffset + radius + DensityUtils.dpToPxRounded(context, 32), timePaint);

        canvas.drawText(setLabel, (float) (((viewWidth / 2 + radius) - DensityUtils.dpToPxRounded(context, 8))), topOffset + radius + DensityUtils.dpToPxRounded(context, 16), textPaint);
        canvas.drawText(sunsetTime, (float) (((viewWidth / 2 + radius) - DensityUtils.dpToPxRounded(context, 8))), topOffset + radius + DensityUtils.dpToPxRounded(context, 32), timePaint);

    }

    /**
     * Start 180 with sweep 180 traces the upper half from the left end to the right end. useCenter
     * true adds the diameter, so the stroke outlines a closed half-disc.
     */
    private void drawArcBackground(Canvas canvas) {
        arcRect = new RectF(viewWidth/2-radius, topOffset, viewWidth/2+radius, topOffset+radius*2);

        // textPaint is shared with drawLabels, which sets it back to FILL, so drawLabels has to
        // come after this call in onDraw.
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setDither(true);
        textPaint.setColor(sunColor);

        canvas.drawArc(arcRect, 180,180 , true, textPaint);
    }

    /**
     * Relies on arcRect from drawArcBackground and on arcPaint assigned in onDraw; called earlier,
     * both would still be null.
     */
    private void drawArcProgress(Canvas canvas) {
        canvas.drawArc(arcRect, 180,180 , true, arcPaint);

        // Inset 4 px on every side so the filled sector sits inside the 2 px outline.
        RectF rectArc = new RectF(viewWidth/2-radius+4, topOffset +4, viewWidth/2+radius-4, topOffset+radius*2-4);

        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setDither(true);
        gradientPaint.setColor(sunColor);
        Log.e("COLOR",sunColor+"");
        // The gradient runs from the origin to (centre x + radius, angle), going from sunColor to
        // a translucent white, so its direction changes with the angle.
        LinearGradient gradient = new LinearGradient(0, 0, (viewWidth/2)+radius,(float) angle, sunColor, Color.parseColor("#B3FFFFFF"), Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        canvas.drawArc(rectArc, 180, angle, true, gradientPaint);

        canvas.drawBitmap(sunBitmap, sunX, sunY, linePaint);
    }

    /**
     * Attributes are read by index: 0 arc colour, 1 radius in dp (default 130), 2 accent colour, 3
     * text size, 4 whether the view shows the sun.
     */
    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        topOffset = DensityUtils.dpToPxRounded(context, 30);

        TypedArray ta = context.obtainStyledAttributes(attrs, com.elvitro.zqtq.R.styleable.SunAnimationView);
        this.sunColor = ta.getColor(0, this.getContext().getResources().getColor(com.elvitro.zqtq.R.color.sun_view_default));
        this.accentColor = ta.getColor(2, this.getContext().getResources().getColor(R.color.colorAccent));
        this.radius = ta.getInteger(1, 130);
        this.radius = DensityUtils.dpToPx(getContext(), radius);
        this.textSize = ta.getDimension(3, DensityUtils.dpToPx(getContext(), 10));
        this.textSize = DensityUtils.dpToPx(getContext(), textSize);
        this.isSunrise=ta.getBoolean(4,true);
        ta.recycle();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.textPaint = new Paint(1);
        this.linePaint = new Paint(1);
        this.timePaint = new Paint(1);
        this.fillPaint = new Paint(1);
        this.gradientPaint = new Paint(1);
        this.strokePaint = new Paint(1);
    }
    /**
     * Places the icon by polar coordinates about the arc centre. At angle 90 the cosine is 0 and
     * the sine 1, giving sunX = centre x − 10dp and sunY = 18dp; angle 0 gives sunX = centre x −
     * radius − 10dp and sunY = radius + 18dp. postInvalidate lets this run from any thread.
     */
    private void updatePosition() {
        sunX = (float)(viewWidth / 2) - (float)((double)this.radius * Math.cos((double)this.angle * Math.PI / 180.0D)) - DensityUtils.dpToPx(context,10);
        sunY = (float)this.radius-(float)((double)this.radius * Math.sin((double)this.angle * Math.PI / 180.0D)) + DensityUtils.dpToPxRounded(context,18);
        this.postInvalidate();
    }
    /**
     * At angle 0 nothing moves, so the icon stays where onMeasure put it.
     */
    public void checkExposure() {
        Log.e("exposure",angle+"---"+isCovered());
        if (!isCovered() && this.getVisibility() == VISIBLE && 0<angle) {
            updatePosition();
            Log.e("exposure",angle+"");
        }
    }
    /**
     * getContext() is cast to Activity, so the view needs an Activity context. getLocalVisibleRect
     * replaces the rect with the visible part in local coordinates. The view counts as covered
     * when nothing shows, or when the visible part is narrower or shorter than the measured size,
     * so partial clipping also counts.
     */
    protected boolean isCovered() {
        Point screenSize = new Point();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getSize(screenSize);
        int width = screenSize.x;
        int height = screenSize.y;
        Rect rootView = new Rect(0, 0, width, height);
        int[] location = new int[2];
        getLocationInWindow(location);
        boolean visible = this.getLocalVisibleRect(rootView);
        return !visible || rootView.width() < getMeasuredWidth() || rootView.height() < getMeasuredHeight();
    }

    /**
     * Listeners are added on attach and removed on detach, so scroll and layout passes recheck
     * exposure only while the view is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addOnAttachStateChangeListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOnAttachStateChangeListener(this);
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        getViewTreeObserver().removeOnScrollChangedListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }


    @Override
    public void onScrollChanged() {
        checkExposure();
    }

    @Override
    public void onGlobalLayout() {
        checkExposure();
    }
    /**
     * The rise and set times shown under the arc ends, and the angle in degrees that the icon has
     * gone along the arc (0 at rise, 180 at set).
     */
    public void setSunTime(String riseTime, String setTime, float angle) {
        this.riseTime = riseTime;
        this.setTime = setTime;
        this.angle = angle;
        // the next layout pass moves the icon (checkExposure)
        invalidate();
        requestLayout();
    }

    public float getCurrentAngle() {
        return this.angle;
    }
    /**
     * Paints and the icon bitmap are rebuilt on each draw. The order matters: background arc
     * (which builds arcRect), then baseline, then progress sector with icon, then labels.
     */
    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {

        fillPaint.setColor(context.getResources().getColor(com.elvitro.zqtq.R.color.sun_shade_fill));
        fillPaint.setStyle(Paint.Style.FILL);
        currentPaint = fillPaint;



        strokePaint.setColor(context.getResources().getColor(com.elvitro.zqtq.R.color.sun_line_stroke));

        if (isSunrise){
            sunBitmap = BitmapFactory.decodeResource(getResources(), com.elvitro.zqtq.R.drawable.icon_sun);

        }else {
            sunBitmap = BitmapFactory.decodeResource(getResources(), com.elvitro.zqtq.R.drawable.icon_moon);

        }
        sunBitmap =DensityUtils.scaleBitmap(sunBitmap,DensityUtils.dpToPx(context,18),DensityUtils.dpToPx(context,18));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        // arcPaint must be set here before drawArcProgress, which strokes the outline with it.
        arcPaint =strokePaint;

        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setDither(true);
        linePaint.setStrokeWidth(2);

        drawArcBackground(canvas);


        canvas.save();
        this.linePaint.setColor(Color.parseColor("#ffffff"));

        // Baseline through the arc's diameter, extended 10dp past each end.
        canvas.drawLine(viewWidth/2-radius-DensityUtils.dpToPxRounded(context,10),radius + topOffset,viewWidth/2+radius+DensityUtils.dpToPxRounded(context,10),radius + topOffset, linePaint);


        drawArcProgress(canvas);
        drawLabels(canvas);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Passes the arc's bounding square to super instead of the bounds given by the parent.
        super.onLayout(changed, viewWidth / 2 - radius, topOffset, viewWidth / 2 + radius, topOffset+radius*2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Uses half the display width rather than the measure spec; the spec still goes to
        // super.onMeasure for the view's own size.
        this.viewWidth = this.windowManager.getDefaultDisplay().getWidth()/2;
        // Initial icon position, 9dp left of the arc's left end, before any angle is applied.
        sunX = viewWidth/2-radius-DensityUtils.dpToPxRounded(context,9);
        sunY = radius;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
