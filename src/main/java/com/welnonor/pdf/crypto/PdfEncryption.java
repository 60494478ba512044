package com.welnonor.pdf.crypto;

import com.welnonor.pdf.document.PdfObject;
import com.welnonor.pdf.exception.CryptoException;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.util.CommonUtility;
import com.welnonor.pdf.util.SaveUtility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * PDF 표준 보안 처리기(Standard security handler)의 암호화 사전 객체
 * Revision 4 with 128-bit AES (AESV2) for strings and streams. The /O and /U entries are computed
 * with RC4 as that revision prescribes. setHashKey picks the key of each object before its strings
 * and streams are passed to encode.
 */
public class PdfEncryption extends PdfObject {
    /**
     * Padding string that fills passwords to 32 bytes.
     */
    private static final byte[] PASSWORD_PADDING = {
        (byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E, (byte) 0x75, (byte) 0x8A, (byte) 0x41,
        (byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56, (byte) 0xFF, (byte) 0xFA, (byte) 0x01, (byte) 0x08,
        (byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6, (byte) 0xD0, (byte) 0x68, (byte) 0x3E, (byte) 0x80,
        (byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE, (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7A
    };
    /**
     * Appended to the object key input when the data is encrypted with AES.
     */
    private static final byte[] AES_SALT = {(byte) 0x73, (byte) 0x41, (byte) 0x6C, (byte) 0x54};

    /**
     * 128 bits.
     */
    private static final int KEY_BYTE_LENGTH = 16;

    private MessageDigest md5;
    private ARCFOUREncryption arcfour = new ARCFOUREncryption();

    /**
     * Document-wide key, from the user password, /O, /P and the first /ID entry.
     */
    private byte[] documentKey;
    /**
     * Key of the object set by setHashKey, and how many of its bytes are used.
     */
    private byte[] objectKey;
    private int objectKeySize;

    /**
     * 암호화 정보 생성
     *
     * @param documentId    the first entry of the trailer's /ID
     * @param userPassword  null or empty lets the document open without a password
     * @param ownerPassword null or empty falls back to the user password, as the standard
     *                      handler defines
     * @param permissions   the /P permission bits the caller grants, e.g. 2052
     */
    public PdfEncryption(byte[] documentId, byte[] userPassword, byte[] ownerPassword, int permissions) throws CryptoException
    {
        try
        {
            md5 = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new CryptoException(e);
        }

        byte[] userPad = padPassword(userPassword);
        byte[] ownerPad = (ownerPassword == null || ownerPassword.length == 0) ? userPad : padPassword(ownerPassword);

        // Revision 3 and later: bits 7-8 and 13-32 are set, bits 1-2 are clear.
        int permissionValue = (permissions | 0xfffff0c0) & 0xfffffffc;

        byte[] ownerKey = computeOwnerKey(userPad, ownerPad);
        documentKey = computeDocumentKey(userPad, ownerKey, permissionValue, documentId);
        byte[] userKey = computeUserKey(documentId);

        putAttribute("/Filter", "/Standard");
        putAttribute("/V", 4);
        putAttribute("/R", 4);
        putAttribute("/Length", KEY_BYTE_LENGTH * 8);
        // Hex strings written as they are: the encryption dictionary itself is never encrypted.
        putAttribute("/O", "<" + CommonUtility.convertByteArrayToHexString(ownerKey) + ">");
        putAttribute("/U", "<" + CommonUtility.convertByteArrayToHexString(userKey) + ">");
        putAttribute("/P", permissionValue);

        HashMap<String, Object> standardFilter = new HashMap<String, Object>();
        standardFilter.put("/CFM", "/AESV2");
        standardFilter.put("/AuthEvent", "/DocOpen");
        standardFilter.put("/Length", KEY_BYTE_LENGTH);
        HashMap<String, Object> cryptFilters = new HashMap<String, Object>();
        cryptFilters.put("/StdCF", standardFilter);
        putAttribute("/CF", cryptFilters);
        putAttribute("/StmF", "/StdCF");
        putAttribute("/StrF", "/StdCF");
    }

    /**
     * A password is cut to 32 bytes, or filled up to 32 with the padding string.
     */
    private static byte[] padPassword(byte[] password)
    {
        byte[] padded = new byte[32];
        int length = password == null ? 0 : Math.min(password.length, 32);
        if (length > 0)
        {
            System.arraycopy(password, 0, padded, 0, length);
        }
        System.arraycopy(PASSWORD_PADDING, 0, padded, length, 32 - length);
        return padded;
    }

    /**
     * The digest hashed again 50 times, as revision 3 and later require.
     */
    private byte[] rehash50Times(byte[] digest)
    {
        for (int i = 0; i < 50; i++)
        {
            digest = md5.digest(digest);
        }
        return digest;
    }

    /**
     * RC4 with the key, then 19 more passes with the key's bytes XORed with 1 to 19.
     */
    private byte[] encryptRC4Passes(byte[] key, byte[] data)
    {
        byte[] result = new byte[data.length];
        arcfour.setKey(key);
        arcfour.crypt(data, result);

        byte[] passKey = new byte[key.length];
        for (int i = 1; i <= 19; i++)
        {
            for (int k = 0; k < key.length; k++)
            {
                passKey[k] = (byte) (key[k] ^ i);
            }
            arcfour.setKey(passKey);
            arcfour.cryptInPlace(result);
        }
        return result;
    }

    /**
     * /O: the padded user password encrypted with a key from the owner password.
     */
    private byte[] computeOwnerKey(byte[] userPad, byte[] ownerPad)
    {
        byte[] key = rehash50Times(md5.digest(ownerPad));
        return encryptRC4Passes(key, userPad);
    }

    private byte[] computeDocumentKey(byte[] userPad, byte[] ownerKey, int permissionValue, byte[] documentId)
    {
        md5.reset();
        md5.update(userPad);
        md5.update(ownerKey);
        // /P as four little-endian bytes.
        md5.update(new byte[] {(byte) permissionValue, (byte) (permissionValue >> 8), (byte) (permissionValue >> 16), (byte) (permissionValue >> 24)});
        md5.update(documentId);
        return rehash50Times(md5.digest());
    }

    /**
     * /U: the hash of the padding string and the document ID encrypted with the document key,
     * filled up to 32 bytes with zeros.
     */
    private byte[] computeUserKey(byte[] documentId)
    {
        md5.reset();
        md5.update(PASSWORD_PADDING);
        md5.update(documentId);
        byte[] encrypted = encryptRC4Passes(documentKey, md5.digest());

        byte[] userKey = new byte[32];
        System.arraycopy(encrypted, 0, userKey, 0, encrypted.length);
        return userKey;
    }

    /**
     * 객체 번호와 세대 번호로 해당 객체의 암호화 키를 설정합니다.
     * The key is the MD5 of the document key, the low three bytes of the object number, the low
     * two bytes of the generation and the AES salt.
     */
    public void setHashKey(int objectNumber, int generation)
    {
        md5.reset();
        md5.update(documentKey);
        md5.update(new byte[] {(byte) objectNumber, (byte) (objectNumber >> 8), (byte) (objectNumber >> 16), (byte) generation, (byte) (generation >> 8)});
        md5.update(AES_SALT);
        objectKey = md5.digest();
        objectKeySize = Math.min(documentKey.length + 5, KEY_BYTE_LENGTH);
    }

    /**
     * 현재 객체의 키로 데이터를 암호화합니다. The result is a random 16-byte IV followed by the
     * padded AES-CBC ciphertext.
     */
    public byte[] encode(byte[] data) throws CryptoException
    {
        return AESCrypto.encrypt(objectKey, 0, objectKeySize, data);
    }

    @Override
    public void clean() throws Exception
    {
        super.clean();
        arcfour.clean();
        arcfour = null;
        md5 = null;
        documentKey = null;
        objectKey = null;
    }

    /**
     * Written once, as a plain dictionary.
     */
    @Override
    public void write(SaveUtility saveUtility) throws FileWriteException
    {
        setStreamWriteLocation(saveUtility.getStreamLocation());
        saveUtility.writeWithSeparator(getAddress());
        saveUtility.writeWithSeparator(toAttributeBytes(saveUtility));
        saveUtility.writeWithSeparator(endObjectBytes);
    }
}
