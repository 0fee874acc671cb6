/*
 * Checks the shared DecimalFormatUtils instance on sample floats: two decimals rounded, one
 * decimal with half-even ties, and the whole part alone, cut toward zero.
 */
package com.ralvodor.android.lvshi.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The amounts of the income screens: two decimals, one decimal (half even), whole part. */
public class DecimalFormatUtilsTest {
    private final DecimalFormatUtils format = DecimalFormatUtils.getInstance();

    @Test
    public void twoDecimalsRoundedAndZeroAsIs() {
        assertEquals("0.00", format.decimalFormat(0f));
        assertEquals("1853.00", format.decimalFormat(1853f));
        assertEquals("12.50", format.decimalFormat(12.5f));
        assertEquals("-3.46", format.decimalFormat(-3.456f));
        assertEquals("0.05", format.decimalFormatTwo(0.049f));
    }

    @Test
    public void oneDecimalRoundsHalfEvenAndWholePartTruncates() {
        // 0.25f and 0.75f are exact in binary, so they are true ties: half-even gives 0.2 and 0.8.
        assertEquals("0.2", format.decimalFormatOne(0.25f));
        assertEquals("0.8", format.decimalFormatOne(0.75f));
        assertEquals("0", format.decimalFormatNONE(0f));
        assertEquals("2", format.decimalFormatNONE(2.9f));
        assertEquals("-2", format.decimalFormatNONE(-2.9f));
    }
}
