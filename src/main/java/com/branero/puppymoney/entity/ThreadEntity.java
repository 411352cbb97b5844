/*
 * Pairs an activity name with a BaseActionHandler and an int priority; it carries no JSON
 * annotations and does no work beyond holding and returning these three values.
 */
package com.branero.puppymoney.entity;

import com.branero.puppymoney.callback.BaseActionHandler;

public class ThreadEntity {
    private String activityName;
    private BaseActionHandler onThreadHandleStatus;
    private int priority=0;
    /**
     * The only constructor sets all three fields, so the priority initializer of 0 is always
     * replaced by the argument.
     */
    public ThreadEntity(String activityName, BaseActionHandler onThreadHandleStatus,int priority) {
        this.activityName = activityName;
        this.onThreadHandleStatus = onThreadHandleStatus;
        this.priority=priority;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public BaseActionHandler getOnThreadHandleStatus() {
        return onThreadHandleStatus;
    }

    public void setOnThreadHandleStatus(BaseActionHandler onThreadHandleStatus) {
        this.onThreadHandleStatus = onThreadHandleStatus;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
