/*
 * Unchecked exception that carries the server's status code together with its description.
 */
package com.ralvodor.android.lvshi.retrofit;

/**
 * 服务器返回 state 非 0 时抛出, 带着服务器的 state 和 des
 */
public class ApiException extends RuntimeException {
    private final int state;
    private final String des;

    public ApiException(int state, String des) {
        // des is also the exception message, so getMessage and getDes return the same text.
        super(des);
        this.state = state;
        this.des = des;
    }

    public int getState() {
        return state;
    }

    public String getDes() {
        return des;
    }
}
