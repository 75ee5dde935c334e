/*
 * Stand-in for MPAndroidChart's pie chart, a renderer that is not rebuilt: it draws the slices it
 * is given in their colours with their value labels and the centre text, reports a tapped slice to
 * the selection listener, and takes the other settings without using them.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Legend legend = new Legend();
    private PieData data;
    private String noDataText = "";
    private CharSequence centerText = "";
    private boolean usePercentValues;
    private float rotationAngle = 270f;
    private OnChartValueSelectedListener listener;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Description, offsets, rotation, entry labels, hole and transparent circle settings all have
     * empty bodies here, so they change nothing on screen, unlike MPAndroidChart, where each
     * alters the drawing.
     */
    public void setDescription(Description description) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setDrawSliceText(boolean enabled) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setCenterTextSize(float size) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    /**
     * Does nothing here; MPAndroidChart marks the given slices as selected and redraws.
     */
    public void highlightValues(Highlight[] highlights) {
    }

    public void animateY(int durationMillis) {
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.8f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null) {
            paint.setColor(Color.GRAY);
            canvas.drawText(noDataText, cx, cy, paint);
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = total(entries);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total == 0 ? 0 : entries.get(i).getY() / total * 360f;
            List<Integer> colors = set.getColors();
            paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            canvas.drawArc(oval, start, sweep, true, paint);
            if (set.getValueFormatter() != null && sweep > 0) {
                double middle = Math.toRadians(start + sweep / 2);
                float value = usePercentValues ? entries.get(i).getY() / total * 100f : entries.get(i).getY();
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(set.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
                canvas.drawText(set.getValueFormatter().getFormattedValue(value),
                        cx + (float) Math.cos(middle) * radius * 0.65f,
                        cy + (float) Math.sin(middle) * radius * 0.65f, paint);
            }
            start += sweep;
        }
        paint.setColor(Color.BLACK);
        canvas.drawText(centerText.toString(), cx, cy, paint);
    }

    /**
     * Selection here reads only the angle of the up event, never its distance from the centre, so
     * a tap outside the pie still picks a slice; MPAndroidChart reports nothing selected for taps
     * outside the circle.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || data == null || listener == null) {
            return true;
        }
        List<PieEntry> entries = data.getDataSet().getEntries();
        float total = total(entries);
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        double offset = ((angle - rotationAngle) % 360 + 360) % 360;
        float start = 0;
        for (PieEntry entry : entries) {
            float sweep = total == 0 ? 0 : entry.getY() / total * 360f;
            if (offset < start + sweep) {
                listener.onValueSelected(entry, new Highlight());
                return true;
            }
            start += sweep;
        }
        listener.onNothingSelected();
        return true;
    }

    private static float total(List<PieEntry> entries) {
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getY();
        }
        return total;
    }
}
