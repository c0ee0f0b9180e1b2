package com.garvivo.sender.data

class FileImport {
    data class Result(
        val text: String,
        val names: Map<String, String>,
        val notes: Map<String, String>,
        val format: String,
        val rowCount: Int,
        val addressColumn: Int
    )

    class ContactRow(val address: String, val name: String, val notes: String, val tags: List<String>)
}
