/*
 * isI18n returns a constant true, with no other checks.
 */
package com.ss.android.deviceregister;

public class I18nChecker {

    public static boolean isI18n(){
        return true;
    }
}
