/*
 * Checks CurrentStats's derived values: hashrate strings that step through H, K, M, G and T
 * prefixes with a unit that depends on the coin, the separate number and unit parts of that
 * string, earnings rates scaled by average hashrate, unpaid balance scaled down by 1e18, and the
 * last-seen age in whole minutes.
 */
package com.daltelio.nanopool.models;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

public class CurrentStatsTest {

    @BeforeClass
    public static void decimalPoint() {
        // The expected strings use a decimal point, so the default locale is set to US before any
        // test runs.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void hashrateDisplayStepsThroughTheUnits() {
        CurrentStats eth = new CurrentStats(Miner.CoinType.ETH);
        assertEquals("999 H/s", eth.ChangeHashrateDisplay(999));
        assertEquals("1 KH/s", eth.ChangeHashrateDisplay(1000));
        // The expected decimals differ by prefix: 1234567 gives 1.23 MH/s, while 2345678901 gives
        // 2.346 GH/s.
        assertEquals("1.23 MH/s", eth.ChangeHashrateDisplay(1234567));
        assertEquals("2.346 GH/s", eth.ChangeHashrateDisplay(2345678901.0));
        assertEquals("1.235 TH/s", eth.ChangeHashrateDisplay(1234567890123.0));
        // ZCash reads in Sol/s where ETH reads in H/s.
        assertEquals("1.5 KSol/s", new CurrentStats(Miner.CoinType.ZCash).ChangeHashrateDisplay(1500));
        assertEquals("2 GSol/s", CurrentStats.ChangeHashrateDisplay(Miner.CoinType.ZCash, 2e9f));

        eth.setCurrentHashrate(1500000);
        assertEquals("1.5 MH/s", eth.getCurrentHashrateDisplay());
    }

    @Test
    public void hashrateAndUnitPairUp() {
        assertEquals("1.5", CurrentStats.ChangeHashrate(1500000));
        assertEquals("MH/s", CurrentStats.ChangeHashrateUnit(1500000));
        assertEquals("-5", CurrentStats.ChangeHashrate(-5));
        assertEquals("H/s", CurrentStats.ChangeHashrateUnit(-5));
        // The split number is rounded to two decimals, 2.35, although the whole display of the
        // same value shows 2.346 GH/s.
        assertEquals("2.35", CurrentStats.ChangeHashrate(2345678901.0));
        assertEquals("GH/s", CurrentStats.ChangeHashrateUnit(2345678901.0));
    }

    @Test
    public void earningsPerHourAndUnpaid() {
        CurrentStats stats = new CurrentStats(Miner.CoinType.ETH);
        stats.setAverageHashrate(100000000);
        stats.setCoinsPerHsPerMin(1e-12);
        stats.setUsdPerHsPerMin(2e-9);
        stats.setBtcPerHsPerMin(3e-14);
        // Each expectation equals average hashrate × the per-minute rate × 60: 1e8 × 1e-12 × 60 =
        // 0.006, 1e8 × 2e-9 × 60 = 12, and 1e8 × 3e-14 × 60 = 0.00018.
        assertEquals(0.006, stats.getCoinsPerHr(), 1e-12);
        assertEquals(12.0, stats.getUsdPerMin(), 1e-9);
        assertEquals(0.00018, stats.getBtcPerMin(), 1e-15);

        stats.setUnpaid(1500000000000000000L);
        // Unpaid is expected back divided by 1e18, so 1500000000000000000 reads as 1.5.
        assertEquals(1.5, stats.getUnpaid(), 0);
    }

    @Test
    public void lastSeenInWholeMinutes() {
        CurrentStats stats = new CurrentStats(Miner.CoinType.ETH);
        stats.setLastSeen(0);
        assertEquals(0, stats.getLastSeen());
        // 659 seconds ago reads as 10 minutes, so the age is rounded down; a last-seen value of 0
        // reads as 0, not as an age counted from the epoch.
        stats.setLastSeen(System.currentTimeMillis() / 1000 - 659);
        assertEquals(10, stats.getLastSeen());
    }
}
