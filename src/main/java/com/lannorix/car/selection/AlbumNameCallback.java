package com.lannorix.car.selection;

/**
 * 输入的新专辑名；返回 true 表示已添加，输入框可以关闭。
 */
public interface AlbumNameCallback {
    boolean onNameEntered(String title);
}
