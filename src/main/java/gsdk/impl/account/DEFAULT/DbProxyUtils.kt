/*
 * Builds dynamic proxies around the user info and fusion user info DAOs and does the field-level
 * encryption and decryption those proxies ask for. On writes, each argument whose class carries
 * NeedEncryption gets its NeedEncryption fields encrypted and its EncryptionMark flag set to true,
 * unless the flag already reads true. On reads, list elements whose flag is true are decrypted in
 * place and the flag is reset to false. LiveData results are mapped so that each emitted list gets
 * the same treatment. Strings go through AesCbcUtils, and Longs are XORed with one key.
 */
package gsdk.impl.account.DEFAULT

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.bytedance.ttgame.module.api.EncryptionMark
import com.bytedance.ttgame.module.api.NeedEncryption
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao
import com.bytedance.ttgame.module.database.api.UserInfoDao
import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import timber.log.Timber

object DbProxyUtils {

    const val LOG_TAG = "GsdkDb"
    /**
     * Computed on first access and then shared by every Long encrypt and decrypt.
     */
    private val xorKeyLazy: Lazy<Long> = lazy { XorKeyProvider.getKey() }

    fun getUserInfoDao(): UserInfoDao {
        val dao = SdkDbManager.getInstance().database.loadUserInfoDao()
        // The proxy implements every interface of the concrete dao, so calls through the returned
        // UserInfoDao pass through DaoInvocationHandler before reaching the real dao.
        return Proxy.newProxyInstance(
            UserInfoDao::class.java.classLoader,
            dao.javaClass.interfaces,
            DaoInvocationHandler(dao)
        ) as UserInfoDao
    }

    fun getFusionUserInfoDao(): FusionUserInfoDao {
        val dao = SdkDbManager.getInstance().database.loadFusionUserInfoDao()
        return Proxy.newProxyInstance(
            FusionUserInfoDao::class.java.classLoader,
            dao.javaClass.interfaces,
            DaoInvocationHandler(dao)
        ) as FusionUserInfoDao
    }

    private object XorKeyProvider {
        fun getKey(): Long = 3182195L
    }

    //client to db
    fun invokeEncrypted(method: Method?, args: Array<out Any>?, dao: Any) {
        operateEncryptMethod(method, args, dao)
    }

    //db to client
    fun invokeDecrypted(args: Array<out Any>?, method: Method?, dao: Any) =
        operateDecryptMethod(args, method, dao)

    fun decryptEntities(entities: List<Any>) {
        decryptEntity(entities)
    }

    private fun operateDecryptMethod(
        args: Array<out Any>?,
        method: Method?,
        dao: Any
    ): Any? {
        // The DAO method runs first, and decryption then works in place on what it returned.
        val value = if (args != null) {
            method?.invoke(dao, *(args.copyOf()))
        } else {
            method?.invoke(dao)
        }
        when (value) {
            is LiveData<*> -> {
                // Each returned LiveData gets one output. Every list emitted upstream is decrypted
                // and pushed into it, set directly on the main thread and posted otherwise,
                // because setValue must run on the main thread.
                val liveData = MutableLiveData<Any>()
                return (value as LiveData<out Any>).switchMap {
                    // Non-list emissions are not forwarded, and switchMap still yields the same
                    // liveData holding its last value.
                    if (it is List<*>) {
                        Timber.tag(LOG_TAG).d("operateDecryptMethod: encrypt class:${it}")
                        decryptEntity(it)
                        Timber.tag(LOG_TAG).d("operateDecryptMethod: origin class:${it}")
                        if (Looper.getMainLooper().thread == Thread.currentThread()) {
                            liveData.value = it
                        } else {
                            liveData.postValue(it)
                        }
                    }
                    liveData
                }
            }
            is List<*> -> {
                // Elements are mutated in place, so the returned list is the same object the DAO
                // produced.
                decryptEntity(value)
            }
        }
        Timber.tag(LOG_TAG).d("lsd", "operateDecryptMethod: origin class:${value}")
        return value
    }

    /**
     * An element is decrypted only if one of its EncryptionMark fields reads exactly true. Null
     * elements and unmarked entities are left untouched. The decryption and the reset of the mark
     * happen in one pass, so a later read will not decrypt the entity again.
     */
    private fun decryptEntity(entities: List<Any?>) {
        entities.forEach {
            var encrypt = false
            it?.let {
                it.javaClass.declaredFields.forEach { field ->
                    field.annotations.forEach { annotation ->
                        if (annotation is EncryptionMark) {
                            if (field.get(it) == true) {
                                encrypt = true
                            }
                        }
                    }
                }
            }
            if (encrypt) {
                it?.let {
                    it.javaClass.declaredFields.forEach { field ->
                        field.annotations.forEach { annotation ->
                            if (annotation is NeedEncryption) {
                                field.isAccessible = true
                                field.set(it, decryptValue(field.get(it)))
                            }
                            if (annotation is EncryptionMark) {
                                field.set(it, false)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The caller's own argument objects are mutated before forwarding, so after the call they hold
     * encrypted values and a true mark.
     */
    private fun operateEncryptMethod(method: Method?, args: Array<out Any>?, dao: Any) {
        args?.forEach { arg ->
            Timber.tag(LOG_TAG).d("operateEncryptMethod: origin class:${arg}")
            arg.javaClass.annotations.forEach {
                if (it is NeedEncryption) {
                    // Writing is the default, and the last EncryptionMark field found decides the
                    // outcome, so an entity already marked true is not encrypted twice.
                    var write = true
                    arg.javaClass.declaredFields.forEach { field ->
                        field.annotations.forEach {
                            if (it is EncryptionMark) {
                                field.isAccessible = true
                                write = !(field.get(arg) as Boolean)
                            }
                        }
                    }
                    Timber.tag(LOG_TAG).d("operateEncryptMethod:$write")
                    if (write) {
                        arg.javaClass.declaredFields.forEach { field ->
                            field.annotations.forEach {
                                if (it is NeedEncryption) {
                                    // Null field values are skipped and stay null.
                                    field.get(arg)?.let { fieldValue ->
                                        field.isAccessible = true
                                        field.set(arg, encryptValue(fieldValue))
                                    }
                                } else if (it is EncryptionMark) {
                                    field.isAccessible = true
                                    field.set(arg, true)
                                }
                            }
                        }
                    }
                }
            }
            Timber.tag(LOG_TAG).d("operateEncryptMethod: encrypt class:${arg}")
        }
        // This runs only after every argument is processed, and any value the DAO method returns
        // is discarded.
        if (args != null) {
            method?.invoke(dao, *(args.copyOf()))
        } else {
            method?.invoke(dao)
        }
    }

    private fun encryptValue(obj: Any): Any {
        return when (obj) {
            is String -> {
                // Blank strings are stored as they are, and decryptValue passes them through in
                // the same way.
                if (obj.isBlank()) obj else AesCbcUtils.encrypt(obj)
            }
            is Long -> {
                // XOR undoes itself: 5 xor k xor k gives 5 again, which is why decryptValue uses
                // the same expression.
                obj xor xorKey()
            }
            else -> obj
        }
    }

    private fun decryptValue(obj: Any?): Any? {
        return when (obj) {
            is String -> {
                if (obj.isBlank()) obj else AesCbcUtils.decrypt(obj)
            }
            is Long -> {
                obj xor xorKey()
            }
            else -> obj
        }
    }

    private fun xorKey(): Long {
        return xorKeyLazy.value
    }

}
