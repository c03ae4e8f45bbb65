// Stands in for the passport library's bound-account entry: the platform's name and the user's screen name there.
package com.ss.android.account.model2;

public class a_2 {
    public String mName;
    public String mNickname;
}
