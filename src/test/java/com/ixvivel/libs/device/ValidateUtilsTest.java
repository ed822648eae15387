/*
 * Checks that ValidateUtils.isMobileNO accepts eleven-digit numbers starting 13 or 19. It must
 * reject a 12 prefix, ten or twelve digits, a letter, empty text and null, without throwing.
 */
package com.ixvivel.libs.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidateUtilsTest {

    @Test
    public void acceptsOnlyElevenDigitMobileNumbers() {
        assertTrue(ValidateUtils.isMobileNO("13812345678"));
        assertTrue(ValidateUtils.isMobileNO("19912345678"));
        assertFalse(ValidateUtils.isMobileNO("12812345678"));
        assertFalse(ValidateUtils.isMobileNO("1381234567"));
        assertFalse(ValidateUtils.isMobileNO("138123456789"));
        assertFalse(ValidateUtils.isMobileNO("1381234567a"));
        assertFalse(ValidateUtils.isMobileNO(""));
        assertFalse(ValidateUtils.isMobileNO(null));
    }
}
