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
    /**
     * One overlay view, built once on the application context and reused by every show.
     * removeFloat detaches it but keeps this instance.
     */
    private static volatile FloatTextRemindUtils mInstance;
    private WindowManager mMWindowManager;
    private WindowManager.LayoutParams mMLayoutParams;
    private float mInViewX;
    private float mInViewY;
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
                // Movement under 20px on both axes is treated as jitter and leaves the window in
                // place.
                if (Math.abs(mInScreenX - mDownInScreenX) > 20 || Math.abs(mInScreenY - mDownInScreenY) > 20) {
                    // Top-left gravity makes x and y absolute screen offsets. The next
                    // startFloatView restores top-centre.
                    mMLayoutParams.gravity = Gravity.START | Gravity.TOP;
                    // Subtracting the touch point inside the view keeps the grabbed spot under the
                    // finger: raw 300 and in-view 40 give x 260.
                    mMLayoutParams.x = (int) (mInScreenX - mInViewX);
                    mMLayoutParams.y = (int) (mInScreenY - mInViewY);
                    mMWindowManager.updateViewLayout(view, mMLayoutParams);
                }
            }
            break;
        }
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
        mMWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initView();
    }

    /***
     * 加载View,并为View设置监听器
     */
    private void initView() {
        mMLayoutParams = new WindowManager.LayoutParams();
        DisplayMetrics outMetrics = new DisplayMetrics();
        mMWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Either overlay type needs the draw-over-other-apps permission for addView to work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mMLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mMLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        view = LayoutInflater.from(mContext).inflate(R.layout.floating_text_remind_window_layout, null);
        mTvDesc = view.findViewById(R.id.tv_desc);
        view.findViewById(R.id.iv_delete).setOnClickListener(this::onDeleteClick);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                floatLayoutTouch(event);
                // Always consumes the event, so the whole gesture arrives here. The helper's
                // result is ignored.
                return true;
            }
        });
    }

    /***
     * 删除悬浮框
     */
    public void removeFloat() {
        if (mMWindowManager != null && view.getParent() != null) {
            mMWindowManager.removeView(view);
        }
    }

    public void startFloatView(String desc) {
        if (mTvDesc != null) {
            mTvDesc.setText(desc);
        }
        mMLayoutParams.format = PixelFormat.RGBA_8888;//不那么绚丽的显示，无毛边
        mMLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;//显示位置居中
        mMLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Rough width is 12sp per character plus 40dp padding. A null desc throws here.
        int textWidth = DisplayUtils.sp2px(12) * desc.length() + DisplayUtils.dip2px(40);
        int screenWidth = DisplayUtils.getScreenWidth();
        int maxTextWidth = DisplayUtils.dip2px(screenWidth / 4);
        // Integer count of how often the estimate exceeds the cap. An estimate of 1000 with a cap
        // of 400 gives 2 lines, height dip2px(60) and width 400. Under the cap, width is the
        // estimate and height 24dp.
        int computeLine = (textWidth / maxTextWidth);
        int line = computeLine > 0 ? computeLine : 0;
        mMLayoutParams.height = DisplayUtils.dip2px(24 + 18 * line);
        mMLayoutParams.width = line > 0 ? maxTextWidth : textWidth;
        mMLayoutParams.x = 0;
        mMLayoutParams.y = DisplayUtils.dip2px(20);
        // Added when detached. If already showing, the new size is applied to the window.
        if (mMWindowManager != null && view.getParent() == null) {
            mMWindowManager.addView(view, mMLayoutParams);
        } else if (mMWindowManager != null) {
            mMWindowManager.updateViewLayout(view, mMLayoutParams);
        }
    }

}
