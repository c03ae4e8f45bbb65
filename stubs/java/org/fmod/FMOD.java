// Stand-in for FMOD's Android glue (org.fmod.FMOD): keeps the context the audio engine asks about.
package org.fmod;

import android.content.Context;

public class FMOD
{
    private static Context gContext = null;

    public static void init(Context context)
    {
        gContext = context;
    }

    public static void close()
    {
        gContext = null;
    }
}
