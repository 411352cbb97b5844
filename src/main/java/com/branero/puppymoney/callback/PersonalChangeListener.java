/*
 * Listener that receives a Personal model when notified of a change.
 */
package com.branero.puppymoney.callback;

import com.branero.puppymoney.mode.bean.Personal;

public interface PersonalChangeListener {
     void onChange(Personal model);
}
