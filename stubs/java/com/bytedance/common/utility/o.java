// Stands in for the vendor's string utilities: the empty check and the XOR mix of the passport's requests.
package com.bytedance.common.utility;

public class o {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** XOR-mixes each UTF-8 byte with 5 and writes it in hex (the passport's mix_mode 1); null stays null. */
    public static String encryptWithXor(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (byte b : s.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            out.append(String.format("%02x", (b ^ 5) & 0xff));
        }
        return out.toString();
    }
}
