/*
 * Declares an injectable singleton that has no members.
 */
package com.pelnetia.base.data

import javax.inject.Singleton

@Singleton
class DatabaseService {


}
