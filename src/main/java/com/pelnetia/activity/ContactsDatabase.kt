/*
 * Room database over the Contact entity at schema version 1, handed out as one process-wide
 * instance by getDatabase, which uses a volatile field and double-checked locking so concurrent
 * first calls build it only once.
 */
package com.pelnetia.activity

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [Contact::class], version = 1, exportSchema = false)
abstract class ContactsDatabase: RoomDatabase() {

    abstract fun getContactsDao(): ContactsDao

    companion object {
        @Volatile
        private var INSTANCE: ContactsDatabase ?=null

        fun getDatabase(context: Context): ContactsDatabase {
            return INSTANCE ?: synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                INSTANCE?.let { return it }

                // Built on the application context, so the singleton does not keep an activity
                // alive.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    ContactsDatabase::class.java,
                    "contacts_databse"
                ).build()
                INSTANCE = instance
                instance

            }


        }

    }


}
