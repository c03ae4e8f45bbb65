/*
 * Exposes one named repo of the cache service through Android's SharedPreferences API. Reads go
 * straight to the cache with the repo name added. Writes are buffered in an editor and only reach
 * the cache when commit or apply runs, after an optional clear of the whole repo. Change listeners
 * are wrapped as Keva listeners on the Keva repo of the same name. The pairs are kept in a map so
 * that unregistering can find the wrapper again.
 */
package gsdk.impl.main.DEFAULT

import android.content.SharedPreferences
import androidx.collection.ArrayMap
import com.bytedance.keva.Keva
import com.bytedance.ttgame.main.internal.cache.ICacheService

internal class CacheSharedPreferences(
    private val repo: String,
    val cache: ICacheService
): SharedPreferences {

    /**
     * The cast is unchecked, so the map holds whatever value types the cache returns for this
     * repo.
     */
    override fun getAll(): MutableMap<String, Any> {
        @Suppress("UNCHECKED_CAST")
        return cache.getAll(repo) as MutableMap<String, Any>
    }

    override fun getString(key: String, defValue: String?): String? {
        return cache.getString(repo, key, defValue)
    }

    override fun getStringSet(key: String, defValues: Set<String>?): Set<String> {
        // A null default is passed on as an empty set, and a null result also becomes empty, so
        // this never returns null.
        return cache.getStringSet(repo, key, defValues ?: emptySet()) ?: emptySet()
    }

    override fun getInt(key: String, defValue: Int): Int {
        // If the cache returns null, the caller's default is returned instead. The long, float and
        // boolean getters work the same way.
        return cache.getInt(repo, key, defValue) ?: defValue
    }

    override fun getLong(key: String, defValue: Long): Long {
        return cache.getLong(repo, key, defValue) ?: defValue
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return cache.getFloat(repo, key, defValue) ?: defValue
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return cache.getBoolean(repo, key, defValue) ?: defValue
    }

    override fun contains(key: String): Boolean {
        return cache.contains(repo, key)
    }

    override fun edit(): SharedPreferences.Editor {
        return CacheEditor()
    }

    /**
     * Maps each caller listener to the Keva wrapper that was registered for it, so the wrapper can
     * be found when unregistering.
     */
    private val listeners = ArrayMap<SharedPreferences.OnSharedPreferenceChangeListener?,
        Keva.OnChangeListener>()

    override fun registerOnSharedPreferenceChangeListener(
        listener: SharedPreferences.OnSharedPreferenceChangeListener?
    ) {
        val kevaListener = object : Keva.OnChangeListener {
            override fun onChanged(keva: Keva?, key: String?) {
                listener!!.onSharedPreferenceChanged(this@CacheSharedPreferences, key)
            }
        }
        Keva.getRepo(repo).registerChangeListener(kevaListener)
        listeners.put(listener, kevaListener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(
        listener: SharedPreferences.OnSharedPreferenceChangeListener?
    ) {
        // The listener must have been registered on this instance first; otherwise the !! throws.
        val kevaListener = listeners.remove(listener)!!
        Keva.getRepo(repo).unRegisterChangeListener(kevaListener)
    }

    /**
     * Each edit() call creates a new editor, so buffered changes and clear requests are never
     * shared between editors.
     */
    inner class CacheEditor : SharedPreferences.Editor {

        private var clearRequested = false

        /**
         * Holds buffered writes by key; the editor instance itself is stored as the value that
         * marks a removal.
         */
        private var pending = ArrayMap<String, Any?>()

        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            synchronized(pending) {
                // A null string is stored as an empty string, so putString(key, null) keeps the
                // key instead of removing it.
                pending[key] = value ?: ""
            }
            return this
        }

        override fun putStringSet(key: String, values: MutableSet<String>?): SharedPreferences.Editor {
            synchronized(pending) {
                pending[key] = values ?: emptySet<String>()
            }
            return this
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor {
            synchronized(pending) {
                pending[key] = value
            }
            return this
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor {
            synchronized(pending) {
                pending[key] = value
            }
            return this
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
            synchronized(pending) {
                pending[key] = value
            }
            return this
        }

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
            synchronized(pending) {
                pending[key] = value
            }
            return this
        }

        override fun remove(key: String): SharedPreferences.Editor {
            synchronized(pending) {
                // The editor is none of the value types checked in applyChanges, so it falls to
                // the else branch and removes the key.
                pending[key] = this // remove key
            }
            return this
        }

        override fun clear(): SharedPreferences.Editor {
            clearRequested = true
            return this
        }

        /**
         * Flushes the buffer, then starts a fresh map and resets the clear flag so a later commit
         * does not replay these changes. It returns true whatever the cache did.
         */
        override fun commit(): Boolean {
            applyChanges(pending, clearRequested)
            pending = ArrayMap()
            if (clearRequested) {
                clearRequested = false
            }
            return true
        }

        @Suppress("UNCHECKED_CAST")
        private fun applyChanges(map: Map<String, Any?>, clear: Boolean) {
            // The clear runs before the puts, so values written in the same edit survive it. For
            // example, clear() then putInt("a", 1) leaves only "a" in the repo.
            if (clear) {
                cache.clear(repo)
            }

            synchronized(pending) {
                for (item in map.iterator()) {
                    val key = item.key
                    val value = item.value

                    if (value == null) {
                        cache.remove(repo, key)
                    }

                    // The value's runtime type picks the cache call. Example: putLong("t", 5L)
                    // stores a Long, which goes to cache.putLong.
                    when (value) {
                        is Int -> cache.putInt(repo, key, value)
                        is Boolean -> cache.putBoolean(repo, key, value)
                        is String -> cache.putString(repo, key, value)
                        is Long -> cache.putLong(repo, key, value)
                        is Float -> cache.putFloat(repo, key, value)
                        is Set<*> -> cache.putStringSet(repo, key, value as Set<String>)
                        else -> cache.remove(repo, key)
                    }
                }
            }
        }

        /**
         * Runs synchronously, exactly like commit.
         */
        override fun apply() {
            commit()
        }
    }
}
