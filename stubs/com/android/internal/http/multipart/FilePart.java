// Stand-in for the platform's internal com.android.internal.http.multipart.FilePart (not in the SDK).
package com.android.internal.http.multipart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FilePart extends Part {
    private final PartSource source;
    private final String contentType;
    private final String charset;

    public FilePart(String name, PartSource source, String contentType, String charset) {
        super(name);
        this.source = source;
        this.contentType = contentType == null ? "application/octet-stream" : contentType;
        this.charset = charset;
    }

    @Override
    protected String headers() {
        return "; filename=\"" + source.getFileName() + "\"\r\nContent-Type: " + contentType
                + (charset == null ? "" : "; charset=" + charset)
                + "\r\nContent-Transfer-Encoding: binary\r\n";
    }

    @Override
    protected byte[] content() throws IOException {
        InputStream in = source.createInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
