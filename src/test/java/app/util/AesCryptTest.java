/*
 * Round-trips a string with non-ASCII characters through AesCrypt.encrypt and decrypt, then
 * expects a GeneralSecurityException when the same ciphertext is decrypted with a different
 * password.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.security.GeneralSecurityException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCryptTest {

    @Test
    public void decryptsWithTheSamePasswordAndRefusesAnother() throws Exception {
        String text = "pattern 1-5-9 \u00e4\u4e2d";
        String encrypted = AesCrypt.encrypt("first password", text);
        assertNotEquals(text, encrypted);
        assertEquals(text, AesCrypt.decrypt("first password", encrypted));
        // A successful decrypt or any other exception type fails the test; the empty catch is the
        // passing path.
        try {
            AesCrypt.decrypt("second password", encrypted);
            fail("a wrong password must not decrypt");
        } catch (GeneralSecurityException expected) {
        }
    }
}
