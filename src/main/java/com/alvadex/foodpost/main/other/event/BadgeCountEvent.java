/*
 * Event holder for a menu badge change: which holds one of the two menu constants, plus a count to
 * add and an invalidateFromDB flag.
 */
package com.alvadex.foodpost.main.other.event;

/**
 * 标识角标数目改变事件
 */
public class BadgeCountEvent {
    // 哪个Menu Badge变化
    public static final int WHICH_SHOPCAR = 2;
    public static final int WHICH_PERSONAL = 3;

    public int which;
    public int addCount;
    public boolean invalidateFromDB;

    public BadgeCountEvent(int which, int addCount, boolean invalidateFromDB) {
        this.which = which;
        this.addCount = addCount;
        this.invalidateFromDB = invalidateFromDB;
    }
}
