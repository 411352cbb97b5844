/*
 * Immutable pair of a label and an operation type for the fund-record filter; it is Serializable
 * so it can travel in a Bundle or an Intent.
 */
package com.branero.puppymoney.entity;

import java.io.Serializable;

/**
 *  资金记录筛选项：显示名称和对应的操作类型
 */
@SuppressWarnings("serial")
public class FilterBean implements Serializable {
    // 名称，如 "提现"
    private String name;
    // 操作类型，"" 表示全部
    private String operationType;

    public FilterBean(String name, String operationType) {
        this.name = name;
        this.operationType = operationType;
    }

    public String getName() {
        return name;
    }

    public String getOperationType() {
        return operationType;
    }
}
