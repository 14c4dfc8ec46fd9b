// Stand-in for the company API server, written from the app's calls (ApiService.kt, the beans and
// the presenters), not from the real server. This file holds the in-memory state and one method per path.
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/** The server's state: the seed data read once per start, plus what the app adds. Not thread-safe on its own. */
final class Store {

    /** A refused request: answered with code "0" and this message. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        ApiError(String message) { super(message); }
    }

    static final int PAGE_SIZE = 5;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final String[] USER_FIELDS = {"authstatus", "clientid", "companyid", "companyname", "email",
            "headimg", "mobile", "realname", "roleid", "status", "userid", "username", "position"};
    private static final String[] CHECK_FIELDS = {"cbbid", "ccontent", "cid", "cstatus", "ctime", "cuid", "cuname"};
    private static final String[] DETAIL_FIELDS = {"bbaddtime", "bbccsm", "bbccsy", "bbccts", "bbcfcs", "bbcompanyid",
            "bbcuid", "bbetime", "bbid", "bbjtgj", "bbmdcs", "bbstatus", "bbstime", "bbtid", "bbtxry", "bbuid",
            "bbuname", "bbqjsm", "tname"};

    /** Shape of seed.json; every value is text. */
    private static final class Seed {
        Map<String, String> company;
        String xieyi, tiaokuan;
        List<Map<String, String>> users, products, orders, messages, leaveTypes, travelTypes;
    }

    /** Leave or travel applications, with their check rows (one per leader). */
    private static final class Applications {
        final String[] fields;
        final List<Map<String, String>> types;
        final List<Map<String, String>> rows = new ArrayList<>();
        final List<Map<String, String>> checks = new ArrayList<>();
        int nextId = 1, nextCheckId = 1;

        Applications(List<Map<String, String>> types, String... fields) {
            this.types = types;
            this.fields = fields;
        }
    }

    private final Path uploads, pictures;
    private final Seed seed;
    private final Applications leave, travel;
    private final List<Map<String, String>> reports = new ArrayList<>(), signs = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>(); // "type:mobile" -> last code sent
    private int nextUserId, nextReportId = 1, nextSignId = 1;
    String address = ""; // the server's own "http://host:port/", set once it is bound

    private Store(Seed seed, Path uploads, Path pictures) {
        this.seed = seed;
        this.uploads = uploads;
        this.pictures = pictures;
        nextUserId = 1 + seed.users.stream().mapToInt(u -> Integer.parseInt(u.get("userid"))).max().orElse(0);
        leave = new Applications(seed.leaveTypes,
                "bbuid", "bbuname", "bbtid", "bbstime", "bbetime", "bbqjts", "bbqjsm");
        travel = new Applications(seed.travelTypes,
                "bbuid", "bbuname", "bbtid", "bbjtgj", "bbcfcs", "bbmdcs", "bbstime", "bbetime", "bbccts",
                "bbtxry", "bbccsm", "bbccsy");
    }

    static Store load(Path seedFile, Path uploads) throws IOException {
        try (Reader in = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            return new Store(new Gson().fromJson(in, Seed.class), uploads, seedFile.resolveSibling("uploadfiles"));
        }
    }

    // ---------------------------------------------------------------- accounts and people

    Object getCode(Map<String, String> p) {
        String mobile = need(p, "mobile"), type = need(p, "type");
        if (!mobile.matches("1\\d{10}")) throw new ApiError("手机号格式错误");
        if (!type.equals("register") && !type.equals("resetpwd")) throw new ApiError("验证码类型错误");
        boolean taken = findUser(mobile) != null;
        if (type.equals("register") && taken) throw new ApiError("该手机号已注册");
        if (type.equals("resetpwd") && !taken) throw new ApiError("该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(type + ":" + mobile, code);
        // Stands in for the text-message service too: the code that would be sent goes to the console.
        System.out.println("SMS to " + mobile + ": verification code " + code);
        return Map.of("code", code, "time", 60);
    }

    Object register(Map<String, String> p) {
        String password = need(p, "password"), mobile = need(p, "mobile"), realname = need(p, "realname");
        checkCode(mobile, "register", p.getOrDefault("yzm", ""));
        if (findUser(mobile) != null) throw new ApiError("该手机号已注册");
        Map<String, String> user = new LinkedHashMap<>();
        for (String f : USER_FIELDS) user.put(f, "");
        user.putAll(Map.of("userid", String.valueOf(nextUserId++), "username", mobile, "mobile", mobile,
                "realname", realname, "password", password, "companyid", seed.company.get("companyid"),
                "companyname", seed.company.get("companyname"), "status", "1", "roleid", "1", "authstatus", "0"));
        seed.users.add(user);
        return null;
    }

    Object login(Map<String, String> p) {
        Map<String, String> user = findUser(need(p, "username"));
        if (user == null || !user.get("password").equalsIgnoreCase(need(p, "password"))) {
            throw new ApiError("用户名或密码错误");
        }
        user.put("clientid", p.getOrDefault("clientid", ""));
        return pick(user, USER_FIELDS);
    }

    Object resetPwd(Map<String, String> p) {
        String password = need(p, "password"), mobile = need(p, "mobile");
        checkCode(mobile, "resetpwd", p.getOrDefault("yzm", ""));
        Map<String, String> user = findUser(mobile);
        if (user == null) throw new ApiError("该手机号未注册");
        user.put("password", password);
        return null;
    }

    Object persons(Map<String, String> p) {
        Map<String, String> me = user(need(p, "uid"));
        List<Object> members = new ArrayList<>();
        for (Map<String, String> u : seed.users) {
            if (u != me && u.get("companyid").equals(me.get("companyid"))) {
                members.add(pick(u, "headimg", "realname", "userid", "username"));
            }
        }
        return members;
    }

    // ---------------------------------------------------------------- read-only seed data

    Object intro(Map<String, String> p) {
        return ints(pick(company(p), "companybanner", "companyid", "companyintro", "companylogo", "companyname"),
                "companyid");
    }

    Object agreement(Map<String, String> p) { company(p); return seed.xieyi; }

    Object privacyTerms(Map<String, String> p) { company(p); return seed.tiaokuan; }

    Object products(Map<String, String> p) {
        return page(seed.products, "cpid", r -> true, p).stream()
                .map(r -> pick(r, "cpbzgg", "cpid", "cpname", "cpthumb", "cptid", "cpunit", "cpyy", "typename"))
                .toList();
    }

    Object product(Map<String, String> p) {
        Map<String, String> row = find(seed.products, "cpid", need(p, "cpid"), "产品不存在");
        return ints(pick(row, "cpbzgg", "cpid", "cpintro", "cpname", "cpthumb", "cptid", "cpunit", "cpyy"),
                "cpid", "cptid");
    }

    Object orders(Map<String, String> p) {
        String muid = need(p, "muid");
        return page(seed.orders, "eid", r -> r.get("muid").equals(muid), p).stream()
                .map(this::withImageAddress).toList();
    }

    Object order(Map<String, String> p) {
        Map<String, String> row = find(seed.orders, "eid", need(p, "meid"), "订单不存在");
        if (!row.get("muid").equals(need(p, "muid"))) throw new ApiError("订单不存在");
        return withImageAddress(row);
    }

    /** The order with its signature picture (ereimg) as a full address on this server; none stays empty. */
    private Map<String, String> withImageAddress(Map<String, String> order) {
        Map<String, String> out = new LinkedHashMap<>(order);
        if (!order.get("ereimg").isEmpty()) out.put("ereimg", address + order.get("ereimg"));
        return out;
    }

    Object messages(Map<String, String> p) {
        String muid = need(p, "muid");
        return page(seed.messages, "mid", r -> r.get("muid").equals(muid), p);
    }

    Object message(Map<String, String> p) {
        Map<String, String> row = find(seed.messages, "mid", need(p, "mid"), "消息不存在");
        if (!row.get("muid").equals(need(p, "muid"))) throw new ApiError("消息不存在");
        return ints(pick(row, "mcontent", "mfuid", "mfuname", "mid", "mrtime", "mtitle", "muid"),
                "mfuid", "mid", "muid");
    }

    Object leaveTypes(Map<String, String> p) { return sortedTypes(leave); }

    Object travelTypes(Map<String, String> p) { return sortedTypes(travel); }

    // ---------------------------------------------------------------- leave and travel applications

    Object leaveAdd(Map<String, String> p) { return addApplication(leave, p); }

    Object travelAdd(Map<String, String> p) { return addApplication(travel, p); }

    Object leaveList(Map<String, String> p) { return ownApplications(leave, p); }

    Object travelList(Map<String, String> p) { return ownApplications(travel, p); }

    Object leaveAwaiting(Map<String, String> p) { return awaiting(leave, p); }

    Object travelAwaiting(Map<String, String> p) { return awaiting(travel, p); }

    Object leaveShow(Map<String, String> p) { return show(leave, p); }

    Object travelShow(Map<String, String> p) { return show(travel, p); }

    Object leaveDecide(Map<String, String> p) { return decide(leave, p); }

    Object travelDecide(Map<String, String> p) { return decide(travel, p); }

    private Object addApplication(Applications a, Map<String, String> p) {
        Map<String, String> applicant = user(need(p, "bbuid"));
        Map<String, String> type = find(a.types, "tid", need(p, "bbtid"), "类型不存在");
        need(p, "bbstime");
        need(p, "bbetime");
        Set<String> leaders = new LinkedHashSet<>();
        for (String id : p.getOrDefault("touids", "").split(",")) {
            if (!id.isBlank()) leaders.add(id.trim());
        }
        if (leaders.isEmpty()) throw new ApiError("请选择审核人");
        leaders.forEach(this::user); // every leader must exist before anything is stored

        Map<String, String> row = new LinkedHashMap<>();
        for (String f : a.fields) row.put(f, p.getOrDefault(f, ""));
        String bbid = String.valueOf(a.nextId++);
        if (row.get("bbuname").isEmpty()) row.put("bbuname", applicant.get("realname"));
        row.put("bbid", bbid);
        row.put("tname", type.get("tname"));
        row.put("bbstatus", "0");
        row.put("bbaddtime", now());
        row.put("bbcompanyid", applicant.get("companyid"));
        row.put("bbcuid", String.join(",", leaders));
        a.rows.add(row);
        for (String id : leaders) {
            a.checks.add(new LinkedHashMap<>(Map.of("cid", String.valueOf(a.nextCheckId++), "cbbid", bbid,
                    "cuid", id, "cuname", user(id).get("realname"), "cstatus", "0", "ccontent", "", "ctime", "")));
        }
        return null;
    }

    private Object ownApplications(Applications a, Map<String, String> p) {
        String bbuid = need(p, "bbuid"), status = p.getOrDefault("bbstatus", "");
        return page(a.rows, "bbid", r -> r.get("bbuid").equals(bbuid)
                && (status.isEmpty() || r.get("bbstatus").equals(status)), p);
    }

    /** Applications whose check row for this leader is still "0", each merged with that row. */
    private Object awaiting(Applications a, Map<String, String> p) {
        String leader = need(p, "bbcuid");
        List<Map<String, String>> merged = new ArrayList<>();
        for (Map<String, String> check : a.checks) {
            if (check.get("cuid").equals(leader) && check.get("cstatus").equals("0")) {
                Map<String, String> row = new LinkedHashMap<>(find(a.rows, "bbid", check.get("cbbid"),
                        "申请不存在"));
                row.putAll(check);
                merged.add(row);
            }
        }
        return page(merged, "bbid", r -> true, p);
    }

    private Object show(Applications a, Map<String, String> p) {
        Map<String, String> row = find(a.rows, "bbid", need(p, "bbid"), "申请不存在");
        Map<String, Object> detail = pick(row, DETAIL_FIELDS); // Detail's fields, "" where this kind has none
        detail.putAll(row);
        List<Map<String, Object>> checks = checksOf(a, row.get("bbid")).stream()
                .map(c -> pick(c, CHECK_FIELDS)).toList();
        return Map.of("check", checks, "detail", detail);
    }

    private Object decide(Applications a, Map<String, String> p) {
        Map<String, String> row = find(a.rows, "bbid", need(p, "cbbid"), "申请不存在");
        String cuid = need(p, "cuid"), cstatus = need(p, "cstatus");
        if (!cstatus.equals("1") && !cstatus.equals("2")) throw new ApiError("审核状态错误");
        List<Map<String, String>> checks = checksOf(a, row.get("bbid"));
        Map<String, String> mine = checks.stream().filter(c -> c.get("cuid").equals(cuid)).findFirst()
                .orElseThrow(() -> new ApiError("您不是该申请的审核人"));
        mine.put("cstatus", cstatus);
        mine.put("ccontent", p.getOrDefault("ccontent", ""));
        mine.put("ctime", now());
        boolean refused = checks.stream().anyMatch(c -> c.get("cstatus").equals("2"));
        boolean allAgreed = checks.stream().allMatch(c -> c.get("cstatus").equals("1"));
        row.put("bbstatus", refused ? "2" : allAgreed ? "1" : "0");
        return null;
    }

    private static List<Map<String, String>> checksOf(Applications a, String bbid) {
        return a.checks.stream().filter(c -> c.get("cbbid").equals(bbid)).toList();
    }

    private static Object sortedTypes(Applications a) {
        return a.types.stream().sorted(Comparator.comparingInt(t -> Integer.parseInt(t.get("torder")))).toList();
    }

    // ---------------------------------------------------------------- daily reports, sign-ins, pictures

    Object reportAdd(Map<String, String> p) {
        Map<String, String> author = user(need(p, "duid"));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("did", String.valueOf(nextReportId++));
        row.put("duid", author.get("userid"));
        row.put("duname", p.getOrDefault("duname", "").isEmpty() ? author.get("realname") : p.get("duname"));
        for (String f : new String[]{"dc_ywc", "dc_wwc", "dc_xxt"}) row.put(f, p.getOrDefault(f, ""));
        row.put("touids", jsonList(p, "touids"));
        row.put("dimgs", jsonList(p, "dimgs"));
        row.put("daddtime", now());
        reports.add(row);
        return null;
    }

    Object reports(Map<String, String> p) {
        String duid = need(p, "duid");
        return page(reports, "did", r -> r.get("duid").equals(duid), p).stream().map(r -> {
            Map<String, Object> out = pick(r, "did", "daddtime", "dc_ywc", "dc_wwc", "dc_xxt", "dimgs");
            out.put("uid", r.get("duid"));
            out.put("uname", r.get("duname"));
            return out;
        }).toList();
    }

    Object report(Map<String, String> p) {
        Map<String, String> row = find(reports, "did", need(p, "did"), "日报不存在");
        if (!row.get("duid").equals(need(p, "duid"))) throw new ApiError("日报不存在");
        return ints(pick(row, "daddtime", "dc_xxt", "dc_ywc", "did", "dimgs", "duid", "duname", "dc_wwc"), "did");
    }

    Object signAdd(Map<String, String> p) {
        Map<String, String> author = user(need(p, "duid"));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("did", String.valueOf(nextSignId++));
        row.put("duid", author.get("userid"));
        row.put("duname", p.getOrDefault("duname", "").isEmpty() ? author.get("realname") : p.get("duname"));
        for (String f : new String[]{"daddress", "dbfdx", "dbfsy", "dbz"}) row.put(f, p.getOrDefault(f, ""));
        row.put("dbfjg", p.getOrDefault("dbjg", "")); // sent as dbjg, read by the app as dbfjg
        row.put("dimgs", jsonList(p, "dimgs"));
        row.put("dcompanyid", author.get("companyid"));
        row.put("dstatus", "1");
        row.put("daddtime", now());
        signs.add(row);
        return null;
    }

    Object signs(Map<String, String> p) {
        String duid = need(p, "duid");
        return page(signs, "did", r -> r.get("duid").equals(duid), p).stream()
                .map(r -> ints(pick(r, "daddress", "daddtime", "dbfdx", "dbfjg", "dbfsy", "dbz", "dcompanyid",
                        "did", "dimgs", "dstatus", "duid", "duname"), "dcompanyid", "did", "dstatus", "duid"))
                .toList();
    }

    Object upload(Map<String, String> p) {
        need(p, "base64_image_content");
        // A raw '+' in a form body arrives as a space; Android's Base64.DEFAULT adds line breaks.
        String text = p.get("base64_image_content").replace(' ', '+').replaceAll("\\s", "");
        if (text.startsWith("data:") && text.contains(",")) text = text.substring(text.indexOf(',') + 1);
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new ApiError("图片数据无法解码");
        }
        if (bytes.length == 0) throw new ApiError("图片数据无法解码");
        String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
        try {
            Files.createDirectories(uploads);
            Files.write(uploads.resolve(name), bytes);
        } catch (IOException e) {
            throw new ApiError("图片保存失败");
        }
        return Map.of("src", "uploadfiles/" + name);
    }

    /** The file of a picture's path below uploadfiles/: an upload, else a seeded one; null if none or outside them. */
    Path picture(String name) {
        for (Path folder : new Path[]{uploads, pictures}) {
            Path base = folder.toAbsolutePath().normalize(), file = base.resolve(name).normalize();
            if (file.startsWith(base) && Files.isRegularFile(file)) return file;
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private static String now() { return LocalDateTime.now().format(TIME); }

    private static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isBlank()) throw new ApiError("缺少参数 " + key);
        return value.trim();
    }

    /** The user with this username or mobile, or null. */
    private Map<String, String> findUser(String name) {
        return seed.users.stream().filter(u -> u.get("username").equals(name) || u.get("mobile").equals(name))
                .findFirst().orElse(null);
    }

    private Map<String, String> user(String userid) {
        return find(seed.users, "userid", userid, "用户不存在");
    }

    private Map<String, String> company(Map<String, String> p) {
        if (!seed.company.get("companyid").equals(need(p, "companyid"))) throw new ApiError("公司不存在");
        return seed.company;
    }

    /** The code stays valid until get_code sends a new one for the same mobile and type. */
    private void checkCode(String mobile, String type, String yzm) {
        if (!yzm.equals(codes.get(type + ":" + mobile))) throw new ApiError("验证码错误");
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String id, String missing) {
        return rows.stream().filter(r -> id.equals(r.get(key))).findFirst().orElseThrow(() -> new ApiError(missing));
    }

    /** A JSON list given as text (e.g. "[\"a.jpg\"]"); missing means "[]". */
    private static String jsonList(Map<String, String> p, String key) {
        String text = p.getOrDefault(key, "").trim();
        if (text.isEmpty() || text.equals("null")) return "[]";
        try {
            JsonParser.parseString(text).getAsJsonArray();
            return text;
        } catch (RuntimeException e) {
            throw new ApiError("参数 " + key + " 格式错误");
        }
    }

    /** One page (PAGE_SIZE rows, page from 1) of the matching rows, newest (highest id) first. */
    private static List<Map<String, String>> page(List<Map<String, String>> rows, String idKey,
                                                  Predicate<Map<String, String>> match, Map<String, String> p) {
        long page;
        try {
            page = Math.min(Math.max(1, Long.parseLong(p.getOrDefault("page", "1").trim())), Integer.MAX_VALUE);
        } catch (NumberFormatException e) {
            page = 1;
        }
        return rows.stream().filter(match)
                .sorted(Comparator.comparingInt((Map<String, String> r) -> Integer.parseInt(r.get(idKey))).reversed())
                .skip((page - 1) * PAGE_SIZE).limit(PAGE_SIZE).toList();
    }

    /** A copy of the named fields, "" where absent. */
    private static Map<String, Object> pick(Map<String, String> row, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) out.put(k, row.getOrDefault(k, ""));
        return out;
    }

    /** Turns the named fields into numbers, for beans that read them as Int. */
    private static Map<String, Object> ints(Map<String, Object> out, String... keys) {
        for (String k : keys) {
            try {
                out.put(k, Integer.valueOf(String.valueOf(out.get(k))));
            } catch (NumberFormatException e) {
                out.put(k, null);
            }
        }
        return out;
    }
}
