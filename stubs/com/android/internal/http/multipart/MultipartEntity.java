// Stand-in for the platform's internal com.android.internal.http.multipart.MultipartEntity (not in the SDK).
package com.android.internal.http.multipart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.params.HttpParams;

/** multipart/form-data of the given parts. */
public class MultipartEntity extends AbstractHttpEntity {
    private final Part[] parts;
    private final String boundary;
    private byte[] body;

    public MultipartEntity(Part[] parts, HttpParams params) {
        this.parts = parts;
        this.boundary = UUID.randomUUID().toString().replace("-", "");
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    private byte[] body() throws IOException {
        if (body == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Part part : parts) {
                part.send(out, boundary);
            }
            out.write(("--" + boundary + "--\r\n").getBytes("US-ASCII"));
            body = out.toByteArray();
        }
        return body;
    }

    public boolean isRepeatable() {
        return true;
    }

    public long getContentLength() {
        try {
            return body().length;
        } catch (IOException e) {
            return -1;
        }
    }

    public InputStream getContent() throws IOException {
        return new ByteArrayInputStream(body());
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(body());
    }

    public boolean isStreaming() {
        return false;
    }
}
