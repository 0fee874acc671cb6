/*
 * Checks Calculator's fee strings at each band bound and 100 yuan above it, for property,
 * execution and preservation fees, then non-property fees and the cases with no amount. Fixed fees
 * have two decimals; ranges read "low-high", with decimals only once the amount passes the free
 * part.
 */
package com.ralvodor.android.lvshi.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The litigation fee rules (诉讼费用交纳办法) at the bounds of their bands: at a bound and 100 yuan above it. */
public class CalculatorTest {

    @Test
    public void acceptanceFeeOfPropertyCasesByBand() {
        long[] bounds = {10000, 100000, 200000, 500000, 1000000, 2000000, 5000000, 10000000, 20000000};
        // Each bound's fee is the previous one plus the band's width times its rate, e.g. 2300.00
        // = 50 + 90000 × 2.5%; 100 past a bound adds that rate of 100, so 10100 gives 52.50.
        String[] atBound = {"50.00", "2300.00", "4300.00", "8800.00", "13800.00", "22800.00", "46800.00", "81800.00", "141800.00"};
        // 每档超出部分的费率：2.5%、2%、1.5%、1%、0.9%、0.8%、0.7%、0.6%、0.5%
        String[] above = {"52.50", "2302.00", "4301.50", "8801.00", "13800.90", "22800.80", "46800.70", "81800.60", "141800.50"};
        for (int i = 0; i < bounds.length; i++) {
            assertEquals(atBound[i], Calculator.propertyCase(bounds[i]));
            assertEquals(above[i], Calculator.propertyCase(bounds[i] + 100));
        }
        // Zero still costs the minimum 50.00, while a negative amount gives 0.00.
        assertEquals("50.00", Calculator.propertyCase(0));
        assertEquals("0.00", Calculator.propertyCase(-1));
        // 知识产权：有金额按财产案件，没有金额为区间
        assertEquals("2300.00", Calculator.property(100000));
    }

    @Test
    public void executionAndPreservationFeesByBand() {
        assertEquals("50.00", Calculator.zhi(1));
        assertEquals("50.00", Calculator.zhi(10000));
        // Execution: 50 up to 10000, then 1.5%, 1%, 0.5% and 0.1% above 10000, 500000, 5000000 and
        // 10000000, e.g. 7400.00 = 50 + 490000 × 1.5%.
        assertEquals("51.50", Calculator.zhi(10100));
        assertEquals("7400.00", Calculator.zhi(500000));
        assertEquals("7401.00", Calculator.zhi(500100));
        assertEquals("52400.00", Calculator.zhi(5000000));
        assertEquals("52400.50", Calculator.zhi(5000100));
        assertEquals("77400.00", Calculator.zhi(10000000));
        assertEquals("77400.10", Calculator.zhi(10000100));
        assertEquals("0.00", Calculator.zhi(-1));

        // Preservation: 30 up to 1000, 1% up to 100000 (30 + 99000 × 1% = 1020.00), then 0.5%.
        assertEquals("30.00", Calculator.bao(1000));
        assertEquals("31.00", Calculator.bao(1100));
        assertEquals("1020.00", Calculator.bao(100000));
        assertEquals("1021.00", Calculator.bao(100200));
        // 最多 5000 元：896000 正好到顶
        assertEquals("5000.00", Calculator.bao(896000));
        assertEquals("5000.00", Calculator.bao(2000000));
        assertEquals("0.00", Calculator.bao(-1));
    }

    @Test
    public void rangedFeesRiseOnlyAboveTheirFreeAmount() {
        assertEquals("50-300", Calculator.divorce(200000));
        assertEquals("51.00-301.00", Calculator.divorce(200200));
        assertEquals("100-500", Calculator.personality(50000));
        assertEquals("101.00-501.00", Calculator.personality(50100));
        // Personality adds 1% above 50000 to both ends: 100 + 50000 × 1% = 600, then 0.5% above
        // 100000.
        assertEquals("600.00-1000.00", Calculator.personality(100000));
        assertEquals("601.00-1001.00", Calculator.personality(100200));
        assertEquals("10", Calculator.labor(100000));
        assertEquals("100", Calculator.administrative(100000));
        assertEquals("50-100", Calculator.otherNotProperty(100000));
        assertEquals("50-100", Calculator.jurisdiction(100000));
    }

    @Test
    public void withoutAnAmountFeesAreRanges() {
        assertEquals("500-1000", Calculator.property(0));
        assertEquals("50-500", Calculator.zhi(0));
        // Preservation alone gives its fixed minimum here, not a range.
        assertEquals("30.00", Calculator.bao(0));
        assertEquals("50-300", Calculator.divorce(0));
        assertEquals("100-500", Calculator.personality(0));
    }
}
