/*
 * Integer codes for the insert, update and delete database operations.
 */
package com.pelnetia.datalayer

object DBOperationsConstants {
    val INSERT_OPERATION = 1
    val UPDATE_OPERATION = 2
    val DELETE_OPERATION = 3

}
