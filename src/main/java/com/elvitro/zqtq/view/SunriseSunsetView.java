/*
 * Animates a sun along a 140° arc over a horizon line, with the rise and set times under the arc's
 * ends. setTimes turns "H:MM" strings into minutes and the elapsed share of daylight.
 * startAnimation either pins that share at 0 or 1, or runs an ObjectAnimator that feeds values
 * from 0 up to it into setPercent, and each call redraws. onSizeChanged derives radius, centre,
 * arcRect and baseY from the padded size, and onDraw reads them. drawArcs places the icon and
 * arcs, then drawTimeLabels writes the times.
 */
package com.elvitro.zqtq.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.elvitro.zqtq.R;

/**
 * 日出日落动画视图
 */
public class SunriseSunsetView extends View {

    /**
     * 弧线扫过的角度
     */
    private int arcSweep = 180 - 40;
    /**
     * 200 − (140 − 140) / 2 = 200. Android measures degrees clockwise from 3 o'clock, so the arc
     * runs from 20° above the left horizon (200°) to 20° above the right (340°).
     */
    private final int startAngle = 200 - (140 - arcSweep) / 2;
    /**
     * The arc ends' angle above the horizon: (180 − 140) / 2 = 20°, in radians.
     */
    private double angleRad = (180 - arcSweep) / 2.0 / 180 * Math.PI;
    /**
     * 半径
     */
    private float radius;

    /**
     * 虚线
     */
    private Paint dashPaint;
    /**
     * Colour of the remaining dashed arc and the horizon line.
     */
    private int dashColor;
    /**
     * Read from the same dashColor attribute, so it always equals dashColor.
     */
    private int arcColor;

    /**
     * 进度弧线
     */
    private Paint progressPaint;
    /**
     * Used only as a colour filter on progressPaint, which recolours both icons and the progress
     * arc drawn with that paint.
     */
    private int progressColor;
    /**
     * 文字
     */
    private Paint textPaint;
    private int textColor;
    private float textSize;

    /**
     * 当前进度百分比（0~1）
     */
    private float percent = 0f;

    /**
     * 中心点坐标
     */
    private Point center;

    private Context context;

    /**
     * 扇形区域
     */
    private RectF arcRect;

    /**
     * 太阳图标（从资源加载）
     */
    private Bitmap sunBitmap;
    private Bitmap sunIconBitmap;

    /**
     * 日出时间和日落时间
     */
    private String sunriseTime = "6:00";
    private String sunsetTime = "19:00";
    private int dayLength; // 白天长度（分钟）
    private int elapsedMinutes; // 已过时间（分钟）
    /**
     * Stays false until setTimes runs, so startAnimation does nothing before times exist.
     */
    private boolean hasTimes = false;
    /**
     * Size minus padding, set in onSizeChanged.
     */
    private int contentWidth;
    private int contentHeight;
    /**
     * Y of the horizon line through both arc ends.
     */
    private float baseY;
    /**
     * Kept so that a new start can cancel a run still in progress.
     */
    private ObjectAnimator animator;
    /**
     * 300dp; the default height is 0.55 of it.
     */
    private int defaultWidth;

    public SunriseSunsetView(Context context) {
        this(context, null);
    }

    public SunriseSunsetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunriseSunsetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        defaultWidth = dpToPx(context, 300);
        initPaints(attrs);
    }

    /**
     * 绘制弧线
     */
    private void drawArcs(Canvas canvas) {

        //-----------虚线------------
        // 设置画笔为虚线
        progressPaint.setColor(dashColor);
        progressPaint.setShader(null);
        // Re-applied every frame because the horizon step below clears the dash and thins the
        // stroke on this shared paint.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{20, 15}, 20));
        dashPaint.setStrokeWidth(3);
        // Degrees of the arc already passed: 0 at percent 0, 140 at percent 1.
        float skipDeg = 0;
        // 绘制太阳图标
        if (percent == 0) {
            // At the rise end, the icon's left edge sits on the arc's left end and its bottom on
            // the horizon.
            canvas.drawBitmap(sunIconBitmap, (float) (center.x - radius * Math.cos(angleRad)),
                    (baseY - sunIconBitmap.getHeight()), progressPaint);
        } else if (percent == 1) {
            skipDeg = arcSweep;
            // At the set end, the icon's right edge sits on the arc's right end.
            canvas.drawBitmap(sunIconBitmap, (float) (center.x + radius * Math.cos(angleRad)) - sunIconBitmap.getWidth(),
                    (baseY - sunIconBitmap.getHeight()), progressPaint);
        } else {
            skipDeg = arcSweep * percent;
            // The angle from the left horizon is 20° + skipDeg. E.g. percent 0.5 gives 20 + 70 =
            // 90°, so x = centre x and y = centre y − radius, the top of the arc, with the icon
            // centred there.
            canvas.drawBitmap(sunBitmap, (float) (center.x - radius * Math.cos(angleRad + Math.PI / 180 * skipDeg)) - sunBitmap.getWidth() / 2,
                    (float) (center.y - radius * Math.sin(angleRad + Math.PI / 180 * skipDeg)) - sunBitmap.getHeight() / 2, progressPaint);
        }
        progressPaint.setStyle(Paint.Style.STROKE);
        // Dashed part from the icon to the set end; its sweep drops to 0 at percent 1.
        canvas.drawArc(arcRect, startAngle + skipDeg, arcSweep - skipDeg, false, dashPaint);
        dashPaint.setStrokeWidth(2);
        dashPaint.setPathEffect(null);
        canvas.drawLine(0, baseY, contentWidth, baseY, dashPaint);
        //------------进度弧线------------
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(arcColor);
        // The progress arc stops 3.5° before the icon. The max keeps the sweep at 0 at percent 0,
        // and whenever skipDeg is under 3.5, instead of going negative.
        canvas.drawArc(arcRect, startAngle,
                Math.max(0, skipDeg - 3.5f),
                false, progressPaint);

    }
    /**
     * 绘制日出日落时间
     */
    private void drawTimeLabels(Canvas canvas) {
        textPaint.setTextSize(textSize);
        String sunTime = "日出 "+sunriseTime;
        float sunTimeLength = textPaint.measureText(sunTime)/2;
        String setTime = "日落 " + sunsetTime;
        // Text is centered, so shifting by half a label's width puts its outer edge at the arc's
        // end.
        canvas.drawText(sunTime, center.x - radius + sunTimeLength, baseY + textSize + 15, textPaint);
        // The right label is shifted left by half its width so its right edge meets the arc's
        // right end. Both labels sit textSize + 15 px below the horizon.
        canvas.drawText(setTime, center.x + radius - textPaint.measureText(setTime) / 2, baseY + textSize + 15, textPaint);
    }

    /**
     * 创建画笔
     */
    private void initPaints(AttributeSet attrs) {
        // Without attrs (a view made in code) every value takes its default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SunriseSunsetView);

        // Colours fall back to white, yellow and gray; textSize is in pixels, with a default of
        // 70.
        dashColor = a.getColor(R.styleable.SunriseSunsetView_dashColor, Color.WHITE);
        progressColor = a.getColor(R.styleable.SunriseSunsetView_progressColor, Color.YELLOW);
        arcColor = a.getColor(R.styleable.SunriseSunsetView_dashColor, Color.WHITE);
        textColor = a.getColor(R.styleable.SunriseSunsetView_textColor, Color.GRAY);
        textSize = a.getDimension(R.styleable.SunriseSunsetView_textSize, 70);
        a.recycle();

        // 初始化圆心坐标
        center = new Point();
        // 1. 白色虚线
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(dashColor);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(3);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{20, 15}, 20));
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        // 初始化扇形区域
        arcRect = new RectF();

        // 2. 黄色进度弧线
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3);
        // The progress arc also carries this dash pattern, and nothing clears it later.
        progressPaint.setPathEffect(new DashPathEffect(new float[]{20, 15}, 20));

        // Both icons come from the same resource, decoded separately.
        sunBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sun);
        sunIconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sun);

        // SRC_ATOP keeps each drawn shape's alpha and fills it with progressColor, so the arc and
        // icons show in that colour whatever colour the paint holds.
        progressPaint.setColorFilter(new PorterDuffColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP));


        // 3. 文字
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * E.g. AT_MOST with 500 px and a 900 px default gives 500; UNSPECIFIED ignores the size and
     * gives the default.
     */
    private int measureSize(int measureSpec, int defaultSize) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            return size; // 精确模式下直接使用给定尺寸
        } else if (mode == MeasureSpec.AT_MOST) {
            return Math.min(defaultSize, size); // wrap_content 模式
        } else {
            return defaultSize; // unspecified 模式
        }
    }

    /**
     * Converts "H:MM" to minutes since midnight, e.g. "6:30" → 390. A string without a colon or
     * with non-numeric parts throws.
     */
    private int parseMinutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    // 设置日出日落时间
    public void setTimes(String sunrise, String sunset, String currentTime) {
        this.sunriseTime = sunrise;
        this.sunsetTime = sunset;

        // 计算白天长度（分钟）
        int sunriseMinutes = parseMinutes(sunrise);
        int sunsetMinutes = parseMinutes(sunset);
        // E.g. 6:00 and 19:00 give 360 and 1140, so dayLength is 780.
        dayLength = sunsetMinutes - sunriseMinutes;

        // 计算已过时间（分钟）
        int currentMinutes = parseMinutes(currentTime);
        // Negative before sunrise; e.g. 12:30 gives 750 − 360 = 390, half of 780.
        elapsedMinutes = currentMinutes - sunriseMinutes;

        hasTimes = true;
        startAnimation();
    }

    // 启动动画（设置当前进度）
    public void startAnimation() {
        if (!hasTimes) return;
        // Cancels a running animation so two animators never drive percent at once.
        if (animator != null) animator.cancel();

        // 计算当前进度百分比
        float currentPercent = (float) elapsedMinutes / dayLength;

        // 日出前/日落后保持静止状态
        if (currentPercent < 0.02) {
            // Shares under 2%, including times before sunrise, pin the icon at the rise end with
            // no animation. With dayLength 0, a positive elapsed time divides to +Infinity and
            // lands in the next branch.
            setPercent(0f);
            return;
        } else if (currentPercent > 0.98) {
            // Shares above 98%, including times after sunset, pin the icon at the set end.
            setPercent(1f);
            return;
        }

        // ObjectAnimator finds setPercent by reflection from the name "percent", so renaming that
        // method stops the animation.
        animator = ObjectAnimator.ofFloat(this, "percent", 0, currentPercent);
        // E.g. a share of 0.5 runs for 0.5 × 2000 + 2000 = 3000 ms.
        animator.setDuration((long) (currentPercent * 2000 + 2000)); // 根据进度设置动画时长
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        drawArcs(canvas);
        drawTimeLabels(canvas);
        canvas.restore();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentWidth = w - getPaddingLeft() - getPaddingRight();
        contentHeight = h - getPaddingBottom() - getPaddingTop();
        // Takes the smaller of half the width and the full height, minus 15dp. E.g. 900 × 495 px
        // at density 3 gives min(450, 495) − 45 = 405, and then baseY = 495 − 405 × sin 20° ≈ 356.
        radius = (contentWidth / 2 < contentHeight ? contentWidth / 2 : contentHeight)
                - dpToPx(context, 15);
        // 中心点坐标
        center.x = contentWidth / 2;
        // The centre sits on the bottom edge, so only the upper half of the circle falls inside
        // the view.
        center.y = contentHeight;
        // 设置扇形区域
        arcRect.left = center.x - radius;
        arcRect.top = center.y - radius;
        arcRect.right = center.x + radius;
        arcRect.bottom = center.y + radius;
        // 太阳图标起始位置（弧线最左侧）
        baseY = (float) (contentHeight - radius * Math.sin(Math.PI / 180 * (180 - arcSweep) / 2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec, defaultWidth);
        // Default height is 0.55 of the default width, which is 165dp.
        int height = measureSize(heightMeasureSpec, (int) (defaultWidth * 0.55));
        setMeasuredDimension(width, height);
    }

    /**
     * dp 转 px
     */
    private int dpToPx(Context context, float dp) {
        // Rounds half away from zero; e.g. 15dp at density 2.75 is 41.25 + 0.5 = 41.75, truncated
        // to 41.
        final float scale = context.getResources().getDisplayMetrics().density;
        float res = dp * scale + (dp >= 0 ? 0.5f : -0.5f);
        return (int) res;
    }

    /**
     * 设置动画进度（百分比）
     */
    public void setPercent(float percent) {
        // Called on each animator frame as well as directly; invalidate schedules the redraw.
        this.percent = percent;
        invalidate();
    }

}
