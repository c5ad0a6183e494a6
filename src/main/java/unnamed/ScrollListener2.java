/*
 * Scroll listener whose behavior depends on a mode fixed at construction, with the target cast to
 * a different type per mode. In mode 0 the target is a dropdown popup, and only scroll-state
 * changes matter: starting a touch scroll runs the popup's pending resize at once. In every other
 * mode the target is the call activity, and only onScroll acts. It pages the activity's window
 * over its message list, tracks whether the view sits at the bottom, posts a task after reading a
 * message's CreateTime and records page-end positions. The activity stores the previous first
 * visible index and visible count so each call can compare against the last one.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.PopupWindow;

import com.lanrovo.driver.activity.SipActivity;

import java.util.ArrayList;

import org.linphone.core.tools.Log;

public final class ScrollListener2
        implements AbsListView.OnScrollListener
{
    /**
     * 0 selects the popup behavior; any other value selects the activity behavior and requires
     * target to be that activity, or the casts fail.
     */
    public final byte mode;

    public final Object target;

    public ScrollListener2(
            final Object activity,
            final byte mode)
    {
        this.mode = mode;
        target = activity;
    }

    private final void onScrollIgnored(
            final AbsListView absListView,
            final int firstVisibleItem,
            final int visibleItemCount,
            final int totalItemCount)
    {
    }

    private final void onScrollStateIgnored(
            final AbsListView absListView,
            final int scrollState)
    {
    }

    @Override
    public final void onScroll(
            final AbsListView absListView,
            final int firstVisibleItem,
            final int visibleItemCount,
            final int totalItemCount)
    {
        switch (mode)
        {
            case 0:
            return;


            default:
            final SipActivity activity = (SipActivity) target;

            final ArrayList<Integer> arrayList = activity.pendingMessages;
            final byte pageSize = activity.pageSize;

            // Work runs only when the first visible index or the visible count changed since the
            // last call; otherwise the break skips everything below, including the log.
            if ((firstVisibleItem != activity.selectedIndex)
                    || (visibleItemCount != activity.currentPosition))
            {
                // Scrolling forward advances listPosition by one page, capped at size minus
                // pageSize. For example, pageSize 20, position 40 and 50 messages give 60, which
                // is capped to 30.
                if (activity.selectedIndex < firstVisibleItem)
                {
                    activity.scrollDescending = false;
                    activity.listPosition = activity.listPosition + pageSize;
                    if (activity.listPosition > activity.messageList.size()
                            - pageSize)
                    {
                        activity.listPosition = activity.messageList.size()
                                - pageSize;
                    }
                    activity.updateVisibleMessages();
                }
                else if (activity.selectedIndex > firstVisibleItem)
                {
                    // Scrolling back steps one page down with a floor of pageSize, not zero. For
                    // example, position 30 with pageSize 20 gives 10, which is raised to 20.
                    activity.scrollDescending = true;
                    activity.listPosition = activity.listPosition - pageSize;
                    if (activity.listPosition < pageSize)
                    {
                        activity.listPosition = pageSize;
                    }
                    activity.updateVisibleMessages();
                }
            }
            else
            {
                // visible range unchanged since the last call
                break;
            }
            // Index 0 always marks the direction as descending. Elsewhere the direction becomes
            // ascending only if autoScroll was set; at this point autoScroll still holds the
            // previous call's bottom state, since it is reset just below.
            if (firstVisibleItem == 0)
            {
                activity.scrollDescending = true;
            }
            else
            {
                // 내자신이 스크롤이 내려 왔다면
                if (activity.autoScroll)
                {
                    activity.scrollDescending = false;
                }
            }
            activity.selectedIndex = firstVisibleItem;
            activity.currentPosition = visibleItemCount;
            activity.autoScroll = false;
            // The last item is visible when first plus count reaches the total, e.g. 22 + 8 = 30.
            // In that case the scroll-to-bottom image is hidden and the item at (22 + 8) / 2 = 15
            // is read, if it exists.
            if (totalItemCount == visibleItemCount
                    + firstVisibleItem)
            {
                activity.autoScroll = true;
                activity.scrollBottomImage
                        .setVisibility(View.GONE);
                int middleIndex = (firstVisibleItem + visibleItemCount) / 2;
                if (activity.messageList.size() > middleIndex)
                {
                    final Bundle bundleLoaded = activity.messageList
                            .get(middleIndex);
                    if (bundleLoaded.containsKey("CreateTime"))
                    {
                        activity.cachedMessage = bundleLoaded
                                .getString("CreateTime", "");
                        // A still-queued task is removed before a new one is posted, so
                        // callEndTask holds only the latest. The first-visible-item block below
                        // repeats this and replaces the task just posted.
                        CallEndTask task = activity.callEndTask;
                        if (task != null)
                        {
                            SipActivity.uiHandler.removeCallbacks(task);
                            activity.callEndTask = null;
                        }

                        task = new CallEndTask(activity, (byte) 1);
                        activity.callEndTask = task;

                        SipActivity.uiHandler.post(task);
                    }
                }
            }
            else
            {
                activity.scrollBottomImage
                        .setVisibility(View.VISIBLE);
            }
            // The first visible item is read last, so when both lookups succeed cachedMessage ends
            // up holding this item's CreateTime.
            if (activity.messageList.size() > firstVisibleItem)
            {
                final Bundle bundleLoaded = activity.messageList
                        .get(firstVisibleItem);
                if (bundleLoaded.containsKey("CreateTime"))
                {
                    activity.cachedMessage = bundleLoaded
                            .getString("CreateTime", "");
                    CallEndTask task = activity.callEndTask;
                    if (task != null)
                    {
                        SipActivity.uiHandler.removeCallbacks(task);
                        activity.callEndTask = null;
                    }

                    task = new CallEndTask(activity, (byte) 1);
                    activity.callEndTask = task;

                    SipActivity.uiHandler.post(task);
                }
            }

            // Records the end index once when it equals pageSize. For example, first 12 and count
            // 8 with pageSize 20 add 20; the contains check keeps it from being added twice.
            if ((firstVisibleItem + visibleItemCount == pageSize)
                    && !arrayList
                    .contains(firstVisibleItem + visibleItemCount))
            {
                arrayList.add(firstVisibleItem + visibleItemCount);
            }
            Log.e("scroll", "firstIndex: "
                    + firstVisibleItem + " Count: "
                    + visibleItemCount
                    + " totalCount: " + totalItemCount);
            break;
        }
    }

    @Override
    public final void onScrollStateChanged(
            final AbsListView absListView,
            final int scrollState)
    {
        switch (mode)
        {
            case 0:
            final DropdownPopup dp = (DropdownPopup) target;
            final Runnable r = dp.resizeRunnable;
            final PopupWindow p = dp.popupWindow;

            // Only a touch-started scroll, with an input method mode other than not-needed and a
            // content view in place, triggers the resize. The queued copy is removed first so it
            // does not run again later.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                    && p.getInputMethodMode() != PopupWindow.INPUT_METHOD_NOT_NEEDED
                    && p.getContentView() != null)
            {
                dp.handler.removeCallbacks(r);
                r.run();
            }
            return;


            default:
            return;
        }
    }
}
