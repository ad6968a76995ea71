/*
 * Pairs a file's internet URL with its platform path, both non-null.
 */
package com.pelnetia.base.network.models

data class FileUpload(val internet_url: String, val platform_path: String)
