package com.branero.puppymoney.base;

import java.io.Serializable;

/**
 * 数据实体的标记接口，可放入Intent传递
 */
public interface BaseBean extends Serializable {
}
