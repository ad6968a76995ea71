package com.pelnetia.extension

import java.io.File

/**
 * The file's size in megabytes (1 MB = 1024 × 1024 bytes), e.g. 3,145,728 bytes gives 3.0.
 */
fun File.getSizeInMb(): Double {
    return length().toDouble() / (1024 * 1024)
}
