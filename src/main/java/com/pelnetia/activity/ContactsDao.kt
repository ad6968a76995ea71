package com.pelnetia.activity

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ContactsDao {

    /**
     * When the primary key already exists, the insert is silently skipped with no exception.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(contact: Contact)

    @Delete
    fun delete(contact: Contact)

    @Update
    fun update(contact: Contact)

    /**
     * Room re-emits this LiveData whenever the ContactTable table changes, running the query off the
     * main thread.
     */
    @Query("Select * from ContactTable order by id ASC")
    fun getAllContacts() : LiveData<List<Contact>>

}
