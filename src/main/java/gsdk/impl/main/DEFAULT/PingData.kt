/*
 * Holds a ping result as a delay and an error string. equals and hashCode cover both fields, and
 * because error is non-null its hash is taken directly.
 */
package gsdk.impl.main.DEFAULT

class PingData(
    val delay: Int,
    val error: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PingData) {
            return false
        }
        return delay == other.delay &&
                error == other.error
    }

    override fun hashCode(): Int {
        var result = delay
        result = 31 * result + error.hashCode()
        return result
    }

    override fun toString(): String {
        return "PingData(delay=$delay, error=$error)"
    }

}
