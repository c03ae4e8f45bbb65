/*
 * Names three states of real-name verification, as plain constants with no behavior.
 */
package gsdk.impl.account.DEFAULT

enum class RealNameVerifyState {
    NONE,
    VERIFY_IS_SKIPED,
    VERIY_SUCCESS
}
