package com.selsalio.autoapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * A view shown in its own overlay window: added to the WindowManager by show() and removed by
 * remove(). A movable window follows the finger; an auto-aligned one then snaps to the nearer side.
 */
public class FloatWindow {
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final View view;

    private FloatWindow(With with) {
        view = with.view;
        windowManager = (WindowManager) with.context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.START | Gravity.TOP;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (!with.modality) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        params.width = with.width;
        params.height = with.height;
        params.x = with.startX;
        params.y = with.startY;
        if (with.moveAble) {
            setDragging(with.autoAlign);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setDragging(boolean autoAlign) {
        final float[] down = new float[4];
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    down[0] = event.getRawX();
                    down[1] = event.getRawY();
                    down[2] = params.x;
                    down[3] = params.y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    params.x = (int) (down[2] + event.getRawX() - down[0]);
                    params.y = (int) (down[3] + event.getRawY() - down[1]);
                    windowManager.updateViewLayout(view, params);
                    break;
                case MotionEvent.ACTION_UP:
                    if (autoAlign) {
                        int screenWidth = v.getResources().getDisplayMetrics().widthPixels;
                        params.x = params.x + v.getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - v.getWidth();
                        windowManager.updateViewLayout(view, params);
                    }
                    break;
            }
            return false;
        });
    }

    public void show() {
        if (view.getParent() == null) {
            windowManager.addView(view, params);
        }
    }

    public void remove() {
        if (view.getParent() != null) {
            windowManager.removeView(view);
        }
    }

    public static class With {
        private final Context context;
        private final View view;
        private boolean autoAlign;
        private boolean modality;
        private boolean moveAble;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int startX;
        private int startY;

        public With(Context context, View view) {
            this.context = context;
            this.view = view;
        }

        public With setAutoAlign(boolean autoAlign) {
            this.autoAlign = autoAlign;
            return this;
        }

        public With setModality(boolean modality) {
            this.modality = modality;
            return this;
        }

        public With setMoveAble(boolean moveAble) {
            this.moveAble = moveAble;
            return this;
        }

        public With setWidth(int width) {
            this.width = width;
            return this;
        }

        public With setHeight(int height) {
            this.height = height;
            return this;
        }

        public With setStartLocation(int x, int y) {
            startX = x;
            startY = y;
            return this;
        }

        public FloatWindow create() {
            return new FloatWindow(this);
        }
    }
}
