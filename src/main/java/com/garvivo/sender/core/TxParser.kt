package com.garvivo.sender.core

object TxParser {

    class ResolvedIx(val programId: ByteArray, val accounts: ArrayList<ByteArray>, val data: ByteArray)

    class Check(val ok: Boolean, val blockhashChanged: Boolean, val reason: String?)

    class RawIx(val programIdIndex: Int, val accountIndices: IntArray, val data: ByteArray)

    /**
     * Min-heap of int keys. Each added key gets a handle that stays valid while the
     * key moves inside the heap; free handles are chained through the index array.
     */
    class Tx {
        /**
         * Handle slot for each heap position, kept parallel to staticKeys; swapped together with
         * it.
         */
        var instructions: Any? = null
        /**
         * Head of the free-handle chain in recentBlockhash; reaching its length means every handle
         * is in use.
         */
        var lookups = 0
        /**
         * Heap size, so the next free position in staticKeys.
         */
        var numRequiredSignatures = 0
        /**
         * Maps a handle to its heap position; a free handle's slot holds the next free handle
         * instead.
         */
        var recentBlockhash: Any? = null
        var staticKeys: Any? = null

        /**
         * All three arrays must already be set as IntArray, or the casts fail. Returns the handle
         * for the new key.
         */
        fun add(value: Int): Int {
            val newSize = numRequiredSignatures + 1
            val keys = staticKeys as IntArray
            val length = keys.size
            if (newSize > length) {
                // Doubling the capacity keeps repeated adds cheap overall.
                val newLength = length * 2
                val grownKeys = IntArray(newLength)
                val grownHandles = IntArray(newLength)
                keys.copyInto(grownKeys)
                (instructions as IntArray).copyInto(grownHandles)
                staticKeys = grownKeys
                instructions = grownHandles
            }
            var position = numRequiredSignatures
            numRequiredSignatures = position + 1
            val indexLength = (recentBlockhash as IntArray).size
            // The free chain has run off the end of recentBlockhash, so grow it before taking a
            // handle.
            if (lookups >= indexLength) {
                val newLength = indexLength * 2
                // each free slot points to the next one
                val grownIndex = IntArray(newLength) { it + 1 }
                (recentBlockhash as IntArray).copyInto(grownIndex)
                recentBlockhash = grownIndex
            }
            val handle = lookups
            val index = recentBlockhash as IntArray
            // Pop the free-chain head; its slot held the next free handle.
            lookups = index[handle]
            val heapKeys = staticKeys as IntArray
            heapKeys[position] = value
            (instructions as IntArray)[position] = handle
            index[handle] = position
            val key = heapKeys[position]
            while (position > 0) {
                // Same as (position - 1) / 2. For example, position 5 has parent 2.
                val parent = ((position + 1) shr 1) - 1
                // Stops at an equal key, so equal keys are not swapped past each other.
                if (heapKeys[parent] <= key) {
                    break
                }
                swap(parent, position)
                position = parent
            }
            return handle
        }

        fun swap(first: Int, second: Int) {
            val keys = staticKeys as IntArray
            val handles = instructions as IntArray
            val index = recentBlockhash as IntArray
            val key = keys[first]
            keys[first] = keys[second]
            keys[second] = key
            val handle = handles[first]
            handles[first] = handles[second]
            handles[second] = handle
            // Re-point both handles after the swap so each handle still finds its key.
            index[handles[first]] = first
            index[handles[second]] = second
        }
    }

}
