package com.u3c.vesticam.lib.utils

import android.os.Environment
import android.os.StatFs

class StorageUtils {
    companion object {
        /**
         * Read-only from outside. It is returned instead of a size when external storage is
         * unusable.
         */
        var ERROR = "error"
            private set
        /******
         * Method for checking is any memory card installed on user phone or not
         */
        fun externalMemoryAvailable(): Boolean {
            // Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
            return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        }

        /******
         * Method for getting the available size of internal memory
         */
        fun getAvailableInternalMemorySize(): String {
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            // Both values are Long, so large volumes do not overflow Int range.
            return formatSize(availableBlocks * blockSize)
        }

        /******
         * Method for getting the total size of internal memory
         */
        fun getTotalInternalMemorySize(): String {
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val totalBlocks = stat.blockCountLong
            return formatSize(totalBlocks * blockSize)
        }

        /******
         * Method for getting the free size of external memory, formatted
         */
        fun getFreeEMemoryFormattedSize(): String {
            val size = getFreeEMemorySize()
            // Zero free bytes is reported as ERROR, the same as unmounted storage.
            return if (size > 0) {
                formatSize(size)
            } else ERROR
        }

        /******
         * Method for getting the free size of external memory by MB.
         * Return 0 when there is no external memory
         */
        fun getFreeEMemoryAsMB(): Long {
            val size = getFreeEMemorySize()
            return if (size > 0) {
                // Integer division rounds down, so 1.5 MB free gives 1 and anything under 1 MB
                // gives 0.
                size / (1024 * 1024)
            } else 0
        }

        /******
         * Method for getting the free size of external memory
         */
        fun getFreeEMemorySize(): Long {
            val size: Long
            if (externalMemoryAvailable()) {
                val path = Environment.getExternalStorageDirectory()
                val stat = StatFs(path.path)
                val blockSize = stat.blockSizeLong
                val availableBlocks = stat.availableBlocksLong
                size = availableBlocks * blockSize
            } else {
                // Unmounted storage reports 0 free bytes.
                size = 0
            }
            return size
        }

        /******
         * Method for getting the total size of external memory
         */
        fun getTotalExternalMemorySize(): String {
            if (externalMemoryAvailable()) {
                val path = Environment.getExternalStorageDirectory()
                val stat = StatFs(path.path)
                val blockSize = stat.blockSizeLong
                val totalBlocks = stat.blockCountLong
                return formatSize(totalBlocks * blockSize)
            }
            return ERROR
        }

        /******
         * Method for converting the size as B, KB or MB
         */

        fun formatSize(bytes: Long): String {
            var suffix: String? = null
            var size = bytes
            if (size >= 1024) {
                suffix = "KB"
                size /= 1024
                if (size >= 1024) {
                    suffix = "MB"
                    size /= 1024
                }
            }

            val resultBuffer = StringBuilder(size.toString())

            // Inserts a comma every three digits from the right. The loop stops before index 0, so
            // "1234567" becomes "1,234,567" with no leading comma.
            var commaOffset = resultBuffer.length - 3
            while (commaOffset > 0) {
                resultBuffer.insert(commaOffset, ',')
                commaOffset -= 3
            }

            if (suffix != null) resultBuffer.append(suffix)
            return resultBuffer.toString()
        }
    }
}
