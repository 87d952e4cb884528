/*
 * A TextView that keeps a StatusLoader task bound to its current status string. setStatus replaces
 * the task only when the string changes. Detaching, including temporary detach, cancels the task,
 * and reattaching binds a new one for the stored status.
 */
package me.dorvenor.airfrozen.support.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import me.dorvenor.airfrozen.main.status.StatusLoader;

public class StatusText extends TextView {

    public StatusText(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public StatusText(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    private String status;
    /**
     * Null means nothing is bound; at most one task is live, because every rebind cancels the old
     * one first.
     */
    private StatusLoader.Task task;

    private void cancelTask() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public StatusText setStatus(String status) {
        // TextUtils.equals treats two nulls as equal, so repeating the same value, null included,
        // does not restart loading.
        if (!TextUtils.equals(status, this.status)) {
            this.status = status;
            cancelTask();
            // This can bind before the view is attached; onAttachedToWindow then keeps this task
            // instead of binding twice.
            this.task = StatusLoader.bind(this, status);
        }
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The task is null after a detach cancelled it; status may also still be null if setStatus
        // was never called.
        if (task == null) {
            this.task = StatusLoader.bind(this, status);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTask();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        cancelTask();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (task == null) {
            this.task = StatusLoader.bind(this, status);
        }
    }

}
