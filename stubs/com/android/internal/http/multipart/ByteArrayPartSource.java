// Stand-in for the platform's internal com.android.internal.http.multipart.ByteArrayPartSource (not in the SDK).
package com.android.internal.http.multipart;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ByteArrayPartSource implements PartSource {
    private final String fileName;
    private final byte[] bytes;

    public ByteArrayPartSource(String fileName, byte[] bytes) {
        this.fileName = fileName;
        this.bytes = bytes;
    }

    public long getLength() {
        return bytes.length;
    }

    public String getFileName() {
        return fileName;
    }

    public InputStream createInputStream() {
        return new ByteArrayInputStream(bytes);
    }
}
