// Stands in for ttnet's native-client state: the message of a failed native init (there is no native client here, so none).
package com.bytedance.ttnet;

public class d {
    public static String getCronetExceptionMessage() {
        return null;
    }
}
