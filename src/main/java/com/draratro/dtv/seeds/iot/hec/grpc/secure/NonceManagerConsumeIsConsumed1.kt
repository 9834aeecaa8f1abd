/*
 * Predicate that matches a nonce whose value equals the given id and whose salt equals the given
 * bytes by content.
 */
package com.draratro.dtv.seeds.iot.hec.grpc.secure

internal class NonceManagerConsumeIsConsumed1(
    nonceBytes: ByteArray,
    nonceId: String,
) : (NonceManager.Nonce) -> Boolean {
    private val nonceId = nonceId
    private val nonceBytes = nonceBytes
    override fun invoke(nonce: NonceManager.Nonce): Boolean {
        return nonce.value == nonceId && nonce.salt.contentEquals(nonceBytes)
    }
}
