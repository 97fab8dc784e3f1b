/*
 * Runs each WebService call once for one account against the pool API or a given base URL, and
 * prints each request's method, URL, status and body. main builds a Miner from the arguments,
 * prints its coin links, builds a plain Retrofit service on the base URL, and then passes each
 * call to print in a fixed order.
 */
package com.daltelio.nanopool;

import com.daltelio.nanopool.models.Miner;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Pool API example: does a caller's part for one account and prints every answer.
 * Arguments: COIN ADDRESS WORKER [BASE_URL]; BASE_URL defaults to Miner.getEndpoint(). Earnings are
 * asked for 100 MH/s.
 */
public class PoolApiExample {

    public static void main(String[] args) throws IOException {
        Miner miner = new Miner();
        // Enum valueOf needs the constant's exact name, such as ETH or ZCash, and throws
        // IllegalArgumentException otherwise; fewer than three arguments throws
        // ArrayIndexOutOfBoundsException.
        miner.setType(Miner.CoinType.valueOf(args[0]));
        miner.setId(args[1]);
        String worker = args[2];
        String base = args.length > 3 ? args[3] : miner.getEndpoint();

        System.out.println(miner.getCoinName() + " (" + miner.getCoinSymbol() + ") endpoint " + miner.getEndpoint());
        System.out.println("account " + miner.getAccountWebsite());
        System.out.println("home " + miner.getHomeWebsite());
        System.out.println("wallet " + miner.getWalletWebsite());
        System.out.println("base URL " + base);

        // No converter factory is added, so every call must return ResponseBody; Retrofit also
        // rejects a base URL that does not end in a slash.
        WebService service = new Retrofit.Builder().baseUrl(base).build().create(WebService.class);
        String id = miner.getId();
        print("user", service.GetCurrentStats(id));
        print("workers", service.GetWorkers(id));
        print("reported", service.GetReportedWorkers(id));
        // This call takes a full URL made of base plus the coin's path, which MinerTest expects to
        // be reportedhashrates/<id> for ETH and avghashrateworkers/<id>/1h for RVN.
        print(miner.getReportedHashrateTitle(), service.GetNotificationWorkers(base + miner.getNotificationHashratePath()));
        print("payments", service.GetPayouts(id));
        print("chart", service.GetHistory(id));
        print("worker chart", service.GetWorkerHistory(id, worker));
        print("settings", service.GetSettings(id));
        print("pool settings", service.GetPoolSetings(id));
        print("share coef", service.GetShareCoef());
        // 100000000 H/s is 100 MH/s; convertEarningsHashrate divides it by 1e6 for ETH, giving
        // 100, but leaves it whole for ZCash; the cast drops any fraction.
        print("earnings", service.GetEarnings((long) miner.convertEarningsHashrate(100000000)));
        print("network", service.GetNetworkStats());
        print("pool", service.GetPoolStats());
        // Prices are asked for twice: once with no body, and once posting a JSON list that holds
        // only this coin's symbol; WebServiceTest expects the first as GET and the second as POST.
        print("prices", service.GetCurrrecy(base + "prices"));
        print("prices", service.GetCurrrecy(base + "prices", RequestBody.create(MediaType.get("application/json"),
                "{\"currencies\":[\"" + miner.getCoinSymbol() + "\"]}")));
    }

    private static void print(String name, Call<ResponseBody> call) throws IOException {
        // execute blocks, and a network failure throws IOException, which ends main before the
        // remaining calls run.
        Response<ResponseBody> response = call.execute();
        // A failed status still prints its error body; string() reads the whole body and closes
        // it.
        ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
        System.out.println(name + ": " + call.request().method() + " " + call.request().url() + " -> "
                + response.code() + " " + body.string());
    }
}
