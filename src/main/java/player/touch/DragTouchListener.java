/*
 * Lets the user drag a video player inside its FrameLayout parent by rewriting the player's left
 * and top margins on each move event. Down records the touch point and its offset from the
 * player's current margins. Move places the player at the touch point minus that offset, clamped
 * between 0 and the configured maxima. Up consumes the gesture when the finger travelled 5 px or
 * more, so that it is not treated as a click.
 */
package player.touch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class DragTouchListener implements View.OnTouchListener {

    public int touchDownX, touchDownY;//手指按下的坐标
    public int dragOffsetX, dragOffsetY;// 两个差值，指焦点偏离小窗组件边框的偏量
    /**
     * Upper bounds for leftMargin and topMargin, fixed at construction. The lower bound is always
     * 0.
     */
    public int maxLeftMargin, maxTopMargin; // 小窗组件活动范围矩形的边框
    public GSYBaseVideoPlayer player;

    public DragTouchListener(GSYBaseVideoPlayer player, int maxLeftMargin, int maxTopMargin) {
        this.maxLeftMargin = maxLeftMargin;
        this.maxTopMargin = maxTopMargin;
        this.player = player;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int evX = (int) event.getRawX(); // 获取按下焦点的中心点位置坐标
        int evY = (int) event.getRawY(); // 获取按下焦点的中心点位置坐标
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = evX;// 获取手指按下的x坐标，
                touchDownY = evY;// 获取手指按下的y坐标，
                // Requires the player's layout params to be FrameLayout.LayoutParams; any other
                // type throws ClassCastException here and on move.
                FrameLayout.LayoutParams la = (FrameLayout.LayoutParams) this.player.getLayoutParams();// 获取它的布局管理器
                // Raw x 300 with leftMargin 100 gives an offset of 200. A later move to x 350 then
                // sets leftMargin to 150, keeping the grabbed point under the finger.
                dragOffsetX = evX - la.leftMargin; // 算出焦点偏离矩形框的偏移量
                dragOffsetY = evY - la.topMargin;
                break;
            case MotionEvent.ACTION_UP:
                // 移动超过阈值时消费事件，不当作单击处理
                if (Math.abs(touchDownY - evY) >= 5 || Math.abs(touchDownX - evX) >= 5) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //处理拖动事件
                FrameLayout.LayoutParams mrl = (FrameLayout.LayoutParams) this.player.getLayoutParams();// 获取当前控件的布局对象
                mrl.leftMargin = evX - dragOffsetX;// 更新矩形的位置
                mrl.topMargin = evY - dragOffsetY;
                // The maxima are applied first, then zero. A negative maximum therefore leaves the
                // margin at 0.
                if (mrl.leftMargin >= maxLeftMargin)
                    mrl.leftMargin = maxLeftMargin; // 越界后的处理
                if (mrl.topMargin >= maxTopMargin)
                    mrl.topMargin = maxTopMargin;
                if (mrl.leftMargin <= 0)
                    mrl.leftMargin = 0; // 越界后的处理
                if (mrl.topMargin <= 0)
                    mrl.topMargin = 0;
                this.player.setLayoutParams(mrl); // 更新矩形的位置
                break;
        }
        // Down, move and short up events return false, so the player's own touch handling still
        // receives them.
        return false;
    }
}
