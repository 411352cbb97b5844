/*
 * Listener told through one boolean flag whether list mode is on.
 */
package com.branero.puppymoney.callback;

public interface ListModeListener extends BaseCallback {


    void isList(boolean isList);
}
