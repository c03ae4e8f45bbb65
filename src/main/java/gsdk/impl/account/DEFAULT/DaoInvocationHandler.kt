/*
 * Intercepts every call on a proxied DAO and logs the method and its arguments. Methods annotated
 * with Encryption or Decryption are routed through DbProxyUtils, and all other methods are
 * forwarded unchanged to the wrapped dao.
 */
package gsdk.impl.account.DEFAULT

import com.bytedance.ttgame.module.api.Decryption
import com.bytedance.ttgame.module.api.Encryption
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import timber.log.Timber

class DaoInvocationHandler(private val dao: Any) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any? {
        Timber.tag("GsdkDb").i(method?.toString() ?: "")
        args?.forEach { arg ->
            Timber.tag("GsdkDb").d(arg.toString())
        }
        // Either annotation clears this flag. A method with only Encryption then returns null,
        // because invokeEncrypted yields no value and the result is never assigned.
        var callNative = true
        var result : Any? = null
        method?.annotations?.forEach { annotation ->
            if (annotation is Encryption) {
                callNative = false
                DbProxyUtils.invokeEncrypted(method, args, dao)
            }
            if (annotation is Decryption) {
                callNative = false
                result = DbProxyUtils.invokeDecrypted(args, method, dao)
            }
        }
        if (callNative) {
            result = if (args != null) {
                method?.invoke(dao, *(args.copyOf()))
            } else {
                method?.invoke(dao)
            }
        }
        return result
    }
}
