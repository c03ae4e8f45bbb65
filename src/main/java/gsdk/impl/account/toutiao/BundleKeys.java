package gsdk.impl.account.toutiao;

/**
 * Keys of the arguments the account screens hand to each other.
 */
public final class BundleKeys {
    public static final String USER_INFO = "user_info";

    private BundleKeys() {
    }
}
