/*
 * Starts an activity-result launcher with the input that kind selects: spreadsheet and text MIME
 * types for 0 and 4, images for 1 and 2, a suggested file name for 3 and 5, and any file for the
 * rest. The launcher's type arguments are erased, so each branch casts it to accept Any and then
 * passes either an Array<String> or a String.
 */
package com.garvivo.sender.ui.screens

import androidx.activity.compose.ManagedActivityResultLauncher

class LaunchPickerAction(
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                // The launcher must be registered with a contract whose input fits the chosen
                // kind, such as OpenDocument for a MIME type array.
                @Suppress("UNCHECKED_CAST")
                val l = launcher as ManagedActivityResultLauncher<Any, Any>
                l.launch(
                    arrayOf(
                        "text/*",
                        "text/csv",
                        "text/comma-separated-values",
                        "text/tab-separated-values",
                        "application/csv",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                        "application/vnd.ms-excel",
                        "application/octet-stream",
                    )
                )
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val l = launcher as ManagedActivityResultLauncher<Any, Any>
                l.launch(arrayOf("image/*"))
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val l = launcher as ManagedActivityResultLauncher<Any, Any>
                l.launch(arrayOf("image/*"))
            }
            3 -> {
                // A String input suits a create-document style contract, which uses it as the
                // suggested file name.
                @Suppress("UNCHECKED_CAST")
                val l = launcher as ManagedActivityResultLauncher<Any, Any>
                l.launch("mastrsender_contacts.csv")
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val l = launcher as ManagedActivityResultLauncher<Any, Any>
                l.launch(
                    arrayOf(
                        "text/*",
                        "text/csv",
                        "text/comma-separated-values",
                        "text/tab-separated-values",
                        "application/csv",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                        "application/vnd.ms-excel",
                        "application/octet-stream",
                    )
                )
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val l = launcher as ManagedActivityResultLauncher<Any, Any>
                l.launch("mastrsender_list.csv")
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val l = launcher as ManagedActivityResultLauncher<Any, Any>
                l.launch(arrayOf("application/octet-stream", "*/*"))
            }
        }
    }
}
