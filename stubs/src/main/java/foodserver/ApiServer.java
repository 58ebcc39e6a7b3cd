// Stand-in for the app's API server (AppConfig's api.recipes.example): answers index.php?a=<a>&m=<m> in memory,
// seeded from foodserver/seed.json; its console stands in for the SMS gateway. Also serves the agreement page,
// product description pages, uploaded pictures and the update file.
package foodserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import okio.ByteString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiServer {
	private static final int PAGE_SIZE = 10;
	private static final long CODE_TTL = 600;
	private static final Charset UTF8 = StandardCharsets.UTF_8;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final JsonObject seed;
	private final List<JsonObject> users, addrs, userVouchers, products, vouchers;
	private final List<JsonObject> orders = new ArrayList<>(), cart = new ArrayList<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, Long> codeTimes = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Random random = new Random();
	private final byte[] apk;
	private final String apkName;
	private long nextId = 100;

	public static void main(String[] args) throws IOException {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("API server on http://127.0.0.1:" + s.getPort() + "/");
	}

	public static ApiServer start(int port) throws IOException {
		return new ApiServer(port);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	private ApiServer(int port) throws IOException {
		try (Reader r = new InputStreamReader(ApiServer.class.getResourceAsStream("/foodserver/seed.json"), UTF8)) {
			seed = JsonParser.parseReader(r).getAsJsonObject();
		}
		users = list("users");
		addrs = list("addresses");
		userVouchers = list("user_vouchers");
		products = list("products");
		vouchers = list("vouchers");
		for (JsonObject uv : userVouchers) {
			long got = now() - in(uv, "_claimed_days_ago") * 86400L;
			uv.addProperty("_expire_time", got + in(byId(vouchers, "voucher_id", ln(uv, "voucher_id")), "_days") * 86400L);
		}
		JsonObject v = seed.getAsJsonObject("version");
		apkName = "download/foodpost-" + st(v, "version_name") + ".apk";
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(bo)) {
			z.putNextEntry(new ZipEntry("version.txt"));
			z.write((st(v, "version_name") + " (" + in(v, "version_code") + ")\n" + st(v, "apk_content")).getBytes(UTF8));
			z.closeEntry();
		}
		apk = bo.toByteArray();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	private List<JsonObject> list(String key) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject());
		return l;
	}

	// ---------------------------------------------------------------- HTTP

	private static class Req {
		final Map<String, String> p = new HashMap<>();
		byte[] file;
		String base;
		JsonObject user;

		String get(String k) {
			return p.get(k);
		}
	}

	private static class Bad extends RuntimeException {
		Bad(String msg) {
			super(msg);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
			if (path.equals("/index.php")) {
				Req r = new Req();
				r.base = base;
				byte[] body = read(ex.getRequestBody());
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.startsWith("multipart/form-data")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
				else if (body.length > 0) form(new String(body, UTF8), r.p);
				form(ex.getRequestURI().getRawQuery(), r.p);
				Object out;
				synchronized (this) {
					out = api(r);
				}
				if (out instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(UTF8));
				else send(ex, 200, "application/json; charset=utf-8", gson.toJson((JsonElement) out).getBytes(UTF8));
				return;
			}
			byte[] data = null;
			String type = null;
			synchronized (this) {
				String name = path.substring(1);
				Matcher m = Pattern.compile("prodesc/(\\d+)\\.html").matcher(name);
				JsonObject product = m.matches() ? byId(products, "product_id", Long.parseLong(m.group(1))) : null;
				if (product != null) {
					data = descPage(product).getBytes(UTF8);
					type = "text/html; charset=utf-8";
				} else if (name.equals(apkName)) {
					data = apk;
					type = "application/vnd.android.package-archive";
				} else if (files.containsKey(name)) {
					data = files.get(name);
					type = name.endsWith(".png") ? "image/png" : "image/jpeg";
				}
			}
			if (data == null) send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(UTF8));
			else send(ex, 200, type, data);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	private static void form(String s, Map<String, String> p) throws IOException {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i < 0) p.put(URLDecoder.decode(kv, "UTF-8"), "");
			else p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private static void multipart(byte[] b, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		ByteString bytes = ByteString.of(b);
		int i = bytes.indexOf(delim, 0);
		while (i >= 0) {
			int s = i + delim.length;
			if (s + 1 < b.length && b[s] == '-' && b[s + 1] == '-') break;
			s += 2;
			int next = bytes.indexOf(delim, s), h = bytes.indexOf("\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), s);
			if (next < 0 || h < 0 || h > next) break;
			String head = new String(b, s, h - s, UTF8);
			byte[] body = Arrays.copyOfRange(b, h + 4, Math.max(h + 4, next - 2));
			Matcher m = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
			if (m.find()) {
				if (head.contains("filename=")) {
					if (m.group(1).equals("image")) r.file = body;
				} else r.p.put(m.group(1), new String(body, UTF8));
			}
			i = next;
		}
	}

	// ---------------------------------------------------------------- API

	private Object api(Req r) {
		String a = r.get("a"), m = r.get("m"), key = a + "/" + m;
		if ("user".equals(m) || "order".equals(m) || "cart".equals(m) || "pay".equals(m) || key.equals("voucher/index")) {
			r.user = auth(r);
			if (r.user == null && !key.equals("voucher/index")) return reply("auth", "请先登录", null);
		}
		try {
			switch (key) {
				case "sendCode/public": return sendCode(r);
				case "register/public": return register(r, 1);
				case "weixinregister/public": return register(r, 2);
				case "forgetpassword/public": return forgetPassword(r);
				case "login/public": return login(r);
				case "changepassword/user": return changePassword(r);
				case "getuser/user": return ok(null, userOut(r.user));
				case "updateuser/user": return updateUser(r);
				case "updateImage/user": return updateImage(r);
				case "userinfo/user": return userInfo(r.user);
				case "myaddr/user": return myAddr(r);
				case "addmyaddr/user": return saveAddr(r, null);
				case "editmyaddr/user": return saveAddr(r, ownAddr(r.user, lnum(r, "myaddr_id")));
				case "delmyaddr/user": return delAddr(r);
				case "region/user": return ok(null, page(list("regions"), 0, Integer.MAX_VALUE));
				case "voucher/index": return voucherList(r);
				case "getvoucher/user": return getVoucher(r);
				case "myvoucher/user": return myVoucher(r);
				case "category/index": return category(r);
				case "productlist/index": return productList(r);
				case "productdetail/index": return productDetail(r);
				case "banner/index": return banner(r);
				case "recharge/index": return ok(null, page(list("recharge"), 0, Integer.MAX_VALUE));
				case "apphelp/index": return ok(null, page(list("faq"), opt(r, "page", 0), PAGE_SIZE));
				case "update/index": return update(r);
				case "agreement/index": return agreement();
				case "createorder/order": return createOrder(r);
				case "myorder/order": return myOrder(r);
				case "orderdetail/order": return ok(null, out(ownOrder(r)));
				case "cancelorder/order": return changeOrder(r, 1, 4, "订单已取消", "只有待付款的订单可以取消");
				case "comorder/order": return changeOrder(r, 2, 3, "已确认收货", "只有待收货的订单可以确认收货");
				case "delmyorder/order": return delOrder(r);
				case "dopay/pay": return pay(r);
				case "index/cart": return cartList(r);
				case "addtocart/cart": return addToCart(r);
				case "delcart/cart": return delCart(r);
				default: return fail("未知接口 " + key);
			}
		} catch (Bad e) {
			return fail(e.getMessage());
		} catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
			return fail("参数错误");
		}
	}

	private static JsonObject reply(String flag, String info, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("flag", flag);
		if (info != null) o.addProperty("info", info);
		if (data != null) o.add("data", data);
		return o;
	}

	private static JsonObject ok(String info, JsonElement data) {
		return reply("success", info, data);
	}

	private static JsonObject fail(String info) {
		return reply("error", info, null);
	}

	private static JsonObject page(List<JsonObject> all, int page, int size) {
		JsonArray arr = new JsonArray();
		for (long i = (long) page * size; i >= 0 && i < all.size() && i < (long) (page + 1) * size; i++) arr.add(all.get((int) i));
		JsonObject d = new JsonObject();
		d.add("data", arr);
		d.addProperty("count", all.size());
		return d;
	}

	// ---------------------------------------------------------------- accounts

	private JsonObject sendCode(Req r) {
		String mobile = need(r, "mobile");
		if (!mobile.matches("1\\d{10}")) return fail("手机号码格式不正确");
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		codeTimes.put(mobile, now());
		System.out.println("SMS to " + mobile + ": 验证码 " + code);
		return ok("验证码已发送", null);
	}

	private void checkCode(Req r) {
		String mobile = need(r, "mobile"), code = need(r, "code");
		if (!code.equals(codes.get(mobile))) throw new Bad("验证码错误");
		if (now() - codeTimes.get(mobile) > CODE_TTL) throw new Bad("验证码已过期");
	}

	private static void checkPassword(String pwd) {
		if (pwd.length() < 6) throw new Bad("密码至少6位");
	}

	private JsonObject register(Req r, int type) {
		String name = need(r, type == 1 ? "mobile" : "username"), pwd = need(r, "password");
		if (type == 1) checkCode(r);
		checkPassword(pwd);
		if (userBy("username", name) != null || type == 1 && userBy("mobile", name) != null) return fail("该账号已注册");
		if (type == 1) codes.remove(name);
		JsonObject u = new JsonObject();
		u.addProperty("user_id", users.size() == 0 ? 1 : ln(users.get(users.size() - 1), "user_id") + 1);
		u.addProperty("username", name);
		u.addProperty("_password", md5(pwd));
		for (String k : new String[]{"real_name", "intro", "email", "zip_code", "addr", "identityno", "sessionid"}) u.addProperty(k, "");
		u.addProperty("user_img", type == 1 ? "" : opt(r, "user_img"));
		u.addProperty("nickname", type == 1 ? "" : opt(r, "nickname"));
		u.addProperty("mobile", type == 1 ? name : "");
		u.addProperty("register_type", type);
		u.addProperty("sex", type == 1 ? 0 : opt(r, "sex", 0));
		for (String k : new String[]{"regg_time", "edit_time", "last_login_time"}) u.addProperty(k, now());
		u.addProperty("login_cnt", 0);
		u.addProperty("status", 1);
		for (String k : new String[]{"score", "history_score", "money"}) u.addProperty(k, 0);
		users.add(u);
		return ok("注册成功", type == 1 ? null : userOut(u));
	}

	private JsonObject forgetPassword(Req r) {
		checkCode(r);
		String pwd = need(r, "password");
		checkPassword(pwd);
		JsonObject u = userBy("mobile", r.get("mobile"));
		if (u == null) return fail("该手机号未注册");
		codes.remove(r.get("mobile"));
		u.addProperty("_password", md5(pwd));
		return ok("密码已重置，请重新登录", null);
	}

	private JsonObject login(Req r) {
		JsonObject u = auth(r);
		if (u == null) return fail("用户名或密码错误");
		u.addProperty("last_login_time", now());
		u.addProperty("login_cnt", in(u, "login_cnt") + 1);
		u.addProperty("sessionid", Long.toHexString(random.nextLong()));
		JsonObject o = userOut(u);
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("delivery_time").entrySet()) o.add(e.getKey(), e.getValue());
		return ok("登录成功", o);
	}

	private JsonObject auth(Req r) {
		JsonObject u = userBy("username", r.get("username"));
		String pwd = r.get("password");
		return u != null && pwd != null && pwd.equalsIgnoreCase(st(u, "_password")) ? u : null;
	}

	private JsonObject userBy(String k, String v) {
		for (JsonObject u : users) if (v != null && v.equals(st(u, k))) return u;
		return null;
	}

	private JsonObject userOut(JsonObject u) {
		JsonObject o = out(u);
		o.addProperty("voucher_count", usableVouchers(u));
		return o;
	}

	private JsonObject userInfo(JsonObject u) {
		JsonObject o = new JsonObject();
		o.addProperty("score", in(u, "score"));
		o.addProperty("money", in(u, "money"));
		o.addProperty("voucher_count", usableVouchers(u));
		return ok(null, o);
	}

	private JsonObject changePassword(Req r) {
		if (!md5(need(r, "oldpassword")).equals(st(r.user, "_password"))) return fail("原密码错误");
		String pwd = need(r, "newpassword");
		if (!pwd.equals(r.get("twopassword"))) return fail("两次输入的新密码不一致");
		checkPassword(pwd);
		r.user.addProperty("_password", md5(pwd));
		return ok("密码修改成功", null);
	}

	private JsonObject updateUser(Req r) {
		JsonObject u = r.user;
		if (r.get("sex") != null && opt(r, "sex", 0) != 0 && opt(r, "sex", 0) != 1) return fail("性别不正确");
		if (r.get("nickname") != null) u.addProperty("nickname", r.get("nickname"));
		if (r.get("birthday") != null) u.addProperty("birthday", lnum(r, "birthday"));
		if (r.get("sex") != null) u.addProperty("sex", opt(r, "sex", 0));
		u.addProperty("edit_time", now());
		return ok("资料已保存", null);
	}

	private JsonObject updateImage(Req r) {
		if (r.file == null || r.file.length == 0) return fail("没有收到图片");
		boolean png = r.file.length > 1 && r.file[0] == (byte) 0x89 && r.file[1] == 'P';
		String path = "upload/avatar/" + ln(r.user, "user_id") + "_" + (++nextId) + (png ? ".png" : ".jpg");
		files.put(path, r.file);
		r.user.addProperty("user_img", path);
		r.user.addProperty("edit_time", now());
		JsonObject o = new JsonObject();
		o.addProperty("url", r.base + path);
		return ok("头像已更新", o);
	}

	// ---------------------------------------------------------------- addresses

	private static final String[] ADDR_TEXT = {"myaddr_name", "myaddr_mobile", "myaddr_addr", "myaddr_region", "myaddr_region_id"};
	private static final String[] ADDR_NUM = {"myaddr_latitude", "myaddr_lontitude", "myaddr_distance"};

	private List<JsonObject> userAddrs(JsonObject u) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject a : addrs) if (ln(a, "_user_id") == ln(u, "user_id")) l.add(a);
		return l;
	}

	private JsonObject ownAddr(JsonObject u, long id) {
		for (JsonObject a : userAddrs(u)) if (ln(a, "myaddr_id") == id) return a;
		throw new Bad("地址不存在");
	}

	private JsonObject myAddr(Req r) {
		List<JsonObject> l = new ArrayList<>();
		List<JsonObject> mine = userAddrs(r.user);
		for (int i = mine.size() - 1; i >= 0; i--) {
			JsonObject a = out(mine.get(i));
			if (in(a, "defaultaddr") == 1) l.add(0, a);
			else l.add(a);
		}
		return ok(null, page(l, opt(r, "page", 0), PAGE_SIZE));
	}

	private JsonObject saveAddr(Req r, JsonObject a) {
		boolean add = a == null;
		if (add) {
			for (String k : ADDR_TEXT) need(r, k);
			a = new JsonObject();
			a.addProperty("myaddr_id", ++nextId);
			a.addProperty("_user_id", ln(r.user, "user_id"));
			a.addProperty("defaultaddr", 0);
		}
		for (String k : ADDR_TEXT) if (r.get(k) != null) a.addProperty(k, r.get(k));
		for (String k : ADDR_NUM) {
			String v = r.get(k);
			if (v != null && !v.isEmpty()) {
				try {
					a.addProperty(k, Double.parseDouble(v));
				} catch (NumberFormatException e) {
					throw new Bad("参数错误: " + k);
				}
			}
		}
		boolean makeDefault = "1".equals(r.get("defaultaddr")) || add && userAddrs(r.user).isEmpty();
		if (makeDefault) for (JsonObject o : userAddrs(r.user)) o.addProperty("defaultaddr", 0);
		if (makeDefault || "0".equals(r.get("defaultaddr"))) a.addProperty("defaultaddr", makeDefault ? 1 : 0);
		if (add) addrs.add(a);
		return ok(add ? "地址已添加" : "地址已修改", out(a));
	}

	private JsonObject delAddr(Req r) {
		addrs.remove(ownAddr(r.user, lnum(r, "myaddr_id")));
		return ok("地址已删除", null);
	}

	// ---------------------------------------------------------------- vouchers

	private int voucherStatus(JsonObject uv) {
		return bo(uv, "_used") ? 2 : ln(uv, "_expire_time") < now() ? 3 : 1;
	}

	private int usableVouchers(JsonObject u) {
		int n = 0;
		for (JsonObject uv : userVouchers) if (ln(uv, "user_id") == ln(u, "user_id") && voucherStatus(uv) == 1) n++;
		return n;
	}

	private JsonObject couponOut(JsonObject v, JsonObject uv, JsonObject user) {
		JsonObject o = out(v);
		o.addProperty("voucher_desc", "满" + yuan(in(v, "top_money")) + "元可用，立减" + yuan(in(v, "bottom_money")) + "元");
		if (uv == null) {
			boolean got = user != null && claimed(user, ln(v, "voucher_id"));
			o.addProperty("voucher_desc2", "领取后" + in(v, "_days") + "天内有效");
			o.addProperty("status", 1);
			o.addProperty("is_get", got ? 1 : 0);
		} else {
			o.addProperty("user_voucher_id", in(uv, "user_voucher_id"));
			o.addProperty("user_id", ln(uv, "user_id"));
			o.addProperty("voucher_desc2", "有效期至 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(ln(uv, "_expire_time") * 1000)));
			o.addProperty("status", voucherStatus(uv));
			o.addProperty("is_get", 1);
		}
		return o;
	}

	private boolean claimed(JsonObject u, long voucherId) {
		for (JsonObject x : userVouchers) if (ln(x, "user_id") == ln(u, "user_id") && ln(x, "voucher_id") == voucherId) return true;
		return false;
	}

	private JsonObject voucherList(Req r) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject v : vouchers) l.add(couponOut(v, null, r.user));
		return ok(null, page(l, opt(r, "page", 0), PAGE_SIZE));
	}

	private JsonObject getVoucher(Req r) {
		JsonObject v = byId(vouchers, "voucher_id", lnum(r, "voucher_id"));
		if (v == null) return fail("优惠券不存在");
		if (claimed(r.user, ln(v, "voucher_id"))) return fail("您已经领取过该优惠券");
		JsonObject uv = new JsonObject();
		uv.addProperty("user_voucher_id", ++nextId);
		uv.addProperty("user_id", ln(r.user, "user_id"));
		uv.addProperty("voucher_id", ln(v, "voucher_id"));
		uv.addProperty("_expire_time", now() + in(v, "_days") * 86400L);
		uv.addProperty("_used", false);
		userVouchers.add(uv);
		return ok("领取成功", null);
	}

	private JsonObject myVoucher(Req r) {
		List<JsonObject> l = new ArrayList<>();
		int usable = 0;
		for (int i = userVouchers.size() - 1; i >= 0; i--) {
			JsonObject uv = userVouchers.get(i);
			if (ln(uv, "user_id") != ln(r.user, "user_id")) continue;
			JsonObject o = couponOut(byId(vouchers, "voucher_id", ln(uv, "voucher_id")), uv, r.user);
			if (in(o, "status") == 1) l.add(usable++, o);
			else l.add(o);
		}
		return ok(null, page(l, opt(r, "page", 0), PAGE_SIZE));
	}

	// ---------------------------------------------------------------- catalogue

	private JsonObject category(Req r) {
		int type = opt(r, "type", 1);
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : list("categories")) if (in(c, "_type") == type) l.add(out(c));
		return ok(null, page(l, 0, Integer.MAX_VALUE));
	}

	private JsonObject productList(Req r) {
		String kw = r.get("keyword");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject p : products) {
			boolean match = true;
			for (String f : new String[]{"new", "special", "recommend", "anytime"}) match &= !"1".equals(r.get(f)) || in(p, f) == 1;
			match &= !"1".equals(r.get("huoguo")) || in(p, "_huoguo") == 1;
			if (r.get("type") != null) match &= in(p, "type") == opt(r, "type", 0);
			if (r.get("product_cat_id") != null) match &= in(p, "product_cat_id") == opt(r, "product_cat_id", 0);
			if (kw != null && !kw.isEmpty()) match &= st(p, "product_name").contains(kw) || st(p, "product_desc").contains(kw);
			if (r.get("activity_id") != null) {
				boolean hit = false;
				if (p.has("_activities")) for (JsonElement e : p.getAsJsonArray("_activities")) hit |= e.getAsLong() == lnum(r, "activity_id");
				match &= hit;
			}
			if (match) l.add(productOut(p, r, false));
		}
		return ok(null, page(l, opt(r, "page", 0), PAGE_SIZE));
	}

	private JsonObject productOut(JsonObject p, Req r, boolean detail) {
		JsonObject o = out(p);
		o.addProperty("prodesc_url", r.base + "prodesc/" + ln(p, "product_id") + ".html");
		if (detail && p.has("_items")) {
			JsonArray l = new JsonArray();
			for (JsonElement id : p.getAsJsonArray("_items")) l.add(productOut(byId(products, "product_id", id.getAsLong()), r, false));
			o.add("prolist", l);
		}
		return o;
	}

	private JsonObject productDetail(Req r) {
		JsonObject p = byId(products, "product_id", lnum(r, "product_id"));
		if (p == null) return fail("商品不存在");
		p.addProperty("click_num", in(p, "click_num") + 1);
		JsonObject d = new JsonObject();
		d.add("product", productOut(p, r, true));
		JsonArray pics = new JsonArray();
		for (JsonElement e : p.has("_pics") ? p.getAsJsonArray("_pics") : arr(p.get("product_pic"))) {
			JsonObject o = new JsonObject();
			o.add("goods_pic", e);
			pics.add(o);
		}
		d.add("data", pics);
		return ok(null, d);
	}

	private JsonObject banner(Req r) {
		int type = opt(r, "type", 0);
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject b : list("banners")) if (type == 0 || in(b, "type") == type) l.add(out(b));
		return ok(null, page(l, 0, Integer.MAX_VALUE));
	}

	private JsonObject update(Req r) {
		JsonObject v = seed.getAsJsonObject("version"), o = new JsonObject();
		o.addProperty("havanew", opt(r, "code", 0) < in(v, "version_code"));
		o.addProperty("version_code", in(v, "version_code"));
		o.addProperty("version_name", st(v, "version_name"));
		o.addProperty("apk_size", apk.length < 1024 * 1024 ? String.format("%.1fKB", apk.length / 1024.0) : String.format("%.1fMB", apk.length / 1048576.0));
		o.addProperty("apk_content", st(v, "apk_content"));
		o.addProperty("apk_url", r.base + apkName);
		return ok(null, o);
	}

	private String agreement() {
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body><h3>用户协议</h3>");
		int i = 1;
		for (JsonElement e : seed.getAsJsonArray("agreement")) sb.append("<p>").append(i++).append(". ").append(html(e.getAsString())).append("</p>");
		return sb.append("</body></html>").toString();
	}

	private static String descPage(JsonObject p) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(st(p, "product_name")) + "</title></head><body><h3>"
				+ html(st(p, "product_name")) + "</h3><p>" + html(st(p, "product_desc")) + "</p><p>重量 " + html(st(p, "product_weight"))
				+ " 克 · 热量 " + html(st(p, "product_cal")) + " 千卡 · 制作 " + html(st(p, "product_time")) + " 分钟</p></body></html>";
	}

	// ---------------------------------------------------------------- orders and payment

	private static int unit(JsonObject p) {
		return in(p, "special") == 1 && p.has("special_price") ? in(p, "special_price") : in(p, "price");
	}

	private static JsonObject item(JsonObject p, int num) {
		JsonObject o = new JsonObject();
		o.addProperty("product_id", ln(p, "product_id"));
		o.addProperty("num", num);
		for (String k : new String[]{"product_name", "price", "special_price", "product_cat_id", "product_pic", "product_desc", "product_num", "sale_num", "click_num", "new", "type"})
			if (p.has(k)) o.add(k, p.get(k));
		o.addProperty("isSpecial", in(p, "special"));
		o.addProperty("instantDelivery", in(p, "anytime"));
		return o;
	}

	private JsonObject createOrder(Req r) {
		JsonObject u = r.user, addr = ownAddr(u, lnum(r, "addrid"));
		long sendTime = lnum(r, "send_time");
		JsonArray items = JsonParser.parseString(need(r, "cart")).getAsJsonArray();
		if (items.size() == 0) return fail("购物车是空的");
		Map<Long, JsonArray> sides = new HashMap<>();
		if (r.get("huoguo") != null)
			for (JsonElement e : JsonParser.parseString(r.get("huoguo")).getAsJsonArray())
				sides.put(ln(e.getAsJsonObject(), "huoguo_id"), e.getAsJsonObject().getAsJsonArray("shicai"));
		JsonArray lines = new JsonArray();
		Map<Long, Integer> stock = new LinkedHashMap<>();
		List<JsonObject> cartRows = new ArrayList<>();
		int total = 0;
		StringBuilder names = new StringBuilder();
		for (JsonElement e : items) {
			JsonObject c = e.getAsJsonObject();
			if (c.has("cart_id")) {
				JsonObject row = ownCartRow(u, ln(c, "cart_id"));
				cartRows.add(row);
				c = row;
			}
			JsonObject p = product(ln(c, "product_id"));
			int n = in(c, "num"), unit = unit(p), line = unit;
			if (n <= 0) return fail("商品数量不正确");
			JsonObject item = item(p, n);
			item.addProperty("product_price", unit);
			JsonArray sc = sides.get(ln(p, "product_id"));
			if (sc != null) {
				JsonArray burden = new JsonArray();
				for (JsonElement be : sc) {
					JsonObject b = be.getAsJsonObject(), bp = product(ln(b, "product_id"));
					int bn = in(b, "num");
					if (bn <= 0) return fail("配菜数量不正确");
					line += unit(bp) * bn;
					JsonObject bi = item(bp, bn);
					bi.addProperty("huoguoId", ln(p, "product_id"));
					burden.add(bi);
					stock.merge(ln(bp, "product_id"), bn * n, Integer::sum);
				}
				item.add("huoguo", burden);
			}
			stock.merge(ln(p, "product_id"), n, Integer::sum);
			total += line * n;
			lines.add(item);
			names.append(names.length() > 0 ? "、" : "").append(st(p, "product_name"));
		}
		for (Map.Entry<Long, Integer> e : stock.entrySet())
			if (in(product(e.getKey()), "product_num") < e.getValue()) return fail(st(product(e.getKey()), "product_name") + "库存不足");
		String info = "下单成功";
		JsonObject uv = null, v = null;
		if (r.get("user_voucher_id") != null) {
			uv = ownVoucher(u, lnum(r, "user_voucher_id"));
			if (uv == null || voucherStatus(uv) != 1) return fail("优惠券不可用");
			v = byId(vouchers, "voucher_id", ln(uv, "voucher_id"));
			if (total < in(v, "top_money")) {
				info = "下单成功，订单未满" + yuan(in(v, "top_money")) + "元，未使用优惠券";
				uv = null;
			}
		}
		int off = uv == null ? 0 : Math.min(in(v, "bottom_money"), total);
		if (uv != null) uv.addProperty("_used", true);
		JsonObject stockOut = new JsonObject();
		for (Map.Entry<Long, Integer> e : stock.entrySet()) {
			JsonObject p = product(e.getKey());
			p.addProperty("product_num", in(p, "product_num") - e.getValue());
			p.addProperty("sale_num", in(p, "sale_num") + e.getValue());
			stockOut.addProperty(String.valueOf(e.getKey()), e.getValue());
		}
		cart.removeAll(cartRows);
		JsonObject o = new JsonObject();
		long id = ++nextId;
		o.addProperty("order_id", id);
		o.addProperty("order_num", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
		o.addProperty("create_time", now());
		o.addProperty("totalmoney", total);
		o.addProperty("real_price", total - off);
		o.addProperty("order_status", 1);
		o.addProperty("client_name", st(addr, "myaddr_name"));
		o.addProperty("client_addr", st(addr, "myaddr_region") + " " + st(addr, "myaddr_addr"));
		o.addProperty("client_mobile", st(addr, "myaddr_mobile"));
		o.addProperty("send_time", sendTime);
		if (uv != null) o.addProperty("voucher_name", st(v, "voucher_name"));
		o.addProperty("voucher_money", off);
		o.addProperty("remark", r.get("remark") == null ? "" : r.get("remark"));
		o.add("product", lines);
		o.addProperty("_user_id", ln(u, "user_id"));
		o.addProperty("_subject", names.toString());
		if (uv != null) o.addProperty("_user_voucher_id", ln(uv, "user_voucher_id"));
		o.add("_stock", stockOut);
		orders.add(o);
		return ok(info, out(o));
	}

	private JsonObject ownOrder(Req r) {
		String num = need(r, "order_num");
		for (JsonObject o : orders) if (num.equals(st(o, "order_num")) && ln(o, "_user_id") == ln(r.user, "user_id")) return o;
		throw new Bad("订单不存在");
	}

	private JsonObject myOrder(Req r) {
		int status = opt(r, "status", 0);
		List<JsonObject> l = new ArrayList<>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			JsonObject o = orders.get(i);
			if (ln(o, "_user_id") == ln(r.user, "user_id") && (status == 0 || in(o, "order_status") == status)) l.add(out(o));
		}
		return ok(null, page(l, opt(r, "page", 0), PAGE_SIZE));
	}

	private JsonObject changeOrder(Req r, int from, int to, String done, String refused) {
		JsonObject o = ownOrder(r);
		if (in(o, "order_status") != from) return fail(refused);
		if (to == 4) release(o);
		o.addProperty("order_status", to);
		return ok(done, null);
	}

	private void release(JsonObject o) {
		for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("_stock").entrySet()) {
			JsonObject p = product(Long.parseLong(e.getKey()));
			p.addProperty("product_num", in(p, "product_num") + e.getValue().getAsInt());
			p.addProperty("sale_num", in(p, "sale_num") - e.getValue().getAsInt());
		}
		if (o.has("_user_voucher_id")) byId(userVouchers, "user_voucher_id", ln(o, "_user_voucher_id")).addProperty("_used", false);
	}

	private JsonObject delOrder(Req r) {
		JsonObject o = ownOrder(r);
		if (in(o, "order_status") == 2) return fail("待收货的订单不能删除");
		if (in(o, "order_status") == 1) release(o);
		orders.remove(o);
		return ok("订单已删除", null);
	}

	private JsonObject pay(Req r) {
		JsonObject u = r.user;
		int payment = opt(r, "payment", 0);
		if (payment < 0 || payment > 2) return fail("不支持的支付方式");
		if (r.get("recharge_id") != null) {
			JsonObject opt = byId(list("recharge"), "recharge_id", lnum(r, "recharge_id"));
			if (opt == null) return fail("充值金额不存在");
			if (payment == 0) return fail("充值请选择支付宝或微信支付");
			int price = in(opt, "recharge_price"), bonus = in(opt, "send_price");
			return ok(null, payInfo(r, "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++nextId), "账户充值",
					"充值" + yuan(price) + "元" + (bonus > 0 ? "，赠送" + yuan(bonus) + "元" : ""), price));
		}
		JsonObject o = ownOrder(r);
		if (in(o, "order_status") != 1) return fail("订单不是待付款状态");
		int due = in(o, "real_price"), money = in(u, "money");
		if (payment == 0) {
			if (money < due) return fail("余额不足");
			u.addProperty("money", money - due);
			o.addProperty("order_status", 2);
			return ok("支付成功", null);
		}
		int online = (int) lnum(r, "price");
		if (online <= 0 || online > due) return fail("支付金额不正确");
		if (due - online > money) return fail("余额不足");
		return ok(null, payInfo(r, st(o, "order_num"), "订单支付", st(o, "_subject"), online));
	}

	private JsonObject payInfo(Req r, String tradeNo, String subject, String body, int fee) {
		JsonObject o = out(seed.getAsJsonObject("pay")), u = r.user;
		String mobile = st(u, "mobile");
		o.addProperty("out_trade_no", tradeNo);
		o.addProperty("subject", subject);
		o.addProperty("body", body);
		o.addProperty("total_fee", fee);
		o.addProperty("notify_url", r.base + "pay/notify");
		o.addProperty("return_url", r.base);
		o.addProperty("service", "mobile.securitypay.pay");
		o.addProperty("payment_type", "1");
		o.addProperty("MaskPhone", mobile != null && mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : "");
		return o;
	}

	// ---------------------------------------------------------------- server cart

	private JsonObject ownCartRow(JsonObject u, long id) {
		for (JsonObject c : cart) if (ln(c, "cart_id") == id && ln(c, "_user_id") == ln(u, "user_id")) return c;
		throw new Bad("购物车中没有该商品");
	}

	private JsonObject cartList(Req r) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : cart) {
			if (ln(c, "_user_id") != ln(r.user, "user_id")) continue;
			JsonObject o = item(product(ln(c, "product_id")), in(c, "num"));
			o.addProperty("cart_id", ln(c, "cart_id"));
			o.addProperty("type", in(c, "type"));
			l.add(o);
		}
		return ok(null, page(l, 0, Integer.MAX_VALUE));
	}

	private JsonObject addToCart(Req r) {
		JsonObject p = product(lnum(r, "product_id"));
		int num = (int) lnum(r, "num"), type = opt(r, "carttype", in(p, "type"));
		if (num <= 0) return fail("商品数量不正确");
		JsonObject row = null;
		for (JsonObject c : cart)
			if (ln(c, "_user_id") == ln(r.user, "user_id") && ln(c, "product_id") == ln(p, "product_id") && in(c, "type") == type) row = c;
		if ((row == null ? 0 : in(row, "num")) + num > in(p, "product_num")) return fail(st(p, "product_name") + "库存不足");
		if (row == null) {
			row = new JsonObject();
			row.addProperty("cart_id", ++nextId);
			row.addProperty("_user_id", ln(r.user, "user_id"));
			row.addProperty("product_id", ln(p, "product_id"));
			row.addProperty("type", type);
			cart.add(row);
		}
		row.addProperty("num", (row.has("num") ? in(row, "num") : 0) + num);
		JsonObject o = new JsonObject();
		o.addProperty("cart_id", ln(row, "cart_id"));
		o.addProperty("num", in(row, "num"));
		return ok("已加入购物车", o);
	}

	private JsonObject delCart(Req r) {
		List<JsonObject> rows = new ArrayList<>();
		for (String id : need(r, "cart_id").split(",")) {
			try {
				rows.add(ownCartRow(r.user, Long.parseLong(id.trim())));
			} catch (NumberFormatException e) {
				throw new Bad("参数错误: cart_id");
			}
		}
		cart.removeAll(rows);
		return ok("已从购物车删除", null);
	}

	// ---------------------------------------------------------------- helpers

	private JsonObject product(long id) {
		JsonObject p = byId(products, "product_id", id);
		if (p == null) throw new Bad("商品不存在");
		return p;
	}

	private JsonObject ownVoucher(JsonObject u, long id) {
		for (JsonObject uv : userVouchers) if (ln(uv, "user_voucher_id") == id && ln(uv, "user_id") == ln(u, "user_id")) return uv;
		return null;
	}

	private static JsonObject byId(List<JsonObject> l, String k, long id) {
		for (JsonObject o : l) if (ln(o, k) == id) return o;
		return null;
	}

	private static JsonObject out(JsonObject o) {
		JsonObject c = new JsonObject();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().startsWith("_")) c.add(e.getKey(), e.getValue().deepCopy());
		return c;
	}

	private static JsonArray arr(JsonElement e) {
		JsonArray a = new JsonArray();
		if (e != null && !e.isJsonNull()) a.add(e);
		return a;
	}

	private static int in(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	private static long ln(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? 0 : e.getAsLong();
	}

	private static String st(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static boolean bo(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e != null && !e.isJsonNull() && e.getAsBoolean();
	}

	private static String need(Req r, String k) {
		String v = r.get(k);
		if (v == null || v.isEmpty()) throw new Bad("缺少参数 " + k);
		return v;
	}

	private static String opt(Req r, String k) {
		return r.get(k) == null ? "" : r.get(k);
	}

	private static long lnum(Req r, String k) {
		try {
			return Long.parseLong(need(r, k).trim());
		} catch (NumberFormatException e) {
			throw new Bad("参数错误: " + k);
		}
	}

	private static int opt(Req r, String k, int def) {
		return r.get(k) == null || r.get(k).isEmpty() ? def : (int) lnum(r, k);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String yuan(int cents) {
		return cents % 100 == 0 ? String.valueOf(cents / 100) : String.format("%.2f", cents / 100.0);
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String md5(String s) {
		return ByteString.encodeUtf8(s).md5().hex();
	}
}
