/*
 * Expandable list with a pinned group header: needShowHeedView decides from the first visible
 * group and child whether to show the header and rebinds it, dispatchDraw paints it over the rows,
 * and a tap on it collapses that group.
 */
package com.mobile.kitchencontrol.view.alarm;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 报警分组列表：展开的分组滚出顶部后，其标题固定显示在顶部，点击固定标题收起该分组
 */
public class AlarmExpandableListView extends ExpandableListView {

    private View headerView;
    private boolean headerVisible;
    private int headerGroupPosition = -1;
    private AlarmExpandableListViewDelegate delegate;

    public AlarmExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        requestLayout();
    }

    public void setAlarmExpandableListViewDelegate(AlarmExpandableListViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 第一个可见项是展开分组的子项时显示该分组的固定标题
     *
     * @param groupPosition 第一个可见项所在的分组，没有时为-1
     * @param childPosition 第一个可见项在分组中的位置，分组行本身为-1
     */
    public void needShowHeedView(int groupPosition, int childPosition) {
        // Shown only for a child row of an expanded group; for example, group 2 with child -1
        // means the group row itself is on top, so the header is hidden.
        headerVisible = headerView != null && groupPosition != -1 && childPosition != -1
                && isGroupExpanded(groupPosition);
        if (headerVisible) {
            headerGroupPosition = groupPosition;
            // Passing headerView as convertView makes the adapter refill that same view instead of
            // inflating a new one.
            getExpandableListAdapter().getGroupView(groupPosition, true, headerView, this);
            // The header is measured at the exact list width with free height and placed at the
            // top, so its bottom equals its measured height.
            headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event inside the header area is consumed, so the rows beneath never receive that
        // gesture.
        if (headerVisible && ev.getY() <= headerView.getBottom()) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                collapseGroup(headerGroupPosition);
                // After collapsing, scrolls so that the group row sits at the top.
                setSelectedGroup(headerGroupPosition);
                headerVisible = false;
                if (delegate != null) {
                    delegate.onClickClose();
                }
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface AlarmExpandableListViewDelegate {
        void onClickClose();
    }
}
