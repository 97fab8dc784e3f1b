/*
 * Holds one snapshot of pool statistics for a single coin and turns raw values into display
 * values. Hashrates, last-seen epoch seconds and an unpaid balance scaled by 10^18 come in through
 * setters. Getters derive minutes since last seen, the decimal balance, earnings from per-H/s
 * rates times the average hashrate, and scaled hashrate strings. The coin type fixed by the
 * constructor only picks the unit labels.
 */
package com.daltelio.nanopool.models;

import java.text.DecimalFormat;
import java.util.Calendar;

public class CurrentStats {
    private Miner.CoinType coinType = Miner.CoinType.ETH;

    /**
     * Overrides the ETH default; getUnits is the only reader, and a null keeps the H/s labels.
     */
    public CurrentStats(Miner.CoinType ct){
        this.coinType = ct;
    }
	
	public double getShareCoef() {
		return this.sharecoef;
	}

	public void setShareCoef(double shareCoef) {
		this.sharecoef = shareCoef;
	}

	public double getPriceEthbtc() {
		return this.priceEthBtc;
	}

	public void setPriceEthbtc(double priceEthbtc) {
		this.priceEthBtc = priceEthbtc;
	}

	public double getPriceEthUsd() {
		return this.priceEthUsd;
	}

	public void setPriceEthUsd(double priceEthUsd) {
		this.priceEthUsd = priceEthUsd;
	}

	public double getPriceBtcUsd() {
		return this.priceBtcUsd;
	}

	public void setPriceBtcUsd(double priceBtcUsd) {
		this.priceBtcUsd = priceBtcUsd;
	}

	// minutes since last seen; 0 if never seen
	public long getLastSeen() {
        if (this.lastSeen == 0) return 0;

		// Brings the current time to epoch seconds to match lastSeen, then truncates to whole
		// minutes, so a last sighting 150 s ago gives 2.
		return (Calendar.getInstance().getTimeInMillis() / 1000 - this.lastSeen) / 60;
	}

	public void setLastSeen(long lastSeen) {
		this.lastSeen = lastSeen;
	}

    public String getReportedHashrateDisplay() {
        return ChangeHashrateDisplay(this.reportedHashrate);
    }


    public long getRating() {
        return this.rating;
    }

    public void setRating(long rating) {
        this.rating = rating;
    }

	public long getReportedHashrate() {
		return this.reportedHashrate;
	}

	public void setReportedHashrate(long reportedHashrate) {
		this.reportedHashrate = reportedHashrate;
	}

    public String getCurrentHashrateDisplay() {
        return ChangeHashrateDisplay(this.currentHashrate);
    }

    public long getCurrentHashrate() {
		return this.currentHashrate;
	}

	public void setCurrentHashrate(long currentHashrate) {
		this.currentHashrate = currentHashrate;
	}

    public String getAverageHashrateDisplay() {
        return ChangeHashrateDisplay(this.averageHashrate);
    }

    public double getAverageHashrate() {
		return this.averageHashrate;
	}

	public void setAverageHashrate(long averageHashrate) {
		this.averageHashrate = averageHashrate;
	}

	public int getValidShares() {
		return this.validShares;
	}

	public void setValidShares(int validShares) {
		this.validShares = validShares;
	}

	public int getInvalidShares() {
		return this.invalidShares;
	}

	public void setInvalidShares(int invalidShares) {
		this.invalidShares = invalidShares;
	}

	public int getStaleShares() {
		return this.staleShares;
	}

	public void setStaleShares(int staleShares) {
		this.staleShares = staleShares;
	}

	public int getActiveWorkers() {
		return this.activeWorkers;
	}

	public void setActiveWorkers(int activeWorkers) {
		this.activeWorkers = activeWorkers;
	}

    public double getUnpaid() {
        // Divides by 10^8 · 10^8 · 100 = 10^18 in floating point, so a raw
        // 1,500,000,000,000,000,000 reads as 1.5.
        return (double)this.unpaid / 100000000 / 100000000 / 100.0;
	}

	public void setUnpaid(long unpaid) {
		this.unpaid = unpaid;
	}

    /**
     * Rate times average hashrate times 60; e.g. 1e-9 at 30,000,000 gives 0.03 × 60 = 1.8. The USD
     * and BTC getters below use the same product with their own rates.
     */
    public double getCoinsPerHr() {
		return this.coinsPerHsPerMin * this.averageHashrate * 60;
	}

	public void setCoinsPerHsPerMin(double coinsPerHsPerMin) {
		this.coinsPerHsPerMin = coinsPerHsPerMin;
	}

    public double getUsdPerMin() {
        return this.usdPerHsPerMin * this.averageHashrate * 60;
	}

	public void setUsdPerHsPerMin(double usdPerHsPerMin) {
		this.usdPerHsPerMin = usdPerHsPerMin;
	}

    public double getBtcPerMin() {
        return this.btcPerHsPerMin * this.averageHashrate * 60;
	}

	public void setBtcPerHsPerMin(double btcPerHsPerMin) {
		this.btcPerHsPerMin = btcPerHsPerMin;
	}

	/**
	 * Divides by 1000 up to four times and keeps the last value that is still at least 1, with at
	 * most two decimals and no unit: 1,234,567 gives 1234.57, then 1.23, and the next step stops
	 * below 1. Inputs below 1000, negatives included, come back unscaled.
	 */
	public static String ChangeHashrate(double hashrate) {
		String hr = new DecimalFormat("#.##").format(hashrate);
		
		hashrate = hashrate / 1000;

		if (hashrate >= 1) {
			hr = new DecimalFormat("#.##").format(hashrate);
			
			hashrate = hashrate / 1000;

			if (hashrate >= 1) {
				hr = new DecimalFormat("#.##").format(hashrate);
				
				hashrate = hashrate / 1000;

				if (hashrate >= 1) {
					hr = new DecimalFormat("#.##").format(hashrate);
					
					hashrate = hashrate / 1000;

					if (hashrate >= 1) {
						hr = new DecimalFormat("#.##").format(hashrate);
					}
				}
			}
		}

		return hr;
	}

    /**
     * Index i labels a value divided by 1000^i; ZCash gets Sol/s names, and each call builds a
     * fresh array.
     */
    public String[] getUnits(){
        String[] units = {" H/s"," KH/s"," MH/s"," GH/s", " TH/s"};

        if (this.coinType == Miner.CoinType.ZCash){
            units = new String[]{" Sol/s"," KSol/s"," MSol/s"," GSol/s", " TSol/s"};
        }
        return units;
    }

    /**
     * The throwaway instance exists only so getUnits sees the given coin type.
     */
    public static String ChangeHashrateDisplay(Miner.CoinType ct, float hashrate) {
        return (new CurrentStats(ct)).ChangeHashrateDisplay(hashrate);
    }
    /**
     * Same climb as ChangeHashrate plus the reached tier's label, with three decimals from GH/s
     * up: 2,500,000,000 ends as 2.5 GH/s, while 10^15 and beyond stay in TH/s, e.g. 1000 TH/s.
     */
    public String ChangeHashrateDisplay(double hashrate) {
        String[] units = this.getUnits();
		String hr = new DecimalFormat("#.##").format(hashrate) + units[0];
		
		hashrate = hashrate / 1000;

		if (hashrate >= 1) {
			hr = new DecimalFormat("#.##").format(hashrate) + units[1];
			
			hashrate = hashrate / 1000;

			if (hashrate >= 1) {
				hr = new DecimalFormat("#.##").format(hashrate) + units[2];
				
				hashrate = hashrate / 1000;

				if (hashrate >= 1) {
					hr = new DecimalFormat("#.###").format(hashrate) + units[3];
					
					hashrate = hashrate / 1000;

					if (hashrate >= 1) {
						hr = new DecimalFormat("#.###").format(hashrate) + units[4];
					}
				}
			}
		}

		return hr;
	}

	/**
	 * Picks the label for the tier ChangeHashrate would reach, always with H/s names whatever the
	 * coin.
	 */
	public static String ChangeHashrateUnit(double hashrate) {
        String unit = "H/s";

        hashrate = hashrate / 1000;

        if (hashrate >= 1) {
            unit = "KH/s";

            hashrate = hashrate / 1000;

            if (hashrate >= 1) {
                unit = "MH/s";

                hashrate = hashrate / 1000;

                if (hashrate >= 1) {
                    unit = "GH/s";

                    hashrate = hashrate / 1000;

                    if (hashrate >= 1) {
                        unit = "TH/s";
                    }
                }
            }
        }

        return unit;
    }

	// stats
	double sharecoef;
	// price
	double priceEthBtc;
	double priceEthUsd;
	double priceBtcUsd;
	double coinsPerHsPerMin;
	double usdPerHsPerMin;
	double btcPerHsPerMin;
	// time
	long lastSeen;
	// worker
    long rating;
	long reportedHashrate;
	long currentHashrate;
	long averageHashrate;

	int validShares;
	int invalidShares;
	int staleShares;
	int activeWorkers;
	/**
	 * Package-private like the fields above, so same-package code can skip the setters; getUnpaid
	 * reads it as 10^18 units.
	 */
	long unpaid;
}
