package com.fennovel.app.entitys.event;

/**
 * Desc 刷新围栏列表
 * */
public class EnclosureRefreshEvent {
}
