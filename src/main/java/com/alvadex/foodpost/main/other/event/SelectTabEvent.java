/*
 * Event holder carrying one which value naming the tab to select.
 */
package com.alvadex.foodpost.main.other.event;

/**
 * 选择 Tab 选项卡事件
 */
public class SelectTabEvent {
    public int which;

    public SelectTabEvent(int which) {
        this.which = which;
    }
}
