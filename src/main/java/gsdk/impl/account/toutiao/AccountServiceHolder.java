/*
 * Lazily creates one process-wide AccountServiceImpl, using double-checked locking on the holder
 * class.
 */
package gsdk.impl.account.toutiao;

public class AccountServiceHolder {
    /**
     * volatile, so a thread that reads a non-null value also sees a fully built object.
     */
    private static volatile AccountService instance;

    public static AccountService getInstance() {
        if (instance == null) {
            synchronized (AccountServiceHolder.class){
                if (instance == null) {
                    instance = new AccountServiceImpl();
                }
            }
        }
        return instance;
    }
}
