/*
 * Room row of ContactTable: a name, the phone number stored in column number, and a Room-assigned
 * id.
 */
package com.pelnetia.activity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ContactTable")
class Contact(
    val name: String,
    @ColumnInfo(name = "number") val phoneNumber: String
) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
