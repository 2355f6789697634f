// Stand-in for Nachos (com.hootsuite.nachos, not served here): tells which typed characters a NachoTextView drops.
package com.hootsuite.nachos.validator;

public interface IllegalCharacterIdentifier {
    boolean isCharacterIllegal(Character c);
}
