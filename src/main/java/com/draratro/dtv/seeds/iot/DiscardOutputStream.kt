/*
 * Output stream that silently drops every byte written to it.
 */
package com.draratro.dtv.seeds.iot

import java.io.OutputStream

class DiscardOutputStream : OutputStream() {

    override fun write(b: Int) {
    }
}
