// Stand-in for the pool's HTTP API, which cannot be reached here (see README). JDK only: it binds
// to 127.0.0.1 and works out every answer from the data file beside it.
// Start: java stubs/pool-api/PoolApiServer.java PORT [DATA_FILE]
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PoolApiServer {

    /** The speed unit is what the API's hashrates and earnings speeds count in, in H/s. */
    record Coin(String symbol, double unit, double networkHashrate, double difficulty, double blockTime,
                double blockReward, double shareCoef, double usd, double btc) {
    }

    record Worker(String name, double hashrate, double reported, long lastShare, TreeMap<Long, Double> chart) {
    }

    record Account(String address, double balance, double payout, String email, List<Worker> workers,
                   List<String[]> payments) {
        double hashrate() {
            return workers.stream().mapToDouble(Worker::hashrate).sum();
        }
    }

    /** A JSON fragment that goes into an answer as it is. */
    record Raw(String json) {
        @Override
        public String toString() {
            return json;
        }
    }

    static final Map<String, Coin> coins = new LinkedHashMap<>();
    static final Map<String, Map<String, Account>> accounts = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        load(Path.of(args.length > 1 ? args[1] : "stubs/pool-api/pool-data.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            List<String> path = Arrays.asList(exchange.getRequestURI().getPath().substring(1).split("/"));
            int status = 200;
            String answer;
            try {
                answer = obj("status", new Raw("true"), "data", new Raw(answer(path, body)));
            } catch (NoSuchElementException | IndexOutOfBoundsException | NumberFormatException e) {
                status = 404;
                answer = obj("status", new Raw("false"), "error",
                        e instanceof NoSuchElementException ? e.getMessage() : "Unknown path");
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("Pool API stand-in on http://127.0.0.1:" + port + "/");
    }

    static void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file)) {
            String[] f = line.trim().split("\\s+");
            if (f[0].isEmpty() || f[0].startsWith("#")) {
                continue;
            }
            switch (f[0]) {
                case "coin" -> {
                    coins.put(f[1], new Coin(f[1], d(f[2]), d(f[3]), d(f[4]), d(f[5]), d(f[6]), d(f[7]), d(f[8]), d(f[9])));
                    accounts.put(f[1], new LinkedHashMap<>());
                }
                case "account" -> accounts.get(f[1]).put(f[2], new Account(f[2], d(f[3]), d(f[4]), f[5],
                        new ArrayList<>(), new ArrayList<>()));
                case "worker" -> {
                    TreeMap<Long, Double> chart = new TreeMap<>();
                    for (String sample : f[7].split(",")) {
                        String[] timeAndRate = sample.split(":");
                        chart.put(Long.parseLong(timeAndRate[0]), d(timeAndRate[1]));
                    }
                    accounts.get(f[1]).get(f[2]).workers().add(new Worker(f[3], d(f[4]), d(f[5]), Long.parseLong(f[6]), chart));
                }
                case "payment" -> accounts.get(f[1]).get(f[2]).payments().add(Arrays.copyOfRange(f, 3, 6));
                default -> throw new IOException("Unknown line in " + file + ": " + line);
            }
        }
    }

    static String answer(List<String> path, String body) {
        if (path.size() == 1 && path.get(0).equals("networkStats")) {
            return perCoin(coins.keySet(), coin -> obj("hashrate", coin.networkHashrate() / coin.unit(),
                    "difficulty", coin.difficulty(), "block_time", coin.blockTime(), "block_reward", coin.blockReward()));
        }
        if (path.size() == 1 && path.get(0).equals("poolstats")) {
            return perCoin(coins.keySet(), coin -> obj(
                    "hashrate", accounts.get(coin.symbol()).values().stream().mapToDouble(Account::hashrate).sum() / coin.unit(),
                    "miners", accounts.get(coin.symbol()).size(),
                    "workers", accounts.get(coin.symbol()).values().stream().mapToInt(a -> a.workers().size()).sum()));
        }
        if (path.size() < 3 || !path.get(0).equals("v1") || !coins.containsKey(path.get(1))) {
            throw new NoSuchElementException("Unknown path");
        }
        Coin coin = coins.get(path.get(1));
        List<String> rest = path.subList(2, path.size());
        switch (rest.get(0) + "/" + rest.size()) {
            case "pool/2":
                if (rest.get(1).equals("sharecoef")) {
                    return String.valueOf(coin.shareCoef());
                }
                break;
            case "prices/1":
                List<String> wanted = new ArrayList<>();
                Matcher named = Pattern.compile("\"(\\w+)\"").matcher(body);
                while (named.find()) {
                    wanted.add(named.group(1));
                }
                return perCoin(body.isBlank() ? coins.keySet() : wanted, c -> obj("price_usd", c.usd(), "price_btc", c.btc()));
            case "approximated_earnings/2":
                double coinsPerMinute = Double.parseDouble(rest.get(1)) * coin.unit() / coin.networkHashrate()
                        * coin.blockReward() * 60 / coin.blockTime();
                Map<String, Integer> minutes = Map.of("minute", 1, "hour", 60, "day", 1440, "week", 10080, "month", 43200);
                return keyed(List.of("minute", "hour", "day", "week", "month"), period -> {
                    double mined = coinsPerMinute * minutes.get(period);
                    return obj("coins", mined, "dollars", mined * coin.usd(), "bitcoins", mined * coin.btc());
                });
            default:
                return accountAnswer(coin, rest);
        }
        throw new NoSuchElementException("Unknown path");
    }

    static String accountAnswer(Coin coin, List<String> rest) {
        Account account = accounts.get(coin.symbol()).get(rest.get(1));
        if (account == null) {
            throw new NoSuchElementException("Account not found");
        }
        switch (rest.get(0) + "/" + rest.size()) {
            case "user/2":
                return obj("account", account.address(), "balance", account.balance(),
                        "hashrate", account.hashrate() / coin.unit(), "workers", new Raw(workers(coin, account)));
            case "workers/2":
                return workers(coin, account);
            case "reportedhashrates/2":
                return arr(account.workers(), w -> obj("worker", w.name(), "hashrate", w.reported() / coin.unit()));
            case "avghashrateworkers/3":
                long seconds = Long.parseLong(rest.get(2).replace("h", "")) * 3600;
                return arr(account.workers(), w -> obj("worker", w.name(), "hashrate", w.chart()
                        .tailMap(w.chart().lastKey() - seconds, false).values().stream()
                        .mapToDouble(Double::doubleValue).average().orElse(0) / coin.unit()));
            case "payments/2":
                // Every payment is answered with confirmed set to true, since the data file holds
                // no such field; the pool's own API gives false for a payment that is not yet
                // confirmed.
                return arr(account.payments(), p -> obj("date", Long.parseLong(p[0]), "amount", d(p[1]),
                        "txHash", p[2], "confirmed", new Raw("true")));
            case "hashratechart/2":
                TreeMap<Long, Double> sum = new TreeMap<>();
                account.workers().forEach(w -> w.chart().forEach((time, rate) -> sum.merge(time, rate, Double::sum)));
                return chart(coin, sum);
            case "hashratechart/3":
                return chart(coin, account.workers().stream().filter(w -> w.name().equals(rest.get(2))).findFirst()
                        .orElseThrow(() -> new NoSuchElementException("Worker not found")).chart());
            case "usersettings/2":
                return obj("payout", account.payout(), "email", account.email());
            default:
                throw new NoSuchElementException("Unknown path");
        }
    }

    static String workers(Coin coin, Account account) {
        return arr(account.workers(), w -> obj("id", w.name(), "hashrate", w.hashrate() / coin.unit(), "lastShare", w.lastShare()));
    }

    static String chart(Coin coin, TreeMap<Long, Double> samples) {
        return arr(samples.entrySet(), s -> obj("date", s.getKey(), "hashrate", s.getValue() / coin.unit()));
    }

    static String perCoin(Iterable<String> symbols, Function<Coin, String> value) {
        List<String> known = new ArrayList<>();
        symbols.forEach(symbol -> {
            if (coins.containsKey(symbol)) {
                known.add(symbol);
            }
        });
        return keyed(known, symbol -> value.apply(coins.get(symbol)));
    }

    static String keyed(List<String> keys, Function<String, String> value) {
        StringJoiner json = new StringJoiner(",", "{", "}");
        keys.forEach(key -> json.add(quote(key) + ":" + value.apply(key)));
        return json.toString();
    }

    static <T> String arr(Iterable<T> items, Function<T, String> item) {
        StringJoiner json = new StringJoiner(",", "[", "]");
        items.forEach(i -> json.add(item.apply(i)));
        return json.toString();
    }

    static String obj(Object... keysAndValues) {
        StringJoiner json = new StringJoiner(",", "{", "}");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            json.add(quote((String) keysAndValues[i]) + ":" + (value instanceof String s ? quote(s) : value));
        }
        return json.toString();
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static double d(String number) {
        return Double.parseDouble(number);
    }
}
