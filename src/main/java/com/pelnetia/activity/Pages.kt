/*
 * Holds one page slug, shown as a row label and passed to PageActivity.
 */
package com.pelnetia.activity

data class Pages(val slug:String)
