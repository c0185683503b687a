/*
 * Stand-in for the sales server, which can't be had here: a small working replacement of the API
 * that the app's Network classes call. State is seeded from seed.json (or the file named by the
 * setting salesapi.seed), kept in memory and changed by the calls; every answer is computed from
 * that state and the request. HTTPS on port 1991 for every host and path prefix that the app names,
 * and on 443 for the minimum version. The hosts file beside it maps the names to this machine.
 */
package salesapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SalesApiServer {

    public static final int PORT = 1991;
    public static final int HTTPS_PORT = 443;
    static final String[] PREFIXES = {"/api/v1", "/sales-api/v1", "/field-sales-api/v1"};
    static final String KEYSTORE = "stubs/sales-api.p12";
    static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();
    static final String DATE_PATTERN = "dd-MM-yyyy HH:mm:ss";
    static final long DAY = 24L * 60 * 60 * 1000;
    static final int SR = 7;
    static final String[] DAYS = {"SAT", "SUN", "MON", "TUE", "WED", "THU", "FRI"};

    static class Seed {
        String minVersion;
        List<Emp> employees;
        List<Prod> products;
        List<Off> offers;
        List<Target> targets;
        List<Rt> routes;
    }

    static class Emp {
        int id;
        String employeeIdentifier, name, password;
        int designation;
        Integer tsmId;
    }

    static class Prod {
        int id;
        String name, category;
        int pcsPerPack, status;
        double tp;
    }

    static class Off {
        int id, productId, minQuantityRequiredForOffer, quantityOfFreeItems, discountAmount,
                minQuantityRequiredForDiscount, crossBaseQty, crossFreeQty, status;
        Integer crossProductId;
        long startDate, expiryDate;
    }

    static class Target {
        int srId;
        String category;
        double amount;
    }

    static class Rt {
        int id, srId;
        String name;
        double targetSales;
        Sched schedule;
        List<Olt> outlets;
    }

    static class Sched {
        int id, scheduleType, evenOdd;
        String dayDate;
    }

    static class Olt {
        int id, shopType, category, type;
        String name, nameBangla, address, addressBangla, ownerName, phone;
        double geoLat, geoLong;
    }

    /** A route start, a visit or a no-order, by an SR at a time. */
    static class Event {
        String kind;
        int srId, routeId, outletId;
        long time;
        String comment;
        Integer orderId;
    }

    static class Ord {
        int id, outletId, srId;
        long time;
        List<Line> lines;
    }

    static class Line {
        int productId, quantity, offerQty, crossQty;
        Integer crossProductId;
        double discount, amount;
    }

    static class ApiError extends Exception {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final Seed data;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final List<Event> events = new ArrayList<>();
    private final List<Ord> orders = new ArrayList<>();
    private int nextId = 1000;
    private HttpServer http;
    private HttpsServer https;

    SalesApiServer(String seedPath) throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8), Seed.class);
    }

    /** Starts the stand-in with the seed named by the setting salesapi.seed, or seed.json. */
    public static SalesApiServer start() throws Exception {
        return start(System.getProperty("salesapi.seed", "stubs/sales-api/seed.json"));
    }

    public static SalesApiServer start(String seedPath) throws Exception {
        SalesApiServer server = new SalesApiServer(seedPath);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpsServer api = HttpsServer.create(new InetSocketAddress(loopback, PORT), 0);
        api.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.http = api;
        server.http.createContext("/", server::handle);
        server.http.start();
        server.https = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 0);
        server.https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.https.createContext("/", server::handle);
        server.https.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** The comments of the no-orders recorded for an outlet, oldest first. */
    public synchronized List<String> noOrderComments(int outletId) {
        List<String> comments = new ArrayList<>();
        for (Event event : events) {
            if (event.kind.equals("noorder") && event.outletId == outletId) comments.add(event.comment);
        }
        return comments;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Sales API stand-in on https://127.0.0.1:" + PORT + " and https://127.0.0.1:" + HTTPS_PORT);
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    // ===== HTTP =====================================================================================

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Map<String, String> headers = new HashMap<>();
        Object answer;
        try {
            answer = route(exchange, headers);
        } catch (ApiError e) {
            status = e.status;
            answer = message(e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = message("Bad request: " + e);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(HttpExchange exchange, Map<String, String> headers) throws IOException, ApiError {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        JsonObject body = raw.length == 0 ? new JsonObject() : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();

        if (path.equals("/min-version")) {
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("MatadorInSales", data.minVersion);
            return map("version", version);
        }
        for (String prefix : PREFIXES) {
            if (path.startsWith(prefix + "/")) {
                path = path.substring(prefix.length());
                break;
            }
        }
        if (method.equals("POST") && path.equals("/auth/signin")) {
            return signIn(body, headers);
        }
        String token = exchange.getRequestHeaders().getFirst("token");
        Integer userId = tokens.get(token);
        if (userId == null) {
            throw new ApiError(401, "Unauthorized");
        }
        Emp user = employee(userId);
        String[] parts = path.split("/");
        String last = parts[parts.length - 1];

        if (method.equals("POST")) {
            if (path.equals("/auth/signout")) {
                tokens.remove(token);
                return message("Success");
            } else if (path.startsWith("/route/start/")) {
                Rt route = route(Integer.parseInt(last));
                addEvent("start", user.id, route.id, 0, null, null);
                return message("Success");
            } else if (path.startsWith("/outlet/sr/visit/")) {
                Olt outlet = outlet(body.get("outletId").getAsInt());
                addEvent("visit", user.id, routeOf(outlet).id, outlet.id, null, null);
                return message("Success");
            } else if (path.startsWith("/outlet/create")) {
                return createOutlet(body);
            } else if (path.startsWith("/outlet/")) {
                Olt outlet = outlet(Integer.parseInt(last));
                outlet.geoLat = body.get("geoLat").getAsDouble();
                outlet.geoLong = body.get("geoLong").getAsDouble();
                return message("Success");
            } else if (path.equals("/order/create")) {
                Ord order = new Ord();
                order.id = nextId++;
                order.outletId = outlet(body.get("outletId").getAsInt()).id;
                order.srId = user.id;
                order.time = System.currentTimeMillis();
                order.lines = lines(body);
                orders.add(order);
                return message("Success");
            } else if (path.startsWith("/order/edit/")) {
                Ord order = order(Integer.parseInt(last));
                order.lines = lines(body);
                return message("Success");
            } else if (path.equals("/order/noorder")) {
                return noOrder(body, user);
            } else if (path.equals("/route/assign")) {
                return assign(body);
            }
        } else if (method.equals("GET")) {
            if (path.equals("/route/sr")) {
                return map("routeList", routesJson(routesOf(user.id), today()));
            } else if (path.startsWith("/employee/achievements/")) {
                return achievement(employee(Integer.parseInt(last)));
            } else if (path.equals("/product/sr/offer") || path.equals("/product/tsm/offer")) {
                List<Object> offers = new ArrayList<>();
                for (Off offer : runningOffers()) offers.add(offerJson(offer));
                return map("productOffers", offers);
            } else if (path.startsWith("/product/")) {
                return categoryWiseProducts();
            } else if (path.equals("/order/order-history")) {
                return orderHistory(query);
            } else if (path.startsWith("/order/")) {
                Olt outlet = outlet(Integer.parseInt(last));
                List<Ord> today = ordersOn(outlet.id, today());
                return map("salesOrder", today.isEmpty() ? null : salesOrderJson(today.get(0)));
            } else if (path.equals("/employee/subordinates")) {
                List<Object> list = new ArrayList<>();
                for (Emp employee : data.employees) {
                    if (employee.tsmId != null && employee.tsmId == user.id) list.add(employeeJson(employee));
                }
                return map("employeeList", list);
            } else if (path.equals("/route/tsm")) {
                List<Rt> area = new ArrayList<>();
                for (Rt route : data.routes) {
                    if (employee(route.srId).tsmId == user.id) area.add(route);
                }
                return map("routeList", routesJson(area, today()));
            } else if (path.startsWith("/route/route-schedule/")) {
                List<Object> schedules = new ArrayList<>();
                for (Rt route : routesOf(Integer.parseInt(last))) schedules.add(route.schedule);
                return map("routeSchedules", schedules);
            } else if (path.equals("/route/track/tsm/history")) {
                Rt route = route(Integer.parseInt(query.get("routeId")));
                return map("route", routeJson(route, day(Long.parseLong(query.get("startTimeOfDay")))));
            } else if (path.startsWith("/route/track/tsm/")) {
                List<Rt> todays = new ArrayList<>();
                for (Rt route : routesOf(Integer.parseInt(last))) {
                    if (isScheduled(route, today())) todays.add(route);
                }
                return map("routeList", routesJson(todays, today()));
            } else if (path.startsWith("/route/tsm/sr/")) {
                return map("routeList", routesJson(routesOf(Integer.parseInt(last)), today()));
            } else if (path.equals("/route/sr/filtered")) {
                return filteredRoutes(query);
            }
        }
        throw new ApiError(404, "No such call: " + method + " " + path);
    }

    // ===== Calls ====================================================================================

    private Object signIn(JsonObject body, Map<String, String> headers) throws ApiError {
        String identifier = body.has("employee_identifier") ? body.get("employee_identifier").getAsString() : "";
        String password = body.has("password") ? body.get("password").getAsString() : "";
        for (Emp employee : data.employees) {
            if (employee.employeeIdentifier.equals(identifier) && employee.password.equals(password)) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, employee.id);
                headers.put("token", token);
                headers.put("refresh-token", UUID.randomUUID().toString());
                Map<String, Object> answer = message("Success");
                answer.put("employee", employeeJson(employee));
                return answer;
            }
        }
        throw new ApiError(400, "Invalid user ID or password");
    }

    private Object createOutlet(JsonObject body) throws ApiError {
        Rt route = route(body.get("routeId").getAsInt());
        Olt outlet = new Olt();
        outlet.id = nextId++;
        outlet.name = body.get("name").getAsString();
        outlet.nameBangla = "";
        outlet.ownerName = body.get("ownerName").getAsString();
        outlet.phone = body.get("ownerPhone").getAsString();
        outlet.address = body.get("address").getAsString();
        outlet.addressBangla = "";
        outlet.type = body.get("type").getAsInt();
        outlet.shopType = body.get("shopType").getAsInt();
        outlet.category = body.get("category").getAsInt();
        outlet.geoLat = body.get("geoLat").getAsDouble();
        outlet.geoLong = body.get("geoLong").getAsDouble();
        route.outlets.add(outlet);
        return message("Success");
    }

    private Object noOrder(JsonObject body, Emp user) throws ApiError {
        Olt outlet = outlet(body.get("outletId").getAsInt());
        Integer orderId = body.has("orderId") && !body.get("orderId").isJsonNull() ? body.get("orderId").getAsInt() : null;
        if (orderId != null) {
            // The order of that id is taken back: the no-order stands in its place.
            orders.remove(order(orderId));
        }
        addEvent("noorder", user.id, routeOf(outlet).id, outlet.id, body.get("comment").getAsString(), orderId);
        return message("Success");
    }

    private Object assign(JsonObject body) throws ApiError {
        Rt route = route(body.get("routeId").getAsInt());
        Emp sr = employee(body.get("srId").getAsInt());
        Sched schedule = new Sched();
        schedule.id = route.schedule == null ? nextId++ : route.schedule.id;
        schedule.dayDate = body.get("scheduleString").getAsString();
        schedule.scheduleType = body.get("scheduleType").getAsInt();
        schedule.evenOdd = body.get("evenOdd").getAsInt();
        if (!schedule.dayDate.matches("[01]{7}") || !schedule.dayDate.contains("1")) {
            throw new ApiError(400, "Pick at least one day");
        }
        for (Rt other : routesOf(sr.id)) {
            if (other.id == route.id || other.schedule == null) continue;
            boolean sameWeeks = schedule.scheduleType == 0 || other.schedule.scheduleType == 0
                    || schedule.evenOdd == other.schedule.evenOdd;
            for (int i = 0; i < 7 && sameWeeks; i++) {
                if (schedule.dayDate.charAt(i) == '1' && other.schedule.dayDate.charAt(i) == '1') {
                    throw new ApiError(409, DAYS[i] + " is already taken by " + other.name);
                }
            }
        }
        route.srId = sr.id;
        route.schedule = schedule;
        return message("Success");
    }

    private Object achievement(Emp sr) {
        Map<String, double[]> perCategory = new LinkedHashMap<>();
        for (Target target : data.targets) {
            if (target.srId == sr.id) perCategory.computeIfAbsent(target.category, k -> new double[3])[0] += target.amount;
        }
        long monthStart = startOf(today().withDayOfMonth(1));
        for (Ord order : orders) {
            if (order.srId != sr.id || order.time < monthStart) continue;
            for (Line line : order.lines) {
                double[] figures = perCategory.computeIfAbsent(product(line.productId).category, k -> new double[3]);
                figures[1] += line.quantity;
                figures[2] += line.amount;
            }
        }
        double target = 0, sales = 0;
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, double[]> entry : perCategory.entrySet()) {
            double[] figures = entry.getValue();
            target += figures[0];
            sales += figures[2];
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("productCategory", entry.getKey());
            row.put("targetAmount", figures[0]);
            row.put("orderedQuantity", (int) figures[1]);
            row.put("orderedAmount", figures[2]);
            row.put("achievementPercentage", percent(figures[2], figures[0]));
            list.add(row);
        }
        Map<String, Object> answer = message("Success");
        answer.put("srId", sr.id);
        answer.put("srName", sr.name);
        answer.put("totalTargetAmount", target);
        answer.put("totalSalesAmount", sales);
        answer.put("perCategoryAchievementList", list);
        answer.put("achievement", percent(sales, target));
        answer.put("timePassed", percent(today().getDayOfMonth(), today().lengthOfMonth()));
        return answer;
    }

    private Object categoryWiseProducts() {
        Map<String, List<Object>> map = new LinkedHashMap<>();
        for (Prod product : data.products) {
            map.computeIfAbsent(product.category, k -> new ArrayList<>()).add(productJson(product, true));
        }
        Map<String, Object> answer = message("Success");
        answer.put("categoryWiseProduct", map);
        return answer;
    }

    private Object orderHistory(Map<String, String> query) throws ApiError {
        Rt route = route(Integer.parseInt(query.get("routeId")));
        String name = query.getOrDefault("outletName", "").toLowerCase();
        List<Object> days = new ArrayList<>();
        for (LocalDate day = day(Long.parseLong(query.get("from"))); !day.isAfter(day(Long.parseLong(query.get("to")))); day = day.plusDays(1)) {
            List<Object> outlets = new ArrayList<>();
            double total = 0;
            for (Olt outlet : route.outlets) {
                if (!outlet.name.toLowerCase().contains(name)) continue;
                List<Ord> dayOrders = ordersOn(outlet.id, day);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("outletId", outlet.id);
                row.put("outletName", outlet.name);
                row.put("visited", isVisited(outlet.id, day));
                row.put("ordered", !dayOrders.isEmpty());
                if (!dayOrders.isEmpty()) {
                    row.put("salesOrder", salesOrderJson(dayOrders.get(0)));
                    total += gross(dayOrders.get(0));
                }
                outlets.add(row);
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("date", format(startOf(day)));
            entry.put("startOfDayInLong", startOf(day));
            entry.put("perDayOrderOutletResponseList", outlets);
            entry.put("totalSalesInDay", total);
            days.add(entry);
        }
        Map<String, Object> answer = message("Success");
        answer.put("perDayOrderResponseList", days);
        return answer;
    }

    private Object filteredRoutes(Map<String, String> query) {
        int srId = Integer.parseInt(query.get("srId"));
        List<Object> list = new ArrayList<>();
        for (LocalDate day = day(Long.parseLong(query.get("from"))); !day.isAfter(day(Long.parseLong(query.get("to")))); day = day.plusDays(1)) {
            for (Rt route : data.routes) {
                long first = Long.MAX_VALUE;
                for (Event event : events) {
                    if (event.srId == srId && event.routeId == route.id && day(event.time).equals(day)) first = Math.min(first, event.time);
                }
                for (Ord order : orders) {
                    if (order.srId == srId && routeOf(order.outletId) == route && day(order.time).equals(day)) first = Math.min(first, order.time);
                }
                if (first == Long.MAX_VALUE) continue;
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("date", format(startOf(day)));
                entry.put("routeName", route.name);
                entry.put("visitedTime", first);
                entry.put("routeId", route.id);
                entry.put("startTimeOfDayInLong", startOf(day));
                list.add(entry);
            }
        }
        Map<String, Object> answer = message("Success");
        answer.put("routeResponsePerDayList", list);
        return answer;
    }

    // ===== Rules ====================================================================================

    /** The offer rules of the app's OrderElement, applied to each product and quantity. */
    private List<Line> lines(JsonObject body) throws ApiError {
        List<Line> lines = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject("productIdQuantityMap").entrySet()) {
            Prod product = product(Integer.parseInt(entry.getKey()));
            Line line = new Line();
            line.productId = product.id;
            line.quantity = entry.getValue().getAsInt();
            if (line.quantity <= 0) continue;
            line.amount = product.tp * line.quantity;
            Off offer = firstOffer(product.id);
            if (offer != null) {
                if (offer.minQuantityRequiredForOffer > 0) {
                    line.offerQty = offer.quantityOfFreeItems * (line.quantity / offer.minQuantityRequiredForOffer);
                }
                if (offer.minQuantityRequiredForDiscount > 0) {
                    line.discount = offer.discountAmount * (line.quantity / offer.minQuantityRequiredForDiscount);
                }
                if (offer.crossBaseQty > 0 && line.quantity >= offer.crossBaseQty) {
                    line.crossQty = offer.crossFreeQty * (line.quantity / offer.crossBaseQty);
                    line.crossProductId = offer.crossProductId;
                }
            }
            lines.add(line);
        }
        if (lines.isEmpty()) {
            throw new ApiError(400, "The order has no product");
        }
        return lines;
    }

    /** Weekly: every week; biweekly: evenOdd 2 in even weeks of the year, 1 in odd ones. */
    static boolean isScheduled(Rt route, LocalDate day) {
        if (route.schedule == null) return false;
        int index = (day.getDayOfWeek().getValue() - DayOfWeek.SATURDAY.getValue() + 7) % 7;
        if (route.schedule.dayDate.charAt(index) != '1') return false;
        if (route.schedule.scheduleType == 0) return true;
        boolean even = day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) % 2 == 0;
        return even == (route.schedule.evenOdd == 2);
    }

    private boolean isVisited(int outletId, LocalDate day) {
        for (Event event : events) {
            if (event.outletId == outletId && day(event.time).equals(day)) return true;
        }
        return !ordersOn(outletId, day).isEmpty();
    }

    private List<Ord> ordersOn(int outletId, LocalDate day) {
        List<Ord> list = new ArrayList<>();
        for (Ord order : orders) {
            if (order.outletId == outletId && day(order.time).equals(day)) list.add(order);
        }
        return list;
    }

    private Off firstOffer(int productId) {
        for (Off offer : runningOffers()) {
            if (offer.productId == productId) return offer;
        }
        return null;
    }

    private List<Off> runningOffers() {
        long now = System.currentTimeMillis();
        List<Off> list = new ArrayList<>();
        for (Off offer : data.offers) {
            if (offer.status == 1 && offer.startDate <= now && now <= offer.expiryDate) list.add(offer);
        }
        return list;
    }

    static double gross(Ord order) {
        double total = 0;
        for (Line line : order.lines) total += line.amount;
        return total;
    }

    static double percent(double part, double whole) {
        return whole > 0 ? part * 100 / whole : 0;
    }

    // ===== Answers ==================================================================================

    private List<Object> routesJson(List<Rt> routes, LocalDate day) {
        List<Object> list = new ArrayList<>();
        for (Rt route : routes) list.add(routeJson(route, day));
        return list;
    }

    private Map<String, Object> routeJson(Rt route, LocalDate day) {
        List<Object> outlets = new ArrayList<>();
        int ordered = 0, orderCount = 0, lineCount = 0;
        double monthSales = 0;
        long monthStart = startOf(today().withDayOfMonth(1));
        for (Olt outlet : route.outlets) {
            List<Ord> dayOrders = ordersOn(outlet.id, day);
            List<Object> orderSet = new ArrayList<>();
            for (Ord order : dayOrders) {
                orderSet.add(orderJson(order));
                lineCount += order.lines.size();
            }
            orderCount += dayOrders.size();
            if (!dayOrders.isEmpty()) ordered++;
            for (Ord order : orders) {
                if (order.outletId == outlet.id && order.time >= monthStart) monthSales += gross(order);
            }
            Map<String, Object> json = outletJson(outlet);
            json.put("routeId", route.id);
            json.put("orderSet", orderSet);
            json.put("visited", isVisited(outlet.id, day));
            json.put("ordered", !dayOrders.isEmpty());
            outlets.add(json);
        }
        boolean started = false;
        for (Event event : events) {
            started |= event.kind.equals("start") && event.routeId == route.id && day(event.time).equals(today());
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", route.id);
        json.put("sr", employeeJson(employee(route.srId)));
        json.put("name", route.name);
        json.put("started", started);
        json.put("today", isScheduled(route, today()));
        json.put("routeSchedule", route.schedule);
        json.put("outletSet", outlets);
        json.put("totalSales", monthSales);
        json.put("targetSales", route.targetSales);
        json.put("percentage", percent(monthSales, route.targetSales));
        json.put("pc", percent(ordered, route.outlets.size()));
        json.put("lpc", orderCount == 0 ? 0 : (double) lineCount / orderCount);
        return json;
    }

    private Map<String, Object> outletJson(Olt outlet) {
        return gson.fromJson(gson.toJson(outlet), LinkedHashMap.class);
    }

    private Map<String, Object> employeeJson(Emp employee) {
        Map<String, Object> designation = new LinkedHashMap<>();
        designation.put("id", employee.designation);
        designation.put("name", employee.designation == SR ? "SR" : "TSM");
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", employee.id);
        json.put("employeeIdentifier", employee.employeeIdentifier);
        json.put("name", employee.name);
        json.put("designation", designation);
        json.put("status", 1);
        return json;
    }

    private Map<String, Object> productJson(Prod product, boolean withOffers) {
        Map<String, Object> json = gson.fromJson(gson.toJson(product), LinkedHashMap.class);
        if (withOffers) {
            List<Object> offers = new ArrayList<>();
            for (Off offer : runningOffers()) {
                if (offer.productId == product.id) offers.add(offerJson(offer));
            }
            json.put("productOffers", offers);
        }
        return json;
    }

    private Map<String, Object> offerJson(Off offer) {
        Map<String, Object> json = gson.fromJson(gson.toJson(offer), LinkedHashMap.class);
        json.remove("productId");
        json.remove("crossProductId");
        json.put("product", productJson(product(offer.productId), false));
        if (offer.crossProductId != null) json.put("crossProduct", productJson(product(offer.crossProductId), false));
        return json;
    }

    private Map<String, Object> orderJson(Ord order) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", order.id);
        json.put("orderGrossAmount", gross(order));
        json.put("orderProducts", linesJson(order));
        json.put("orderSR", employeeJson(employee(order.srId)));
        return json;
    }

    private Map<String, Object> salesOrderJson(Ord order) {
        Olt outlet = outlet(order.outletId);
        Map<String, Object> orderOutlet = new LinkedHashMap<>();
        orderOutlet.put("id", outlet.id);
        orderOutlet.put("name", outlet.name);
        orderOutlet.put("nameBangla", outlet.nameBangla);
        orderOutlet.put("address", outlet.address);
        orderOutlet.put("addressBangla", outlet.addressBangla);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", order.id);
        json.put("orderDate", order.time);
        json.put("orderOutlet", orderOutlet);
        json.put("orderGrossAmount", gross(order));
        json.put("status", 1);
        json.put("orderProducts", linesJson(order));
        return json;
    }

    private List<Object> linesJson(Ord order) {
        List<Object> list = new ArrayList<>();
        for (Line line : order.lines) {
            Prod product = product(line.productId);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("orderedProduct", productJson(product, false));
            json.put("quantity", line.quantity);
            json.put("orderAmount", line.amount);
            json.put("offerQty", line.offerQty);
            json.put("tp", product.tp);
            json.put("dp", product.tp);
            json.put("discountedAmount", line.discount);
            if (line.crossProductId != null) json.put("crossProduct", productJson(product(line.crossProductId), false));
            json.put("crossQty", line.crossQty);
            list.add(json);
        }
        return list;
    }

    static Map<String, Object> message(String message) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("message", message);
        return json;
    }

    static Map<String, Object> map(String key, Object value) {
        Map<String, Object> json = message("Success");
        json.put(key, value);
        return json;
    }

    // ===== Look-ups =================================================================================

    private void addEvent(String kind, int srId, int routeId, int outletId, String comment, Integer orderId) {
        Event event = new Event();
        event.kind = kind;
        event.srId = srId;
        event.routeId = routeId;
        event.outletId = outletId;
        event.time = System.currentTimeMillis();
        event.comment = comment;
        event.orderId = orderId;
        events.add(event);
    }

    private Emp employee(int id) {
        for (Emp employee : data.employees) {
            if (employee.id == id) return employee;
        }
        throw new IllegalArgumentException("no employee " + id);
    }

    private Prod product(int id) {
        for (Prod product : data.products) {
            if (product.id == id) return product;
        }
        throw new IllegalArgumentException("no product " + id);
    }

    private Rt route(int id) throws ApiError {
        for (Rt route : data.routes) {
            if (route.id == id) return route;
        }
        throw new ApiError(404, "No route " + id);
    }

    private List<Rt> routesOf(int srId) {
        List<Rt> list = new ArrayList<>();
        for (Rt route : data.routes) {
            if (route.srId == srId) list.add(route);
        }
        return list;
    }

    private Olt outlet(int id) {
        for (Rt route : data.routes) {
            for (Olt outlet : route.outlets) {
                if (outlet.id == id) return outlet;
            }
        }
        throw new IllegalArgumentException("no outlet " + id);
    }

    private Rt routeOf(Olt outlet) {
        return routeOf(outlet.id);
    }

    private Rt routeOf(int outletId) {
        for (Rt route : data.routes) {
            for (Olt outlet : route.outlets) {
                if (outlet.id == outletId) return route;
            }
        }
        return null;
    }

    private Ord order(int id) throws ApiError {
        for (Ord order : orders) {
            if (order.id == id) return order;
        }
        throw new ApiError(404, "No order " + id);
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    static LocalDate day(long time) {
        return java.time.Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static long startOf(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String format(long time) {
        return new SimpleDateFormat(DATE_PATTERN).format(time);
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }
}
