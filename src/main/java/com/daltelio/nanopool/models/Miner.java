/*
 * Models one pool account: a coin type, an id, notification settings and a backup list of worker
 * entries. Almost every derived value, from the coin symbol in API and site URLs to unit factors,
 * reduce-speed units and default thresholds, comes from an if-chain over the coin type, so adding
 * a coin means extending each chain. A type outside the chains, including null, falls through to
 * the ETH values, except in setReduceSpeedDefault, which then changes nothing. The worker list and
 * Settings are stored by reference as passed to their setters.
 */
package com.daltelio.nanopool.models;

import java.util.ArrayList;

public class Miner {
    public enum CoinType {ETH, ETC, ZCash, XMR, RVN, CFX, ERGO};

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    boolean isActive;

    String id;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEndpoint() {
        // Combines the pool's v1 API base with getCoinSymbol and a trailing slash; e.g. ERGO
        // yields the ergo subpath.
        return "https://api.nanopool.org/v1/" + getCoinSymbol() + "/";
    }

    public String getAccountWebsite() {
        // Account page on the coin's pool subdomain, keyed by id; a null id would appear as the
        // text null.
        return "https://" + getCoinSymbol() + ".nanopool.org/account/" + this.id;
    }

    public String getHomeWebsite() {
        return "https://" + getCoinSymbol() + ".nanopool.org";
    }

    public String getWalletWebsite(){
        // Starts from the ETH explorer so an unmatched type still gets a link; XMR is the one coin
        // that yields an empty string.
        String url = "https://www.etherchain.org/account/" + getId();
        if(this.getType() == CoinType.ETH){
            url = "https://www.etherchain.org/account/" + getId();
        }else if(this.getType() == CoinType.ETC){
            url = "https://etcchain.com/addr/" + getId();
        }else if(this.getType() == CoinType.ZCash){
            url = "https://explorer.zcha.in/accounts/" + getId();
        }else if(this.getType() == CoinType.XMR){
            url = "";
        }else if(this.getType() == CoinType.RVN){
            url = "https://ravencoin.network/address/" + getId();
        }else if(this.getType() == CoinType.CFX){
            url = "https://www.confluxscan.io/address/cfx:" + getId();
        }else if(this.getType() == CoinType.ERGO){
            url = "https://explorer.ergoplatform.com/en/addresses/" + getId();
        }
        return url;
    }
    public CoinType getType() {
        return type;
    }

    public void setType(CoinType type) {
        this.type = type;
    }

    CoinType type;

    // Workers
    ArrayList<YourWorkerNotify> workersBackup = new ArrayList<>();

    /**
     * Returns the stored list itself, so changes through it show up in this Miner.
     */
    public ArrayList<YourWorkerNotify> getWorkersBackup() {
        return workersBackup;
    }

    public void setWorkersBackup(ArrayList<YourWorkerNotify> workersBackup) {
        this.workersBackup = workersBackup;
    }

    // IdMinerBackup
    String idMinerBackup;

    public String getIdMinerBackup() {
        return idMinerBackup;
    }

    public void setIdMinerBackup(String idMinerBackup) {
        this.idMinerBackup = idMinerBackup;
    }

    // IsNotification
    boolean isNotification = true;

    /**
     * Returns the isNotification flag, which starts true.
     */
    public boolean isOffNotification() {
        return isNotification;
    }

    public void setOffNotification(boolean isNotification) {
        this.isNotification = isNotification;
    }

    boolean isReduceNotification = true;

    public boolean isReduceNotification() {
        return isReduceNotification;
    }

    public void setReduceNotification(boolean reduceNotification) {
        isReduceNotification = reduceNotification;
    }

    // ReduceSpeed
    float reduceSpeed = 10.0f;

    /**
     * Starts at 10 until setReduceSpeedDefault or the setter replaces it; an unmatched type leaves
     * setReduceSpeedDefault without effect.
     */
    public float getReduceSpeed() {
        return reduceSpeed;
    }

    public void setReduceSpeed(float reduceSpeed) {
        this.reduceSpeed = reduceSpeed;
    }

    // Settings
    Settings settings;

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    /**
     * Divides by getUnitFactor: for ETH, 25,500,000 becomes 25.5, while for ZCash and XMR the
     * value passes through unchanged.
     */
    public double convertEarningsHashrate(double hashrate) {
        return hashrate / getUnitFactor();
    }

    /**
     * Inverse of convertEarningsHashrate, truncated toward zero: ETH 25.5 gives 25,500,000, and
     * ZCash 12.9 gives 12.
     */
    public long convertStatsHashrate(double hashrate) {
        return (long)(hashrate * getUnitFactor());
    }



    /**
     * Fixed ×1000 regardless of coin, truncated: 1.5 gives 1500.
     */
    public long convertChartHashrate(double hashrate) {
        return (long)(hashrate * 1000.0);
    }

    /**
     * Coins without a reported hashrate label the figure with the averaging window, giving
     * Reported(1h).
     */
    public String getReportedHashrateTitle() {
        String  hTitle = "Reported";
        if(!haveReportedHashrate()) {
            hTitle = "Reported(" + getReportedHours() + ")";
        }
        return hTitle;
    }

    /**
     * ETH and ETC read reportedhashrates/<id>; other coins use avghashrateworkers/<id>/1h, the
     * same window the title shows.
     */
    public String getNotificationHashratePath(){
        String url = "";
        if(!haveReportedHashrate()) {
            url = "avghashrateworkers/" + getId() + "/" + getReportedHours();
        } else {
            url = "reportedhashrates/" + getId();
        }
        return url;
    }

    /**
     * Only ETH, ETC and unmatched types, including null, return true.
     */
    public boolean haveReportedHashrate() {
        if(this.getType() == CoinType.ETH){
            return true;
        }else if(this.getType() == CoinType.ETC){
            return true;
        }else if(this.getType() == CoinType.ZCash){
            return false;
        }else if(this.getType() == CoinType.XMR){
            return false;
        }else if(this.getType() == CoinType.RVN){
            return false;
        }else if(this.getType() == CoinType.CFX){
            return false;
        }else if(this.getType() == CoinType.ERGO){
            return false;
        }

        return true;
    }

    /**
     * Multiplier between earnings and stats hashrate units: 10^6 for all coins except ZCash and
     * XMR, which use 1.
     */
    public double getUnitFactor() {
        if(this.getType() == CoinType.ETH){
            return 1000000.0;
        }else if(this.getType() == CoinType.ETC){
            return 1000000.0;
        }else if(this.getType() == CoinType.ZCash){
            return 1.0;
        }else if(this.getType() == CoinType.XMR){
            return 1.0;
        }else if(this.getType() == CoinType.RVN){
            return 1000000.0;
        }else if(this.getType() == CoinType.CFX){
            return 1000000.0;
        }else if(this.getType() == CoinType.ERGO){
            return 1000000.0;
        }

        return 1000000.0;
    }
    /**
     * Matches the prefix in getReduceUnit's label: 1000 for ZCash and XMR, whose labels start with
     * K, and 10^6 for the Mh/s coins.
     */
    public double getReduceUnitFactor() {
        if(this.getType() == CoinType.ETH){
            return 1000000.0;
        }else if(this.getType() == CoinType.ETC){
            return 1000000.0;
        }else if(this.getType() == CoinType.ZCash){
            return 1000.0;
        }else if(this.getType() == CoinType.XMR){
            return 1000.0;
        }else if(this.getType() == CoinType.RVN){
            return 1000000.0;
        }else if(this.getType() == CoinType.CFX){
            return 1000000.0;
        }else if(this.getType() == CoinType.ERGO){
            return 1000000.0;
        }

        return 1000000.0;
    }
    public String getReduceUnit() {
        if(this.getType() == CoinType.ETH){
            return "Mh/s";
        }else if(this.getType() == CoinType.ETC){
            return "Mh/s";
        }else if(this.getType() == CoinType.ZCash){
            return "KSol/s";
        }else if(this.getType() == CoinType.XMR){
            return "KH/s";
        }else if(this.getType() == CoinType.RVN){
            return "Mh/s";
        }else if(this.getType() == CoinType.CFX){
            return "Mh/s";
        }else if(this.getType() == CoinType.ERGO){
            return "Mh/s";
        }

        return "Mh/s";
    }
    /**
     * Every listed coin gets 20 except XMR with 200; an unmatched type keeps the current value.
     */
    public void setReduceSpeedDefault() {
        if(this.getType() == CoinType.ETH){
            this.setReduceSpeed(20);
        }else if(this.getType() == CoinType.ETC){
            this.setReduceSpeed(20);
        }else if(this.getType() == CoinType.ZCash){
            this.setReduceSpeed(20);
        }else if(this.getType() == CoinType.XMR){
            this.setReduceSpeed(200);
        }else if(this.getType() == CoinType.RVN){
            this.setReduceSpeed(20);
        }else if(this.getType() == CoinType.CFX){
            this.setReduceSpeed(20);
        }else if(this.getType() == CoinType.ERGO){
            this.setReduceSpeed(20);
        }
    }

    /**
     * Lowercase symbol used both as the API path segment and as the pool subdomain.
     */
    public String getCoinSymbol() {
        if(this.getType() == CoinType.ETH){
            return "eth";
        }else if(this.getType() == CoinType.ETC){
            return "etc";
        }else if(this.getType() == CoinType.ZCash){
            return "zec";
        }else if(this.getType() == CoinType.XMR){
            return "xmr";
        }else if(this.getType() == CoinType.RVN){
            return "rvn";
        }else if(this.getType() == CoinType.CFX){
            return "cfx";
        }else if(this.getType() == CoinType.ERGO){
            return "ergo";
        }

        return "eth";
    }
    /**
     * Display name; unmatched types read as Ethereum.
     */
    public String getCoinName() {
        if(this.getType() == CoinType.ETH){
            return "Ethereum";
        }else if(this.getType() == CoinType.ETC){
            return "Ethereum Classic";
        }else if(this.getType() == CoinType.ZCash){
            return "Zcash";
        }else if(this.getType() == CoinType.XMR){
            return "Monero";
        }else if(this.getType() == CoinType.RVN){
            return "Ravencoin";
        }else if(this.getType() == CoinType.CFX){
            return "Conflux";
        }else if(this.getType() == CoinType.ERGO){
            return "Ergo";
        }

        return "Ethereum";
    }

    /**
     * Fixed key h1, the same for every coin.
     */
    public String getReportedAvg() {
        return "h1";
    }

    /**
     * Shared by getReportedHashrateTitle and getNotificationHashratePath, so changing it moves
     * both.
     */
    public String getReportedHours() {
        return "1h";
    }
}
