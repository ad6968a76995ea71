/*
 * Implements data access for the contact table on top of Room. The constructor builds three
 * statement adapters that hold the insert, delete and update SQL and bind a Contact's fields into
 * them. Each write method runs its adapter inside its own transaction on the shared RoomDatabase.
 * getAllContacts returns LiveData whose query runs again when the invalidation tracker reports a
 * ContactTable change, mapping each row back into a Contact.
 */
package com.pelnetia.activity;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ContactsDao_Impl implements ContactsDao {
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<Contact> __deletionAdapterOfContact;
    private final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;
    private final EntityDeletionOrUpdateAdapter<Contact> __updateAdapterOfContact;

    public ContactsDao_Impl(RoomDatabase database) {
        this.__db = database;
        // INSERT OR IGNORE skips a conflicting row instead of failing, and nullif(?, 0) turns an
        // id of 0 into NULL so SQLite generates the id. For example, a new Contact with id 0 gets
        // a generated id, while a Contact whose id 5 is already stored is silently skipped.
        this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                return "INSERT OR IGNORE INTO `ContactTable` (`id`,`name`,`number`) VALUES (nullif(?, 0),?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, Contact value) {
                stmt.bindLong(1, (long) value.getId());
                // A null field must be bound with bindNull; the table itself declares name and
                // number NOT NULL.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getPhoneNumber() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPhoneNumber());
                }
            }
        };
        // Deletes match on id alone, so only the Contact's id needs to be set correctly.
        this.__deletionAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                return "DELETE FROM `ContactTable` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Contact value) {
                stmt.bindLong(1, (long) value.getId());
            }
        };
        this.__updateAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // The id is bound twice, in slot 1 as the new value and in slot 4 to select the
                // row, both from the same getId(), so an update never changes the key. OR ABORT
                // aborts the statement if a constraint fails.
                return "UPDATE OR ABORT `ContactTable` SET `id` = ?,`name` = ?,`number` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Contact value) {
                stmt.bindLong(1, (long) value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getPhoneNumber() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPhoneNumber());
                }
                stmt.bindLong(4, (long) value.getId());
            }
        };
    }

    @Override // com.pelnetia.activity.ContactsDao
    public void insert(Contact contact) {
        // Checks that the thread is not inside a suspending transaction before starting a blocking
        // one.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfContact.insert(contact);
            // Success must be marked before the finally block so that endTransaction commits; if
            // the insert throws, endTransaction rolls back instead.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.pelnetia.activity.ContactsDao
    public void delete(Contact contact) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The affected-row count from handle is discarded, so deleting an id that is not
            // stored is not an error.
            this.__deletionAdapterOfContact.handle(contact);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.pelnetia.activity.ContactsDao
    public void update(Contact contact) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Updating an id that is not in the table changes nothing and raises no error.
            this.__updateAdapterOfContact.handle(contact);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.pelnetia.activity.ContactsDao
    public LiveData<List<Contact>> getAllContacts() {
        // The query takes no bind arguments; the acquired statement is released only in the
        // Callable's finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from ContactTable order by id ASC", 0);
        // The false argument runs the query outside a transaction; the LiveData recomputes the
        // list whenever ContactTable is invalidated.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"ContactTable"}, false, new Callable<List<Contact>>() {
            @Override // java.util.concurrent.Callable
            public List<Contact> call() throws Exception {
                Cursor _cursor = DBUtil.query(ContactsDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    List<Contact> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Name and number go through the constructor and the id is set afterwards;
                        // rows arrive in ascending id order from the query.
                        Contact _item = new Contact(_cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfNumber));
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor in finally releases it even when a column lookup throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
