/*
 * Reports an update of a Personal model together with a success flag and a message string.
 */
package com.branero.puppymoney.callback;

import com.branero.puppymoney.mode.bean.Personal;

public interface PersonalUpdateListener {
     void onChange(Personal model, boolean isSuccess, String str);
}
