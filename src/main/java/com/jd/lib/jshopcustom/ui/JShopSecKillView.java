/*
 * Draws a one-line countdown strip: an ending label, the hour in a dark rounded box, an hour
 * label, the minute in a second box and a minute label. setTimeAndDes stores the hour and minute
 * text and the x offset where the strip starts, clears the cached rects and asks for a redraw.
 * onDraw then builds each missing rect once at that offset, paints the parts left to right and
 * finishes with the TextView's own drawing.
 */
package com.jd.lib.jshopcustom.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jd.lib.jshopcustom.R;
import com.weltetia.common.R.color;
import com.weltetia.jdsdk.utils.DPIUtil;

public class JShopSecKillView extends TextView {
    private static final String TAG = "JShopSecKillView";
    /**
     * width is the left x offset of the strip in pixels, not the width of the view. height is
     * overwritten with 19dp on every draw.
     */
    private int width, height;
    private Rect seckillRect;
    private Rect symbolRect;
    private Rect iconRect;
    private Rect emptyRect,endTextRect;
    //倒计时显示
    private Rect symbolRectSecond;
    private RectF minuteRect;
    private RectF hourRect;
    private String hour = "", minute = "";

    /**
     * One text line is 19dp tall, and the view's height is set to this.
     */
    private static final int PER_LINE_H = DPIUtil.dip2px(19);
    private static final int ICON_W = DPIUtil.dip2px(120);

    public void setTimeAndDes(String hour, String minute, String des, String transElapsedRealtime, long activityType, int width, int height) {

        // The hour and minute strings are drawn as given, centered inside their boxes.
        this.hour = hour;
        this.minute = minute;

        this.activityType = activityType;
        this.width = width;
        this.height = height;
        // The strip is placed anew for this width on the next draw.
        seckillRect = emptyRect = endTextRect = symbolRect = symbolRectSecond = null;
        hourRect = minuteRect = null;
        // The view is kept one line tall whatever height is passed in.
        setHeight(PER_LINE_H);
        invalidate();
    }


    /**
     * Corner radius in dp, converted to pixels each time it is drawn.
     */
    public static final int CORNOR_RADIUS = 2;
    private long activityType = 4L;

    public JShopSecKillView(Context context) {
        super(context);
    }

    public JShopSecKillView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JShopSecKillView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset on every draw, so every rect spans 19dp from top to bottom.
        height = DPIUtil.dip2px(19);
        // Every rect is built on the first draw after setTimeAndDes, at the width it was given.
        if (seckillRect == null) {
            // The background runs from x 0 to 160dp past the offset, wider than the 149dp the
            // parts use, and is filled with the transparent color.
            seckillRect = new Rect(0, 0, width + DPIUtil.dip2px(160), height);
        }
        // This is the TextView's own paint, so the size, color and alignment left on it here also
        // apply when super.onDraw draws the view's text.
        Paint p = this.getPaint();
        p.setAntiAlias(true);
        p.setDither(true);
        p.setTypeface(Typeface.DEFAULT);
        p.setStyle(Paint.Style.FILL);
        p.setColor(getResources().getColor(color.transparent));
        canvas.drawRect(seckillRect, p);


        /*空*/
        if (emptyRect == null) {
            emptyRect = new Rect(width, 0, width + DPIUtil.dip2px(1), height);
        }
        p.setColor(getResources().getColor(R.color.jshop_seckill_end_text));
        p.setTextSize(DPIUtil.dip2px(15));
        p.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fm = p.getFontMetricsInt();
        // Centers text vertically. Font metric top is negative and bottom is positive around the
        // baseline, so for a rect from 0 to 19px with top -16 and bottom 4, the baseline is (19 +
        // 0 - 4 + 16) / 2 = 15.
        int baselineSymbolFirst = (emptyRect.bottom + emptyRect.top - fm.bottom - fm.top) / 2;
        canvas.drawText("", emptyRect.centerX(), baselineSymbolFirst, p);


        /*即将结束*/
        if (endTextRect == null) {
            // Layout from the offset: label 0–79dp, hour box 79–95dp, hour label 95–114dp, minute
            // box 114–130dp, minute label 130–149dp. Each part takes its own slot, so widening one
            // means shifting all the ones after it.
            endTextRect = new Rect(width + DPIUtil.dip2px(0), 0, width + DPIUtil.dip2px(79), height);
        }
        p.setColor(getResources().getColor(R.color.jshop_seckill_end_text));
        p.setTextSize(DPIUtil.dip2px(15));
        p.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt endFm = p.getFontMetricsInt();
        int baselineEnd = (endTextRect.bottom + endTextRect.top - endFm.bottom - endFm.top) / 2;
        canvas.drawText(getResources().getString(R.string.jshop_seckill_end_text), endTextRect.centerX(), baselineEnd, p);

        //hour分圆角矩形
        if (hourRect == null) {
            hourRect = new RectF(width + DPIUtil.dip2px(79), 0, width + DPIUtil.dip2px(95), height);
        }
        p.setAntiAlias(true);
        p.setDither(true);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.parseColor("#3b3b3b"));
        // The radius constant is in dp and is converted here for both the x and y corner radii.
        canvas.drawRoundRect(hourRect, DPIUtil.dip2px(CORNOR_RADIUS), DPIUtil.dip2px(CORNOR_RADIUS), p);

        //hour 数字
        p.setColor(getResources().getColor(color.white));
        p.setTextSize(DPIUtil.dip2px(10));
        p.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetricsInt = p.getFontMetricsInt();
        // The RectF edges are cut to int before the same centering formula used for the labels.
        int baseline = ((int) hourRect.bottom + (int) hourRect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        canvas.drawText(hour, hourRect.centerX(), baseline, p);

        /*时*/
        if (symbolRect == null) {
            symbolRect = new Rect(width + DPIUtil.dip2px(95), 0, width + DPIUtil.dip2px(114), height);
        }
        p.setColor(getResources().getColor(R.color.jshop_seckill_end_text));
        p.setTextSize(DPIUtil.dip2px(15));
        p.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt symbolFM = p.getFontMetricsInt();
        int baselineSymbol = (symbolRect.bottom + symbolRect.top - symbolFM.bottom - symbolFM.top) / 2;
        canvas.drawText(getResources().getString(R.string.jshop_seckill_hour), symbolRect.centerX(), baselineSymbol, p);


        //minute分圆角矩形
        if (minuteRect == null) {
            // A 16dp box, the same width as the hour box, so both numbers sit in equal boxes.
            minuteRect = new RectF(width + DPIUtil.dip2px(114), 0, width + DPIUtil.dip2px(130), height);
        }
        p.setAntiAlias(true);
        p.setDither(true);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.parseColor("#3b3b3b"));
        canvas.drawRoundRect(minuteRect, DPIUtil.dip2px(CORNOR_RADIUS), DPIUtil.dip2px(CORNOR_RADIUS), p);

        //minute 数字
        p.setColor(getResources().getColor(color.white));
        p.setTextSize(DPIUtil.dip2px(10));
        p.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt minuteFontMetricsInt = p.getFontMetricsInt();
        int minuteBaseline = ((int) minuteRect.bottom + (int) minuteRect.top - minuteFontMetricsInt.bottom - minuteFontMetricsInt.top) / 2;
        canvas.drawText(minute, minuteRect.centerX(), minuteBaseline, p);


        /*分*/
        if (symbolRectSecond == null) {
            symbolRectSecond = new Rect(width + DPIUtil.dip2px(130), 0, width + DPIUtil.dip2px(149), height);
        }
        p.setColor(getResources().getColor(R.color.jshop_seckill_end_text));
        p.setTextSize(DPIUtil.dip2px(15));
        p.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt symbolFMSecond = p.getFontMetricsInt();
        int baselineSymbolSecond = (symbolRectSecond.bottom + symbolRectSecond.top - symbolFMSecond.bottom - symbolFMSecond.top) / 2;
        canvas.drawText(getResources().getString(R.string.jshop_seckill_minute), symbolRectSecond.centerX(), baselineSymbolSecond, p);


        // Runs after the strip, so any text set on the TextView is drawn over it.
        super.onDraw(canvas);
    }


}
