package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the company's server, which the app cannot reach here. A small HTTP server (JDK
 * only) that answers every request mode the app's parsers send (POST /biztwitter/service and
 * /biztwitter/update), from the data file beside it: lists paged by page_num and count, look-ups
 * by id, search, new comments, questions and orders kept in memory, coupon downloads counted and
 * login codes looked up. It also serves the item pictures (GET /biztwitter/pic/NAME.png, plain
 * PNGs) and each item's page (GET /biztwitter/page?item=KINDID), whose links call the app's
 * JavaScript bridges.
 *
 * Start alone: java -cp target/test-classes standin.CompanyServer [port] [data.xml]
 */
public class CompanyServer {
	public static final int PORT = 18251;
	public static final String DATA = "stubs/server/standin/data.xml";

	private final HttpServer http;
	private final Element data;
	private final List<Comment> comments = new ArrayList<Comment>();
	private final List<Element> faqs = new ArrayList<Element>();
	private int nextOrder = 2001;
	/** Service requests answered so far. */
	public int requests;

	/** A comment on an album photo (type 10) or on a news item (type 9). */
	private static class Comment {
		String name, date, detail;
		Element album, photo, news;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		start(port, new File(args.length > 1 ? args[1] : DATA));
		System.out.println("company server stand-in on http://127.0.0.1:" + port + "/biztwitter/service");
	}

	public static CompanyServer start(int port, File dataFile) throws Exception {
		return new CompanyServer(port, dataFile);
	}

	private CompanyServer(int port, File dataFile) throws Exception {
		data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile).getDocumentElement();
		for (Element album : all("album")) {
			for (Element photo : children(album, "photo")) {
				for (Element c : children(photo, "comment")) {
					comments.add(comment(c, album, photo, null));
				}
			}
		}
		for (Element c : all("newscomment")) {
			comments.add(comment(c, null, null, find("news", c.getAttribute("news"))));
		}
		comments.sort((a, b) -> b.date.compareTo(a.date));
		faqs.addAll(all("faq"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/biztwitter/", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body;
		String type = "text/xml; charset=utf-8";
		try {
			if (path.startsWith("/biztwitter/pic/")) {
				body = picture(path.substring("/biztwitter/pic/".length()));
				type = "image/png";
			} else if (path.equals("/biztwitter/page")) {
				String query = ex.getRequestURI().getQuery();
				String item = query == null ? "" : query.replaceAll("^item=([a-z]+[0-9]+).*$", "$1");
				body = page(item, base(ex)).getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				requests++;
				Element req = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(ex.getRequestBody()).getDocumentElement();
				body = reply(req, base(ex)).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			body = null;
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}

	private static String base(HttpExchange ex) {
		return "http://" + ex.getRequestHeaders().getFirst("Host") + "/biztwitter/";
	}

	/** The reply to one request, told apart by its mode. */
	private String reply(Element req, String base) {
		String mode = text(req, "mode");
		String tel = text(req, "mobile_num");
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><dns>");
		switch (mode) {
		case "2.1":
			if (req.getElementsByTagName("password").getLength() > 0) {
				login(x, text(req, "password"));
			} else {
				channels(x);
			}
			break;
		case "26.1": {
			Element c = first("company");
			x.append("<mode>26.1</mode><about_info>");
			tag(x, "name", c.getAttribute("name"));
			tag(x, "detail", c.getAttribute("detail"));
			tag(x, "address", c.getAttribute("address"));
			tag(x, "tel", c.getAttribute("tel"));
			tag(x, "pic", base + "pic/about.png");
			x.append("</about_info>");
			break;
		}
		case "6.1": {
			x.append("<mode>6.1</mode>");
			List<Element> albums = page(x, all("album"), req, "list_info");
			x.append("<album_list>");
			for (Element a : albums) {
				x.append("<album>");
				tag(x, "id", a.getAttribute("id"));
				tag(x, "name", a.getAttribute("name"));
				tag(x, "count", String.valueOf(children(a, "photo").size()));
				tag(x, "pic_path", pic(base, a));
				x.append("<photo_id_list>");
				for (Element p : children(a, "photo")) {
					tag(x, "photo_id", p.getAttribute("id"));
				}
				x.append("</photo_id_list></album>");
			}
			x.append("</album_list>");
			break;
		}
		case "6.2":
			atlasInfo(x, req, base);
			break;
		case "6.3": {
			Element photo = findPhoto(text(req, "id"));
			String detail = text(req, "detail");
			boolean ok = photo != null && detail.trim().length() > 0;
			if (ok) {
				Comment c = new Comment();
				c.name = tel;
				c.date = now();
				c.detail = detail;
				c.photo = photo;
				c.album = (Element) photo.getParentNode();
				comments.add(0, c);
			}
			tag(x, "comment_result", ok ? "yes" : "no");
			break;
		}
		case "8.1":
			x.append("<mode>8.1</mode>");
			List<Comment> latest = page(x, comments, req, "list_info");
			x.append("<comment_list>");
			for (Comment c : latest) {
				x.append("<comment>");
				tag(x, "id", String.valueOf(comments.indexOf(c) + 1));
				tag(x, "name", c.name);
				tag(x, "date", c.date);
				tag(x, "title", c.album != null ? c.album.getAttribute("name") : c.news.getAttribute("title"));
				tag(x, "detail", c.detail);
				tag(x, "type", c.album != null ? "10" : "9");
				tag(x, "url", pageUrl(base, c.album != null ? c.album : c.news));
				if (c.album != null) {
					tag(x, "atlasid", c.album.getAttribute("id"));
					for (Element p : children(c.album, "photo")) {
						tag(x, "photoid", p.getAttribute("id"));
					}
				}
				x.append("</comment>");
			}
			x.append("</comment_list>");
			break;
		case "10.1": {
			x.append("<mode>10.1</mode><section_list>");
			for (Element n : page(x, with("news", "section", text(req, "id")), req, "list_info")) {
				x.append("<section>");
				tag(x, "id", n.getAttribute("id"));
				tag(x, "title", n.getAttribute("title"));
				tag(x, "content", n.getAttribute("content"));
				tag(x, "date", n.getAttribute("date"));
				tag(x, "path", pageUrl(base, n));
				tag(x, "url", pic(base, n));
				x.append("</section>");
			}
			x.append("</section_list>");
			break;
		}
		case "11.1":
			x.append("<mode>11.1</mode>");
			List<Element> asked = page(x, faqs, req, "list_info");
			x.append("<faq_list>");
			for (Element f : asked) {
				x.append("<faq>");
				tag(x, "id", String.valueOf(faqs.size() - faqs.indexOf(f)));
				tag(x, "name", f.getAttribute("name"));
				tag(x, "date", f.getAttribute("date"));
				tag(x, "ask", f.getAttribute("ask"));
				tag(x, "answer", f.getAttribute("answer"));
				tag(x, "company_name", f.hasAttribute("answer") ? first("company").getAttribute("name") : "");
				tag(x, "answer_time", f.getAttribute("answer_time"));
				x.append("</faq>");
			}
			x.append("</faq_list>");
			break;
		case "11.2": {
			String ask = text(req, "ask");
			boolean ok = ask.trim().length() > 0;
			if (ok) {
				Element f = data.getOwnerDocument().createElement("faq");
				f.setAttribute("name", text(req, "name"));
				f.setAttribute("date", now());
				f.setAttribute("ask", ask);
				faqs.add(0, f);
			}
			tag(x, "comment_result", ok ? "yes" : "no");
			break;
		}
		case "12.1": {
			List<Element> unread = mine("message", tel);
			unread.retainAll(with("message", "read", "no"));
			tag(x, "count", String.valueOf(unread.size()));
			break;
		}
		case "12.2": {
			List<Element> messages = mine("message", tel);
			x.append("<mode>12.2</mode>");
			List<Element> shown = page(x, messages, req, "list_info");
			x.append("<message_list>");
			for (Element m : shown) {
				x.append("<message>");
				tag(x, "id", String.valueOf(all("message").indexOf(m) + 1));
				tag(x, "title", m.getAttribute("title"));
				tag(x, "content", m.getAttribute("content"));
				tag(x, "date", m.getAttribute("date"));
				tag(x, "from", m.getAttribute("from"));
				tag(x, "read", m.getAttribute("read"));
				x.append("</message>");
			}
			x.append("</message_list>");
			break;
		}
		case "12.3": {
			List<Element> messages = all("message");
			int i = number(text(req, "id"), 0) - 1;
			if (i >= 0 && i < messages.size() && messages.get(i).getAttribute("tel").equals(tel)) {
				Element m = messages.get(i);
				m.setAttribute("read", "yes");
				x.append("<mode>12.3</mode>");
				tag(x, "id", String.valueOf(i + 1));
				tag(x, "title", m.getAttribute("title"));
				tag(x, "date", m.getAttribute("date"));
				tag(x, "from", m.getAttribute("from"));
				tag(x, "content", m.getAttribute("content"));
			}
			break;
		}
		case "20.1":
			x.append("<mode>20.1</mode><coupon_list>");
			for (Element c : page(x, all("coupon"), req, "coupon_list")) {
				coupon(x, c, base);
			}
			x.append("</coupon_list>");
			break;
		case "20.6": {
			Element c = find("coupon", text(req, "id"));
			int stock = c == null ? 0 : number(c.getAttribute("stock"), 0);
			if (stock > 0) {
				int downloaded = number(c.getAttribute("downloaded"), 0) + 1;
				c.setAttribute("stock", String.valueOf(stock - 1));
				c.setAttribute("downloaded", String.valueOf(downloaded));
				tag(x, "result", "true");
				tag(x, "msg", "Coupon saved: " + downloaded + " taken so far");
			} else {
				tag(x, "result", "false");
				tag(x, "msg", c == null ? "No such coupon" : "All coupons are taken");
			}
			break;
		}
		case "20.8":
			tag(x, "result", find("coupon", text(req, "id")) != null ? "0" : "1");
			break;
		case "21.1":
			x.append("<mode>21.1</mode><bargain_list>");
			for (Element b : page(x, all("bargain"), req, "bargain_list")) {
				bargain(x, b, base, true);
			}
			x.append("</bargain_list>");
			break;
		case "22.1":
			x.append("<mode>22.1</mode><groupbuy_list>");
			for (Element g : page(x, all("groupbuy"), req, "groupbuy_list")) {
				groupbuy(x, g, base);
			}
			x.append("</groupbuy_list>");
			break;
		case "23.1":
			x.append("<mode>23.1</mode><seckill_list>");
			for (Element s : page(x, all("seckill"), req, "seckill_list")) {
				seckill(x, s, base);
			}
			x.append("</seckill_list>");
			break;
		case "25.1": {
			x.append("<mode>25.1</mode><recommend_list>");
			for (Element e : page(x, recommended(), req, "recommend_list")) {
				switch (e.getTagName()) {
				case "coupon":
					coupon(x, e, base);
					break;
				case "bargain":
					bargain(x, e, base, false);
					break;
				case "groupbuy":
					groupbuy(x, e, base);
					break;
				case "seckill":
					seckill(x, e, base);
					break;
				default:
					x.append("<section>");
					tag(x, "id", e.getAttribute("id"));
					tag(x, "title", e.getAttribute("title"));
					tag(x, "content", e.getAttribute("content"));
					tag(x, "date", e.getAttribute("date"));
					tag(x, "pic", pic(base, e));
					tag(x, "path", pageUrl(base, e));
					x.append("</section>");
				}
			}
			x.append("</recommend_list>");
			break;
		}
		case "25.2": {
			x.append("<mode>25.2</mode><recommend_list>");
			List<Element> shown = page(x, with("product", "new", "yes"), req, "recommend_list");
			tag(x, "length", String.valueOf(shown.size()));
			for (Element p : shown) {
				x.append("<recommend>");
				tag(x, "title", p.getAttribute("name"));
				tag(x, "pic_url", pic(base, p));
				tag(x, "content_url", pageUrl(base, p));
				x.append("</recommend>");
			}
			x.append("</recommend_list>");
			break;
		}
		case "27.1": {
			List<Element> orders = mine("order", tel);
			x.append("<mode>27.1</mode>");
			List<Element> shown = page(x, orders, req, "recommend_list");
			x.append("<recommend_list>");
			for (Element o : shown) {
				Element item = orderedItem(o.getAttribute("style"), o.getAttribute("item"));
				int count = number(o.getAttribute("count"), 1);
				x.append("<recommend>");
				tag(x, "style", o.getAttribute("style"));
				tag(x, "affirm", "2".equals(o.getAttribute("status")) ? "yes" : "no");
				tag(x, "orderid", o.getAttribute("id"));
				tag(x, "name", item.getAttribute("name"));
				tag(x, "ms".equals(o.getAttribute("style")) ? "seckill_price" : "gb_price",
						String.valueOf(number(price(item), 0) * count));
				tag(x, "order_count", String.valueOf(count));
				tag(x, "order_status", o.getAttribute("status"));
				x.append("</recommend>");
			}
			x.append("</recommend_list>");
			break;
		}
		case "27.2": {
			Element o = order(tel, text(req, "id"));
			boolean ok = o != null && "1".equals(o.getAttribute("status"));
			if (ok) {
				o.setAttribute("status", "2");
			}
			tag(x, "result", ok ? "yes" : "no");
			break;
		}
		case "27.3": {
			Element o = order(tel, text(req, "id"));
			boolean ok = o != null && !"1".equals(o.getAttribute("status"));
			if (ok) {
				data.removeChild(o);
			}
			tag(x, "result", ok ? "yes" : "no");
			if (!ok) {
				tag(x, "msg", o == null ? "No such order" : "Confirm a shipped order before you delete it");
			}
			break;
		}
		case "29.1":
			search(x, req, base);
			break;
		case "30.1":
			for (Element line : children((Element) req.getElementsByTagName("order_list").item(0), "order")) {
				String style = text(line, "type");
				Element item = orderedItem(style, text(line, "id"));
				int count = number(text(line, "count"), 0);
				int stock = item == null || ended(item) ? 0 : number(item.getAttribute("stock"), 0);
				boolean ok = count > 0 && count <= stock && tel.length() > 0;
				if (ok) {
					item.setAttribute("stock", String.valueOf(stock - count));
					Element o = data.getOwnerDocument().createElement("order");
					o.setAttribute("id", "O" + nextOrder++);
					o.setAttribute("tel", tel);
					o.setAttribute("style", style);
					o.setAttribute("item", item.getAttribute("id"));
					o.setAttribute("count", String.valueOf(count));
					o.setAttribute("status", "0");
					data.appendChild(o);
				}
				x.append("<order>");
				tag(x, "type", style);
				tag(x, "id", text(line, "id"));
				tag(x, "result", ok ? "0" : "1");
				x.append("</order>");
			}
			break;
		case "31.5": {
			x.append("<mode>31.5</mode><product_list>");
			for (Element p : page(x, with("product", "section", text(req, "section_id")), req, "product_list")) {
				x.append("<product>");
				tag(x, "id", p.getAttribute("id"));
				tag(x, "name", p.getAttribute("name"));
				tag(x, "price", p.getAttribute("price"));
				tag(x, "pic", pic(base, p));
				tag(x, "url", pageUrl(base, p));
				tag(x, "intro", p.getAttribute("intro"));
				x.append("</product>");
			}
			x.append("</product_list>");
			break;
		}
		case "9.1": {
			Element u = first("update");
			boolean newer = compareVersions(u.getAttribute("version"), text(req, "version")) > 0;
			tag(x, "update", newer ? "yes" : "no");
			if (newer) {
				tag(x, "describe", "Version " + u.getAttribute("version") + ": " + u.getAttribute("describe"));
				tag(x, "url", base + u.getAttribute("url").replaceFirst("^/biztwitter/", ""));
			}
			break;
		}
		default:
			return null;
		}
		return x.append("</dns>").toString();
	}

	private void channels(StringBuilder x) {
		x.append("<mode>2.1</mode>");
		tag(x, "recommendNum", String.valueOf(recommended().size()));
		x.append("<position_list>");
		for (Element p : all("position")) {
			x.append("<position>");
			tag(x, "latitude", p.getAttribute("latitude"));
			tag(x, "longitude", p.getAttribute("longitude"));
			x.append("</position>");
		}
		x.append("</position_list><channel_list>");
		for (Element c : all("channel")) {
			x.append("<channel>");
			tag(x, "id", c.getAttribute("id"));
			tag(x, "name", c.getAttribute("name"));
			x.append("</channel>");
		}
		x.append("</channel_list><sub_channel_list>");
		for (Element c : all("channel")) {
			for (Element s : children(c, "sub")) {
				x.append("<sub_channel>");
				tag(x, "id", s.getAttribute("id"));
				tag(x, "name", s.getAttribute("name"));
				tag(x, "channel_id", c.getAttribute("id"));
				x.append("<section_list>");
				for (Element section : children(s, "section")) {
					x.append("<section>");
					tag(x, "id", section.getAttribute("id"));
					tag(x, "name", section.getAttribute("name"));
					x.append("</section>");
				}
				x.append("</section_list></sub_channel>");
			}
		}
		x.append("</sub_channel_list>");
	}

	private void login(StringBuilder x, String code) {
		List<Element> users = with("user", "code", code);
		Element user = users.isEmpty() ? null : users.get(0);
		tag(x, "tel", user == null ? "" : user.getAttribute("tel"));
		tag(x, "result", user == null ? "false" : "true");
		tag(x, "msg", user == null ? "Login Fail" : "Login Success");
	}

	private void atlasInfo(StringBuilder x, Element req, String base) {
		Element album = find("album", text(req, "id"));
		Element photo = findPhoto(text(req, "photo_id"));
		if (album == null || photo == null || photo.getParentNode() != album) {
			return;
		}
		List<Comment> onPhoto = new ArrayList<Comment>();
		for (Comment c : comments) {
			if (c.photo == photo) {
				onPhoto.add(c);
			}
		}
		x.append("<mode>6.2</mode>");
		tag(x, "id", album.getAttribute("id"));
		tag(x, "title", album.getAttribute("name"));
		tag(x, "photo_id", photo.getAttribute("id"));
		tag(x, "photo_path", pic(base, photo));
		tag(x, "photo_content", photo.getAttribute("content"));
		List<Comment> shown = page(x, onPhoto, req, "list_info");
		x.append("<comment_list>");
		for (Comment c : shown) {
			x.append("<comment>");
			tag(x, "name", c.name);
			tag(x, "date", c.date);
			tag(x, "detail", c.detail);
			x.append("</comment>");
		}
		x.append("</comment_list>");
	}

	private void search(StringBuilder x, Element req, String base) {
		String words = text(req, "parameters").trim().toLowerCase();
		String kind = text(req, "type");
		List<String[]> found = new ArrayList<String[]>();
		if (words.length() > 0 && !"2".equals(kind)) {
			String[][] kinds = { { "coupon", "Coupon" }, { "groupbuy", "Group buy" }, { "bargain", "Bargain" },
					{ "seckill", "Seckill" }, { "news", "News" }, { "product", "Product" }, { "album", "Album" } };
			for (String[] k : kinds) {
				for (Element e : all(k[0])) {
					String name = e.hasAttribute("title") ? e.getAttribute("title") : e.getAttribute("name");
					if (name.toLowerCase().contains(words)) {
						found.add(new String[] { k[1], e.getAttribute("id"), name, e.getAttribute("date"), pageUrl(base, e),
								"album".equals(k[0]) ? e.getAttribute("id") : null });
					}
				}
			}
		}
		if (words.length() > 0 && !"1".equals(kind)) {
			for (Comment c : comments) {
				if (c.detail.toLowerCase().contains(words)) {
					Element on = c.album != null ? c.album : c.news;
					found.add(new String[] { c.album != null ? "Album comment" : "Comment", String.valueOf(comments.indexOf(c) + 1),
							c.detail, c.date, pageUrl(base, on), c.album != null ? c.album.getAttribute("id") : null });
				}
			}
		}
		x.append("<mode>29.1</mode>");
		List<String[]> shown = page(x, found, req, "list_info");
		if (shown.isEmpty()) {
			return;
		}
		x.append("<data_list>");
		for (String[] f : shown) {
			x.append("<data>");
			tag(x, "type", f[0]);
			tag(x, "id", f[1]);
			tag(x, "name", f[2]);
			if (f[3].length() > 0) {
				tag(x, "createTime", f[3]);
			}
			tag(x, "url", f[4]);
			if (f[5] != null) {
				tag(x, "atlasid", f[5]);
				List<Element> photos = children(find("album", f[5]), "photo");
				for (Element p : photos) {
					tag(x, "photoid", p.getAttribute("id"));
				}
				tag(x, "default_photo_id", photos.get(0).getAttribute("id"));
			}
			x.append("</data>");
		}
		x.append("</data_list>");
	}

	private void coupon(StringBuilder x, Element c, String base) {
		x.append("<coupon>");
		tag(x, "id", c.getAttribute("id"));
		tag(x, "name", c.getAttribute("name"));
		tag(x, "pic", pic(base, c));
		tag(x, "validity", c.getAttribute("validity"));
		tag(x, "url", pageUrl(base, c));
		x.append("</coupon>");
	}

	private void bargain(StringBuilder x, Element b, String base, boolean times) {
		x.append("<bargain>");
		tag(x, "id", b.getAttribute("id"));
		tag(x, "name", b.getAttribute("name"));
		tag(x, "pic", pic(base, b));
		tag(x, "detail", b.getAttribute("detail"));
		tag(x, "price", b.getAttribute("price"));
		tag(x, "url", pageUrl(base, b));
		if (times) {
			tag(x, "endtime", b.getAttribute("endtime"));
			tag(x, "remaining_time", b.getAttribute("remaining_time"));
		}
		x.append("</bargain>");
	}

	private void groupbuy(StringBuilder x, Element g, String base) {
		x.append("<groupbuy>");
		for (String field : new String[] { "id", "name" }) {
			tag(x, field, g.getAttribute(field));
		}
		tag(x, "pic", pic(base, g));
		tag(x, "url", pageUrl(base, g));
		for (String field : new String[] { "gb_price", "ori_price", "discount", "save", "deadline", "remaining_time",
				"sellout", "selled", "remaining" }) {
			tag(x, field, g.getAttribute(field));
		}
		x.append("</groupbuy>");
	}

	private void seckill(StringBuilder x, Element s, String base) {
		x.append("<seckill>");
		for (String field : new String[] { "id", "name", "product_id", "ori_price", "seckill_price", "time", "sellout" }) {
			tag(x, field, s.getAttribute(field));
		}
		tag(x, "pic", pic(base, s));
		tag(x, "url", pageUrl(base, s));
		x.append("</seckill>");
	}

	/**
	 * One page of a list, from page_num and count inside the request's element holder (empty page
	 * means the first). Writes page_num and page_flag ("down", "up/down", "up", or empty for a
	 * single page) where the reply stands.
	 */
	private static <T> List<T> page(StringBuilder x, List<T> list, Element req, String holder) {
		Element info = (Element) req.getElementsByTagName(holder).item(0);
		int page = Math.max(1, number(info == null ? "" : text(info, "page_num"), 1));
		int count = Math.max(1, number(info == null ? "" : text(info, "count"), 10));
		int pages = (list.size() + count - 1) / count;
		String flag = pages <= 1 ? "" : page == 1 ? "down" : page < pages ? "up/down" : "up";
		tag(x, "page_num", String.valueOf(page));
		tag(x, "page_flag", flag);
		return list.subList(Math.min(list.size(), (page - 1) * count), Math.min(list.size(), page * count));
	}

	/** An item's page: a plain HTML page whose links call the app's JavaScript bridges. */
	private String page(String item, String base) {
		String kind = item.replaceAll("[0-9]+$", "");
		Element e = find(kind, item.substring(kind.length()));
		if (e == null) {
			return null;
		}
		String name = e.hasAttribute("title") ? e.getAttribute("title") : e.getAttribute("name");
		StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>");
		h.append(html(name)).append("</title></head><body><h2>").append(html(name)).append("</h2>");
		h.append("<img src=\"").append(pic(base, e)).append("\"/>");
		for (String field : new String[] { "detail", "intro", "content", "validity", "price", "gb_price", "seckill_price",
				"deadline", "time", "date" }) {
			if (e.hasAttribute(field)) {
				h.append("<p>").append(field).append(": ").append(html(e.getAttribute(field))).append("</p>");
			}
		}
		Map<String, String> p = new LinkedHashMap<String, String>();
		if (kind.equals("coupon")) {
			p.put("id", e.getAttribute("id"));
			p.put("name", name);
			p.put("validity", e.getAttribute("validity"));
			p.put("pic", pic(base, e));
			p.put("count", e.getAttribute("downloaded"));
			p.put("detail", e.getAttribute("detail"));
			p.put("shop", e.getAttribute("shop"));
			h.append("<p><a href=\"javascript:viewInfo.clickMethod('tel:").append(html(join(p, true)))
					.append("')\">Download coupon</a></p>");
		} else if (kind.equals("groupbuy") || kind.equals("seckill") || kind.equals("product")) {
			p.put("type", kind.equals("groupbuy") ? "tg" : kind.equals("seckill") ? "ms" : "fb");
			p.put("id", e.getAttribute("id"));
			p.put("name", name);
			p.put("price", price(e));
			p.put("pic", pic(base, e));
			p.put("deadtime", kind.equals("groupbuy") ? e.getAttribute("deadline") : e.getAttribute("time"));
			h.append("<p><a href=\"javascript:Shopping.clickMethod('").append(html(join(p, false)))
					.append("')\">Add to cart</a></p>");
		}
		String tel = first("company").getAttribute("tel");
		h.append("<p><a href=\"javascript:CallTel.clickMethod('").append(tel).append("')\">Call ").append(tel)
				.append("</a></p></body></html>");
		return h.toString();
	}

	/** A plain picture: a square in a colour made from its name. */
	private static byte[] picture(String name) throws IOException {
		if (!name.endsWith(".png")) {
			return null;
		}
		int hash = name.hashCode();
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(60 + (hash & 0x7f), 60 + ((hash >> 8) & 0x7f), 60 + ((hash >> 16) & 0x7f)));
		g.fillRect(0, 0, 96, 96);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static String join(Map<String, String> p, boolean encode) {
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet()) {
			s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=')
					.append(encode ? URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8) : e.getValue());
		}
		return s.toString();
	}

	private static String price(Element item) {
		for (String field : new String[] { "gb_price", "seckill_price", "price" }) {
			if (item.hasAttribute(field)) {
				return item.getAttribute(field);
			}
		}
		return "0";
	}

	/** Whether a group buy's deadline or a seckill's time has passed. */
	private static boolean ended(Element item) {
		String end = item.hasAttribute("deadline") ? item.getAttribute("deadline") : item.getAttribute("time");
		try {
			return end.length() > 0 && new SimpleDateFormat("yyyy年MM月dd日 HH时mm分").parse(end).before(new Date());
		} catch (java.text.ParseException e) {
			return false;
		}
	}

	private Element orderedItem(String style, String id) {
		return find("tg".equals(style) ? "groupbuy" : "ms".equals(style) ? "seckill" : "product", id);
	}

	private Element order(String tel, String id) {
		Element o = find("order", id);
		return o != null && o.getAttribute("tel").equals(tel) ? o : null;
	}

	private Comment comment(Element c, Element album, Element photo, Element news) {
		Comment comment = new Comment();
		comment.name = c.getAttribute("name");
		comment.date = c.getAttribute("date");
		comment.detail = c.getAttribute("detail");
		comment.album = album;
		comment.photo = photo;
		comment.news = news;
		return comment;
	}

	private Element findPhoto(String id) {
		for (Element album : all("album")) {
			for (Element p : children(album, "photo")) {
				if (p.getAttribute("id").equals(id)) {
					return p;
				}
			}
		}
		return null;
	}

	private static String pic(String base, Element e) {
		return base + "pic/" + e.getTagName() + e.getAttribute("id") + ".png";
	}

	private static String pageUrl(String base, Element e) {
		return base + "page?item=" + e.getTagName() + e.getAttribute("id");
	}

	/** The user's items, newest first. */
	private List<Element> mine(String kind, String tel) {
		List<Element> list = with(kind, "tel", tel);
		Collections.reverse(list);
		return list;
	}

	/** The items of a kind whose attribute has the value. */
	private List<Element> with(String kind, String attribute, String value) {
		List<Element> list = new ArrayList<Element>();
		for (Element e : all(kind)) {
			if (e.getAttribute(attribute).equals(value)) {
				list.add(e);
			}
		}
		return list;
	}

	/** The recommended coupons, bargains, group buys, seckills and news, in that order. */
	private List<Element> recommended() {
		List<Element> list = new ArrayList<Element>();
		for (String kind : new String[] { "coupon", "bargain", "groupbuy", "seckill", "news" }) {
			list.addAll(with(kind, "recommend", "yes"));
		}
		return list;
	}

	private Element find(String kind, String id) {
		List<Element> found = with(kind, "id", id);
		return found.isEmpty() ? null : found.get(0);
	}

	private Element first(String kind) {
		return all(kind).get(0);
	}

	private List<Element> all(String kind) {
		return children(data, kind);
	}

	private static List<Element> children(Element parent, String kind) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element && ((Element) nodes.item(i)).getTagName().equals(kind)) {
				list.add((Element) nodes.item(i));
			}
		}
		return list;
	}

	private static String text(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(i < x.length ? x[i] : "0", 0) - number(i < y.length ? y[i] : "0", 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static void tag(StringBuilder x, String name, String value) {
		x.append('<').append(name).append('>').append(html(value)).append("</").append(name).append('>');
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
