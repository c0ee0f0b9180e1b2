/*
 * Holds an account's lamport balance, owner key and data bytes; equality, hashing and text compare
 * array contents, not array identity.
 */
package com.garvivo.sender.core

class AccountInfo(val lamports: Long, val owner: ByteArray, val data: ByteArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountInfo) return false
        return owner.contentEquals(other.owner) &&
            lamports == other.lamports &&
            data.contentEquals(other.data)
    }
    /**
     * Hashes the same three contents that equals compares, so equal accounts always hash alike.
     */
    override fun hashCode(): Int =
        (owner.contentHashCode() * 31 + lamports.hashCode()) * 31 + data.contentHashCode()
    override fun toString(): String =
        "AccountInfo(owner=${owner.contentToString()}, lamports=$lamports, data=${data.contentToString()})"
}
