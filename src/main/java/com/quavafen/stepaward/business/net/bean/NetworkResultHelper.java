/*
 * NetworkRequest.request reads T from the implementing class and calls one of these per finished
 * request; cancelled requests reach neither.
 */
package com.quavafen.stepaward.business.net.bean;

import com.quavafen.stepaward.business.net.CommonServerError;

/**
 * 请求结果回调，T 为服务器返回 data 解析后的类型
 */
public interface NetworkResultHelper<T> {

    void onSuccess(T t);

    void onFail(CommonServerError error);
}
