// Stand-in for the chart library (MPAndroidChart), which is not served here: only the members the app calls.
// The chart keeps what it is given and draws plain slices, the hole and the centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import java.util.List;

public class PieChart extends View {
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private CharSequence centerText = "";
    private boolean drawHoleEnabled = true, drawCenterText = true, usePercentValues, rotationEnabled = true, highlightPerTapEnabled = true;
    private float centerTextRadiusPercent = 100f, holeRadius = 50f, transparentCircleRadius = 55f, rotationAngle = 270f;
    private float dragDecelerationFrictionCoef = 0.9f, entryLabelTextSize = 13f;
    private int holeColor = Color.WHITE, transparentCircleColor = Color.WHITE, transparentCircleAlpha = 100, entryLabelColor = Color.WHITE;

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public PieData getData() { return data; }
    public void setData(PieData data) { this.data = data; invalidate(); }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public CharSequence getCenterText() { return centerText; }
    public void setCenterText(CharSequence text) { centerText = text == null ? "" : text; }
    public float getCenterTextRadiusPercent() { return centerTextRadiusPercent; }
    public void setCenterTextRadiusPercent(float percent) { centerTextRadiusPercent = percent; }
    public boolean isDrawHoleEnabled() { return drawHoleEnabled; }
    public void setDrawHoleEnabled(boolean enabled) { drawHoleEnabled = enabled; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    /**
     * Only redraws and ignores what it is given, unlike MPAndroidChart, which highlights the given
     * entries.
     */
    public void highlightValues(Object[] highs) { invalidate(); }
    /**
     * The offsets become the view's padding in this stub, unlike MPAndroidChart, which keeps extra
     * offsets apart from the padding when it places the chart.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) { setPadding((int) left, (int) top, (int) right, (int) bottom); }
    public float getDragDecelerationFrictionCoef() { return dragDecelerationFrictionCoef; }
    public void setDragDecelerationFrictionCoef(float coef) { dragDecelerationFrictionCoef = coef; }
    public void setHoleColor(int color) { holeColor = color; }
    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }
    public float getHoleRadius() { return holeRadius; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public float getTransparentCircleRadius() { return transparentCircleRadius; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
    public float getRotationAngle() { return rotationAngle; }
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    public boolean isRotationEnabled() { return rotationEnabled; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public boolean isHighlightPerTapEnabled() { return highlightPerTapEnabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTapEnabled = enabled; }
    public void setEntryLabelColor(int color) { entryLabelColor = color; }
    public void setEntryLabelTextSize(float size) { entryLabelTextSize = size; }
    /**
     * Redraws at once, unlike MPAndroidChart, which animates the chart along the Y axis over the
     * duration with the easing.
     */
    public void animateY(int durationMillis, Easing.EasingFunction easing) { invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) return;
        List<PieEntry> entries = data.getDataSet().getEntries();
        List<Integer> colors = data.getDataSet().getColors();
        float total = 0f;
        for (PieEntry e : entries) total += e.getValue();
        float w = getWidth() - getPaddingLeft() - getPaddingRight(), h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(w, h) / 2f, cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
        RectF box = new RectF(cx - r, cy - r, cx + r, cy + r);
        float start = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size() && total > 0f; i++) {
            float sweep = 360f * entries.get(i).getValue() / total;
            paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            canvas.drawArc(box, start, sweep, true, paint);
            start += sweep;
        }
        if (drawHoleEnabled) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(r / 4f);
            canvas.drawText(centerText.toString(), cx, cy + paint.getTextSize() / 3f, paint);
        }
    }
}
