/*
 * Stores Serializable entities in KeyValueStore under a table named after the entity's TableName
 * annotation. Each entity is keyed by the string form of its PrimaryKey field and stored as
 * Java-serialized bytes. The constructor checks these requirements by reflection and throws
 * RuntimeException when one is missing. Queries load every entry and filter, sort and slice in
 * memory. The chained query state lives in a ThreadLocal, so each thread builds its own chain
 * until values() clears it.
 */
package com.bytedance.ttgame.library.luffy.db

import android.util.Log
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.lang.reflect.Modifier

class SerialEntityStore<T: Serializable> (private val entityClass: Class<T>) : EntityStore<T> {

    /**
     * Set in init to the annotation value plus a suffix, e.g. TableName("user") becomes
     * user.table.
     */
    private var tableName: String = ""
    /**
     * If several fields carry PrimaryKey, the loop keeps the last one found in declaredFields.
     */
    private var primaryKey: String = ""

    /**
     * Per-thread intermediate result: unset until selectAll, replaced by each chain step, and
     * removed by values().
     */
    private val queryResult: ThreadLocal<List<T>> = ThreadLocal<List<T>>()

    init {
        /**
         * 创建表的时候，需要确定表名
         * 1. 全版本声明serialVersionUID
         * 2. 表必须要以TableName注解注释
         * 3. 不能支持多个PrimaryKey
         * 4. 类似于复合索引id是不支持的
         */
        val findSerialVersionUid = findSerialVersionUid(entityClass)?:
            //数据库升级存在可能性，所以要记得手动添加
        throw RuntimeException("you must add explicit serialVersionUID field, or data migration would be failed~")

        val tableNameAnnotation = entityClass.getAnnotation(TableName::class.java)
            ?: throw RuntimeException("entity should add TableName annotation!")
        tableName = tableNameAnnotation.value
        if (tableName.isEmpty()) {
            //表名不能为空
            throw RuntimeException("table name cannot be empty!")
        }
        tableName = "$tableName.table"

        var id = false
        for (field in entityClass.declaredFields) {
            if (field.isAnnotationPresent(PrimaryKey::class.java)) {
                id = true
                primaryKey = field.name
            }
        }
        if (!id) {
            throw RuntimeException("your entity should has a primary key!")
        }
        if (primaryKey.isEmpty()) {
            throw RuntimeException("your primary key filed is empty!")
        }
    }

    override fun insert(data: T) {
        // A null primary key value falls back to an empty key, so all such entities share a single
        // key.
        KeyValueStore.putBytes(tableName, getPrimaryKeyValue(data), serialize(data))
    }

    override fun insert(data: List<T>) {
        data.forEach {
            insert(it)
        }
    }

    override fun delete(data: T) {
        KeyValueStore.remove(tableName, getPrimaryKeyValue(data))
    }

    /**
     * Loads the whole table, keeps the entities matching where, and writes each field in set by
     * reflection. When the primary key changes, the old entry is removed before the entity is
     * written again. E.g. where {id: "a"} with set {id: "b"} removes key "a" and stores the entity
     * under "b". An empty where matches every entity.
     */
    override fun update(set: HashMap<String, Any>, where: HashMap<String, Any>) {

        val list = getAll()
        val filterByConditions = filterByConditions(list, where)
        filterByConditions.forEach { entity ->
            val oldKey = getPrimaryKeyValue(entity)
            set.forEach {
                setFieldValue(entity, it.key, it.value)
            }
            val newKey = getPrimaryKeyValue(entity)
            if (newKey != oldKey) {
                KeyValueStore.remove(tableName, oldKey)
            }
            KeyValueStore.putBytes(tableName, newKey, serialize(entity))
        }
    }

    override fun getAll(): List<T> {
        // Every stored value is cast to ByteArray and deserialized; the list order follows the
        // map's value iteration.
        return KeyValueStore.getAll(tableName).values.map { deserialize(it as ByteArray) }
    }

    override fun selectAll(): EntityStore<T> {
        // Starts a chain, discarding any earlier chain state on this thread.
        queryResult.set(getAll())
        return this
    }

    override fun where(where: HashMap<String, Any>): EntityStore<T> {
        // Without a prior selectAll this is a no-op and the result stays unset.
        queryResult.get()?.let {
            queryResult.set(filterByConditions(it, where))
        }
        return this
    }

    /**
     * Compares the toString() forms, so numbers sort as text: ascending gives 10 before 9, and a
     * null field compares as the text null.
     */
    override fun orderBy(key: String, descending: Boolean): EntityStore<T> {
        val dataList = queryResult.get()
        if (descending) {
            dataList?.let {
                queryResult.set(it.sortedWith(Comparator { p1, p2 ->
                    // 这里只支持String类型！！！
                    getFieldValue(p2, key).toString().compareTo(getFieldValue(p1, key).toString())
                }))
            }
        } else {
            dataList?.let {
                queryResult.set(it.sortedWith(Comparator { p1, p2 ->
                    // 这里只支持String类型！！！
                    getFieldValue(p1, key).toString().compareTo(getFieldValue(p2, key).toString())
                }))
            }
        }
        return this
    }

    override fun limit(from: Int, to: Int): EntityStore<T> {
        try {
            // subList takes from inclusive and to exclusive. An out-of-range pair is logged and
            // leaves the result unchanged. Without a prior selectAll the result becomes an empty
            // list.
            queryResult.set(queryResult.get()?.subList(from, to)?: listOf())
        } catch (e: IndexOutOfBoundsException) {
            Log.w("Luffy", "your query result length can not match your need, current length is ${queryResult.get()?.size}")
        } catch (e: Throwable) {
            Log.w("Luffy", e)
        }
        return this
    }

    override fun values(): List<T>? {
        // Returns null when no step set a result on this thread. Removing the value makes the next
        // chain start fresh.
        val result = queryResult.get()
        queryResult.remove()
        return result
    }

    /**
     * 根据条件过滤数据，这里假定所有的条件之间都是“并且”的
     */
    private fun filterByConditions(dataList: List<T>, where: HashMap<String, Any>):List<T> {
        val filterDataList = mutableListOf<T>()
        dataList.forEach {
            var isFit = true
            for ((key, value) in where) {
                // Uses equals, so the types must match: an Int 1 in where never matches a Long
                // field holding 1.
                if (getFieldValue(it, key) != value) {
                    isFit = false
                    break
                }
            }
            if (isFit) {
                filterDataList.add(it)
            }
        }
        return filterDataList
    }

    private fun serialize(entity: T): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(entity)
        return byteArrayOutputStream.toByteArray()
    }

    @Suppress("UNCHECKED_CAST")
    private fun deserialize(bytes: ByteArray): T {
        val byteArrayInputStream = ByteArrayInputStream(bytes)
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        val e = objectInputStream.readObject() as T
        byteArrayInputStream.close()
        objectInputStream.close()
        return e
    }

    private fun findSerialVersionUid(entityClass: Class<T>): Long? {
        try {
            return entityClass.getDeclaredField("serialVersionUID").run {
                // Only a field that is both static and final counts; any reflection error, such as
                // a missing field, yields null.
                if ((this.modifiers and (Modifier.STATIC or Modifier.FINAL)) == (Modifier.STATIC or Modifier.FINAL)) {
                    this.isAccessible = true
                    this.getLong(null)
                } else null
            }
        } catch (e: Exception) {
            return null
        }

    }

    /**
     * Looks the field up again on each call and renders its value with toString().
     */
    private fun getPrimaryKeyValue(entity: T): String {
        val field = entityClass.getDeclaredField(primaryKey)
        field.isAccessible = true
        return field.get(entity)?.toString() ?: ""
    }

    private fun getFieldValue(entity: T, fieldKey: String): Any? {
        val field = entityClass.getDeclaredField(fieldKey)
        field.isAccessible = true
        return field.get(entity)
    }

    /**
     * Field.set throws IllegalArgumentException when value cannot be assigned to the field's type,
     * and NoSuchFieldException comes from an unknown fieldKey.
     */
    private fun setFieldValue(entity: T, fieldKey: String, value: Any?) {
        val field = entityClass.getDeclaredField(fieldKey)
        field.isAccessible = true
        field[entity] = value
    }
}
