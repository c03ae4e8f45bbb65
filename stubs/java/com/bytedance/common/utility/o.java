// Stands in for the vendor's string utilities.
package com.bytedance.common.utility;

public class o {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
