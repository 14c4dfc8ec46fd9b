/*
 * Small encoding helpers: MD5 hex digests of text, and Base64 of a whole file's bytes.
 */
package com.torroria.appcore.utils.crypto;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CodeFactory {
    private CodeFactory() {
    }

    public static final class MD5 {
        private MD5() {
        }

        /**
         * The MD5 digest of the text's UTF-8 bytes, as 32 lower-case hex digits.
         */
        public static String getMd5Code(String text) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
                // Signum 1 reads the digest as a positive number, and %032x pads with leading
                // zeros. A digest that starts with zero bytes therefore still gives all 32 digits.
                return String.format("%032x", new BigInteger(1, digest));
            } catch (NoSuchAlgorithmException e) {
                // Every Java platform must provide MD5, so this case is treated as impossible.
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class BASE64 {
        private BASE64() {
        }

        /**
         * The file's bytes as Base64 text, with android.util.Base64 flags.
         */
        public static String encodeFile(File file, int flags) throws IOException {
            // The whole file is read into memory first. The text takes about 4 characters per 3
            // bytes, plus line breaks unless the NO_WRAP flag is set.
            return Base64.encodeToString(Files.readAllBytes(file.toPath()), flags);
        }
    }
}
