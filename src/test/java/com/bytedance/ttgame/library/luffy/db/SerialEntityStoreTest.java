/*
 * Checks that SerialEntityStore persists an entity whose fields are all private. The test covers
 * inserts, a delete by primary key, an update through a where map, a sorted query, and a read
 * through a second store on the same class.
 */
package com.bytedance.ttgame.library.luffy.db;

import static org.junit.Assert.assertEquals;

import com.bytedance.ttgame.library.module_manager.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SerialEntityStoreTest {

    /**
     * Maps to the account table with id as primary key; the store reads and writes the fields even
     * though the class has no accessors.
     */
    @TableName("account")
    static class Account implements Serializable {
        private static final long serialVersionUID = 1L;
        @PrimaryKey
        private String id;
        private String name;
        private String level;

        Account(String id, String name, String level) {
            this.id = id;
            this.name = name;
            this.level = level;
        }
    }

    @Test
    public void entitiesWithPrivateFieldsAreStoredQueriedAndUpdated() {
        ModuleManager.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        SerialEntityStore<Account> store = new SerialEntityStore<>(Account.class);
        store.insert(new Account("1", "ann", "b"));
        store.insert(new Account("2", "bob", "a"));
        store.insert(new Account("3", "cid", "a"));
        // Only id matters for the delete: the other fields are empty, yet row 3 is gone by the
        // final count of 2.
        store.delete(new Account("3", "", ""));

        HashMap<String, Object> where = new HashMap<>();
        where.put("name", "bob");
        HashMap<String, Object> set = new HashMap<>();
        set.put("level", "c");
        // Sets level to c on rows whose name is bob, so bob goes from a to c.
        store.update(set, where);

        // After the update, ann has level b and bob has c; ann comes first, so false gives
        // ascending order here.
        List<Account> sorted = store.selectAll().orderBy("level", false).values();
        assertEquals(2, sorted.size());
        assertEquals("ann", sorted.get(0).name);
        assertEquals("c", sorted.get(1).level);
        // A fresh store on the same class sees both rows, so the data is not held only by the
        // first store.
        assertEquals(2, new SerialEntityStore<>(Account.class).getAll().size());
    }
}
