/*
 * Manages one draggable overlay window that shows a short text and a delete button. The singleton
 * is built from the application context, inflates the view once and wires its listeners.
 * startFloatView sizes the window to the text and adds it, or updates it if it is already
 * attached. removeFloat detaches it. Touches on the view go to floatLayoutTouch, which moves the
 * window with the finger once a drag passes a 20-pixel threshold.
 */
package com.selsalio.autoapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selsalio.autoapp.R;
import com.uniapp.lib.utils.DisplayUtils;

/***
 * 悬浮框工具类
 */
public class FloatTextRemindUtils {
    private static volatile FloatTextRemindUtils mInstance;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Touch position inside the view at ACTION_DOWN, used so the window keeps the same point under
     * the finger while dragging.
     */
    private float mInViewX;
    private float mInViewY;
    /**
     * Raw screen position at ACTION_DOWN, used as the origin for the drag threshold.
     */
    private float mDownInScreenX;
    private float mDownInScreenY;
    private float mInScreenX;
    private float mInScreenY;
    private View view;
    private Context mContext;
    private TextView mTvDesc;

    private void onDeleteClick(View view) {
        removeFloat();
    }

    @SuppressLint("ClickableViewAccessibility")
    private boolean floatLayoutTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mInViewX = event.getX();
                mInViewY = event.getY();
                mDownInScreenX = event.getRawX();
                mDownInScreenY = event.getRawY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                mInScreenX = event.getRawX();
                mInScreenY = event.getRawY();
                // Moves of 20 pixels or less on both axes are ignored, so a tap does not nudge the
                // window.
                if (Math.abs(mInScreenX - mDownInScreenX) > 20 || Math.abs(mInScreenY - mDownInScreenY) > 20) {
                    // Switching to START|TOP makes x and y absolute offsets from the top-left
                    // corner. For example, raw (300,500) with an in-view touch at (40,10) places
                    // the window at (260,490).
                    mLayoutParams.gravity = Gravity.START | Gravity.TOP;
                    mLayoutParams.x = (int) (mInScreenX - mInViewX);
                    mLayoutParams.y = (int) (mInScreenY - mInViewY);
                    mWindowManager.updateViewLayout(view, mLayoutParams);
                }
            }
            break;
        }
        // The return value is ignored; the listener in initView always returns true itself.
        return false;
    }


    /***
     * 单例模式初始化悬浮框
     *
     * @param activity
     */
    public static FloatTextRemindUtils getInstance(Context activity) {
        if (mInstance == null) {
            synchronized (FloatTextRemindUtils.class) {
                if (mInstance == null) {
                    mInstance = new FloatTextRemindUtils(activity.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private FloatTextRemindUtils(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initView();
    }

    /***
     * 加载View,并为View设置监听器
     */
    private void initView() {
        mLayoutParams = new WindowManager.LayoutParams();
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Overlay windows need TYPE_APPLICATION_OVERLAY from Android O on, and TYPE_PHONE before
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        view = LayoutInflater.from(mContext).inflate(R.layout.floating_text_remind_window_layout, null);
        mTvDesc = view.findViewById(R.id.tv_desc);
        view.findViewById(R.id.iv_delete).setOnClickListener(this::onDeleteClick);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                floatLayoutTouch(event);
                return true;
            }
        });
    }

    /***
     * 删除悬浮框
     */
    public void removeFloat() {
        // The parent check makes repeated calls do nothing once the view is already detached.
        if (mWindowManager != null && view.getParent() != null) {
            mWindowManager.removeView(view);
        }
    }

    /**
     * The desc must be non-null, since its length sets the width. Each call resets gravity to
     * top-center, so a position set by dragging is lost.
     */
    public void startFloatView(String desc) {
        if (mTvDesc != null) {
            mTvDesc.setText(desc);
        }
        mLayoutParams.format = PixelFormat.RGBA_8888;//不那么绚丽的显示，无毛边
        mLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;//显示位置居中
        // The window never takes key focus, and touches outside it pass through to the windows
        // behind.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        int textWidth = DisplayUtils.sp2px(12) * desc.length() + DisplayUtils.dip2px(40);
        int screenWidth = DisplayUtils.getScreenWidth();
        int maxTextWidth = DisplayUtils.dip2px(screenWidth / 4);
        int computeLine = (textWidth / maxTextWidth);
        int line = computeLine > 0 ? computeLine : 0;
        mLayoutParams.height = DisplayUtils.dip2px(24 + 18 * line);
        mLayoutParams.width = line > 0 ? maxTextWidth : textWidth;
        // Under CENTER_HORIZONTAL, x 0 keeps the window centered, and y places it 20dp below the
        // top.
        mLayoutParams.x = 0;
        mLayoutParams.y = DisplayUtils.dip2px(20);
        // Added when detached. If already showing, the new size is applied to the window.
        if (mWindowManager != null && view.getParent() == null) {
            mWindowManager.addView(view, mLayoutParams);
        } else if (mWindowManager != null) {
            mWindowManager.updateViewLayout(view, mLayoutParams);
        }
    }

}
