/*
 * Checks that Miner derives everything from its coin type and id: the API endpoint, web links and
 * coin name, hashrate conversions for stats, earnings and charts, the reduce unit and its factor,
 * the reported-hashrate notification title and path, and the default reduce speed. The miner
 * helper sets the type and then the id before any getter is read, and several cases pass a null
 * type to cover the fallback.
 */
package com.daltelio.nanopool.models;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MinerTest {

    private static Miner miner(Miner.CoinType type, String id) {
        Miner miner = new Miner();
        miner.setType(type);
        miner.setId(id);
        return miner;
    }

    @Test
    public void endpointAndLinksFollowTheCoin() {
        Miner etc = miner(Miner.CoinType.ETC, "0xabc");
        assertEquals("https://api.nanopool.org/v1/etc/", etc.getEndpoint());
        assertEquals("https://etc.nanopool.org/account/0xabc", etc.getAccountWebsite());
        assertEquals("https://etc.nanopool.org", etc.getHomeWebsite());
        assertEquals("https://etcchain.com/addr/0xabc", etc.getWalletWebsite());
        assertEquals("Ethereum Classic", etc.getCoinName());

        Miner ergo = miner(Miner.CoinType.ERGO, "9f");
        assertEquals("https://api.nanopool.org/v1/ergo/", ergo.getEndpoint());
        assertEquals("https://ergo.nanopool.org/account/9f", ergo.getAccountWebsite());
        assertEquals("https://explorer.ergoplatform.com/en/addresses/9f", ergo.getWalletWebsite());
        assertEquals("Ergo", ergo.getCoinName());

        // A null type falls back to the ETH endpoint, the Ethereum wallet link and the Ethereum
        // name.
        Miner unknown = miner(null, "0xdef");
        assertEquals("https://api.nanopool.org/v1/eth/", unknown.getEndpoint());
        assertEquals("https://www.etherchain.org/account/0xdef", unknown.getWalletWebsite());
        assertEquals("Ethereum", unknown.getCoinName());

        // XMR is expected to give an empty wallet link, not null.
        assertEquals("", miner(Miner.CoinType.XMR, "44A").getWalletWebsite());
    }

    @Test
    public void hashrateConversionsUseTheCoinFactor() {
        Miner eth = miner(Miner.CoinType.ETH, "a");
        Miner zcash = miner(Miner.CoinType.ZCash, "t1");
        // Stats for ETH are multiplied by 1e6 and truncated: 1.9999999 × 1e6 = 1999999.9, which
        // becomes 1999999; ZCash keeps the value and cuts 150.9 to 150.
        assertEquals(1999999L, eth.convertStatsHashrate(1.9999999));
        assertEquals(150L, zcash.convertStatsHashrate(150.9));
        // Earnings go the other way: ETH divides 150000000 by 1e6 to give 150.0, while ZCash
        // leaves it unchanged.
        assertEquals(150.0, eth.convertEarningsHashrate(150000000), 0);
        assertEquals(150000000.0, zcash.convertEarningsHashrate(150000000), 0);
        // Chart values are multiplied by 1000 for both coins and truncated, so 1.2349 becomes
        // 1234.
        assertEquals(1234L, eth.convertChartHashrate(1.2349));
        assertEquals(1234L, zcash.convertChartHashrate(1.2349));
    }

    @Test
    public void reduceUnitAndFactorStayPaired() {
        for (Miner.CoinType type : new Miner.CoinType[]{null, Miner.CoinType.ETH, Miner.CoinType.ETC, Miner.CoinType.ZCash,
                Miner.CoinType.XMR, Miner.CoinType.RVN, Miner.CoinType.CFX, Miner.CoinType.ERGO}) {
            Miner miner = miner(type, "a");
            // The expected unit follows from the factor: a factor of 1e6 must pair with Mh/s, and
            // any other factor with KH/s, or with KSol/s for ZCash; String.valueOf(type), null
            // included, names the failing case.
            String expected = miner.getReduceUnitFactor() == 1000000.0 ? "Mh/s"
                    : type == Miner.CoinType.ZCash ? "KSol/s" : "KH/s";
            assertEquals(String.valueOf(type), expected, miner.getReduceUnit());
        }
        // Pinning XMR at 1000 ensures that at least one type in the loop takes the kilo branch.
        assertEquals(1000.0, miner(Miner.CoinType.XMR, "a").getReduceUnitFactor(), 0);
    }

    @Test
    public void notificationRulesFollowReportedHashrate() {
        Miner eth = miner(Miner.CoinType.ETH, "0xabc");
        assertEquals("Reported", eth.getReportedHashrateTitle());
        assertEquals("reportedhashrates/0xabc", eth.getNotificationHashratePath());

        Miner rvn = miner(Miner.CoinType.RVN, "R9");
        // RVN uses the one-hour average path and a title marked (1h); PoolApiExample appends this
        // path to its base URL.
        assertEquals("Reported(1h)", rvn.getReportedHashrateTitle());
        assertEquals("avghashrateworkers/R9/1h", rvn.getNotificationHashratePath());
    }

    @Test
    public void reduceSpeedDefaultDependsOnTheCoin() {
        Miner xmr = miner(Miner.CoinType.XMR, "a");
        // The expected default reduce speed is 200 for XMR, 20 for ETH and 10 for a null type.
        xmr.setReduceSpeedDefault();
        assertEquals(200f, xmr.getReduceSpeed(), 0);

        Miner eth = miner(Miner.CoinType.ETH, "a");
        eth.setReduceSpeedDefault();
        assertEquals(20f, eth.getReduceSpeed(), 0);

        Miner unknown = miner(null, "a");
        unknown.setReduceSpeedDefault();
        assertEquals(10f, unknown.getReduceSpeed(), 0);
    }
}
