/*
 * Listener that receives the new UserInfo when user information changes.
 */
package com.branero.puppymoney.callback;

import com.branero.puppymoney.entity.UserInfo;

public interface UserInfoChangeListener extends BaseCallback {
     void onChange(UserInfo userInfo);
}
