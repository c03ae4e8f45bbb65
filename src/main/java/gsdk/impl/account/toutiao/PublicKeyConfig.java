/*
 * Holds one public key as a text constant built from concatenated literals. As an interface field
 * it is implicitly public, static and final, so it can be read as PublicKeyConfig.publicKey
 * without an instance.
 */
package gsdk.impl.account.toutiao;

public interface PublicKeyConfig {

    String publicKey =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxUxSWvqTI4ARKur+lYY5rIej0PnF8zqx1E5fL/q5uOyD"
                    + "7r4jDeGDERRxnuHK5tzS/+PaL4S1qQPrg6djcJ1BLuLyP8+RZY5g4t5BF/VGIUZpzlrKs7oGaJXXCPWXzF5ZmuL9"
                    + "nb7C+69XDpNOxvBPewrCrY7/9U1SI/0tuCKLgXtRG53EAb4i8W9pNwW/KT2B0RK61UKv01ZcXkH7MGF8497FVZcN"
                    + "UcwyA4bjWR41ksn0S1tFrSMzPgL1+PZyPopiqoSpzGDrvpo+44RV0sktZg/TCA5VjtsrVEn4bPN27VDIpkPSj1rP"
                    + "/YgzFRBdNnr1noRN3TuLoSDj/DstH6677QIDAQAB";
}
