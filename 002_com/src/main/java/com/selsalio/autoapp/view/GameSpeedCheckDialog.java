/*
 * Left-anchored dialog that shows a network delay reading on a colored background and, when labels
 * are given, a two-column grid of options where exactly one is selected. The constructor stores
 * its arguments and calls init, which picks one of two layouts by the isSDK flag, binds views,
 * applies the first delay and sets up the window. While the dialog is shown, the caller refreshes
 * it through netDelay and setCountDown. Through setListener the caller gets onByteRate when a
 * different grid item is tapped, exitGame from the exit button, and onCancel for any other
 * dismissal. The isExitGame flag, set before dismiss, is what lets the dismiss listener tell an
 * exit apart from a cancel.
 */
package com.selsalio.autoapp.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsalio.autoapp.R;
import com.uniapp.lib.model.AlertDialogAttrsBean;
import com.uniapp.lib.utils.DisplayUtils;
import com.uniapp.lib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GameSpeedCheckDialog extends Dialog {
    private Context mContext;
    private TextView mTvTime;
    private RecyclerView mRvData;
    private long mDelay;
    /**
     * May stay null; every callback site checks it first.
     */
    private onListener mListener;
    private TextView remainTime;
    private TextView mTvExitGame;
    /**
     * Replaced by the constructor argument, which may be null; init builds the grid only when it
     * has items.
     */
    private List<String> mByteSpeedList = new ArrayList<>();
    private TextView mTvBack;
    /**
     * Set by the exit button just before dismiss so the dismiss listener skips onCancel once; that
     * listener then clears it.
     */
    private boolean isExitGame;
    private LinearLayout mLlBg;
    private AlertDialogAttrsBean mAttrsBean;
    /**
     * Chooses the layout in init and the item styling in the adapter.
     */
    private boolean mIsSDK;


    public GameSpeedCheckDialog(@NonNull Context context, int themeResId, long delay,
                                List<String> byteSpeedList,
                                AlertDialogAttrsBean attrsBean,
                                boolean isSDK) {
        super(context, themeResId);
        this.mContext = context;
        this.mDelay = delay;
        this.mByteSpeedList = byteSpeedList;
        this.mAttrsBean = attrsBean;
        this.mIsSDK = isSDK;
        // Must run after all fields are assigned, since init reads mIsSDK, mDelay and
        // mByteSpeedList.
        init();
    }

    private void init() {

        if (mIsSDK){
            setContentView(R.layout.game_speed_check_dialog);
        }else {
            setContentView(R.layout.app_speed_check_dialog);
        }

        mTvBack = findViewById(R.id.tvBack);
        mLlBg = findViewById(R.id.llBg);
        mTvTime = findViewById(R.id.tvTime);
        mRvData = findViewById(R.id.rvData);
        mTvExitGame = findViewById(R.id.tvExitGame);
        remainTime = findViewById(R.id.remain_time);

        // Runs after the views are bound, because netDelay writes into mTvTime and mLlBg.
        netDelay(mDelay);

        View decorView = getWindow().getDecorView();
        //全屏显示
        int options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                //全屏
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                //隐藏导航栏
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(options);
        //监听导航栏变化
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> onSystemUiVisibilityChanged(visibility));

        // The same params object is applied twice: here for the 260 dp width, and again after the
        // cutout mode is set on it below.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DisplayUtils.dip2px(260.0F);
        getWindow().setAttributes(params);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.LEFT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setWindowAnimations(R.style.AnimLeft);
        // Cutout mode exists only from API 28, so older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(params);

        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The back key, an outside touch and the back text all arrive here with the flag
                // false and report onCancel. After an exit, the flag is cleared here so a later
                // dismissal of the same dialog reports a cancel again.
                if (mListener != null && !isExitGame) {
                    mListener.onCancel();
                } else {
                    isExitGame = false;
                }
            }
        });

        mTvExitGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Set before dismiss because dismiss triggers the dismiss listener that reads
                    // it; with no listener the flag stays false.
                    isExitGame = true;
                    mListener.exitGame();
                }
                dismiss();
            }
        });

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        if (mByteSpeedList != null && mByteSpeedList.size() > 0) {
            mRvData.setLayoutManager(new GridLayoutManager(mContext, 2));
            mRvData.setAdapter(new ByteCloudSpeedAdapter());
        }
    }

    // 状态栏重新显示时再次进入全屏
    private void onSystemUiVisibilityChanged(int visibility) {
        // Tests only the FULLSCREEN bit, so losing other flags alone does not restore the set.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != View.SYSTEM_UI_FLAG_FULLSCREEN) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Bands in ms: 50 or less is green, 51 to 70 yellow, above 70 red. For example, 60 gives
     * yellow and 71 gives red; zero or negative values land in green.
     */
    public void netDelay(long delay) {
        mTvTime.setText("延迟：" + delay + "ms");
        if (delay <= 50) {
            mLlBg.setBackground(mContext.getResources().getDrawable(R.drawable.shape_green));
        } else if (delay > 50 && delay <= 70) {
            mLlBg.setBackground(mContext.getResources().getDrawable(R.drawable.shape_yellow));
        } else {
            mLlBg.setBackground(mContext.getResources().getDrawable(R.drawable.shape_red));
        }
    }

    /**
     * Shows the given string unchanged.
     */
    public void setCountDown(String remainTimeTime) {
        remainTime.setText(remainTimeTime);
    }

    class ByteCloudSpeedAdapter extends RecyclerView.Adapter<ByteCloudSpeedAdapter.ByteCloudSpeedViewHolder> {


        /**
         * Index of the one selected item, starting at 0, so the first label shows as selected
         * before any tap.
         */
        private int mCurrentPosition = 0;

        @Override
        public int getItemCount() {
            return mByteSpeedList.size();
        }


        @Override
        public void onBindViewHolder(@NonNull @NotNull ByteCloudSpeedViewHolder holder,
                                     @SuppressLint("RecyclerView") int position) {
            holder.mTvName.setText(mByteSpeedList.get(position));

            // SDK items use the button style from mAttrsBean when present, otherwise fixed
            // drawables. Non-SDK items always use selector_bg and switch look through setSelected.
            if (mCurrentPosition == position){
                if (mIsSDK){
                    if (mAttrsBean != null) {
                        ViewUtils.setAlertDialogConfirmButtonGradient(holder.mLl, mAttrsBean.getButtonBean());
                    } else {
                        holder.mLl.setBackground(mContext.getResources().getDrawable(R.drawable.btn_normal_shape));
                    }
                }else {
                    holder.mLl.setBackground(mContext.getResources().getDrawable(R.drawable.selector_bg));
                    holder.mLl.setSelected(true);
                }

            }else {
                if (mIsSDK){
                    if (mAttrsBean != null) {
                        ViewUtils.setDialogNormalButton(holder.mLl, mAttrsBean.getButtonBean().getBtnRoundCorner());
                    }else {
                        holder.mLl.setBackground(mContext.getResources().getDrawable(R.drawable.btn_gray_shape));
                    }
                }else {
                    holder.mLl.setBackground(mContext.getResources().getDrawable(R.drawable.selector_bg));
                    holder.mLl.setSelected(false);
                }

            }

            // The listener keeps the position it was bound with. A tap on any other item reports
            // it, then refreshes the old and new rows so only one looks selected. Without a
            // listener the selection does not move.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != mCurrentPosition) {
                        if (mListener != null) {
                            mListener.onByteRate(position);
                            // Refreshes the old row before mCurrentPosition changes. For example,
                            // moving from 0 to 1 calls onByteRate(1), rebinds row 0 as normal,
                            // then row 1 as selected.
                            notifyItemChanged(mCurrentPosition);
                            mCurrentPosition = position;
                            notifyItemChanged(mCurrentPosition);

                        }
                    }
                }
            });
        }

        @NonNull
        @NotNull
        @Override
        public ByteCloudSpeedViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so its layout params come from the
            // RecyclerView, which then adds the view itself.
            return new ByteCloudSpeedViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_speed,
                    parent, false));
        }

        class ByteCloudSpeedViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout mLl;
            private TextView mTvName;

            public ByteCloudSpeedViewHolder(@NonNull @NotNull View itemView) {
                super(itemView);
                mLl = itemView.findViewById(R.id.ll);
                mTvName = itemView.findViewById(R.id.tvName);
            }
        }
    }

    public void setListener(onListener listener) {
        this.mListener = listener;
    }

    /**
     * onByteRate gets the tapped grid index, exitGame fires only from the exit button, and
     * onCancel fires on every other dismissal.
     */
    public interface onListener {
        void onByteRate(int position);

        void onCancel();

        void exitGame();
    }
}
