/*
 * Makes the chip view reject every character other than ASCII letters, digits and space.
 */
package com.norvirex.norvirex.marketplace

import com.hootsuite.nachos.validator.IllegalCharacterIdentifier

class IllegalCharacterChecker : IllegalCharacterIdentifier {
    override fun isCharacterIllegal(character: Char?): Boolean {
        return !"[a-z0-9A-Z ]".toRegex().matches(character!!.toString())
    }
}
