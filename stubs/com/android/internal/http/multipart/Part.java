// Stand-in for the platform's internal com.android.internal.http.multipart.Part (not in the SDK).
package com.android.internal.http.multipart;

import java.io.IOException;
import java.io.OutputStream;

public abstract class Part {
    protected final String name;

    protected Part(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The part's headers after Content-Disposition's name, each ending with CRLF. */
    protected abstract String headers();

    protected abstract byte[] content() throws IOException;

    void send(OutputStream out, String boundary) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("--").append(boundary).append("\r\n");
        head.append("Content-Disposition: form-data; name=\"").append(name).append('"');
        head.append(headers());
        head.append("\r\n");
        out.write(head.toString().getBytes("US-ASCII"));
        out.write(content());
        out.write("\r\n".getBytes("US-ASCII"));
    }
}
