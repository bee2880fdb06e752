/*
 * Marker interface for MVP models; it declares no methods.
 */
package com.fennovel.app.mvp.base;

public interface Model {//MVP模式中,Model用来保存和获取数据,并把数据转换成presenter能操作的数据类型.
}
