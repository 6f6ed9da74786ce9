package gift.wallet.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailValidatorTest {
    @Test
    public void acceptsAddressesAndRejectsTheRest() {
        assertTrue(EmailValidator.isValid("someone@mail.example"));
        assertTrue(EmailValidator.isValid(" someone@mail.example "));
        assertFalse(EmailValidator.isValid(null));
        assertFalse(EmailValidator.isValid(""));
        assertFalse(EmailValidator.isValid("someone@"));
        assertFalse(EmailValidator.isValid("someone.mail.example"));
    }
}
