/*
 * Builds and checks the single-table SQLite schema behind ContactsDatabase and hands out its DAO.
 * createOpenHelper wires a RoomOpenHelper delegate that creates the tables, drops them on
 * destructive migration and forwards create and open events to the registered callbacks. The same
 * delegate validates that the ContactTable on disk has the expected columns. The invalidation
 * tracker watches ContactTable, so the DAO's LiveData refreshes after writes. getContactsDao
 * lazily builds one ContactsDao_Impl that all callers share.
 */
package com.pelnetia.activity;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class ContactsDatabase_Impl extends ContactsDatabase {
    /**
     * Declared volatile so that the double-checked lazy creation in getContactsDao publishes a
     * fully built DAO to other threads.
     */
    private volatile ContactsDao _contactsDao;

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built with version 1, and the first literal passed after the delegate is
        // the same value createAllTables writes into room_master_table.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The id column is an autoincrement primary key, so a NULL id from the DAO's
                // insert gets a generated value; name and number reject NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `number` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the literal that is also passed to RoomOpenHelper, and OR REPLACE
                // keeps it to a single row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fc95616c8c49bff0fa31284e701f5890')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `ContactTable`");
                // mCallbacks can be null, so each hook checks it before looping over the
                // callbacks.
                if (ContactsDatabase_Impl.this.mCallbacks != null) {
                    int _size = ContactsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) ContactsDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (ContactsDatabase_Impl.this.mCallbacks != null) {
                    int _size = ContactsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) ContactsDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the opened database and starts invalidation tracking before any
                // registered callback's onOpen runs.
                ContactsDatabase_Impl.this.mDatabase = _db;
                ContactsDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (ContactsDatabase_Impl.this.mCallbacks != null) {
                    int _size = ContactsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) ContactsDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes any full-text-search sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The Column arguments are name, type, notNull, primary-key position (1 for id, 0
                // otherwise), default value and created-from source.
                HashMap<String, TableInfo.Column> _columnsContactTable = new HashMap<>(3);
                _columnsContactTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsContactTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsContactTable.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysContactTable = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesContactTable = new HashSet<>(0);
                TableInfo _infoContactTable = new TableInfo("ContactTable", _columnsContactTable, _foreignKeysContactTable, _indicesContactTable);
                TableInfo _existingContactTable = TableInfo.read(_db, "ContactTable");
                // Any difference, such as a missing number column or a nullable name, fails
                // validation, and the message includes both the expected and the found table
                // shapes.
                if (_infoContactTable.equals(_existingContactTable)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "ContactTable(com.pelnetia.activity.Contact).\n Expected:\n" + _infoContactTable + "\n Found:\n" + _existingContactTable);
            }
        }, "fc95616c8c49bff0fa31284e701f5890", "dfa72dba10477d26a0e41fb6446cf309");
        // Wraps the delegate in the configured SQLite open-helper factory and uses the database
        // name from the configuration.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build());
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Passes no shadow tables or views, so ContactTable is the only table observed.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "ContactTable");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete and VACUUM block.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ContactTable`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run after endTransaction even if the delete threw; VACUUM
            // is skipped while an outer transaction is still open, because SQLite cannot vacuum
            // inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // com.pelnetia.activity.ContactsDatabase
    public ContactsDao getContactsDao() {
        ContactsDao contactsDao;
        // Fast path with no lock once the DAO exists; the second null check inside synchronized
        // stops two racing threads from each creating a DAO.
        if (this._contactsDao != null) {
            return this._contactsDao;
        }
        synchronized (this) {
            if (this._contactsDao == null) {
                this._contactsDao = new ContactsDao_Impl(this);
            }
            contactsDao = this._contactsDao;
        }
        return contactsDao;
    }
}
