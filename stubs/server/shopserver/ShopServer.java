// Stand-in for the app's shop backend (the PHP server it was written for can't be had): a small working
// replacement on the JDK's HTTP server, listening on 127.0.0.1:18080 (the app's `ipconfig` setting).
// State lives in memory, seeded from shop-data.json beside this file; pictures are served under /img/.
// Every reply is JSON sent as text/html; charset=utf-8. Pins are checked with the app's own Encode.
package shopserver;

import com.BrileTra.entity.Encode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ShopServer {
    public static final int PORT = 18080;
    private static final String BASE = "http://127.0.0.1:" + PORT + "/";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final JsonObject data;
    private HttpServer server;

    /** Accounts by customerid, and the customerid of each user name (phone or e-mail) and platform id. */
    public final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, String> byUsername = new HashMap<>();
    private final Map<String, String> byPlatform = new HashMap<>();
    /** Codes sent and not yet used: registration by user name, reset by user name + UUID, binding by customer + value. */
    private final Map<String, String> registerCodes = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<String, String> bindCodes = new HashMap<>();
    /** The last code sent by SMS or e-mail to each phone number or address (replies never carry it). */
    public final Map<String, String> sent = Collections.synchronizedMap(new HashMap<>());
    private int nextCustomer = 1;
    private int nextAddress = 1;
    private int nextOrder = 1;

    public static class Customer {
        public String customerid, mobile = "", email = "", password;
        public String wechat, weibo, qq;
        public int coupon50, coupon20;
        public final List<Map<String, String>> addresses = new ArrayList<>();
        public final Set<String> likes = new HashSet<>();
        public final List<Map<String, Object>> orders = new ArrayList<>();
    }

    public ShopServer() {
        InputStream in = ShopServer.class.getResourceAsStream("shop-data.json");
        data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public ShopServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "text/html; charset=utf-8";
        if (path.startsWith("/img/")) {
            InputStream in = ShopServer.class.getResourceAsStream(path.substring(1));
            if (in == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = in.readAllBytes();
            type = "image/png";
        } else {
            String reply;
            synchronized (this) {
                reply = answer(path.substring(1), form(exchange.getRequestBody()));
            }
            if (reply == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = reply.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        Map<String, String> params = new HashMap<>();
        for (String pair : buf.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The reply to one POST to path (no leading slash) with these form fields; null if no such endpoint. */
    public String answer(String path, Map<String, String> p) {
        switch (path) {
            case "customer/loginuser.php": return loginUser(p);
            case "customer/loginforget.php": return loginForget(p);
            case "customer/loginreset.php": return loginReset(p);
            case "customer/loginauth.php": return loginAuth(p);
            case "mall/front.php": return front();
            case "mall/catalog.php": return catalog(p);
            case "mall/subject.php": return subject(p);
            case "mall/item.php": return item(p);
            case "mall/like.php": return like(p);
            case "customer/addressget.php":
            case "customer/addressadd.php":
            case "customer/addressmodify.php":
            case "customer/addressdel.php":
            case "customer/addressprior.php": return address(path, p);
            case "inc/const_logistics.php": return json(Map.of("logistics", data.get("logistics")));
            case "inc/const_cancel.txt": return json(Map.of("reason", data.get("cancelreasons")));
            case "customer/extendquery.php": return extendQuery(p);
            case "customer/bundlequery.php": return bundleQuery(p);
            case "customer/bundleauth.php": return bundleAuth(p);
            case "customer/bundleapply.php": return bundleApply(p);
            case "customer/bundlereplace.php": return bundleReplace(p);
            case "customer/transactiongen.php": return transactionGen(p);
            case "customer/transactionroot.php": return transactionRoot(p);
            case "customer/transactionlist.php": return transactionList(p);
            case "customer/transactioncancel.php": return transactionCancel(p);
            case "customer/transactionpay.php": return transactionPay(p);
            default: return null;
        }
    }

    // ---- accounts ----

    private String loginUser(Map<String, String> p) {
        String username = p.getOrDefault("username", "");
        String gobutton = p.getOrDefault("gobutton", "");
        Customer known = customers.get(byUsername.get(username));
        if (gobutton.equals("long") && known != null) {
            return known.password.equals(p.get("password")) ? succeed(known) : result("fail");
        }
        if (gobutton.equals("long") || gobutton.equals("resend")) {
            registerCodes.put(username, code(username));
            return json(Map.of("result", "register", "message", "验证码已发送"));
        }
        if (gobutton.equals("short") && registerCodes.containsKey(username)
                && registerCodes.get(username).equals(p.get("verifycode"))) {
            registerCodes.remove(username);
            Customer c = known != null ? known : newCustomer();
            setLogin(c, p.get("columnradio"), username, p.get("password"));
            return succeed(c);
        }
        return result("wrong verifycode");
    }

    private String loginForget(Map<String, String> p) {
        String username = p.getOrDefault("username", "");
        resetCodes.put(username, p.get("UUID") + "/" + code(username));
        return result("accept");
    }

    private String loginReset(Map<String, String> p) {
        String username = p.getOrDefault("username", "");
        String sent = resetCodes.get(username);
        if (!byUsername.containsKey(username)) {
            return result("WRONG USERNAME");
        }
        if (sent == null || !sent.startsWith(p.get("UUID") + "/")) {
            return result("WRONG UUID");
        }
        if (!sent.equals(p.get("UUID") + "/" + p.get("verifycode"))) {
            return result("wrong verifycode");
        }
        resetCodes.remove(username);
        Customer c = customers.get(byUsername.get(username));
        c.password = p.get("password");
        return succeed(c);
    }

    private String loginAuth(Map<String, String> p) {
        String radio = p.getOrDefault("columnradio", "");
        String value = p.getOrDefault("columnvalue", "");
        String pin;
        try {
            switch (radio) {
                case "B": pin = Encode.encode("weibo" + value); break;
                case "X": pin = Encode.encode(value.substring(value.length() - 15)); break;
                case "Q": pin = Encode.encode2("qq" + value); break;
                default: pin = null;
            }
        } catch (Exception e) {
            pin = null;
        }
        if (pin == null || !pin.equals(p.get("pin"))) {
            return result("pin fail");
        }
        String key = radio + ":" + value;
        Customer c = customers.get(byPlatform.get(key));
        if (c == null) {
            c = newCustomer();
            bindPlatform(c, radio, value);
        }
        return succeed(c);
    }

    private Customer newCustomer() {
        Customer c = new Customer();
        c.customerid = "C" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%011d", nextCustomer++);
        JsonObject coupons = data.getAsJsonObject("newcoupons");
        c.coupon50 = coupons.get("coupon50").getAsInt();
        c.coupon20 = coupons.get("coupon20").getAsInt();
        customers.put(c.customerid, c);
        return c;
    }

    /** Makes the phone (M) or e-mail (E) a login of the account, with this password. */
    private void setLogin(Customer c, String radio, String username, String password) {
        if ("E".equals(radio)) {
            c.email = username;
        } else {
            c.mobile = username;
        }
        c.password = password;
        byUsername.put(username, c.customerid);
    }

    private void bindPlatform(Customer c, String radio, String value) {
        byPlatform.put(radio + ":" + value, c.customerid);
        if (radio.equals("X")) {
            c.wechat = value;
        } else if (radio.equals("B")) {
            c.weibo = value;
        } else {
            c.qq = value;
        }
    }

    // ---- catalogue ----

    private String front() {
        List<Map<String, String>> subjects = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("subjects")) {
            JsonObject s = e.getAsJsonObject();
            subjects.add(Map.of("subjectid", str(s, "subjectid"), "subjecttitle", str(s, "subjecttitle"),
                    "subjectsubtitle", str(s, "subjectsubtitle"), "subjectimage", img(str(s, "subjectimage"))));
        }
        List<String> banners = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("banners")) {
            banners.add(img(e.getAsString()));
        }
        return json(Map.of("subject", subjects, "banner", banners));
    }

    private String catalog(Map<String, String> p) {
        for (JsonElement e : data.getAsJsonArray("catalogs")) {
            JsonObject cat = e.getAsJsonObject();
            if (str(cat, "catalog_id").equals(p.get("catalogid"))) {
                List<Map<String, String>> items = new ArrayList<>();
                for (JsonElement ref : cat.getAsJsonArray("items")) {
                    String subjectid = ref.getAsJsonArray().get(0).getAsString();
                    JsonObject item = findItem(subjectid, ref.getAsJsonArray().get(1).getAsString());
                    double[] range = priceRange(item);
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("subjectid", subjectid);
                    row.put("itemid", str(item, "itemid"));
                    row.put("itemlabel", str(item, "itemlabel"));
                    row.put("itemtag", str(item, "itemtag"));
                    row.put("itemimage", img(item.getAsJsonArray("picture").get(0).getAsString()));
                    row.put("pricequotedmin", String.valueOf(range[0]));
                    row.put("pricequotedmax", String.valueOf(range[1]));
                    row.put("priceatdiscountmin", String.valueOf(range[2]));
                    row.put("priceatdiscountmax", String.valueOf(range[3]));
                    items.add(row);
                }
                Map<String, String> theme = Map.of("catalog_id", str(cat, "catalog_id"), "themetitle",
                        str(cat, "themetitle"), "themetag", str(cat, "themetag"), "themeimage", img(str(cat, "themeimage")));
                return json(Map.of("catalogs", List.of(theme), "items", items));
            }
        }
        return json(Map.of("catalogs", List.of(), "items", List.of()));
    }

    private String subject(Map<String, String> p) {
        JsonObject s = findSubject(p.get("subjectid"));
        if (s == null) {
            return result("ERROR");
        }
        List<Map<String, Object>> commodity = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            double[] range = priceRange(item);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("itemid", str(item, "itemid"));
            row.put("itemlabel", str(item, "itemlabel"));
            row.put("itemtag", str(item, "itemtag"));
            row.put("itemimage", img(item.getAsJsonArray("picture").get(0).getAsString()));
            row.put("pricequotedmin", range[0]);
            row.put("pricequotedmax", range[1]);
            row.put("priceatdiscountmin", range[2]);
            row.put("priceatdiscountmax", range[3]);
            commodity.add(row);
        }
        return json(Map.of("subjectdescription", str(s, "subjectdescription"), "commodity", commodity));
    }

    private String item(Map<String, String> p) {
        JsonObject item = findItem(p.get("subjectid"), p.get("itemid"));
        if (item == null) {
            return result("ERROR");
        }
        double[] range = priceRange(item);
        List<String> pictures = new ArrayList<>();
        for (JsonElement e : item.getAsJsonArray("picture")) {
            pictures.add(img(e.getAsString()));
        }
        JsonArray specprice = item.getAsJsonArray("specprice").deepCopy();
        for (JsonElement e : specprice) {
            e.getAsJsonObject().addProperty("specimage", img(str(e.getAsJsonObject(), "specimage")));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("itemlabel", str(item, "itemlabel"));
        reply.put("itemtag", str(item, "itemtag"));
        reply.put("itemdescription", str(item, "itemdescription"));
        reply.put("picture", pictures);
        reply.put("currencycode", "CNY");
        reply.put("spec1count", String.valueOf(specprice.size()));
        reply.put("pricequotedmin", range[0]);
        reply.put("pricequotedmax", range[1]);
        reply.put("priceatdiscountmin", range[2]);
        reply.put("priceatdiscountmax", range[3]);
        reply.put("specitem", item.get("specitem"));
        reply.put("spec1title", str(item, "spec1title"));
        reply.put("specprice", specprice);
        return json(reply);
    }

    private String like(Map<String, String> p) {
        Customer c = customers.get(p.get("customerid"));
        String key = p.get("subjectid") + "/" + p.get("itemid");
        if (c == null || !pinOk(p.get("subjectid") + p.get("customerid") + p.get("itemid"), p.get("pin"))) {
            return result("pin fail");
        }
        if ("A".equals(p.get("action"))) {
            c.likes.add(key);
        } else if ("D".equals(p.get("action"))) {
            c.likes.remove(key);
        }
        return result(c.likes.contains(key) ? "Yes" : "No");
    }

    // ---- addresses ----

    private String address(String path, Map<String, String> p) {
        Customer c = customers.get(p.get("customerid"));
        if (c == null || !pinOk(p.get("customerid"), p.get("pin"))) {
            return json(Map.of("result", "pin fail", "addresses", List.of()));
        }
        if (path.endsWith("addressget.php")) {
            return json(Map.of("addresses", c.addresses));
        }
        Map<String, String> address = findAddress(c, p.get("addressnumber"));
        if (path.endsWith("addressadd.php")) {
            address = new LinkedHashMap<>();
            address.put("addressnumber", String.valueOf(nextAddress++));
            c.addresses.add(address);
        } else if (address == null) {
            return result("no such address");
        }
        if (path.endsWith("addressdel.php")) {
            c.addresses.remove(address);
        } else if (path.endsWith("addressprior.php")) {
            c.addresses.remove(address);
            c.addresses.add(0, address);
        } else {
            for (String field : new String[] {"addresslevel1", "addresslevel2", "addresslevel3", "addressdetail",
                    "consigneename", "consigneephone"}) {
                address.put(field, p.getOrDefault(field, ""));
            }
        }
        return result("succeed");
    }

    private static Map<String, String> findAddress(Customer c, String number) {
        for (Map<String, String> a : c.addresses) {
            if (a.get("addressnumber").equals(number)) {
                return a;
            }
        }
        return null;
    }

    // ---- profile and bound accounts ----

    private String extendQuery(Map<String, String> p) {
        Customer c = customers.get(p.get("customerid"));
        if (c == null) {
            return result("fail");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", "查询正确");
        reply.put("mobileprime", c.mobile);
        reply.put("emailprime", c.email);
        reply.put("coupon50", c.coupon50);
        reply.put("coupon20", c.coupon20);
        return json(reply);
    }

    private String bundleQuery(Map<String, String> p) {
        Customer c = customers.get(p.get("customerid"));
        if (c == null) {
            return result("fail");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", "succeed");
        reply.put("wechat", c.wechat == null ? "N" : "Y");
        reply.put("weibo", c.weibo == null ? "N" : "Y");
        reply.put("QQ", c.qq == null ? "N" : "Y");
        reply.put("mobileprime", c.mobile);
        reply.put("emailprime", c.email);
        return json(reply);
    }

    private String bundleAuth(Map<String, String> p) {
        Customer c = customers.get(p.get("customerid"));
        String radio = p.getOrDefault("columnradio", "");
        String value = p.getOrDefault("columnvalue", "");
        if (c == null || !Encode.arithmeticEncode(value).equals(p.get("pin"))) {
            return result("pin error");
        }
        String owner = byPlatform.get(radio + ":" + value);
        if (owner != null && !owner.equals(c.customerid)) {
            return result("bound to another account");
        }
        bindPlatform(c, radio, value);
        return result("succeed");
    }

    private String bundleApply(Map<String, String> p) {
        if (!customers.containsKey(p.get("customerid"))) {
            return result("unknown customer");
        }
        bindCodes.put(p.get("customerid") + "/" + p.get("columnvalue"), code(p.get("columnvalue")));
        return result("accept");
    }

    private String bundleReplace(Map<String, String> p) {
        Customer c = customers.get(p.get("customerid"));
        String value = p.getOrDefault("columnvalue", "");
        String code = bindCodes.get(p.get("customerid") + "/" + value);
        if (c == null || code == null || !code.equals(p.get("verifycode"))) {
            return result("wrong verifycode");
        }
        bindCodes.remove(p.get("customerid") + "/" + value);
        setLogin(c, p.get("columnradio"), value, p.get("password"));
        return result("succeed");
    }

    // ---- orders ----

    private String transactionGen(Map<String, String> p) {
        Customer c = customers.get(p.get("customerid"));
        if (c == null || !pinOk(p.get("customerid"), p.get("pin"))) {
            return deal("pin fail");
        }
        JsonArray cart = p.getOrDefault("shoppingList", "").isEmpty() ? new JsonArray()
                : JsonParser.parseString(p.get("shoppingList")).getAsJsonArray();
        if (cart.size() == 0) {
            return deal("购物车为空");
        }
        Map<String, String> address = findAddress(c, p.get("addressnumber"));
        if (address == null) {
            return deal("请选择收货地址");
        }
        int coupon = Integer.parseInt(p.getOrDefault("coupon", "0"));
        if ((coupon == 50 && c.coupon50 == 0) || (coupon == 20 && c.coupon20 == 0)) {
            return deal("优惠券已用完");
        }
        JsonObject logistics = null;
        for (JsonElement e : data.getAsJsonArray("logistics")) {
            if (str(e.getAsJsonObject(), "logisticsid").equals(p.get("logisticsid"))) {
                logistics = e.getAsJsonObject();
            }
        }
        if (logistics == null) {
            return deal("请选择配送方式");
        }
        if (coupon == 50) {
            c.coupon50--;
        } else if (coupon == 20) {
            c.coupon20--;
        }
        double sum = 0;
        List<Map<String, String>> lines = new ArrayList<>();
        for (JsonElement e : cart) {
            JsonObject car = e.getAsJsonObject();
            int quantity = car.get("arrunitquantity").getAsInt();
            double price = car.get("arrunitprice").getAsDouble();
            sum += quantity * price;
            Map<String, String> line = new LinkedHashMap<>();
            line.put("subjecttitle", str(car, "arrsubjecttitle"));
            line.put("itemlabel", str(car, "arritemlabel"));
            line.put("itemimage", str(car, "arritemimage"));
            line.put("spec1value", str(car, "arrspec1value"));
            line.put("unitprice", String.valueOf(price));
            line.put("unitquantity", String.valueOf(quantity));
            lines.add(line);
        }
        Date now = new Date();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("transactionnumber", "T" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + (nextOrder++));
        order.put("stonestage", "1");
        order.put("stone1date", new SimpleDateFormat("yyyy-MM-dd").format(now));
        order.put("stone1time", new SimpleDateFormat("HH:mm:ss").format(now));
        order.put("sumquoted", String.valueOf(sum));
        order.put("sumpayment", String.valueOf(Math.max(0, sum - coupon)));
        order.put("listimage", lines.get(0).get("itemimage"));
        order.put("logistics_id", str(logistics, "logisticsid"));
        order.put("logisticsname", str(logistics, "logisticsname"));
        order.put("logisticsfeature", str(logistics, "logisticsfeature"));
        order.putAll(address);
        order.put("lines", lines);
        c.orders.add(order);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("deal", "OK");
        reply.put("transactionnumber", order.get("transactionnumber"));
        reply.put("stone1date", order.get("stone1date"));
        reply.put("stone1time", order.get("stone1time"));
        return json(reply);
    }

    private String transactionRoot(Map<String, String> p) {
        Customer c = customers.get(p.get("customerid"));
        if (c == null || !pinOk(p.get("customerid"), p.get("pin"))) {
            return json(Map.of("result", "pin fail", "unfinished", List.of(), "finished", List.of()));
        }
        List<Map<String, Object>> unfinished = new ArrayList<>();
        List<Map<String, Object>> finished = new ArrayList<>();
        for (Map<String, Object> order : c.orders) {
            Map<String, Object> row = new LinkedHashMap<>(order);
            row.remove("lines");
            int stage = Integer.parseInt((String) order.get("stonestage"));
            (stage <= 5 ? unfinished : finished).add(row);
        }
        return json(Map.of("unfinished", unfinished, "finished", finished));
    }

    private String transactionList(Map<String, String> p) {
        Customer c = customers.get(p.get("customerid"));
        Map<String, Object> order = c == null ? null : findOrder(c, p.get("transactionnumber"));
        if (order == null || !pinOk(p.get("customerid"), p.get("pin"))) {
            return json(Map.of("result", "pin fail", "list", List.of()));
        }
        return json(Map.of("list", order.get("lines")));
    }

    private String transactionCancel(Map<String, String> p) {
        Customer c = customers.get(p.get("customerid"));
        Map<String, Object> order = c == null ? null : findOrder(c, p.get("transactionnumber"));
        if (order == null || !pinOk(p.get("customerid"), p.get("pin"))) {
            return result("pin fail");
        }
        int stage = Integer.parseInt((String) order.get("stonestage"));
        if (stage > 4) {
            return result("cannot cancel");
        }
        order.put("stonestage", "11");
        order.put("additionalnote", p.getOrDefault("cancelreason", ""));
        return result("succeed");
    }

    private String transactionPay(Map<String, String> p) {
        Customer c = customers.get(p.get("customerid"));
        Map<String, Object> order = c == null ? null : findOrder(c, p.get("transactionnumber"));
        if (order == null) {
            return deal("no such order");
        }
        String price = (String) order.get("sumpayment");
        String signed = price + c.customerid + order.get("transactionnumber") + price;
        if (!pinOk(signed, p.get("pin"))) {
            return deal("pin fail");
        }
        if (!"succeed".equals(p.get("status"))) {
            return deal("unpaid");
        }
        Date now = new Date();
        order.put("stonestage", "3");
        order.put("stone3date", new SimpleDateFormat("yyyy-MM-dd").format(now));
        order.put("stone3time", new SimpleDateFormat("HH:mm:ss").format(now));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("deal", "OK");
        reply.put("stone3date", order.get("stone3date"));
        reply.put("stone3time", order.get("stone3time"));
        return json(reply);
    }

    private static Map<String, Object> findOrder(Customer c, String number) {
        for (Map<String, Object> order : c.orders) {
            if (order.get("transactionnumber").equals(number)) {
                return order;
            }
        }
        return null;
    }

    // ---- helpers ----

    private JsonObject findSubject(String subjectid) {
        for (JsonElement e : data.getAsJsonArray("subjects")) {
            if (str(e.getAsJsonObject(), "subjectid").equals(subjectid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findItem(String subjectid, String itemid) {
        JsonObject s = findSubject(subjectid);
        if (s != null) {
            for (JsonElement e : s.getAsJsonArray("items")) {
                if (str(e.getAsJsonObject(), "itemid").equals(itemid)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** quoted min, quoted max, discount min, discount max over the item's spec prices */
    private static double[] priceRange(JsonObject item) {
        double[] r = {Double.MAX_VALUE, 0, Double.MAX_VALUE, 0};
        for (JsonElement e : item.getAsJsonArray("specprice")) {
            double quoted = e.getAsJsonObject().get("pricequoted").getAsDouble();
            double discount = e.getAsJsonObject().get("priceatdiscount").getAsDouble();
            r[0] = Math.min(r[0], quoted);
            r[1] = Math.max(r[1], quoted);
            r[2] = Math.min(r[2], discount);
            r[3] = Math.max(r[3], discount);
        }
        return r;
    }

    /** The pin the app sends for a value: Encode.encode2 of it. */
    private static boolean pinOk(String value, String pin) {
        try {
            return value != null && value.length() >= 15 && Encode.encode2(value).equals(pin);
        } catch (Exception e) {
            return false;
        }
    }

    private String code(String to) {
        String code = String.format("%04d", random.nextInt(10000));
        sent.put(to, code);
        return code;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String img(String name) {
        return BASE + "img/" + name;
    }

    private String succeed(Customer c) {
        return json(Map.of("result", "succeed", "customerid", c.customerid));
    }

    private String result(String result) {
        return json(Map.of("result", result));
    }

    private String deal(String deal) {
        return json(Map.of("deal", deal));
    }

    private String json(Object o) {
        return gson.toJson(o);
    }
}
