/*
 * Runs one purchase flow through AndroidInAppBilling against a fake billing Binder and reads the
 * engine's answers from the printed FancyMessageInAppBilling lines. Store answers the transactions
 * the billing client makes, and the test registers it as the service bound for the vending billing
 * intent. A fresh RSA key signs the purchase JSON, and billing is initialized with the public
 * half. Standard output is redirected into out so that await can poll it. The steps run in a fixed
 * order (initialization, cancel, bad signature, good signature, consume), and the original stream
 * is restored in finally.
 */
package com.Drabeto.Application;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

import com.Drabeto.F3D.AndroidInAppBilling;
import com.Drabeto.util.Purchase;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Host;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeActivity.class)
public class InAppBillingPurchaseTest {
    /** Host side: the Play Store's billing service, set up by this test alone; it owns nothing and consumes what it is asked to. */
    static final class Store extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // enforceInterface checks the descriptor token the caller wrote first; a mismatch
            // throws instead of answering.
            data.enforceInterface("com.android.vending.billing.IInAppBillingService");
            reply.writeNoException();
            Bundle answer = new Bundle();
            switch (code - FIRST_CALL_TRANSACTION) {
                case 2: // getBuyIntent
                    Application app = RuntimeEnvironment.getApplication();
                    // The PendingIntent only has to exist in the reply; the test supplies the
                    // activity result itself through onActivityResult.
                    answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
                    break;
                case 3: // getPurchases
                    // Empty lists report no owned purchases, so nothing is left over to process
                    // during initialization.
                    answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
                    answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
                    break;
                default: // isBillingSupported, consumePurchase: OK
                    // These calls return a plain int, so the method returns here and no flag or
                    // Bundle follows.
                    reply.writeInt(0);
                    return true;
            }
            // A Bundle reply is written as a 1 (a non-null marker) followed by the Bundle itself,
            // the layout in which a Parcelable return value is read back.
            reply.writeInt(1);
            answer.writeToParcel(reply, 0);
            return true;
        }
    }

    /**
     * Holds everything printed while System.out is redirected; await reads it and asserts on it.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /**
     * Polls the captured output for the line, then asserts, so a timeout fails with the whole log
     * as the message.
     */
    private void await(String line) {
        Host.run(5000, 20, () -> out.toString().contains(line));
        assertTrue(out.toString(), out.toString().contains(line));
    }

    /**
     * Builds the activity-result data for a purchase: response code 0 plus the purchase JSON and
     * its signature under the extras read by the billing client.
     */
    private static Intent result(String json, String signature) {
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    @Test
    public void purchasesAnswerTheEngineWithTheMappedCodesAndAVerifiedOneIsConsumed() throws Exception {
        FancyApplication.mCfgTab.put("crashreport", "false");
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "Billing";
        // The resolve info lets the bind intent resolve to a service; the shadow application then
        // hands back the Store binder when that intent is bound.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"), new Store());
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key gives 128-byte signatures, the same length as the zeroed array used for
        // the failing case below.
        generator.initialize(1024);
        KeyPair key = generator.generateKeyPair();
        // productId gem_60 and orderId GPA.1 reappear as fields in the expected log lines.
        String json = "{\"orderId\":\"GPA.1\",\"productId\":\"gem_60\",\"purchaseToken\":\"t1\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(key.getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the signature on one line, so it appears unbroken in the space-separated
        // log.
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        PrintStream stdout = System.out;
        // Autoflush is on, so each printed line reaches out at once and await can see it.
        System.setOut(new PrintStream(out, true));
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).create().get();
            AndroidInAppBilling billing = new AndroidInAppBilling();
            billing.Initialize(Base64.encodeToString(key.getPublic().getEncoded(), Base64.NO_WRAP));
            // Initialization is complete once the engine hears code 3 with a final 0.
            await("[Fancy3D] FancyMessageInAppBilling 3 null null null null null 0\n");

            // cancelled: _RESULT_PAYFAILED with _ERROR_CANCELLED
            billing.Purchase("gem_60", "{}");
            // The test answers the buy flow directly with request code 1001 and a cancelled
            // result.
            game.onActivityResult(1001, Activity.RESULT_CANCELED, new Intent());
            await("[Fancy3D] FancyMessageInAppBilling 2 null null null null null 2\n");
            // a signature that doesn't verify: _ERROR_VERIFICATIONFAILED
            billing.Purchase("gem_60", "{}");
            // The zeroed signature has the right length but does not verify against the key, so
            // the failure comes from the check itself; the JSON is still echoed with code 8.
            game.onActivityResult(1001, Activity.RESULT_OK, result(json, Base64.encodeToString(new byte[128], Base64.NO_WRAP)));
            await("[Fancy3D] FancyMessageInAppBilling 2 null gem_60 " + json + " null null 8\n");
            // paid, then consumed
            billing.Purchase("gem_60", "{}");
            game.onActivityResult(1001, Activity.RESULT_OK, result(json, signature));
            // The Purchase field prints as its class name, an "@" and a hash, so only that prefix
            // is matched here; the rest of the line is checked below.
            await("[Fancy3D] FancyMessageInAppBilling 1 com.Drabeto.util.Purchase@");
            assertTrue(out.toString(), out.toString().contains(" gem_60 " + json + " GPA.1 " + signature + " 0\n"));
            // Rebuilds the purchase from the same JSON and signature; consuming it is reported as
            // code 5 with the same fields.
            billing.FinishPurchase(new Purchase(json, signature));
            await("[Fancy3D] FancyMessageInAppBilling 5 null gem_60 " + json + " GPA.1 " + signature + " 0\n");
        } finally {
            // Restored in finally so a failed assertion does not leave later tests writing into
            // out.
            System.setOut(stdout);
        }
    }
}
