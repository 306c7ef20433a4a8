// Stand-in for com.gigamole.library.ntb.NavigationTabBar (a tab bar View bound to a ViewPager),
// written from its callers.
package com.gigamole.library.ntb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays each model out in an equal-width cell with icon, title and optional badge text, and marks
 * the selected cell only by alpha, with no animation, unlike the library's animated bar; a tap
 * picks a cell by its x position and moves the bound ViewPager, whose page callbacks update the
 * highlight and are passed on to the listener.
 */
public class NavigationTabBar extends View implements ViewPager.OnPageChangeListener {
    private final List<Model> models = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private int modelIndex;

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setModels(List<Model> models) {
        this.models.clear();
        this.models.addAll(models);
        for (Model model : models) model.bar = this;
        invalidate();
    }

    public List<Model> getModels() {
        return models;
    }

    public void setViewPager(ViewPager viewPager, int index) {
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(this);
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        modelIndex = index;
        viewPager.setCurrentItem(index, false);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    @Override
    public void onPageSelected(int position) {
        modelIndex = position;
        invalidate();
        if (onPageChangeListener != null) onPageChangeListener.onPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) onPageChangeListener.onPageScrollStateChanged(state);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (models.isEmpty() || getWidth() == 0) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = Math.max(0, Math.min(models.size() - 1, (int) (event.getX() * models.size() / getWidth())));
            if (viewPager != null) viewPager.setCurrentItem(index, true);
            else onPageSelected(index);
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (models.isEmpty()) return;
        float cell = (float) getWidth() / models.size();
        float text = paint.getTextSize();
        int iconSize = (int) Math.max(0, Math.min(cell, getHeight() - 2 * text) * 0.6f);
        for (int i = 0; i < models.size(); i++) {
            Model model = models.get(i);
            int centre = (int) (cell * i + cell / 2);
            paint.setColor(model.color);
            paint.setAlpha(i == modelIndex ? 255 : 140);
            if (model.icon != null) {
                model.icon.setBounds(centre - iconSize / 2, (int) text / 2, centre + iconSize / 2, (int) text / 2 + iconSize);
                model.icon.setAlpha(paint.getAlpha());
                model.icon.draw(canvas);
            }
            if (model.title != null) canvas.drawText(model.title, centre, getHeight() - text / 2, paint);
            if (model.badgeShowing && model.badgeTitle != null) canvas.drawText(model.badgeTitle, centre + iconSize / 2, text, paint);
        }
    }

    public static class Model {
        private final Drawable icon;
        private final int color;
        private final String title;
        private final String badgeTitle;
        private boolean badgeShowing;
        private NavigationTabBar bar;

        Model(Builder builder) {
            icon = builder.icon;
            color = builder.color;
            title = builder.title;
            badgeTitle = builder.badgeTitle;
        }

        public void showBadge() {
            badgeShowing = true;
            if (bar != null) bar.invalidate();
        }

        public void hideBadge() {
            badgeShowing = false;
            if (bar != null) bar.invalidate();
        }

        public static class Builder {
            private final Drawable icon;
            private final int color;
            private String title;
            private String badgeTitle;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Builder badgeTitle(String badgeTitle) {
                this.badgeTitle = badgeTitle;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }
}
