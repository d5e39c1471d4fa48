/*
 * The state and rules of the charging backend's stand-in (see ChargerServer): customers, SMS
 * codes, cars, stations and their chargers, charging sessions, charge orders, wallet, deposit,
 * appointments, bookings, favourites, comments and feedback, all in memory, seeded with a few
 * stations in 哈尔滨. Callers hold the lock (ChargerServer synchronizes on this object).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Keeps every customer, station, session, order and payment in this object's lists, and handle
 * answers each route from them. Each handler reads and changes that shared state directly, and no
 * gateway, SMS service or charger is ever contacted. A payment made through the app is settled
 * only when a test calls gatewayPays, which plays the gateway's notification. No money moves,
 * unlike a real Alipay or WeChat Pay order, which is settled by the payment service itself.
 * Energy, price and state of charge come from a clock and fixed figures rather than from a
 * charger's meter.
 */
final class Backend {

    static final String[] TERMINAL = {"离线", "空闲", "已连接", "故障", "停止充电", "正在充电"};
    static final int OFFLINE = 0, FREE = 1, CONNECTED = 2, FAULT = 3, STOPPED = 4, CHARGING = 5;
    static final String[] BOOK = {"预约中", "预约成功", "预约失败", "已撤销", "充电结束", "预约超时", "充电中"};
    static final String[] ORDER = {"未支付", "已支付", "退款"};
    static final float DEPOSIT = 200f;
    static final int BATTERY_KWH = 60;
    static final long CODE_MS = 5 * 60 * 1000L, RESET_MS = 10 * 60 * 1000L, BOOK_HOLD_MS = 30 * 60 * 1000L;

    static class Customer { String id, phone, name, password; boolean depositPaid; float deposit; int balance; }
    static class Sms { String code; long sent, resetUntil; }
    static class Car { String id, owner, carNo, bmsVersion, engineNo, frameNo; int status, chargerType; double power; JsonElement carNoType, carType; }
    static class Period { String name; int from, to; double price, fee; }
    static class Station { String id, name, address, image, open, close; double lat, lng, ratingSum; int ratings; List<Period> periods = new ArrayList<>(); List<Terminal> terminals = new ArrayList<>(); }
    static class Terminal { Station station; String branchNo, chargerNo, code, orders, kind; int state, power; }
    static class Session { String snNo; Customer customer; Terminal terminal; long start, stop; int soc0; double rate; }
    static class Order { String id, payTime, tradeNo; Customer customer; Terminal terminal; int length, status; double kwh, price; }
    static class Payment { String tradeNo, kind; Customer customer; Order order; int cents, type; boolean atGateway, paid; }
    static class Record { String id; Customer customer; int opType, amount; long addTime; String remark; }
    static class Appointment { String id, branchNo, chargerNo, carNo; Customer customer; Station station; long begin, end, add; int status; }
    static class Booking { String id, bookTime, carNo; Customer customer; Terminal terminal; int status; }

    private final SecureRandom random = new SecureRandom();
    private final List<Customer> customers = new ArrayList<>();
    private final Map<String, Sms> sms = new LinkedHashMap<>();
    private final List<Car> cars = new ArrayList<>();
    private final List<Station> stations = new ArrayList<>();
    private final List<Session> sessions = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Payment> payments = new ArrayList<>();
    private final List<Record> records = new ArrayList<>();
    private final List<Appointment> appointments = new ArrayList<>();
    private final List<Booking> bookings = new ArrayList<>();
    private final Set<String> favorites = new HashSet<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final JsonArray payRules = new JsonArray();
    private JsonObject version;
    private int seq = 100;

    Backend() {
        customer("13800000000", "测试用户", "abc123");
        Customer other = customer("13900000000", "张三", "abc123");
        other.depositPaid = true;
        other.deposit = DEPOSIT;
        Station s1 = station("S01", "哈尔滨站充电站", "南岗区铁路街1号", 45.7606, 126.6282, 4.5f, "00:00", "24:00", 1.0, 0.4, 0.8);
        Station s2 = station("S02", "中央大街充电站", "道里区中央大街88号", 45.7733, 126.6176, 4.0f, "07:00", "23:00", 1.1, 0.5, 0.6);
        Station s3 = station("S03", "会展中心充电站", "南岗区红旗大街301号", 45.7440, 126.6560, 3.0f, "08:00", "22:00", 1.2, 0.6, 0.8);
        Station s4 = station("S04", "哈工大充电站", "南岗区西大直街92号", 45.7482, 126.6303, 2.5f, "08:00", "20:00", 0.9, 0.4, 0.5);
        terminal(s1, FREE, 60, "直流");
        terminal(s1, CONNECTED, 60, "直流");
        terminal(s1, CHARGING, 60, "直流");
        terminal(s1, FAULT, 60, "直流");
        terminal(s1, OFFLINE, 7, "交流");
        terminal(s2, FREE, 7, "交流");
        terminal(s2, FREE, 7, "交流");
        terminal(s2, CONNECTED, 60, "直流");
        terminal(s2, OFFLINE, 7, "交流");
        terminal(s3, CONNECTED, 120, "直流");
        terminal(s3, FAULT, 120, "直流");
        terminal(s3, OFFLINE, 7, "交流");
        terminal(s4, FREE, 60, "直流");
        terminal(s4, CONNECTED, 7, "交流");
        Session running = startSession(other, s1.terminals.get(2));
        running.start -= 10 * 60 * 1000L;
        payRules.add(json("id", "1", "type", 1, "price", 1000));
        payRules.add(json("id", "2", "type", 1, "price", 5000));
        payRules.add(json("id", "3", "type", 1, "price", 10000));
        payRules.add(json("id", "4", "type", 2, "price", 100));
        setLatestVersion(110, "", "");
    }

    private Customer customer(String phone, String name, String password) {
        Customer c = new Customer();
        c.id = String.valueOf(customers.size() + 1);
        c.phone = phone;
        c.name = name;
        c.password = password;
        customers.add(c);
        return c;
    }

    /** A station with a peak period 08:00-22:00 and an off-peak one, prices in 元/kWh. */
    private Station station(String id, String name, String address, double lat, double lng, float level,
                            String open, String close, double peak, double valley, double fee) {
        Station s = new Station();
        s.id = id;
        s.name = name;
        s.address = "哈尔滨市" + address;
        s.image = "upload/station/" + id + ".png";
        s.lat = lat;
        s.lng = lng;
        s.ratingSum = level;
        s.ratings = 1;
        s.open = open;
        s.close = close;
        s.periods.add(period("峰时 08:00-22:00", 8, 22, peak, fee));
        s.periods.add(period("谷时 22:00-08:00", 22, 8, valley, fee));
        stations.add(s);
        return s;
    }

    private static Period period(String name, int from, int to, double price, double fee) {
        Period p = new Period();
        p.name = name;
        p.from = from;
        p.to = to;
        p.price = price;
        p.fee = fee;
        return p;
    }

    private void terminal(Station s, int state, int power, String kind) {
        Terminal t = new Terminal();
        int n = s.terminals.size() + 1;
        t.station = s;
        t.branchNo = String.valueOf(n);
        t.chargerNo = "10" + s.id.substring(1) + String.format(Locale.US, "%02d", n);
        t.code = t.chargerNo + "01";
        t.orders = String.format(Locale.US, "A%02d", n);
        t.state = state;
        t.power = power;
        t.kind = kind;
        s.terminals.add(t);
    }

    // ---- what a test may do (ChargerServer's public methods) -------------------------------

    String smsCode(String phone) {
        Sms s = sms.get(phone);
        return s == null ? null : s.code;
    }

    /**
     * Plays the gateway's payment notification for the newest payment of this phone that is still
     * open at the gateway and unpaid. A payment tied to an order that is already paid is skipped.
     * Deposit, order and top-up payments are settled here and nowhere else, so a test must call
     * this after the app opens the gateway screen. Otherwise the app's own report through
     * customer/updateDeposit or appointment/payment keeps answering false.
     */
    String gatewayPays(String phone) {
        for (int i = payments.size() - 1; i >= 0; i--) {
            Payment p = payments.get(i);
            if (!p.customer.phone.equals(phone) || !p.atGateway || p.paid
                    || (p.order != null && p.order.status != 0)) {
                continue;
            }
            p.paid = true;
            if (p.kind.equals("deposit")) {
                p.customer.depositPaid = true;
                p.customer.deposit = DEPOSIT;
            } else if (p.kind.equals("order")) {
                p.order.status = 1;
                p.order.payTime = String.valueOf(System.currentTimeMillis());
            } else {
                p.customer.balance += p.cents;
                record(p.customer, 1, p.cents, p.type == 1 ? "支付宝充值" : "微信充值");
            }
            System.out.println("[ChargerServer] gateway: " + p.kind + " " + p.tradeNo + " paid");
            return p.tradeNo;
        }
        return null;
    }

    void giveBalance(String phone, int cents) {
        Customer c = byPhone(phone);
        if (c == null) {
            throw new IllegalArgumentException("no customer with phone " + phone);
        }
        c.balance += cents;
        record(c, 1, cents, "充值");
    }

    void setLatestVersion(int versionCode, String url, String note) {
        version = json("id", String.valueOf(versionCode), "versionCode", versionCode, "url", url,
                "addTime", System.currentTimeMillis(), "downNum", 0, "note", note);
    }

    String addAppointment(String phone, String stationId, long begin, long end, String carNo, String note) {
        Customer c = byPhone(phone);
        Station s = station(stationId);
        Terminal t = null;
        for (int i = 0; s != null && i < s.terminals.size() && t == null; i++) {
            int st = s.terminals.get(i).state;
            t = st == FREE || st == CONNECTED ? s.terminals.get(i) : null;
        }
        if (c == null || t == null || end <= begin) {
            return null;
        }
        Appointment a = new Appointment();
        a.id = next("AP");
        a.customer = c;
        a.station = s;
        a.branchNo = t.branchNo;
        a.chargerNo = t.chargerNo;
        a.carNo = carNo;
        a.begin = begin;
        a.end = end;
        a.add = System.currentTimeMillis();
        a.status = 1;
        appointments.add(a);
        return a.id;
    }

    JsonObject lastReceived(String kind) {
        List<JsonObject> list = kind.equals("comment") ? comments : feedback;
        return list.isEmpty() ? null : list.get(list.size() - 1).deepCopy();
    }

    boolean hasImage(String path) {
        for (Station s : stations) {
            if (s.image.equals(path)) {
                return true;
            }
        }
        return false;
    }

    // ---- the endpoints ----------------------------------------------------------------------

    String handle(String route, JsonObject req, Map<String, String> form, byte[] file) {
        Customer c = cust(obj(req, "customer"));
        if (route.startsWith("account/orderpay/wallet/")) {
            return payFromWallet(route.substring("account/orderpay/wallet/".length()));
        }
        switch (route) {
            case "customer/login": return login(obj(req, "customer"));
            case "customer/note": return sendSms(str(obj(req, "customer"), "phone"));
            case "customer/register": return register(obj(req, "customer"));
            case "customer/validateCode": return validateCode(obj(req, "customer"));
            case "customer/updatePwd": return updatePwd(obj(req, "customer"));
            case "customer/updateCustomer": return updateCustomer(req.has("customer") ? obj(req, "customer") : req);
            case "customer/getCustomer": return getCustomer(req.has("customer") ? c : cust(req));
            case "customer/checkDeposit": return checkDeposit(c);
            case "customer/addDeposit": return addDeposit(c, obj(req, "deposit"));
            case "customer/updateDeposit": return depositReported(c, obj(req, "deposit"));
            case "customer/refund": return refund(c);
            case "station/list": return stationList(c, req);
            case "station/branch": return branches(station(str(obj(req, "station"), "id")), num(req, "type", 0));
            case "favorites/favorites": return favorite(c, station(str(obj(req, "station"), "id")), num(obj(req, "favorites"), "status", 0));
            case "favorites/list": return favoriteList(c);
            case "comment/add": return comment(c, req, file);
            case "feedBack/add": return feedback(c, req, file);
            case "car/list": return carList(c);
            case "car/add": return saveCar(c, obj(req, "car"), true);
            case "car/update": return saveCar(c, obj(req, "car"), false);
            case "car/delete": return deleteCar(c, str(obj(req, "car"), "id"));
            case "car/carType": return "[{\"code\":\"1\",\"name\":\"轿车\",\"remark\":\"\"},{\"code\":\"2\",\"name\":\"SUV\",\"remark\":\"\"},{\"code\":\"3\",\"name\":\"客车\",\"remark\":\"\"}]";
            case "car/carNoType": return "[{\"code\":\"1\",\"name\":\"小型新能源汽车号牌\",\"parentId\":\"0\",\"remark\":\"\"},{\"code\":\"2\",\"name\":\"大型新能源汽车号牌\",\"parentId\":\"0\",\"remark\":\"\"}]";
            case "appointment/customerStatus": return customerStatus(c);
            case "appointment/sweepCharge": return sweepCharge(c, str(req, "id"));
            case "appointment/status": return monitor(terminal(str(obj(req, "obj"), "chargerNo"), str(obj(req, "obj"), "branchNo"))).toString();
            case "appointment/stop": return stop(c, terminal(str(obj(req, "charger"), "id"), str(obj(req, "branch"), "id")));
            case "appointment/orderLogStatus": return orderLogStatus(str(obj(req, "appOrderLog"), "snNo"));
            case "appointment/payById": return payById(c);
            case "appointment/payList": return payList(c);
            case "appointment/makePay": return makePay(order(form.get("id")), form.get("type"));
            case "appointment/payment": return paymentReported(c, obj(req, "defrayLog"));
            case "appointment/addAppointment": return addAppointment(c, req);
            case "appointment/orderList": return appointmentList(c);
            case "appointment/cancelAppointment": return cancelAppointment(str(obj(req, "appBook"), "id"));
            case "account/accountInfo": return json("amount", cust(req) == null ? 0 : cust(req).balance).toString();
            case "account/payRule": return payRules.toString();
            case "account/order/pay": return topUpOrder(c, obj(req, "accountOrderParameter"));
            case "account/pay": return topUpPay(c, obj(req, "orderPay"));
            case "account/cashout": return cashout(cust(req));
            case "account/rechargeLog": return rechargeLog(c, obj(req, "accountRecordParameter"));
            case "cusreservation/addUserBook": return addBooking(obj(req, "appBook"), str(obj(req, "car"), "carNo"));
            case "cusreservation/userBook": return currentBooking(c);
            case "cusreservation/userBookList": return bookingList(c);
            case "cusreservation/cancelUserBook": return cancelBooking(str(obj(req, "appBook"), "id"));
            case "versionApi/checkCustomerVersion": return version.toString();
            default: return "false";
        }
    }

    // account

    private String login(JsonObject in) {
        Customer c = byPhone(str(in, "phone"));
        if (c == null || !c.password.equals(str(in, "password"))) {
            return fail("用户名或者密码不正确");
        }
        return sealedReply(true, json("id", c.id, "phone", c.phone, "name", c.name));
    }

    private String sendSms(String phone) {
        if (empty(phone)) {
            return "false";
        }
        Sms s = sms.containsKey(phone) ? sms.get(phone) : new Sms();
        s.code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        s.sent = System.currentTimeMillis();
        sms.put(phone, s);
        // The code is only printed to standard output with the phone number; no SMS is sent to the
        // phone. A test reads the code back through smsCode. Each call replaces the phone's code
        // and restarts its five-minute window.
        System.out.println("[ChargerServer] SMS to " + phone + ": 验证码 " + s.code);
        return "true";
    }

    private boolean codeMatches(String phone, String code) {
        Sms s = phone == null ? null : sms.get(phone);
        return s != null && s.code != null && s.code.equals(code) && System.currentTimeMillis() - s.sent <= CODE_MS;
    }

    private String register(JsonObject in) {
        String phone = str(in, "phone");
        if (empty(phone) || empty(str(in, "password"))) {
            return plainReply(false, "手机号和密码不能为空");
        }
        if (!codeMatches(phone, str(in, "code"))) {
            return plainReply(false, "验证码错误或已过期");
        }
        if (byPhone(phone) != null) {
            return plainReply(false, "该手机号已注册");
        }
        sms.get(phone).code = null;
        customer(phone, empty(str(in, "name")) ? phone : str(in, "name"), str(in, "password"));
        return plainReply(true, "注册成功");
    }

    private String validateCode(JsonObject in) {
        String phone = str(in, "phone");
        if (byPhone(phone) == null || !codeMatches(phone, str(in, "code"))) {
            return "false";
        }
        Sms s = sms.get(phone);
        s.code = null;
        s.resetUntil = System.currentTimeMillis() + RESET_MS;
        return "true";
    }

    private String updatePwd(JsonObject in) {
        Customer c = byPhone(str(in, "phone"));
        String pwd = str(in, "password");
        String old = str(in, "oldPwd");
        if (c == null || empty(pwd)) {
            return "false";
        }
        if (empty(old)) {
            Sms s = sms.get(c.phone);
            if (s == null || s.resetUntil < System.currentTimeMillis()) {
                return "false";
            }
            s.resetUntil = 0;
        } else if (!old.equals(c.password)) {
            return "false";
        }
        c.password = pwd;
        return "true";
    }

    private String updateCustomer(JsonObject in) {
        Customer c = cust(in);
        if (c == null || empty(str(in, "name"))) {
            return "false";
        }
        c.name = str(in, "name");
        return "true";
    }

    private String getCustomer(Customer c) {
        return c == null ? "{}" : json("id", c.id, "phone", c.phone, "name", c.name).toString();
    }

    // deposit

    private String checkDeposit(Customer c) {
        boolean paid = c != null && c.depositPaid;
        return sealedReply(paid, json("amount", paid ? c.deposit : DEPOSIT));
    }

    private String addDeposit(Customer c, JsonObject in) {
        String type = str(in, "type");
        if (c == null) {
            return fail("用户不存在");
        }
        if (c.depositPaid) {
            return fail("押金已缴纳");
        }
        if (!"0".equals(type) && !"1".equals(type)) {
            return fail("支付方式错误");
        }
        Payment p = payment("deposit", c, null, Math.round(DEPOSIT * 100), "0".equals(type) ? 2 : 4);
        JsonObject r = gatewayFields(p, "押金");
        r.addProperty("id", p.tradeNo.substring(1));
        r.addProperty("type", Integer.parseInt(type));
        r.addProperty("status", 0);
        return sealedReply(true, r);
    }

    /** The app reporting a payment it made: only the gateway's own notification settles one. */
    private String depositReported(Customer c, JsonObject in) {
        for (Payment p : payments) {
            if (p.kind.equals("deposit") && p.customer == c && p.tradeNo.equals(str(in, "alipayOutTradeNo"))) {
                return String.valueOf(p.paid);
            }
        }
        return "false";
    }

    private String refund(Customer c) {
        if (c == null || !c.depositPaid || unpaid(c) != null || active(c) != null) {
            return "false";
        }
        c.depositPaid = false;
        c.deposit = 0;
        return "true";
    }

    // stations

    private String stationList(Customer c, JsonObject req) {
        String city = str(req, "locaName");
        String name = str(req, "name");
        boolean idleOnly = num(req, "status", 0) == 1;
        JsonArray level = req.has("level") && req.get("level").isJsonArray() ? req.getAsJsonArray("level") : null;
        JsonArray out = new JsonArray();
        for (Station s : stations) {
            boolean star = level == null || level.size() == 0;
            for (int i = 0; level != null && i < level.size(); i++) {
                star |= level.get(i).getAsInt() == (int) level(s);
            }
            if ((empty(city) || s.address.contains(city)) && (!idleOnly || count(s, FREE) > 0)
                    && star && (empty(name) || s.name.contains(name))) {
                out.add(stationJson(s, c));
            }
        }
        return out.toString();
    }

    private JsonObject stationJson(Station s, Customer c) {
        Period now = period(s);
        JsonArray prices = new JsonArray();
        StringBuilder text = new StringBuilder();
        for (Period p : s.periods) {
            prices.add(json("price", money(p.price), "fee", money(p.fee), "type", json("name", p.name)));
            text.append(text.length() == 0 ? "" : "\n").append(p.name).append(" 电费").append(money(p.price))
                    .append("元/度 服务费").append(money(p.fee)).append("元/度");
        }
        JsonObject info = json("id", s.id, "name", s.name, "address", s.address, "image", s.image,
                "price", money(now.price + now.fee), "totalNumBranch", s.terminals.size(),
                "idleNumBranch", count(s, FREE), "commentLevel", level(s), "startOpenTime", s.open,
                "endOpenTime", s.close, "status", c != null && favorites.contains(c.id + "|" + s.id) ? 1 : 0);
        return json("info", info, "center", json("x", s.lng, "y", s.lat), "electricityPrice", prices,
                "strElectricity", text.toString());
    }

    private String branches(Station s, int type) {
        JsonArray out = new JsonArray();
        for (int i = 0; s != null && i < s.terminals.size(); i++) {
            Terminal t = s.terminals.get(i);
            if (type == 0 || (type == 1 && t.state == FREE) || (type == 2 && t.state == CONNECTED)) {
                out.add(json("branchNo", t.branchNo, "orders", t.orders,
                        "info", json("orders", t.orders, "status", status(t.state, TERMINAL)),
                        "charger", json("chargerNo", t.chargerNo, "station", json("id", s.id, "name", s.name, "address", s.address),
                                "totalPower", t.power, "chargerType", json("name", t.kind))));
            }
        }
        return out.toString();
    }

    private String favorite(Customer c, Station s, int status) {
        if (c == null || s == null || (status != 1 && status != 2)) {
            return "false";
        }
        if (status == 1) {
            favorites.add(c.id + "|" + s.id);
        } else {
            favorites.remove(c.id + "|" + s.id);
        }
        return "true";
    }

    private String favoriteList(Customer c) {
        JsonArray out = new JsonArray();
        for (Station s : stations) {
            if (c != null && favorites.contains(c.id + "|" + s.id)) {
                out.add(stationJson(s, c));
            }
        }
        return out.toString();
    }

    private String comment(Customer c, JsonObject req, byte[] file) {
        Station s = station(str(obj(req, "station"), "id"));
        JsonObject in = obj(req, "comment");
        if (c == null || s == null || in == null) {
            return "false";
        }
        double sum = 0;
        for (String k : new String[]{"price", "score", "serve", "ambient"}) {
            sum += in.has(k) ? in.get(k).getAsDouble() : 0;
        }
        s.ratingSum += sum / 4;
        s.ratings++;
        comments.add(json("customer", c.id, "station", s.id, "comment", in, "fileBytes", file == null ? 0 : file.length));
        return "true";
    }

    private String feedback(Customer c, JsonObject req, byte[] file) {
        String content = str(obj(req, "feedBack"), "content");
        if (c == null || empty(content)) {
            return "false";
        }
        feedback.add(json("customer", c.id, "content", content, "fileBytes", file == null ? 0 : file.length));
        return "true";
    }

    // cars

    private String carList(Customer c) {
        JsonArray out = new JsonArray();
        for (Car car : cars) {
            if (c != null && car.owner.equals(c.id)) {
                out.add(json("id", car.id, "carNo", car.carNo, "status", car.status, "chargerType", car.chargerType,
                        "bmsVersion", car.bmsVersion, "power", car.power, "engineNo", car.engineNo, "frameNo", car.frameNo,
                        "carNoType", car.carNoType, "carType", car.carType));
            }
        }
        return out.toString();
    }

    private String saveCar(Customer c, JsonObject in, boolean add) {
        Car car = add ? new Car() : car(c, str(in, "id"));
        String carNo = str(in, "carNo");
        if (c == null || in == null || car == null || (add && empty(carNo))) {
            return "false";
        }
        for (Car other : cars) {
            if (other != car && other.owner.equals(c.id) && other.carNo.equals(carNo)) {
                return "false";
            }
        }
        if (add) {
            car.id = next("");
            car.owner = c.id;
            car.bmsVersion = "15";
            car.status = 2;
            car.engineNo = "";
            car.frameNo = "";
            cars.add(car);
        }
        car.carNo = empty(carNo) ? car.carNo : carNo;
        car.bmsVersion = empty(str(in, "bmsVersion")) ? car.bmsVersion : str(in, "bmsVersion");
        car.status = num(in, "status", car.status);
        car.chargerType = num(in, "chargerType", car.chargerType);
        car.power = in.has("power") ? in.get("power").getAsDouble() : car.power;
        car.engineNo = in.has("engineNo") ? str(in, "engineNo") : car.engineNo;
        car.frameNo = in.has("frameNo") ? str(in, "frameNo") : car.frameNo;
        car.carNoType = in.has("carNoType") ? in.get("carNoType") : car.carNoType;
        car.carType = in.has("carType") ? in.get("carType") : car.carType;
        for (Car other : cars) {
            if (car.status == 1 && other != car && other.owner.equals(c.id)) {
                other.status = 2;
            }
        }
        return "true";
    }

    private String deleteCar(Customer c, String id) {
        Car car = car(c, id);
        return String.valueOf(car != null && cars.remove(car));
    }

    // charging

    private String customerStatus(Customer c) {
        if (c == null) {
            return dataReply(false, 0, "请先登录", null);
        }
        Session s = active(c);
        if (s != null) {
            return dataReply(false, 5, "您有车辆正在充电", sessionData(s));
        }
        if (unpaid(c) != null) {
            return dataReply(false, 2, "您有未支付的充电订单", null);
        }
        if (!c.depositPaid) {
            return dataReply(false, 1, "请先缴纳押金", null);
        }
        return dataReply(true, 3, "可以充电", null);
    }

    private String sweepCharge(Customer c, String code) {
        Terminal t = null;
        for (Station s : stations) {
            for (Terminal x : s.terminals) {
                t = x.code.equals(code) || x.chargerNo.equals(code) ? x : t;
            }
        }
        String refused = c == null ? "用户不存在" : !c.depositPaid ? "请先缴纳押金" : unpaid(c) != null ? "您有未支付的充电订单"
                : active(c) != null ? "您有车辆正在充电" : t == null ? "未找到该充电桩" : t.state == CHARGING ? "该充电桩正在充电"
                : t.state == FAULT ? "该充电桩故障" : t.state == OFFLINE ? "该充电桩离线" : null;
        if (refused != null) {
            return dataReply(false, 1, refused, null);
        }
        Booking mine = null;
        for (Booking b : bookings) {
            if (open(b) && b.terminal == t && b.customer != c) {
                return dataReply(false, 6, "此设备已经被预约,请选择其他设备", null);
            }
            mine = open(b) && b.customer == c ? b : mine;
        }
        if (mine != null && mine.terminal != t) {
            return dataReply(false, 2, "请选择已预约设备进行充电", null);
        }
        if (mine != null) {
            mine.status = 6;
        }
        return dataReply(true, 0, "命令下发成功", sessionData(startSession(c, t)));
    }

    private Session startSession(Customer c, Terminal t) {
        Session s = new Session();
        s.snNo = next("SN");
        s.customer = c;
        s.terminal = t;
        s.start = System.currentTimeMillis();
        // Every session starts from a fixed 30% state of charge. The meter then adds energy as if
        // the terminal ran at its full rated power for the whole elapsed time. Nothing is read
        // from the car or the charger. For example, a 60 kW terminal running for 10 minutes gives
        // 10 kWh and 30 + 16 = 46% on the 60 kWh battery.
        s.soc0 = 30;
        Period p = period(t.station);
        s.rate = p.price + p.fee;
        t.state = CHARGING;
        sessions.add(s);
        return s;
    }

    /** {seconds, kWh, price 元, soc %, minutes begun} of a session, up to now or its stop. */
    private static double[] meter(Session s) {
        long end = s.stop > 0 ? s.stop : System.currentTimeMillis();
        double sec = Math.max(0, end - s.start) / 1000.0;
        double kwh = round2(s.terminal.power * sec / 3600);
        double soc = Math.min(100, s.soc0 + (int) (s.terminal.power * sec / 3600 / BATTERY_KWH * 100));
        return new double[]{sec, kwh, round2(kwh * s.rate), soc, Math.ceil(sec / 60)};
    }

    private JsonObject monitor(Terminal t) {
        if (t == null) {
            return json("name", "", "info", json("status", status(OFFLINE, TERMINAL), "soc", 0));
        }
        Session s = null;
        for (Session x : sessions) {
            s = x.stop == 0 && x.terminal == t ? x : s;
        }
        JsonObject info = json("status", status(t.state, TERMINAL), "soc", 0, "totalPrice", 0, "iout", 0, "vout", 0,
                "power", 0, "currTime", 0, "chargeValue", 0, "chargePrice", money(period(t.station).price + period(t.station).fee));
        if (s != null) {
            double[] m = meter(s);
            int vout = t.kind.equals("直流") ? 400 : 220;
            info = json("status", status(CHARGING, TERMINAL), "soc", (int) m[3], "totalPrice", m[2],
                    "iout", t.power * 1000 / vout, "vout", vout, "power", t.power, "currTime", (int) m[4],
                    "chargeValue", m[1], "chargePrice", money(s.rate), "quantity", m[1], "totalQuantity", BATTERY_KWH,
                    "startTime", s.start, "endTime", System.currentTimeMillis(),
                    "remainTime", (int) ((100 - m[3]) / 100 * BATTERY_KWH * 60 / t.power), "maxOc", 35, "maxBatteryVout", vout);
        }
        return json("name", t.station.name + " " + t.branchNo + "号桩", "info", info);
    }

    private String stop(Customer c, Terminal t) {
        if (t == null) {
            return json("state", false, "errorCode", 3, "message", "充电桩编号错误").toString();
        }
        Session s = active(c);
        if (s == null || s.terminal != t) {
            return json("state", false, "errorCode", 1, "message", "该充电桩没有您的充电").toString();
        }
        s.stop = System.currentTimeMillis();
        double[] m = meter(s);
        Order order = new Order();
        order.id = next("CD");
        order.customer = c;
        order.terminal = t;
        order.kwh = m[1];
        order.price = m[2];
        order.length = (int) m[4];
        orders.add(order);
        t.state = CONNECTED;
        return json("state", true, "errorCode", 0, "message", "停止成功").toString();
    }

    private String orderLogStatus(String snNo) {
        for (Session s : sessions) {
            if (s.snNo.equals(snNo)) {
                int index = s.stop == 0 ? CHARGING : STOPPED;
                return json("state", true, "data", json("status", status(index, TERMINAL))).toString();
            }
        }
        return json("state", false).toString();
    }

    // charge orders

    private String payById(Customer c) {
        Order order = unpaid(c);
        return order == null ? fail("没有未支付订单") : sealedReply(true, json("id", order.id, "price", order.price));
    }

    private String payList(Customer c) {
        JsonArray out = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order x = orders.get(i);
            Station s = x.terminal.station;
            if (x.customer == c) {
                out.add(json("id", x.id, "cusId", c.id, "station", json("id", s.id, "name", s.name, "lon", s.lng, "lat", s.lat),
                        "branch", json("id", x.terminal.branchNo), "charger", json("id", x.terminal.chargerNo),
                        "length", x.length, "chargeLimit", x.kwh, "price", x.price, "status", status(x.status, ORDER),
                        "payTime", x.payTime, "alipayOutTradeNo", x.tradeNo));
            }
        }
        return out.size() == 0 ? fail("未查询到您的交易数据") : sealedReply(true, out);
    }

    private String makePay(Order order, String type) {
        if (order == null || order.status != 0 || !("2".equals(type) || "4".equals(type))) {
            return fail("订单不存在或已支付");
        }
        Payment p = payment("order", order.customer, order, (int) Math.round(order.price * 100), Integer.parseInt(type));
        order.tradeNo = p.tradeNo;
        return sealedReply(true, gatewayFields(p, "充电订单 " + order.id));
    }

    private String paymentReported(Customer c, JsonObject in) {
        Order o = null;
        for (Order x : orders) {
            o = x.customer == c && x.tradeNo != null && x.tradeNo.equals(str(in, "alipayOutTradeNo")) ? x : o;
        }
        return String.valueOf(o != null && o.status == 1);
    }

    private String payFromWallet(String orderId) {
        Order o = order(orderId);
        if (o == null || o.status != 0) {
            return plainReply(false, o == null ? "订单不存在" : "订单已支付");
        }
        int cents = (int) Math.round(o.price * 100);
        if (o.customer.balance < cents) {
            return plainReply(false, "余额不足");
        }
        o.customer.balance -= cents;
        o.status = 1;
        o.payTime = String.valueOf(System.currentTimeMillis());
        record(o.customer, 2, cents, "充电消费 " + o.id);
        return plainReply(true, "支付成功");
    }

    // appointments

    private String addAppointment(Customer c, JsonObject req) {
        JsonObject b = obj(req, "appBook");
        String carNo = str(obj(obj(req, "car"), "car"), "carNo");
        String id = c == null || b == null ? null : addAppointment(c.phone, str(b, "stationId"),
                num(b, "beginTime", 0L), num(b, "endTime", 0L), carNo, str(b, "note"));
        return String.valueOf(id != null);
    }

    private String appointmentList(Customer c) {
        JsonArray out = new JsonArray();
        for (int i = appointments.size() - 1; i >= 0; i--) {
            Appointment a = appointments.get(i);
            if (a.customer == c) {
                a.status = a.status == 1 && a.end < System.currentTimeMillis() ? 5 : a.status;
                out.add(json("id", a.id, "cusId", c.id, "station", json("id", a.station.id, "name", a.station.name,
                                "lat", a.station.lat, "lon", a.station.lng), "branchNo", a.branchNo, "chargerNo", a.chargerNo,
                        "beginTime", a.begin, "endTime", a.end, "losTime", a.end, "addTime", a.add,
                        "status", status(a.status, BOOK), "car", a.carNo == null ? null : json("car", json("carNo", a.carNo))));
            }
        }
        return out.toString();
    }

    private String cancelAppointment(String id) {
        for (Appointment a : appointments) {
            if (a.id.equals(id) && (a.status == 0 || a.status == 1)) {
                a.status = 3;
                return "true";
            }
        }
        return "false";
    }

    // wallet

    private String topUpOrder(Customer c, JsonObject in) {
        JsonObject rule = null;
        for (JsonElement r : payRules) {
            rule = r.getAsJsonObject().get("id").getAsString().equals(str(in, "ruleId")) ? r.getAsJsonObject() : rule;
        }
        int cents = num(in, "amount", 0);
        if (c == null || rule == null || (rule.get("type").getAsInt() == 1 ? cents != rule.get("price").getAsInt()
                : cents < rule.get("price").getAsInt())) {
            return json("state", false, "orderNo", "").toString();
        }
        Payment p = payment("topup", c, null, cents, 0);
        p.atGateway = false;
        return json("state", true, "orderNo", p.tradeNo).toString();
    }

    private String topUpPay(Customer c, JsonObject in) {
        String type = str(in, "payType");
        for (Payment p : payments) {
            if (p.kind.equals("topup") && p.customer == c && !p.paid && p.tradeNo.equals(str(in, "orderNo"))
                    && ("1".equals(type) || "2".equals(type))) {
                p.atGateway = true;
                p.type = Integer.parseInt(type);
                JsonObject g = gatewayFields(p, "钱包充值");
                if (p.type == 1) {
                    return json("payType", 1, "alipay", json("orderInfo", g.get("alipayTradeStr"))).toString();
                }
                return json("payType", 2, "wechat", json("appid", g.get("appId"), "partnerid", g.get("mchId"),
                        "prepayid", g.get("prepayId"), "package", "Sign=WXPay", "noncestr", g.get("nonceStr"),
                        "timestamp", g.get("timestamp"), "sign", g.get("sign"))).toString();
            }
        }
        return plainReply(false, "订单不存在");
    }

    private String cashout(Customer c) {
        if (c == null || c.balance <= 0) {
            return plainReply(false, "余额为零");
        }
        record(c, 3, c.balance, "提现");
        c.balance = 0;
        return plainReply(true, "提现申请成功");
    }

    private String rechargeLog(Customer c, JsonObject in) {
        int opType = num(in, "opType", 0);
        String month = str(in, "useDate");
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM", Locale.US);
        JsonArray out = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) {
            Record r = records.get(i);
            if (r.customer == c && (opType == 0 || r.opType == opType)
                    && (empty(month) || fmt.format(r.addTime).equals(month))) {
                out.add(json("id", r.id, "opType", r.opType, "amount", r.amount, "addTime", r.addTime, "remark", r.remark));
            }
        }
        return out.toString();
    }

    private void record(Customer c, int opType, int cents, String remark) {
        Record r = new Record();
        r.id = next("R");
        r.customer = c;
        r.opType = opType;
        r.amount = cents;
        r.addTime = System.currentTimeMillis();
        r.remark = remark;
        records.add(r);
    }

    // bookings

    private String addBooking(JsonObject in, String carNo) {
        Customer c = byId(str(in, "cusId"));
        c = c == null ? byPhone(str(in, "phone")) : c;
        Terminal t = terminal(str(in, "chargerNo"), str(in, "branchNo"));
        long when;
        try {
            when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(str(in, "bookTime")).getTime();
        } catch (ParseException | NullPointerException e) {
            return plainReply(false, "预约时间错误");
        }
        if (c == null || t == null) {
            return plainReply(false, "用户或充电桩不存在");
        }
        if (t.state == FAULT || t.state == OFFLINE || when + BOOK_HOLD_MS < System.currentTimeMillis()) {
            return plainReply(false, "该充电桩暂不可预约");
        }
        for (Booking b : bookings) {
            if (open(b) && b.terminal == t) {
                return plainReply(false, "该充电桩已被预约");
            }
            if (open(b) && b.customer == c) {
                return plainReply(false, "您已有预约");
            }
        }
        Booking b = new Booking();
        b.id = next("B");
        b.customer = c;
        b.terminal = t;
        b.bookTime = str(in, "bookTime");
        b.carNo = carNo;
        b.status = 1;
        bookings.add(b);
        return plainReply(true, "预约成功");
    }

    private boolean open(Booking b) {
        if (b.status == 1) {
            try {
                long when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(b.bookTime).getTime();
                b.status = when + BOOK_HOLD_MS < System.currentTimeMillis() ? 5 : 1;
            } catch (ParseException e) {
                b.status = 2;
            }
        }
        return b.status == 1;
    }

    private JsonObject bookingJson(Booking b) {
        Station s = b.terminal.station;
        return json("id", b.id, "bookTime", b.bookTime, "branchNo", b.terminal.branchNo, "chargerNo", b.terminal.chargerNo,
                "station", json("id", s.id, "name", s.name, "address", s.address), "branch", json("name", b.terminal.branchNo + "号桩"),
                "status", status(b.status, BOOK));
    }

    private String currentBooking(Customer c) {
        for (Booking b : bookings) {
            if (b.customer == c && open(b)) {
                return json("state", true, "message", "", "data", bookingJson(b)).toString();
            }
        }
        return plainReply(false, "暂无预约");
    }

    private String bookingList(Customer c) {
        JsonArray out = new JsonArray();
        for (int i = bookings.size() - 1; i >= 0; i--) {
            Booking b = bookings.get(i);
            if (b.customer == c) {
                open(b);
                out.add(bookingJson(b));
            }
        }
        return json("state", out.size() > 0, "message", out.size() > 0 ? "" : "暂无预约记录", "data", out).toString();
    }

    private String cancelBooking(String id) {
        for (Booking b : bookings) {
            if (b.id.equals(id) && open(b)) {
                b.status = 3;
                return plainReply(true, "预约已取消");
            }
        }
        return plainReply(false, "预约不存在或已结束");
    }

    // ---- lookups ------------------------------------------------------------------------------

    private Customer byId(String id) {
        for (Customer c : customers) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private Customer byPhone(String phone) {
        for (Customer c : customers) {
            if (c.phone.equals(phone)) {
                return c;
            }
        }
        return null;
    }

    /** The customer that a request names, by id, else by phone. */
    private Customer cust(JsonObject in) {
        Customer c = byId(str(in, "id"));
        return c != null ? c : byPhone(str(in, "phone"));
    }

    private Station station(String id) {
        for (Station s : stations) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    private Terminal terminal(String chargerNo, String branchNo) {
        for (Station s : stations) {
            for (Terminal t : s.terminals) {
                if (t.chargerNo.equals(chargerNo) && t.branchNo.equals(branchNo)) {
                    return t;
                }
            }
        }
        return null;
    }

    private Car car(Customer c, String id) {
        for (Car car : cars) {
            if (c != null && car.owner.equals(c.id) && car.id.equals(id)) {
                return car;
            }
        }
        return null;
    }

    private Order order(String id) {
        for (Order o : orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    private Order unpaid(Customer c) {
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).customer == c && orders.get(i).status == 0) {
                return orders.get(i);
            }
        }
        return null;
    }

    private Session active(Customer c) {
        for (Session s : sessions) {
            if (s.customer == c && s.stop == 0) {
                return s;
            }
        }
        return null;
    }

    private static JsonObject sessionData(Session s) {
        return json("branchNo", s.terminal.branchNo, "chargerNo", s.terminal.chargerNo, "snNo", s.snNo);
    }

    private static int count(Station s, int state) {
        int n = 0;
        for (Terminal t : s.terminals) {
            n += t.state == state ? 1 : 0;
        }
        return n;
    }

    /** Star level: the mean rating, to half a star. */
    private static float level(Station s) {
        return (float) (Math.round(s.ratingSum / s.ratings * 2) / 2.0);
    }

    /** The price period that the current hour falls in. */
    private static Period period(Station s) {
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (Period p : s.periods) {
            if (p.from < p.to ? h >= p.from && h < p.to : h >= p.from || h < p.to) {
                return p;
            }
        }
        return s.periods.get(0);
    }

    private Payment payment(String kind, Customer c, Order order, int cents, int type) {
        Payment p = new Payment();
        p.tradeNo = next(kind.equals("deposit") ? "D" : kind.equals("order") ? "P" : "T");
        p.kind = kind;
        p.customer = c;
        p.order = order;
        p.cents = cents;
        p.type = type;
        p.atGateway = true;
        payments.add(p);
        return p;
    }

    /** What a gateway order needs (Alipay order string, WeChat prepay fields), made from the payment. */
    private JsonObject gatewayFields(Payment p, String subject) {
        String trade = "out_trade_no=" + p.tradeNo + "&total_amount=" + money(p.cents / 100.0) + "&subject=" + subject;
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        // The appId and mchId are fixed, and the nonce is random. The sign is the upper-case hex
        // of Java's String.hashCode over the order string and the timestamp. A real WeChat Pay
        // sign is a keyed digest over the sorted parameters. The Alipay order string here holds
        // only the trade number, the amount and the subject, without the app_id, method and RSA
        // sign that the Alipay SDK needs. So a real payment SDK given these fields would reject
        // them, and only gatewayPays can settle the payment.
        return json("alipayOutTradeNo", p.tradeNo, "alipayTradeStr", trade, "appId", "wx-standin", "mchId", "1000000001",
                "prepayId", "wx" + p.tradeNo, "nonceStr", Integer.toHexString(random.nextInt()), "timestamp", ts,
                "sign", Integer.toHexString((trade + ts).hashCode()).toUpperCase(Locale.US));
    }

    private String next(String prefix) {
        return prefix + (++seq);
    }

    // ---- JSON -----------------------------------------------------------------------------------

    static JsonObject json(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                r.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                r.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                r.addProperty(k, (Boolean) v);
            } else if (v != null) {
                r.addProperty(k, v.toString());
            }
        }
        return r;
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static int num(JsonObject o, String k, int def) {
        return (int) num(o, k, (long) def);
    }

    static long num(JsonObject o, String k, long def) {
        try {
            return str(o, k) == null ? def : (long) Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static JsonObject status(int index, String[] names) {
        return json("index", index, "name", names[index], "value", String.valueOf(index));
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** {"state","message"} in plain text. */
    static String plainReply(boolean state, String message) {
        return json("state", state, "message", message).toString();
    }

    static String fail(String message) {
        return plainReply(false, message);
    }

    /** {"state","message"} with the message encrypted. */
    static String sealedReply(boolean state, JsonElement message) {
        return json("state", state, "message", ChargerServer.seal(message.toString())).toString();
    }

    static String dataReply(boolean state, int errorCode, String message, JsonObject data) {
        return json("state", state, "errorCode", errorCode, "message", message, "data", data).toString();
    }
}
