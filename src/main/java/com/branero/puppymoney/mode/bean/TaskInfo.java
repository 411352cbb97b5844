/*
 * Carries one task-center entry that Gson fills, mapping each JSON key named in SerializedName to
 * a read-only field.
 */
package com.branero.puppymoney.mode.bean;

import com.branero.puppymoney.entity.TimeInfo;
import com.google.gson.annotations.SerializedName;

/**
 *  任务中心的任务
 */
public class TaskInfo {
    @SerializedName("taskId")
    private String taskId;
    @SerializedName("taskName")
    private String taskName;
    @SerializedName("content")
    private String content;
    // 图标路径（相对 ApiConfig.baseUrl）
    @SerializedName("icon")
    private String icon;
    // 1 未完成，2 待领取奖励，3 已完成
    @SerializedName("status")
    private int status;
    // 去完成时打开的页面类型
    @SerializedName("jumpType")
    private int jumpType;
    /**
     * The finish time arrives as a nested object, not as a plain string or number.
     */
    @SerializedName("finishTime")
    private TimeInfo finishTime;

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * A missing status key leaves 0, which is none of the three listed states.
     */
    public int getStatus() {
        return status;
    }

    public int getJumpType() {
        return jumpType;
    }

    public TimeInfo getFinishTime() {
        return finishTime;
    }
}
