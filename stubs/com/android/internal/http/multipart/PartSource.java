// Stand-in for the platform's internal com.android.internal.http.multipart.PartSource (not in the SDK).
package com.android.internal.http.multipart;

import java.io.IOException;
import java.io.InputStream;

public interface PartSource {
    long getLength();

    String getFileName();

    InputStream createInputStream() throws IOException;
}
