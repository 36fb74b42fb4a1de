/*
 * Receives the outcome of the web login: a user key on success, otherwise failure.
 */
package com.lannorix.lib.webdialog;

public abstract class LoginCallback {
    /**
     * 登录成功操作(拿到userkey值)
     */
    public abstract void onSuccess(String userKey);

    /**
     * 登录失败
     */
    public abstract void onFailure();
}
