package com.branero.puppymoney.c;

import com.branero.puppymoney.entity.UserManager;

/**
 * 用户信息变化监听，注册到 UserManager.addListener，由 removeListener 注销
 */
public interface UserChangeListener {
    void onChange(UserManager user);
}
