package gsdk.impl.account.toutiao;

/**
 * The login flow's accounts: the history, deleting one, and logging one in again. It is the
 * history list's repository under the name the flow's view model takes.
 */
public interface AccountRepository extends UserInfoRepository {
}
