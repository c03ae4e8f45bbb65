/*
 * Declares storage for Serializable entities of one type. It offers direct insert, delete, update
 * and getAll calls, plus a query chain. The chain starts with selectAll, is narrowed by where,
 * orderBy and limit, and ends with values, which returns the result and resets the chain.
 */
package com.bytedance.ttgame.library.luffy.db

import java.io.Serializable

/**
 * 数据库操作接口，都会用一个Entity对象的class初始化，用来获取数据库的字段名
 */
interface EntityStore<T: Serializable> {

    fun insert(data: T)

    fun insert(data: List<T>)

    fun delete(data: T)
    /**
     * 更新表中的数据，where表示更新条件，set是更新后的值
     */
    fun update(set: HashMap<String, Any>, where: HashMap<String, Any>)
    /**
     * 获取表中的所有数据
     */
    fun getAll(): List<T>
    /**
     * 链式调用，第一步，选择碰中的全量数据
     */
    fun selectAll(): EntityStore<T>
    /**
     * 链式调用，根据所有的字段去查找，当前查询结果
     */
    fun where(where: HashMap<String, Any>): EntityStore<T>
    /**
     * 链式调用，根据某一个字段去排序，descending为true时降序，否则升序
     */
    fun orderBy(key: String, descending: Boolean): EntityStore<T>
    /**
     * 链式调用，从排序后的数据中取出指定范围
     */
    fun limit(from: Int, to: Int): EntityStore<T>
    /**
     * 返回值，返回链式调用执行后的结果，同时清空查询结果，完成一次调用
     */
    fun values(): List<T>?

}
