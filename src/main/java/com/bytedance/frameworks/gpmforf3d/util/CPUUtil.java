/*
 * Reads /proc/cpuinfo line by line and returns the trimmed text after the first colon of the first
 * line that contains both "Hardware" and a colon. It returns "unknown" if no line matches or
 * reading fails with an IOException.
 */
package com.bytedance.frameworks.gpmforf3d.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CPUUtil {
    public static String getCPUModel() {
        String result = "unknown";
        FileReader fileReader = null;
        BufferedReader br = null;
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fileReader);
            String temp = "";
            while((temp = br.readLine())!= null) {
                if (temp.contains("Hardware") && temp.contains(":")) {
                    result = temp.substring(temp.indexOf(':') + 1).trim();
                    break;
                }
            }
        } catch(IOException e) {
        } finally {
            CommonUtil.closeSteam(fileReader);
            CommonUtil.closeSteam(br);
        }
        return result;
    }
}
