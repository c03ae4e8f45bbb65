/*
 * Checks how sdkcommand splits "name::rest": the handler registered under the name gets the text
 * between the first and second separators, and a command with no separator or with an unknown name
 * answers 0. The test also expects the instance reached through getInstance to be the one built
 * here.
 */
package com.Drabeto.F3D;

import static org.junit.Assert.assertEquals;

import com.Drabeto.Application.FancyInterface.IFancySDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidSDKTest {
    @Test
    public void routesCommandsToTheRegisteredSdkAndAnswersZeroOtherwise() {
        List<String> seen = new ArrayList<>();
        AndroidSDK sdk = new AndroidSDK();
        sdk.registerSDK("demo", line -> { seen.add(line); return 7; });

        assertEquals(7, AndroidSDK.getInstance().sdkcommand("demo::hello::ignored"));
        assertEquals(0, sdk.sdkcommand("no separator"));
        assertEquals(0, sdk.sdkcommand("other::hello"));
        assertEquals(List.of("hello"), seen);
    }
}
