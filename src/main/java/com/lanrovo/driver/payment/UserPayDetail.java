/*
 * Turns the payment details text into a framed bitmap. renderTextBitmap sizes the font from the
 * bitmap width and calls drawWrappedText. drawWrappedText wraps the text into lines, draws them
 * with separators, a frame and an optional signature label, and returns the height actually
 * needed. If that height is larger than the one given, the text is drawn again on a taller bitmap,
 * and the result is copied onto a white bitmap of exactly that height. drawWrappedText reads
 * extras, so onCreate must set extras before any rendering; onCreate also starts a WorkerThread
 * with those extras.
 */
package com.lanrovo.driver.payment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils2;
import unnamed.Utils;
import unnamed.ClickDispatcher;
import unnamed.SipBaseActivity;
import unnamed.SocketReader;
import unnamed.WorkerThread;

public class UserPayDetail extends SipBaseActivity {
    public final short bitmapWidth = 480;
    public static final int RENDER_MODE = 0;
    public LinearLayout rootLayout = null;
    public ImageView payImageView = null;
    public Button enterBtn = null;
    public Bundle extras = null;
    public Bitmap PayBitmap = null;
    public WorkerThread workerThread = null;
    public SocketReader socketReader = null;
    public Handler handler = null;
    public final Object lock = new Object();
    public ProgressDialog progressDialog = null;

    public final Bitmap renderTextBitmap(String text, int width, int height) {
        try {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Unit 0 of applyDimension is pixels, so these values are used unscaled. For a width
            // of 480, the text size is 24, the line spacing is 480/20/4 = 6 (integer division) and
            // the margin is 16.
            float textSize = (int) TypedValue.applyDimension(0, width / 20, metrics);
            float lineSpacing = (int) TypedValue.applyDimension(0, width / 20 / 4, metrics);
            int margin = (int) TypedValue.applyDimension(0, 16.0f, metrics);

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setTextSize(textSize);
            // -16777216 is opaque black as an ARGB int; the -1 used later is opaque white.
            paint.setColor(-16777216);
            paint.setTypeface(Typeface.DEFAULT_BOLD);

            // With a width of 480, the line gap passed in is 6 + 24 = 30, which becomes the
            // baseline offset of the first line.
            int index = (int) drawWrappedText(metrics, text, width, margin, lineSpacing + textSize, paint, canvas);
            Tcpservice.logError("NewHeight", String.valueOf(index));

            // Redraw on a taller bitmap when the text does not fit
            if (index > height) {
                // The retry passes the measured height as the new height, so the second pass gets
                // the same measurement, fails the > test and stops after one level of recursion.
                return renderTextBitmap(text, width, index);
            }

            // The output is exactly the measured height, so it can be shorter than the requested
            // height. The white rectangle goes under the first bitmap's transparent background.
            Bitmap resultBitmap = Bitmap.createBitmap(width, index, Bitmap.Config.ARGB_8888);
            Canvas resultCanvas = new Canvas(resultBitmap);
            Rect rect = new Rect(0, 0, width, index);
            paint.setColor(-1);
            resultCanvas.drawRect(rect, paint);
            resultCanvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            return resultBitmap;
        } catch (Exception e) {
            // Any failure is logged and null is returned, so callers must handle a null bitmap.
            Tcpservice.logAsync("draw bitmap exception " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the pixel height that the drawn content needs. It also leaves paint in black with
     * the frame stroke width.
     */
    public final float drawWrappedText(DisplayMetrics metrics, String text, int width, float padding,
                                  float lineGap, Paint paint, Canvas canvas) {
        int lineSpacing2dp = (int) TypedValue.applyDimension(0, 2.0f, metrics);
        int lineWidth = (int) TypedValue.applyDimension(0, 4.0f, metrics);
        int dashedLineOffset = (int) TypedValue.applyDimension(0, 20.0f, metrics);

        List lines = new ArrayList();
        List separatorIndices = new ArrayList();
        String[] paragraphs = text.split("\n");

        // Split each paragraph into lines that fit the width; '\r' forces a break
        for (String paragraph : paragraphs) {
            // A non-empty paragraph that does not end in '\r' records a separator. An empty
            // paragraph or one ending in '\r' records none.
            boolean shouldSeparate = !paragraph.isEmpty();
            if (paragraph.endsWith("\r")) {
                shouldSeparate = false;
            }

            String remaining = paragraph;

            while (true) {
                int charCount = paragraph.length();
                Rect textBounds = new Rect();
                paint.getTextBounds(paragraph, 0, charCount, textBounds);

                // The candidate line loses one trailing character per pass until its measured
                // width plus padding is at most width minus padding plus 2. With a width of 480
                // and padding 16, that means text up to 450 px wide.
                if (textBounds.width() + padding > (width - padding) + lineSpacing2dp) {
                    paragraph = paragraph.substring(0, charCount - 1);
                } else {
                    // A '\r' inside the fitted line ends the line there, and the '\r' itself is
                    // consumed by setting charCount one past it.
                    int rIndex = paragraph.indexOf("\r");
                    if (rIndex != -1) {
                        paragraph = paragraph.substring(0, rIndex);
                        charCount = rIndex + 1;
                    }

                    lines.add(paragraph);
                    if (charCount != remaining.length()) {
                        remaining = remaining.substring(charCount);
                        if (!remaining.isEmpty()) {
                            paragraph = remaining;
                            continue;
                        }
                    }

                    if (shouldSeparate && !lines.isEmpty()) {
                        // The recorded index is the line count so far, which is the index of the
                        // next paragraph's first line. The last paragraph's index equals
                        // lines.size(), which the drawing loop never reaches, so it gets no
                        // separator.
                        separatorIndices.add(Integer.valueOf(lines.size()));
                    }
                    break;
                }
            }
        }

        float y = -paint.ascent();
        float textHeight = y + paint.descent();

        if (paint.getStyle() == Paint.Style.FILL_AND_STROKE || paint.getStyle() == Paint.Style.STROKE) {
            textHeight += paint.getStrokeWidth();
        }

        int shorterSideDp = (int) TypedValue.applyDimension(0, 8.0f, metrics);
        int footerPadding = (int) TypedValue.applyDimension(0, 8.0f, metrics);
        // Each row is 1.2 times the text height, computed from the ascent plus the descent, plus
        // the stroke width for stroked styles.
        float lineSpacingFactor = 0.2f * textHeight;

        paint.setColor(-16777216);
        paint.setStrokeWidth(lineSpacing2dp);

        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.get(i);
            // Line i has its baseline at lineGap + i × rowHeight.
            float lineY = (float) (lineSpacingFactor + textHeight) * i;
            canvas.drawText(line, padding, lineGap + lineY, paint);

            if (separatorIndices.contains(i)) {
                float separatorY = (footerPadding + lineY) - lineSpacing2dp;
                // The separator is drawn across the frame, 8 px in from each edge and 2 px above
                // footerPadding + i × rowHeight, so it falls between the previous paragraph and
                // line i.
                canvas.drawLine(shorterSideDp, separatorY, width - shorterSideDp, separatorY, paint);
            }
        }

        // Frame around the text
        float leftLine = shorterSideDp;
        float rightLine = width - shorterSideDp;
        float topLine = footerPadding - lineSpacing2dp;
        float rowHeight = textHeight + lineSpacingFactor;
        // Example: with 3 lines and a row height of 36, the bottom border sits at 3 × 36 + 8 =
        // 116.
        float totalHeight = lines.size() * rowHeight + footerPadding;
        paint.setStrokeWidth(lineWidth);
        paint.setColor(-16777216);

        float frameLeft = leftLine - lineSpacing2dp;
        // The horizontal borders extend 2 px past the side lines, and the side lines extend 2 px
        // past the horizontal borders, so the corners close.
        float frameRight = rightLine + lineSpacing2dp;
        canvas.drawLine(frameLeft, topLine, frameRight, topLine, paint);
        canvas.drawLine(frameLeft, totalHeight, frameRight, totalHeight, paint);

        float sideLineTop = topLine - lineSpacing2dp;
        float sideLineBottom = totalHeight + lineSpacing2dp;
        canvas.drawLine(leftLine, sideLineTop, leftLine, sideLineBottom, paint);
        canvas.drawLine(rightLine, sideLineTop, rightLine, sideLineBottom, paint);

        // extras must be non-null here. A "Signature" key adds one row below the frame and draws
        // the "簽名 : " label at x = 20.
        if (this.extras.containsKey("Signature")) {
            totalHeight += rowHeight;
            canvas.drawText("簽名 : ", dashedLineOffset, totalHeight, paint);
        }

        // The 8 px footer is added below the last drawn element, whether that is the bottom border
        // or the signature label.
        return footerPadding + totalHeight;
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_pay_detail);

        this.handler = new Handler(getMainLooper());
        this.rootLayout = (LinearLayout) findViewById(R.id.linearlayoutUserPayDetail);
        this.payImageView = (ImageView) findViewById(R.id.imgPayDetail);
        this.enterBtn = (Button) findViewById(R.id.btUserPayDetailEnter);

        this.extras = getIntent().getExtras();
        // The null check keeps onCreate from starting a second worker on this instance. Without
        // extras, no worker is started.
        if (this.extras != null && this.workerThread == null) {
            this.workerThread = new WorkerThread(this, this.extras, (byte) 3);
            this.workerThread.start();
        }

        this.enterBtn.setOnClickListener(new ClickDispatcher(this, (byte) 13));

        try {
            boolean isDark = Utils.isNightMode();
            if (isDark) {
                this.rootLayout.setBackgroundResource(R.drawable.view_dark);
                this.enterBtn.setBackgroundResource(R.drawable.view_dark);
                this.enterBtn.setTextColor(textLightGray);
            } else {
                this.rootLayout.setBackgroundResource(R.drawable.view_light);
                this.enterBtn.setBackgroundResource(R.drawable.view_light);
                this.enterBtn.setTextColor(textBlack);
            }
        } catch (Exception e) {
        }
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK; only its first press closes the screen. Returning true for
        // every key marks all key presses as handled.
        if (keyCode == 4 && event.getRepeatCount() == 0) {
            finish();
        }
        return true;
    }

}
