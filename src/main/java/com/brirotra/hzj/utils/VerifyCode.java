/*
 * The tilt, colour and vertical shift of each character and all noise positions are drawn at
 * random once, in makePicture, each time a code is set. onDraw only scales these stored values to
 * the view's current size, so redraws and resizes keep the same picture. Draw order is background,
 * then dots, then characters, then lines.
 */
package com.brirotra.hzj.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Draws the picture captcha for the code it is given: each character in its own colour and tilt
 * over a few noise lines and dots. refresh draws a new code with a new picture.
 */
public class VerifyCode extends View {

    /**
     * Desired size in dp. resolveSize keeps it under UNSPECIFIED, caps it by an AT_MOST spec, and
     * ignores it for EXACTLY.
     */
    private static final int DEFAULT_WIDTH_DP = 100;
    private static final int DEFAULT_HEIGHT_DP = 40;
    private static final int LINE_COUNT = 4;
    private static final int DOT_COUNT = 40;

    private final Random mRandom = new Random();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Never null. The three per-character arrays below always have its length, because makePicture
     * rebuilds them all together.
     */
    private String mCodeText = "";
    private int[] mCharColors = new int[0];
    private float[] mCharAngles = new float[0];
    private float[] mCharOffsets = new float[0];
    /** Noise as fractions of the view size, so it survives a resize: x1, y1, x2, y2 per line. */
    private float[] mLines = new float[0];
    private int[] mLineColors = new int[0];
    private float[] mDots = new float[0];

    public VerifyCode(Context context) {
        super(context);
    }

    public VerifyCode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null is treated as empty. An empty code draws no characters but still draws the noise.
     */
    public void setCodeText(String code) {
        mCodeText = code == null ? "" : code;
        makePicture();
        invalidate();
    }

    public void refresh(String code) {
        setCodeText(code);
    }

    private void makePicture() {
        int length = mCodeText.length();
        mCharColors = new int[length];
        mCharAngles = new float[length];
        mCharOffsets = new float[length];
        for (int i = 0; i < length; i++) {
            mCharColors[i] = randomDarkColor();
            // nextInt(41) gives 0..40, so the tilt is -20..20 degrees.
            mCharAngles[i] = mRandom.nextInt(41) - 20;
            // The shift is in -0.15..0.15 of the height. At 80 px high, a character moves up to 12
            // px.
            mCharOffsets[i] = mRandom.nextFloat() * 0.3f - 0.15f;
        }
        mLines = new float[LINE_COUNT * 4];
        mLineColors = new int[LINE_COUNT];
        for (int i = 0; i < mLines.length; i++) {
            mLines[i] = mRandom.nextFloat();
        }
        for (int i = 0; i < LINE_COUNT; i++) {
            mLineColors[i] = randomDarkColor();
        }
        mDots = new float[DOT_COUNT * 2];
        for (int i = 0; i < mDots.length; i++) {
            mDots[i] = mRandom.nextFloat();
        }
    }

    private int randomDarkColor() {
        // Each channel is below 160, which keeps characters and lines darker than the 0xEE
        // background.
        return Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // At density 2 this asks for 200×80 px.
        setMeasuredDimension(resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec),
                resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(0xFFEEEEEE);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFF999999);
        float dotRadius = Math.max(1, height / 40f);
        // Stepping by two reads one x,y pair per dot. The i + 1 test stops at a pair that has no
        // partner.
        for (int i = 0; i + 1 < mDots.length; i += 2) {
            canvas.drawCircle(mDots[i] * width, mDots[i + 1] * height, dotRadius, mPaint);
        }

        int length = mCodeText.length();
        if (length > 0) {
            // With a width of 200 px and 4 characters, each cell is 50 px. At 80 px high the text
            // size is min(56, 55) = 55.
            float cellWidth = (float) width / length;
            float textSize = Math.min(height * 0.7f, cellWidth * 1.1f);
            mPaint.setTextSize(textSize);
            mPaint.setFakeBoldText(true);
            mPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = mPaint.getFontMetrics();
            // The ascent is negative, so this puts the text's visual middle on the view's middle.
            float baseline = height / 2f - (metrics.ascent + metrics.descent) / 2f;
            for (int i = 0; i < length; i++) {
                float centerX = cellWidth * (i + 0.5f);
                float y = baseline + mCharOffsets[i] * height;
                mPaint.setColor(mCharColors[i]);
                // save and restore limit the rotation to this one character.
                canvas.save();
                canvas.rotate(mCharAngles[i], centerX, height / 2f);
                canvas.drawText(String.valueOf(mCodeText.charAt(i)), centerX, y, mPaint);
                canvas.restore();
            }
        }

        // Lines are drawn last, so they cross over the characters.
        mPaint.setStrokeWidth(Math.max(1, height / 30f));
        // mLines holds four fractions per colour, so i * 4 picks this line's x1, y1, x2 and y2.
        for (int i = 0; i < mLineColors.length; i++) {
            mPaint.setColor(mLineColors[i]);
            canvas.drawLine(mLines[i * 4] * width, mLines[i * 4 + 1] * height,
                    mLines[i * 4 + 2] * width, mLines[i * 4 + 3] * height, mPaint);
        }
    }
}
