// Stand-in for com.canyinghao.caneffect.CanShadowDrawable (CanEffect library), which is not served here.
// Only what the app calls: Builder.on(view)...create(), a white rounded rect with a shadow as the view's background.
package com.canyinghao.caneffect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

public class CanShadowDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Builder mBuilder;

    private CanShadowDrawable(Builder builder) {
        mBuilder = builder;
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setShadowLayer(builder.mShadowRange, 0, 0, builder.mShadowColor);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        mRect.set(b.left + mBuilder.mOffsetLeft, b.top + mBuilder.mOffsetTop,
                b.right - mBuilder.mOffsetRight, b.bottom - mBuilder.mOffsetBottom);
        canvas.drawRoundRect(mRect, mBuilder.mRadius, mBuilder.mRadius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private final View mView;
        private int mRadius;
        private int mShadowColor = 0x33000000;
        private int mShadowRange;
        private int mOffsetTop;
        private int mOffsetBottom;
        private int mOffsetLeft;
        private int mOffsetRight;

        private Builder(View view) {
            mView = view;
        }

        public static Builder on(View view) {
            return new Builder(view);
        }

        public Builder radius(int radius) {
            mRadius = radius;
            return this;
        }

        public Builder shadowColor(int color) {
            mShadowColor = color;
            return this;
        }

        public Builder shadowRange(int range) {
            mShadowRange = range;
            return this;
        }

        public Builder offsetTop(int offset) {
            mOffsetTop = offset;
            return this;
        }

        public Builder offsetBottom(int offset) {
            mOffsetBottom = offset;
            return this;
        }

        public Builder offsetLeft(int offset) {
            mOffsetLeft = offset;
            return this;
        }

        public Builder offsetRight(int offset) {
            mOffsetRight = offset;
            return this;
        }

        public CanShadowDrawable create() {
            CanShadowDrawable drawable = new CanShadowDrawable(this);
            // shadow layers on shapes draw only in software
            mView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mView.setBackground(drawable);
            return drawable;
        }
    }
}
