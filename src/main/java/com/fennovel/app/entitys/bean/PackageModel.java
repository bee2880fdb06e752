/*
 * Generic wrapper for a JSON response: a typed result plus a return code, a message and paging
 * hints.
 */
package com.fennovel.app.entitys.bean;

import java.io.Serializable;

/**
 * 该类的功能描述：
 * 包装所有JSON返回类，使其使用方便点
 * T 为代码类实际接收到的对象
 */
public class PackageModel<T> implements Serializable {
    private T result; //具体数据对象信息
    public int code; //调用接口返回码
    public String message; //返回指定信息
    public boolean isNullRecord = true; //为空没记录(默认为true)
    /**
     * The row total is kept as text and reads "100" until the response sets it.
     */
    public String dataTotalRows = "100"; //数据总行数，列表分页用的。
    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
