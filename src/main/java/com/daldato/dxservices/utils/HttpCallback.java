package com.daldato.dxservices.utils;

public interface HttpCallback {
    void onResponse(int statuCode, String responseBody);
}
