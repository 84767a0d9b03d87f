/*
 * Handler that CallbackManager.execute calls with the argument given for its tag.
 */
package com.privoza.tlt.callback;

/*
 * 全局回调  - 接口
 * */
public interface IGlobalCallback<T> {
    void execute(T t);
}
