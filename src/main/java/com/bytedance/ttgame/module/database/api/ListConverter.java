/*
 * Room type converters that store list columns as JSON text through a single shared Gson instance,
 * which is thread-safe. An empty list becomes "[]", not null, so only a null list is stored as SQL
 * NULL.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stores lists as JSON text; null stays null both ways.
 */
public class ListConverter {
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String integerListToString(List<Integer> list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static List<Integer> stringToIntegerList(String value) {
        // The TypeToken keeps the element type that erasure would lose; without it Gson would read
        // "[1,2]" back as a list of Doubles, not Integers.
        return value == null ? null : GSON.<List<Integer>>fromJson(value, new TypeToken<List<Integer>>() {}.getType());
    }

    @TypeConverter
    public static String stringListToString(List<String> list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static List<String> stringToStringList(String value) {
        return value == null ? null : GSON.<List<String>>fromJson(value, new TypeToken<List<String>>() {}.getType());
    }

    @TypeConverter
    public static String connectInfoListToString(List<ConnectInfoData> list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static List<ConnectInfoData> stringToConnectInfoList(String value) {
        // Each ConnectInfoData is written under its field names, for example
        // [{"user_type":1,"puid":5,...}], and read back into new instances.
        return value == null ? null : GSON.<List<ConnectInfoData>>fromJson(value, new TypeToken<List<ConnectInfoData>>() {}.getType());
    }
}
