package com.baidu.dx.personalize.theme.util;

/** Told about an image request (ImageRequestData.callback); its requests name no calls on it. */
public interface ImageCallback {
}
