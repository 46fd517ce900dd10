package com.welvelix.common;

public final class Base64Util {
  private static final String LINE_SEPARATOR = System.getProperty("line.separator");

  private static final char[] ENCODE_TABLE;

  private static final byte[] DECODE_TABLE;
  static {
    // standard base64 symbol table: A-Z, a-z, 0-9, '+', '/'
    char[] symbolTable = new char[64];

    int k = 0;
    char c = 'A';
    while (c <= 'Z') {
      symbolTable[k++] = c;
      c++;
    }
    c = 'a';
    while (c <= 'z') {
      symbolTable[k++] = c;
      c++;
    }
    c = '0';
    while (c <= '9') {
      symbolTable[k++] = c;
      c++;
    }
    symbolTable[k++] = '+';
    symbolTable[k++] = '/';
    ENCODE_TABLE = symbolTable;

    // ASCII characters outside the symbol table map to -1 so decode rejects them. Characters above
    // 127 are rejected before lookup.
    byte[] mapping = new byte[128];
    for (int i = 0; i < mapping.length; i++) {
      mapping[i] = -1;
    }
    for (int i = 0; i < 64; i++) {
      mapping[ENCODE_TABLE[i]] = (byte) i;
    }
    DECODE_TABLE = mapping;
  }

  /**
   * Decodes a Base64 encoded string into an array of bytes.
   * @param base64Str the string to decode
   * @return the decoded bytes
   */
  public static byte[] decode(String base64Str) {
    // An empty string passes every check and yields an empty array. A null string throws
    // NullPointerException here.
    char[] charArray = base64Str.toCharArray();
    int offset = 0;
    int length = charArray.length;

    // Input must be padded to a multiple of 4. Unpadded input is rejected even if its symbols are
    // valid.
    if (length % 4 != 0) {
      throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
    }
    // Only trailing '=' is stripped, and the output is sized from what remains.
    while (length > 0 && charArray[offset + length - 1] == '=') {
      length--;
    }
    // Compute number of bytes needed
    int bytesNeeded = (length * 3) / 4;
    byte[] retByteArray = new byte[bytesNeeded];

    int outByteIndex = 0;

    int i = offset;
    int len = offset + length;
    while (i < len) {
      // We need 4 chars for decode
      // Get the first and second char
      char sixBitChar1 = charArray[i++];
      char sixBitChar2 = charArray[i++];
      // If there is 3rd char then get it, otherwise use 'A' (zero bits)
      char sixBitChar3 = i < len ? charArray[i++] : 'A';
      // If there is 4th char then get it, otherwise use 'A' (zero bits)
      char sixBitChar4 = i < len ? charArray[i++] : 'A';

      if (sixBitChar1 > 127 ||
          sixBitChar2 > 127 ||
          sixBitChar3 > 127 ||
          sixBitChar4 > 127) {
        throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
      }

      // Translate char to byte by looking at decode table.
      byte sixBit1 = DECODE_TABLE[sixBitChar1];
      byte sixBit2 = DECODE_TABLE[sixBitChar2];
      byte sixBit3 = DECODE_TABLE[sixBitChar3];
      byte sixBit4 = DECODE_TABLE[sixBitChar4];

      if (sixBit1 < 0 ||
          sixBit2 < 0 ||
          sixBit3 < 0 ||
          sixBit4 < 0) {
        throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
      }

      // Packs four 6-bit values into 24 bits, first symbol highest, then splits them into three
      // bytes.
      int bits = sixBit1;
      bits <<= 6;
      bits |= sixBit2;
      bits <<= 6;
      bits |= sixBit3;
      bits <<= 6;
      bits |= sixBit4;

      byte actualByte1 = (byte) (bits >>> 16);
      byte actualByte2 = (byte) (bits >>> 8);
      byte actualByte3 = (byte) bits;

      retByteArray[outByteIndex++] = actualByte1;
      // These checks drop the bytes that come only from padding. For "TQ==" only actualByte1 is
      // kept.
      if (outByteIndex < bytesNeeded) {
        retByteArray[outByteIndex++] = actualByte2;
      }
      if (outByteIndex < bytesNeeded) {
        retByteArray[outByteIndex++] = actualByte3;
      }
    }
    return retByteArray;
  }
}
