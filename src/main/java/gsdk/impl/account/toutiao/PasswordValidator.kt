package gsdk.impl.account.toutiao

/**
 * Password checks of the email and account-code flows: a length range and a pattern.
 */
object PasswordValidator {

    /** Between min and max characters, both included; null fails. */
    val lengthRule = LengthRule()

    class LengthRule {
        fun check(min: Int, max: Int, password: String?): Boolean {
            return password != null && password.length in min..max
        }
    }

    fun isLengthValid(min: Int, max: Int, password: String?): Boolean {
        return lengthRule.check(min, max, password)
    }

    /** The whole password matches the pattern; null fails. */
    fun matches(regex: String, password: String?): Boolean {
        return password != null && Regex(regex).matches(password)
    }
}
