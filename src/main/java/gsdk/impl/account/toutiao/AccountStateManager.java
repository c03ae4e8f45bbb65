package gsdk.impl.account.toutiao;

/**
 * The account's state flags: whether a guest account is being released.
 */
public final class AccountStateManager {
    private static volatile boolean guestReleasing;

    private AccountStateManager() {
    }

    public static void setGuestReleasing(boolean releasing) {
        guestReleasing = releasing;
    }
}
