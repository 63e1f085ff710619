/*
 * Draws the scanning overlay over a camera preview, using the framing rectangle from the
 * CameraManager singleton. Each onDraw darkens everything outside the frame, then either shows the
 * held result bitmap inside it or draws a two-pixel border, adds green corner marks and moves a
 * scan-line image down the frame. Calling invalidate() from onDraw while the line moves, plus a
 * 100 ms delayed redraw of the frame area, keeps the animation going. Decoder points arrive
 * through addPossibleResultPoint, which ResultPointAdapter calls.
 */
package com.talnomex.tidebicycle.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * 扫描区域的覆盖物
 */
public final class ViewfinderView extends View {

    private static final int[] laserAlphas = {0, 64, 128, 192, 255, 192, 128, 64};
    private int scanState;
    private int scanLineOffset; // 扫描线的移动偏移量
    private final Paint paint;
    private Bitmap resultBitmap; // 扫描结果以图片的形式显示在屏幕上
    private final int maskColor; // 扫描区域的背景
    private final int resultColor; // 显示结果图片时的背景
    private final int frameColor; // 扫描区域的线框
    private Drawable scanLineDrawable; // 扫描线图片
    private Rect scanLineBounds;
    private final int laserColor; // 镭射线颜色
    private final int possibleResultColor; // 扫描点颜色
    private int laserStep = 8;
    /**
     * Points are only collected here; onDraw never draws them and starts a new set each frame. A
     * HashSet drops duplicates by equals.
     */
    private Collection possibleResultPoints; // 扫描点的集合

    // This constructor is used when the class is built from an
    // XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        Resources resources = getResources();
        // Mask, result and frame colors are read once here; the corner color is looked up on every
        // draw.
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        frameColor = resources.getColor(R.color.viewfinder_frame);
        laserColor = resources.getColor(R.color.viewfinder_laser);
        possibleResultColor = resources.getColor(R.color.possible_result_points);
        scanState = 0;
        // Initial capacity 5; the set grows as points are added until the next draw replaces it.
        possibleResultPoints = new HashSet(5);
        scanLineDrawable = this.getResources().getDrawable(R.drawable.qr_scan_line);
        scanLineBounds = new Rect();
    }

    /**
     * Dropping the bitmap brings back the mask color, the border and the delayed refresh on the
     * next draw.
     */
    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }


    public void addPossibleResultPoint(com.google.zxing.ResultPoint point) {
        possibleResultPoints.add(point);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.getInstance().getFramingRect();
        possibleResultPoints = new HashSet(5);

        // With no framing rectangle nothing is drawn at all.
        if (frame != null) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();

            // Draw the exterior (i.e. outside the framing rect) darkened
            paint.setColor(resultBitmap != null ? resultColor : maskColor);
            // Four strips cover the area outside the frame, whose right and bottom edges count as
            // inside: for frame (100,200,600,700) on a 720x1280 canvas the strips are rows 0-200,
            // columns 0-100 and 601-720 for rows 200-701, and rows 701-1280.
            canvas.drawRect(0, 0, width, frame.top, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
            canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
                    paint);
            canvas.drawRect(0, frame.bottom + 1, width, height, paint);

            if (resultBitmap != null) {
                // 显示扫描的结果位图
                paint.setAlpha(255);
                canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
            } else {

                // Draw a two pixel solid border inside the frame
                paint.setColor(frameColor);
                // Top, left, right and bottom bars, each two pixels thick, laid along the frame
                // edges.
                canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
                canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
                canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
                canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);

                // Only the frame area is redrawn, every 100 ms, and only while no result bitmap is
                // shown.
                postInvalidateDelayed(100L, frame.left, frame.top,
                        frame.right, frame.bottom);
            }

            // Each corner gets an L of two rectangles, 15x5 and 5x15 pixels, drawn whether or not
            // a bitmap is shown.
            paint.setColor(this.getResources().getColor(R.color.green));
            // 左上边
            canvas.drawRect(frame.left, frame.top, frame.left + 15, frame.top + 5, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + 5, frame.top + 15, paint);

            // 右上边
            canvas.drawRect(frame.right - 15, frame.top, frame.right, frame.top + 5, paint);
            canvas.drawRect(frame.right - 5, frame.top, frame.right, frame.top + 15, paint);

            // 左下边
            canvas.drawRect(frame.left, frame.bottom - 5, frame.left + 15, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - 15, frame.left + 5, frame.bottom, paint);

            // 右下边
            canvas.drawRect(frame.right - 15, frame.bottom - 5, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - 5, frame.bottom - 15, frame.right, frame.bottom, paint);

            // The line moves 5 px per draw; for a 500 px tall frame it is drawn at offsets 5 to
            // 495, then at 500 the offset resets to 0 and that frame draws no line and skips
            // invalidate().
            scanLineOffset = scanLineOffset + 5;
            if (scanLineOffset < frame.bottom - frame.top) {
                // The band is 12 px tall, centred on the line's position and 6 px wider than the
                // frame on each side: offset 5 with frame.top 200 gives rows 199 to 211.
                scanLineBounds.set(frame.left - 6, frame.top + scanLineOffset - 6, frame.right + 6, frame.top + 6 + scanLineOffset);
                scanLineDrawable.setBounds(scanLineBounds);
                scanLineDrawable.draw(canvas);
                invalidate();
            } else {
                scanLineOffset = 0;
            }
        }
    }

}
