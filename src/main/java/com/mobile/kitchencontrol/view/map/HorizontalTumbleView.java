/*
 * Shows pages from a TumbleAdapter in a ViewPager that wraps around endlessly and can move forward
 * on its own at a fixed interval. initViews asks the adapter for one view per item, then adds an
 * extra copy of the last item in front and an extra copy of the first item at the end, so the
 * pager holds count + 2 pages and the real items sit at slots 1 to count. PageChangeListener snaps
 * the pager back to the matching real slot whenever it lands on either copy. A java.util.Timer
 * posts a message at each interval to a main-looper Handler, which moves one page forward. Most
 * page changes restart the timer, so the countdown begins afresh after a page settles.
 */
package com.mobile.kitchencontrol.view.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobile.kitchencontrol.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <pre>
 * 说明：水平翻滚控件
 * 备注：无限翻页  显示区域为两页中间某段
 * </pre>
 */
public class HorizontalTumbleView extends RelativeLayout {
    private Context context;
    private CustomViewpager scv_horizontaltumbleview_pager;
    private PageChangeListener pageChangeListener;

    // 是否自动滚动的标记
    private boolean tumbling;

    // 翻页listener
    private OnTumbleListener onTumbleListener;

    // 适配器
    private TumbleAdapter tumbleAdapter;
    // viewpager适配器
    private ViewpagerAdapter viewpagerAdapter;

    /**
     * Pager pages in slot order: a copy of the last item, every item, then a copy of the first
     * item; for items a, b, c it holds c, a, b, c, a.
     */
    private List<View> viewList;

    // 翻页内容是否可滚动
    private boolean scrollable;

    /**
     * A new Timer is created each time instead of reusing this one, because a cancelled Timer
     * cannot schedule again; null means no automatic scrolling is running.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Message code that the timer task sends and the handler acts on; it is also used to drop
     * pending steps on detach.
     */
    private final int HANDLER_WHAT_SCROLL_NEXT = 101;
    // 控制滚动的handler
    private Handler handler;

    // 滚动间隔时间
    private int delay;

    public HorizontalTumbleView(Context context) {
        this(context, null);
    }

    public HorizontalTumbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalTumbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Pages accept touch until setScrollable(false) is called.
        scrollable = true;
        // The delay is in milliseconds and defaults to 3000.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HorizontalTumbleView);
        tumbling = array.getBoolean(R.styleable.HorizontalTumbleView_tumbling, false);
        delay = array.getInteger(R.styleable.HorizontalTumbleView_tumblingDelay, 3000);
        array.recycle();
        // 如果小于100设置为100 不然没意义了
        if (delay < 100) {
            delay = 100;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.scv_layout_horizontaltumbleview, this, true);
        scv_horizontaltumbleview_pager = (CustomViewpager) view.findViewById(R.id.scv_horizontaltumbleview_pager);
        viewList = new ArrayList<>();
        viewpagerAdapter = new ViewpagerAdapter();
        scv_horizontaltumbleview_pager.setAdapter(viewpagerAdapter);
        pageChangeListener = new PageChangeListener();
        scv_horizontaltumbleview_pager.addOnPageChangeListener(pageChangeListener);
        // Bound to the main looper because the timer runs its task on its own background thread,
        // while page changes must happen on the UI thread.
        handler = new InnerHandler(Looper.getMainLooper());

        // With scrolling off, touches that reach this layout itself are consumed here; dragging of
        // the pager is switched off separately in setScrollable.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (scrollable) {
                    return false;
                } else {
                    return true;
                }
            }
        });
    }

    /**
     * 设置翻页设配器
     *
     * @param tumbleAdapter 适配器
     */
    public void setAdapter(TumbleAdapter tumbleAdapter) {
        // Only stores the adapter; nothing is built until notifyDataSetChanged, which must come
        // after this call because initViews reads the adapter.
        this.tumbleAdapter = tumbleAdapter;
    }

    /**
     * 设置翻页监听
     *
     * @param onTumbleListener 翻页监听器
     */
    public void setOnTumbleListener(OnTumbleListener onTumbleListener) {
        this.onTumbleListener = onTumbleListener;
    }

    /**
     * 数据源更新
     */
    public void notifyDataSetChanged() {
        // Rebuilds every page from the adapter, so changes to the adapter's data show only after
        // this call.
        initViews();
    }

    /**
     * 设置当前为第几页
     *
     * @param item 页数
     * @throws Exception
     */
    public void setCurrentItem(int item) throws Exception {
        // item is an index into the adapter data, not a pager slot: with three items viewList has
        // five entries, so 0 to 2 are accepted and item 2 moves the pager to slot 3.
        if (viewList.size() < 1) {
            throw new Exception("viewlist为空");
        } else if (item < 0 || item >= viewList.size() - 2) {
            throw new Exception("item超出范围");
        }
        // Restarting the timer first gives the chosen page a full delay before the next automatic
        // step.
        initTimer();
        scv_horizontaltumbleview_pager.setCurrentItem(item + 1);
    }

    /**
     * 初始化view  填充需要显示的item
     */
    private void initViews() {
        // Old pages are dropped before new ones are requested; getItemPosition returning
        // POSITION_NONE makes the pager rebuild every slot on the next notify.
        viewList.clear();
        scv_horizontaltumbleview_pager.removeAllViews();
        int size = tumbleAdapter.getCount();
        // 如果数据源有内容
        if (size >= 1) {
            View leftView, rightView;
            // 第一个view供给最后面的
            rightView = tumbleAdapter.getContentView(0, null, scv_horizontaltumbleview_pager);
            for (int i = 0; i < size; i++) {
                View view = tumbleAdapter.getContentView(i, null, scv_horizontaltumbleview_pager);
                viewList.add(view);
            }
            // 最后一个view供给第一个
            leftView = tumbleAdapter.getContentView(size - 1, null, scv_horizontaltumbleview_pager);
            viewList.add(0, leftView);
            viewList.add(rightView);
            viewpagerAdapter.notifyDataSetChanged();
            // Starts at slot 1, the first real item, without animation so the leading copy is
            // never seen.
            scv_horizontaltumbleview_pager.setCurrentItem(1, false);
            // 初始化或者重置滚动
            initTimer();
        }
    }

    /**
     * 初始化定时任务
     */
    private void initTimer() {
        // Does nothing while automatic scrolling is off or there are no pages; otherwise any
        // running timer is cancelled first so that only one ever ticks.
        if (tumbling && viewList.size() >= 1) {
            if (timer != null) {
                timer.cancel();
                timer = null;
                timerTask = null;
            }
            timer = new Timer();
            timerTask = new InnerTask();
            // The first step comes one delay after this call and later steps follow one delay
            // apart.
            timer.schedule(timerTask, delay, delay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes automatic scrolling when the view is attached again after onDetachedFromWindow
        // stopped it.
        initTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
        // Without this, a message the timer already queued would still move the pager after
        // detach.
        handler.removeMessages(HANDLER_WHAT_SCROLL_NEXT);
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
    }

    /**
     * 设置内容能否滚动
     *
     * @param state 能否滚动
     */
    public void setScrollable(boolean state) {
        this.scrollable = state;
        scv_horizontaltumbleview_pager.setScrollable(state);
    }

    /**
     * 页面适配器
     */
    private class ViewpagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The position can lie past the end once the list has been rebuilt smaller, so this
            // guard avoids an index error.
            if (position < viewList.size()) {
                container.removeView(viewList.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page object is the view itself, which is why isViewFromObject compares by
            // identity.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager discard every page on notifyDataSetChanged, since initViews replaces
            // all views.
            return POSITION_NONE;
        }
    }

    /**
     * 翻页监听器
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 如果是拖拽开始 暂停定时器 避免干扰
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                // initTimer starts the timer again when a page gets selected, or when the pager
                // comes to rest on the same page.
                stopTimer();
            } else if (state == ViewPager.SCROLL_STATE_IDLE && timer == null) {
                initTimer();
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Slot 0 shows the last item, so the pager jumps without animation to slot size - 2,
            // the real last item; slot size - 1 shows the first item and jumps to slot 1. With
            // items a, b, c, moving back from slot 1 lands on slot 0, which is replaced by slot 3.
            // Only real slots are reported to the listener, as zero-based indexes (slot - 1).
            if (viewList.size() > 1) {
                if (position == 0) {
                    int i = viewList.size() - 2;
                    scv_horizontaltumbleview_pager.setCurrentItem(i, false);
                } else if (position == viewList.size() - 1) {
                    scv_horizontaltumbleview_pager.setCurrentItem(1, false);
                } else {
                    if (onTumbleListener != null) {
                        onTumbleListener.tumbleTo(position - 1);
                    }
                }
                // Any selection resets the countdown, so a manual swipe gets a full delay before
                // the next automatic step.
                initTimer();
            }
        }
    }

    /**
     * 翻页监听
     */
    public interface OnTumbleListener {
        /**
         * Receives the zero-based adapter index of a real page once it is selected.
         */
        void tumbleTo(int position);
    }

    /**
     * 自定义翻页适配器 附属于HorizontalTumbleView
     */
    public interface TumbleAdapter {
        int getCount();

        /**
         * Called with a null contentView for every page; each call must return a new view, because
         * the result is added to the pager as its own page.
         */
        View getContentView(int position, View contentView, ViewGroup parent);
    }

    /**
     * 自定义Handler
     */
    private class InnerHandler extends Handler {

        public InnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_WHAT_SCROLL_NEXT:
                    // 获取当前页
                    int i = scv_horizontaltumbleview_pager.getCurrentItem();
                    // 页数+1
                    i++;
                    // 到了末尾重置回首页: the jump to the left copy, which shows the same item, must not
                    // be redirected by the listener, so the pager flips forward to the first item.
                    if (i == viewList.size() - 1) {
                        // With items a, b, c (five slots), a tick on slot 3 gives i = 4, the
                        // trailing copy; the pager instead jumps silently to slot 0, which shows c
                        // just as slot 3 does, then animates to slot 1, showing a.
                        scv_horizontaltumbleview_pager.removeOnPageChangeListener(pageChangeListener);
                        scv_horizontaltumbleview_pager.setCurrentItem(0, false);
                        scv_horizontaltumbleview_pager.addOnPageChangeListener(pageChangeListener);
                        scv_horizontaltumbleview_pager.setCurrentItem(1);
                    } else {
                        scv_horizontaltumbleview_pager.setCurrentItem(i);
                    }
                    break;
            }
        }
    }

    /**
     * 定时发送翻到下一页的消息
     */
    private class InnerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer's background thread, so it only posts a message and leaves the
            // page change to the main-thread handler.
            handler.sendEmptyMessage(HANDLER_WHAT_SCROLL_NEXT);
        }
    }
}
