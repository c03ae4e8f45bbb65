// Stands in for the vendor HTTP client's raw body.
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.InputStream;

public interface TypedInput {
    String mimeType();

    InputStream in() throws IOException;
}
