// Stand-in for the platform's internal com.android.internal.http.multipart.StringPart (not in the SDK).
package com.android.internal.http.multipart;

import java.io.IOException;

public class StringPart extends Part {
    private final String value;
    private final String charset;

    public StringPart(String name, String value, String charset) {
        super(name);
        this.value = value;
        this.charset = charset == null ? "US-ASCII" : charset;
    }

    @Override
    protected String headers() {
        return "\r\nContent-Type: text/plain; charset=" + charset + "\r\n";
    }

    @Override
    protected byte[] content() throws IOException {
        return value.getBytes(charset);
    }
}
