package com.selsalio.autoapp.module.screensafeguard;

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
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selsalio.autoapp.R;
import com.selsalio.autoapp.utils.FloatTextRemindUtils;
import com.uniapp.lib.model.AlertDialogAttrsBean;
import com.uniapp.lib.utils.DisplayUtils;
import com.uniapp.lib.utils.ViewUtils;

/***
 * 悬浮框工具类
 */
public class FloatSafeguardUtils {
    /**
     * Floating button overlay. removeFloat clears this instance, so the next getInstance inflates
     * a new view that needs setmFloatListener again.
     */
    private static volatile FloatSafeguardUtils mInstance;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private float mInViewX;
    private float mInViewY;
    private float mDownInScreenX;
    private float mDownInScreenY;
    private float mInScreenX;
    private float mInScreenY;
    /**
     * Starts at 0, so the first tap always passes the 5-second throttle.
     */
    private long mLastTime;
    private long mCurrentTimeMillis;
    private ImageView mIvBg;
    private ProgressBar mProgressBar;
    private ImageView mIvTextDesc;
    private View view;
    private Context mContext;
    private FloatListener mFloatListener;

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
                if (Math.abs(mInScreenX - mDownInScreenX) > 20 || Math.abs(mInScreenY - mDownInScreenY) > 20) {
                    // x and y are absolute offsets because initView sets top-left gravity.
                    // Dragging starts only past 20px on either axis.
                    mLayoutParams.x = (int) (mInScreenX - mInViewX);
                    mLayoutParams.y = (int) (mInScreenY - mInViewY);
                    mWindowManager.updateViewLayout(view, mLayoutParams);
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                mInScreenX = event.getRawX();
                mInScreenY = event.getRawY();
                // A tap is an up within 20px of the down on both axes.
                if (Math.abs(mDownInScreenX - mInScreenX) < 20 && Math.abs(mDownInScreenY - mInScreenY) < 20) {
                    // 当前是加载中时，不让点击
                    if (!mIvBg.isSelected()) {
                        mCurrentTimeMillis = System.currentTimeMillis();
                        // Taps within 5000 ms of the last accepted one are dropped without
                        // resetting the timer: accepted at 0, ignored at 3000, accepted at 5001.
                        if (mCurrentTimeMillis - mLastTime > 5000) {
                            mLastTime = mCurrentTimeMillis;
                            if (mFloatListener != null) {
                                mFloatListener.floatClick();
                            }
                        }
                    }
                }
            }
            break;
        }
        // The listener returns this false, so MOVE and UP arrive only if the view itself consumes
        // ACTION_DOWN.
        return false;
    }


    /**
     * 单例模式初始化悬浮框
     *
     * @param activity
     */
    public static FloatSafeguardUtils getInstance(Context activity) {
        if (mInstance == null) {
            synchronized (FloatSafeguardUtils.class) {
                if (mInstance == null) {
                    mInstance = new FloatSafeguardUtils(activity.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private FloatSafeguardUtils(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initView();
    }

    /**
     * 加载View
     */
    private void initView() {
        mLayoutParams = new WindowManager.LayoutParams();
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mLayoutParams.format = PixelFormat.RGBA_8888;//不那么绚丽的显示，无毛边
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;//显示位置,居左
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Fixed 110x90dp window placed 30dp from the top-left corner.
        mLayoutParams.height = DisplayUtils.dip2px(90);
        mLayoutParams.width = DisplayUtils.dip2px(110);
        mLayoutParams.x = DisplayUtils.dip2px(30);
        mLayoutParams.y = DisplayUtils.dip2px(30);
        view = LayoutInflater.from(mContext).inflate(R.layout.floating_window_layout, null);
        mIvBg = view.findViewById(R.id.iv_bg);
        mIvTextDesc = view.findViewById(R.id.ivTextDesc);
        mProgressBar = view.findViewById(R.id.progressBar);
    }

    /**
     * 设置加载完成的状态
     */
    public void loadFinish() {
        mProgressBar.setVisibility(View.GONE);
        mIvTextDesc.setVisibility(View.VISIBLE);
        // Clearing selection re-enables taps, since the touch handler treats the selected state as
        // loading.
        mIvBg.setSelected(false);
    }

    /**
     * 设置开始加载的状态
     */
    public void loading() {
        mProgressBar.setVisibility(View.VISIBLE);
        mIvTextDesc.setVisibility(View.GONE);
        mIvBg.setSelected(true);
    }

    /**
     * 删除悬浮框
     */
    public void removeFloat() {
        if (mWindowManager != null && view.getParent() != null) {
            mWindowManager.removeView(view);
        }
        FloatTextRemindUtils.getInstance(mContext).removeFloat();
        // Cleared after removal so a later getInstance builds a fresh view.
        mInstance = null;
    }

    /**
     * Touch and delete handlers are attached only here, so until this runs the overlay neither
     * drags nor responds.
     */
    public void setmFloatListener(FloatListener floatListener) {
        this.mFloatListener = floatListener;
        view.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatListener != null) {
                    floatListener.deleteClick();
                }
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return floatLayoutTouch(event);
            }
        });
    }

    public void startFloatView(AlertDialogAttrsBean alertDialogAttrsBean) {
        // Showing requires a listener to be set first.
        if (mFloatListener == null) {
            throw new IllegalArgumentException("FloatListener is null");
        }
        if (mWindowManager != null && view.getParent() == null) {
            mWindowManager.addView(view, mLayoutParams);
        }
        // Each show applies the button style, then resets to the idle, clickable state. A null
        // bean passes null.
        ViewUtils.setVerifyCodeButton(mIvBg, alertDialogAttrsBean == null ? null : alertDialogAttrsBean.getButtonBean());
        loadFinish();
    }

    /**
     * Shows the button at its start location: location is its distance from the top in dp, and
     * an empty or unreadable one keeps the default. The button looks the same for every type.
     */
    public void startFloatView(String location, int type) {
        autoPackUp(location);
        startFloatView(null);
    }

    /**
     * Moves the button back to the left edge at its start location.
     */
    public void autoPackUp(String location) {
        mLayoutParams.x = 0;
        try {
            mLayoutParams.y = DisplayUtils.dip2px(Integer.parseInt(location.trim()));
        } catch (RuntimeException e) {
            mLayoutParams.y = DisplayUtils.dip2px(30);
        }
        if (mWindowManager != null && view.getParent() != null) {
            mWindowManager.updateViewLayout(view, mLayoutParams);
        }
    }

    /**
     * Shows the text under the button until FloatTextRemindUtils removes it.
     */
    public void showTextRemind(String text) {
        FloatTextRemindUtils.getInstance(mContext).startFloatView(text);
    }

    /**
     * Hides the button, so that it stays out of the screenshot.
     */
    public void hideFloat() {
        view.setVisibility(View.INVISIBLE);
    }

    public interface FloatListener {
        void floatClick();

        void deleteClick();
    }
}
