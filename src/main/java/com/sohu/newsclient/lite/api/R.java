package com.sohu.newsclient.lite.api;

public final class R {
}
