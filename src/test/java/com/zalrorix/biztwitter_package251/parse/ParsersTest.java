/*
 * Calls each of the app's parsers directly, with no activity or server. On one side it checks the
 * request XML that getXML or getSendXML builds from constructor arguments and the static
 * Constants; on the other, the objects read from a hand-written reply string. Replies are a dns
 * document with HEAD in front, and results come back as a Vector whose element 0 is usually the
 * list or info object. Failures are checked through the return value and through the static
 * BizTwitter_package251.errorCode.
 */
package com.zalrorix.biztwitter_package251.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.ChannelList;
import com.zalrorix.biztwitter_package251.entity.channel.about.AboutInfo;
import com.zalrorix.biztwitter_package251.entity.channel.atlas.AtlasInfo;
import com.zalrorix.biztwitter_package251.entity.channel.atlas.AtlasList;
import com.zalrorix.biztwitter_package251.entity.channel.bargain.BargainList;
import com.zalrorix.biztwitter_package251.entity.channel.coupon.CouponItem;
import com.zalrorix.biztwitter_package251.entity.channel.coupon.CouponList;
import com.zalrorix.biztwitter_package251.entity.channel.groupbuy.GroupBuyList;
import com.zalrorix.biztwitter_package251.entity.channel.seckill.SeckillList;
import com.zalrorix.biztwitter_package251.entity.channel.trends.TrendsItem;
import com.zalrorix.biztwitter_package251.entity.channel.trends.TrendsList;
import com.zalrorix.biztwitter_package251.entity.interaction.comment.CommentList;
import com.zalrorix.biztwitter_package251.entity.interaction.faq.FAQList;
import com.zalrorix.biztwitter_package251.entity.personal.message.MessageContent;
import com.zalrorix.biztwitter_package251.entity.personal.message.MessageList;
import com.zalrorix.biztwitter_package251.entity.personal.order.MyOrderList;
import com.zalrorix.biztwitter_package251.entity.product_release.ProductList;
import com.zalrorix.biztwitter_package251.entity.recommend.NewRecommendList;
import com.zalrorix.biztwitter_package251.entity.recommend.RecommendList;
import com.zalrorix.biztwitter_package251.entity.search.SearchListData;
import com.zalrorix.biztwitter_package251.login.LoginParser;
import com.zalrorix.biztwitter_package251.login.LoginResult;
import com.zalrorix.biztwitter_package251.parse.channel.ChannelParser;
import com.zalrorix.biztwitter_package251.parse.channel.about.AboutUsParser;
import com.zalrorix.biztwitter_package251.parse.channel.atlas.AtlasInfoParse;
import com.zalrorix.biztwitter_package251.parse.channel.atlas.AtlasListParser;
import com.zalrorix.biztwitter_package251.parse.channel.atlas.PhotoPostCommentParser;
import com.zalrorix.biztwitter_package251.parse.channel.bargain.BargainListParser;
import com.zalrorix.biztwitter_package251.parse.channel.coupon.CouponListParse;
import com.zalrorix.biztwitter_package251.parse.channel.coupon.DownLoadCouponParser;
import com.zalrorix.biztwitter_package251.parse.channel.groupbuy.GroupBuyListParser;
import com.zalrorix.biztwitter_package251.parse.channel.seckill.SeckillListParser;
import com.zalrorix.biztwitter_package251.parse.channel.trends.TrendsListParser;
import com.zalrorix.biztwitter_package251.parse.interaction.CommentListParse;
import com.zalrorix.biztwitter_package251.parse.interaction.faq.FAQListParse;
import com.zalrorix.biztwitter_package251.parse.interaction.faq.FAQPostQuestionParse;
import com.zalrorix.biztwitter_package251.parse.person.coupon.DeleteCouponParse;
import com.zalrorix.biztwitter_package251.parse.person.message.MessageContentParse;
import com.zalrorix.biztwitter_package251.parse.person.message.MessageCountParse;
import com.zalrorix.biztwitter_package251.parse.person.message.MessageListParse;
import com.zalrorix.biztwitter_package251.parse.person.order.ConfirmOrderParser;
import com.zalrorix.biztwitter_package251.parse.person.order.DeleteOrderParser;
import com.zalrorix.biztwitter_package251.parse.person.order.MyOrderListParser;
import com.zalrorix.biztwitter_package251.parse.product_release.ProductReleaseParser;
import com.zalrorix.biztwitter_package251.parse.recommend.NewRecommendListParser;
import com.zalrorix.biztwitter_package251.parse.recommend.RecommendListParser;
import com.zalrorix.biztwitter_package251.parse.search.SearchListParser;
import com.zalrorix.biztwitter_package251.parse.shopping.ShoppingOrder;
import com.zalrorix.biztwitter_package251.parse.shopping.ShoppingPayParser;
import com.zalrorix.biztwitter_package251.parse.update.AutoUpdateParse;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.zalrorix.framework.entity.ErrorCode;

/** Every parser's request XML and its reading of a reply (job 14). */
public class ParsersTest {
	/**
	 * The XML declaration put in front of every test reply, so each parser reads a complete
	 * document rather than a bare fragment.
	 */
	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

	/**
	 * Parsers read and write static fields, so every test starts from the same values. An empty
	 * errorCode lets a test tell whether a parse set it, and the phone number and company id are
	 * the ones the request checks expect, such as 13000000001 and 251 in the channel request.
	 */
	@Before
	public void reset() {
		BizTwitter_package251.errorCode = "";
		Constants.isLogin = false;
		Constants.mobileNum = "13000000001";
		Constants.companyID = "251";
		Constants.infoAddress = "addr";
	}

	/**
	 * Checks substrings, not whole documents, so elements around each part and their order
	 * elsewhere do not matter; the failure message shows the full XML and the missing part.
	 */
	private static void assertHas(String xml, String... parts) {
		for (String part : parts) {
			assertTrue(xml + " lacks " + part, xml.contains(part));
		}
	}

	@Test
	public void channelListBuildsMainAndSubChannelsAndPositions() {
		ChannelParser p = new ChannelParser();
		// ChannelParser takes no arguments, so mobile_num and company_id in its request can only
		// come from the Constants set in reset.
		assertHas(p.getXML(), "<mode>2.1</mode>", "<mobile_num>13000000001</mobile_num>", "<company_id>251</company_id>");
		// The reply holds one document-level recommendNum, two positions, two main channels and
		// two sub channels, with the second sub channel's channel_id placed after its section
		// list.
		Vector v = p.parser(HEAD + "<dns><mode>2.1</mode><recommendNum>3</recommendNum>"
				+ "<position_list><position><latitude>39.9</latitude><longitude>116.3</longitude></position>"
				+ "<position><latitude></latitude><longitude>116.4</longitude></position></position_list>"
				+ "<channel_list><channel><id>1</id><name>News</name></channel><channel><id>2</id><name>Shop</name></channel></channel_list>"
				+ "<sub_channel_list><sub_channel><id>9</id><name>News</name><channel_id>1</channel_id><section_list>"
				+ "<section><id>901</id><name>Local</name></section><section><id>902</id><name>World</name></section></section_list></sub_channel>"
				+ "<sub_channel><id>4</id><name>Coupons</name><section_list><section><id>4</id><name>Coupons</name></section></section_list>"
				+ "<channel_id>2</channel_id></sub_channel></sub_channel_list></dns>");
		ChannelList list = (ChannelList) v.get(0);
		assertEquals(2, list.getMainChannels().size());
		assertEquals("Shop", list.getMainChannels().get(1).getName());
		// The document-level recommendNum of 3 is found on the first main channel.
		assertEquals("3", list.getMainChannels().get(0).getRecommendNum());
		// Entries are made per section, not per sub_channel: sub channel 9 has sections 901 and
		// 902 and sub channel 4 has one, giving 3 entries.
		assertEquals(3, list.getSubChannels().size());
		assertEquals("1", list.getSubChannels().get(1).getChannelId());
		// a channel_id after the section list still names the sections' channel
		assertEquals("2", list.getSubChannels().get(2).getChannelId());
		// Entry 1 takes its id and name from section 902 "World", while its parent id is the sub
		// channel's id 9.
		assertEquals("902", list.getSubChannels().get(1).getId());
		assertEquals("World", list.getSubChannels().get(1).getName());
		assertEquals("9", list.getSubChannels().get(1).getParentId());
		// Positions are written to the static Constants.positionList, indexed as [position][0 for
		// latitude, 1 for longitude], so the first position's longitude is "116.3".
		assertEquals("116.3", Constants.positionList[0][1]);
		// an empty latitude stays empty and the longitude stays in its place
		assertNull(Constants.positionList[1][0]);
		assertEquals("116.4", Constants.positionList[1][1]);

		// A reply with a mode but no lists gives an empty Vector and sets errorCode to 16, while
		// text that is not XML gives null instead.
		assertEquals(0, p.parser(HEAD + "<dns><mode>2.1</mode></dns>").size());
		assertEquals("16", BizTwitter_package251.errorCode);
		assertNull(p.parser("not xml"));
	}

	@Test
	public void aboutInfo() {
		// The screen width and height passed to the constructor go into the request as screenwidth
		// and screenheight.
		AboutUsParser p = new AboutUsParser(480, 800);
		assertHas(p.getXML(), "<mode>26.1</mode>", "<screenwidth>480</screenwidth>", "<screenheight>800</screenheight>");
		// about_info fields map one to one onto AboutInfo, with pic read as the picture URL.
		AboutInfo info = (AboutInfo) p.parser(HEAD + "<dns><mode>26.1</mode><about_info><name>Acme</name><detail>Since 1990</detail>"
				+ "<address>1 Main St</address><tel>010-1234</tel><pic>http://h/p/about.png</pic></about_info></dns>").get(0);
		assertEquals("Acme", info.getName());
		assertEquals("Since 1990", info.getDetail());
		assertEquals("010-1234", info.getTel());
		assertEquals("http://h/p/about.png", info.getPicUrl());
		// an empty last field, then space after the entry
		info = (AboutInfo) p.parser(HEAD + "<dns><about_info><name>Acme</name><tel></tel></about_info>\n</dns>").get(0);
		// The name is still read even though tel is empty and whitespace follows the entry.
		assertEquals("Acme", info.getName());
		// A reply with a mode but no about_info gives an empty Vector and errorCode 16, as with
		// the channel list.
		assertEquals(0, p.parser(HEAD + "<dns><mode>26.1</mode></dns>").size());
		assertEquals("16", BizTwitter_package251.errorCode);
	}

	@Test
	public void atlasListAndAtlasInfoAndCommentPost() {
		// The constructor's third argument, "2", is sent as pixels beside the page number and
		// count.
		AtlasListParser list = new AtlasListParser("2", "10", "2", 320, 480);
		assertHas(list.getXML(), "<mode>6.1</mode>", "<list_info><page_num>2</page_num><count>10</count><pixels>2</pixels></list_info>");
		// page_flag is kept as the raw string "up/down", and each photo_id inside an album is
		// collected in order, so index 1 is "72".
		AtlasList atlas = (AtlasList) list.parser(HEAD + "<dns><mode>6.1</mode><page_num>2</page_num><page_flag>up/down</page_flag>"
				+ "<album_list><album><id>7</id><name>Spring</name><count>2</count><pic_path>http://h/p/a7.png</pic_path>"
				+ "<photo_id_list><photo_id>71</photo_id><photo_id>72</photo_id></photo_id_list></album></album_list></dns>").get(0);
		assertEquals("up/down", atlas.getPageFlag());
		assertEquals("Spring", atlas.getAtlasItems().get(0).getName());
		assertEquals("72", atlas.getAtlasItems().get(0).getPhotoIds().get(1));
		// only a reply that is not XML is a failure for this parser
		assertEquals(null, list.parser(HEAD + "<dns></dns>").get(0));
		// errorCode is still the empty value reset left, so the empty reply did not set it.
		assertEquals("", BizTwitter_package251.errorCode);
		// "<<" cannot be parsed as XML, and the parser returns null.
		assertNull(list.parser("<<"));

		// The album id and photo id go in as id and photo_id, and "2" and "20" as page number and
		// count.
		AtlasInfoParse infoParse = new AtlasInfoParse("7", "71", "", "2", "20", 320, 480);
		assertHas(infoParse.getXML(), "<mode>6.2</mode>", "<id>7</id><photo_id>71</photo_id>", "<page_num>2</page_num><count>20</count>");
		// Both comment entries are read in reply order into the comment vector, so index 1 is
		// Bob's "Green".
		AtlasInfo info = (AtlasInfo) infoParse.parser(HEAD + "<dns><mode>6.2</mode><id>7</id><title>Spring</title><photo_id>71</photo_id>"
				+ "<photo_path>http://h/p/71.png</photo_path><photo_content>A tree</photo_content><page_num>1</page_num><page_flag>down</page_flag>"
				+ "<comment_list><comment><name>Ann</name><date>2026-01-02</date><detail>Nice</detail></comment>"
				+ "<comment><name>Bob</name><date>2026-01-03</date><detail>Green</detail></comment></comment_list></dns>").get(0);
		assertEquals("A tree", info.getPhoto_content());
		assertEquals("down", info.getPage_Flag());
		assertEquals(2, info.getVectorComment().size());
		assertEquals("Green", info.getVectorComment().get(1).getDetail());
		// a field before its <mode> makes the whole reply a failure
		assertNull(infoParse.parser(HEAD + "<dns><id>7</id></dns>"));

		// The comment text is escaped in the request: a<b&c becomes a&lt;b&amp;c inside detail.
		PhotoPostCommentParser post = new PhotoPostCommentParser("71", "a<b&c");
		assertHas(post.getXML(), "<mode>6.3</mode>", "<id>71</id>", "<detail>a&lt;b&amp;c</detail>");
		// comment_result is returned as a plain string at element 0.
		assertEquals("yes", post.parser(HEAD + "<dns><comment_result>yes</comment_result></dns>").get(0));
	}

	@Test
	public void sectionListsReadTheirItems() {
		BargainListParser bargain = new BargainListParser("2", "10", 320, 480);
		// Page number and count are wrapped in a bargain_list element.
		assertHas(bargain.getXML(), "<mode>21.1</mode>", "<bargain_list><page_num>2</page_num><count>10</count></bargain_list>");
		BargainList b = (BargainList) bargain.parser(HEAD + "<dns><mode>21.1</mode><bargain_list><page_num>2</page_num><page_flag>up</page_flag>"
				+ "<bargain><id>3</id><name>Tea</name><pic>http://h/p/3.png</pic><detail>Green tea</detail><price>12</price>"
				+ "<url>http://h/page?id=3</url><endtime>2027-01-01</endtime><remaining_time>5</remaining_time></bargain></bargain_list></dns>").get(0);
		assertEquals("up", b.getPageFlag());
		assertEquals("12", b.getBargainItems().get(0).getPrice());
		// remaining_time is kept as the reply's text "5".
		assertEquals("5", b.getBargainItems().get(0).getRemaining_time());

		GroupBuyListParser group = new GroupBuyListParser("1", "10", 320, 480);
		assertHas(group.getXML(), "<mode>22.1</mode>", "<groupbuy_list><page_num>1</page_num>");
		// Logged in with a password so the parse takes the logged-in case; login is switched back
		// off afterwards because reset runs only before each test, and the parsers later in this
		// method must see a logged-out user.
		Constants.isLogin = true;
		Constants.password = "777";
		GroupBuyList g = (GroupBuyList) group.parser(HEAD + "<dns><mode>22.1</mode><groupbuy_list><page_num>1</page_num><page_flag>down</page_flag>"
				+ "<groupbuy><id>11</id><name>Dinner</name><url>http://h/page?id=11</url><gb_price>50</gb_price><ori_price>80</ori_price>"
				+ "<discount>6</discount><save>30</save><deadline>2027-01-01</deadline><remaining_time>3</remaining_time></groupbuy></groupbuy_list></dns>").get(0);
		// a logged-in user's link carries no phone number or code
		assertEquals("http://h/page?id=11", g.getGroupBuyItems().get(0).getUrl());
		// save is read as its own field, "30", and not worked out from the two prices.
		assertEquals("30", g.getGroupBuyItems().get(0).getSave());
		Constants.isLogin = false;

		SeckillListParser seckill = new SeckillListParser("1", "10", 320, 480);
		assertHas(seckill.getXML(), "<mode>23.1</mode>", "<seckill_list><page_num>1</page_num>");
		// An empty page_flag does not stop the seckill item from being read.
		SeckillList s = (SeckillList) seckill.parser(HEAD + "<dns><mode>23.1</mode><seckill_list><page_num>1</page_num><page_flag></page_flag>"
				+ "<seckill><id>12</id><name>Phone</name><product_id>P12</product_id><ori_price>999</ori_price><seckill_price>99</seckill_price>"
				+ "<time>10:00</time></seckill></seckill_list></dns>").get(0);
		assertEquals("99", s.getSeckillItems().get(0).getSeckillPrice());
		// product_id is read separately from the item's own id, "12".
		assertEquals("P12", s.getSeckillItems().get(0).getProductID());

		// The third argument, "901", goes into the request as id.
		TrendsListParser trends = new TrendsListParser("1", "10", "901", 320, 480);
		assertHas(trends.getXML(), "<mode>10.1</mode>", "<id>901</id>");
		TrendsItem t = ((TrendsList) trends.parser(HEAD + "<dns><mode>10.1</mode><section_list><page_num>1</page_num><page_flag>down</page_flag>"
				+ "<section><id>5</id><title>Opening</title><content>We open</content><date>2026-12-01</date>"
				+ "<path>http://h/page?id=5</path><url>http://h/p/5.png</url></section></section_list></dns>").get(0)).getTrendsItems().get(0);
		// <path> is the page, <url> the picture
		assertEquals("http://h/page?id=5", t.getUrl());
		// The two elements land on fields other than their names suggest, with path as the page
		// URL and url as the picture.
		assertEquals("http://h/p/5.png", t.getPicUrl());

		// Unlike most parsers here, the mobile number comes from the constructor, "130", and not
		// from Constants.
		ProductReleaseParser product = new ProductReleaseParser("130", "1401", "2", "10");
		assertHas(product.getXML(), "<mode>31.5</mode>", "<mobile_num>130</mobile_num>", "<section_id>1401</section_id><page_num>2</page_num>");
		ProductList pl = (ProductList) product.parser(HEAD + "<dns><mode>31.5</mode><product_list><page_num>2</page_num><page_flag>up</page_flag>"
				+ "<product><id>1</id><name>Lamp</name><price>30</price><pic>http://h/p/l.png</pic><url>http://h/page?id=1</url><intro>Bright</intro></product>"
				+ "<product><id>2</id><name>Desk</name></product></product_list></dns>").get(0);
		assertEquals("up", pl.getPage_Flag());
		// A product with only an id and a name still counts, giving 2 items.
		assertEquals(2, pl.getProductItemVec().size());
		assertEquals("Bright", pl.getProductItemVec().get(0).getIntro());
	}

	@Test
	public void couponListAndDownloadAndDelete() {
		CouponListParse list = new CouponListParse("3", "10", 320, 480);
		// Page "3" and count "10" from the constructor; only the count is checked.
		assertHas(list.getXML(), "<mode>20.1</mode>", "<count>10</count>");
		CouponList c = (CouponList) list.parser(HEAD + "<dns><mode>20.1</mode><coupon_list><page_num>1</page_num><page_flag>down</page_flag>"
				+ "<coupon><id>4</id><name>10 off</name><pic>http://h/p/4.png</pic><validity>2027-01-01</validity><url>http://h/page?id=4</url></coupon>"
				+ "</coupon_list></dns>").get(0);
		CouponItem item = c.getCouponItems().get(0);
		assertEquals("10 off", item.getName());
		// validity is kept as the reply's text.
		assertEquals("2027-01-01", item.getValidity());

		DownLoadCouponParser download = new DownLoadCouponParser("4");
		assertHas(download.getXML(), "<mode>20.6</mode>", "<id>4</id>");
		// The download reply comes back as strings: result at index 0 and msg at index 1.
		Vector v = download.parser(HEAD + "<dns><result>false</result><msg>sold out</msg></dns>");
		assertEquals("false", v.get(0));
		assertEquals("sold out", v.get(1));

		DeleteCouponParse delete = new DeleteCouponParse("4");
		assertHas(delete.getXML(), "<mode>20.8</mode>", "<id>4</id>");
		v = delete.parser(HEAD + "<dns><result>0</result></dns>");
		assertEquals("0", v.get(0));
		// The reply holds only a result, so the "4" at index 1 is the id the parser was built
		// with.
		assertEquals("4", v.get(1));
	}

	@Test
	public void interactionCommentsAndFaq() {
		CommentListParse comments = new CommentListParse("2", "10");
		assertHas(comments.getXML(), "<mode>8.1</mode>", "<page_num>2</page_num><count>10</count>");
		CommentList cl = (CommentList) comments.parser(HEAD + "<dns><mode>8.1</mode><page_num>2</page_num><page_flag>up/down</page_flag>"
				+ "<comment_list><comment><id>1</id><name>Ann</name><date>d</date><title>Spring</title><detail>Nice</detail><type>10</type>"
				+ "<url>http://h/page?id=1</url><atlasid>7</atlasid><photoid>71</photoid><photoid>72</photoid></comment></comment_list></dns>").get(0);
		assertEquals("up/down", cl.getPageFlag());
		assertEquals("10", cl.getCommentItems().get(0).getType());
		// Two photoid elements in one comment give a list of 2 photo ids.
		assertEquals(2, cl.getCommentItems().get(0).getPhotoIds().size());
		// As with the atlas info, a field before any mode makes the whole reply a failure and
		// returns null.
		assertNull(comments.parser(HEAD + "<dns><id>1</id></dns>"));

		FAQListParse faq = new FAQListParse("1", "10");
		assertHas(faq.getXML(), "<mode>11.1</mode>", "<page_num>1</page_num>");
		FAQList fl = (FAQList) faq.parser(HEAD + "<dns><mode>11.1</mode><page_num>1</page_num><page_flag>down</page_flag><faq_list>"
				+ "<faq><id>1</id><name>Ann</name><date>d1</date><ask>Open?</ask><answer>Yes</answer><company_name>Acme</company_name>"
				+ "<answer_time>d2</answer_time></faq></faq_list></dns>").get(0);
		assertEquals("Open?", fl.getVectorFaqListItem().get(0).getAsk());
		// company_name is read as the answer's name.
		assertEquals("Acme", fl.getVectorFaqListItem().get(0).getAnswerName());

		FAQPostQuestionParse ask = new FAQPostQuestionParse("a<b");
		// The asker's name is Constants.mobileNum from reset, and the question's < is escaped.
		assertHas(ask.getXML(), "<mode>11.2</mode>", "<name>13000000001</name><ask>a&lt;b</ask>");
		assertEquals("yes", ask.parser(HEAD + "<dns><comment_result>yes</comment_result></dns>").get(0));
	}

	@Test
	public void personMessagesAndOrders() {
		MessageCountParse count = new MessageCountParse();
		assertHas(count.getXML(), "<mode>12.1</mode>");
		// The count comes back as the string "5" at element 0.
		assertEquals("5", count.parser(HEAD + "<dns><count>5</count></dns>").get(0));
		// An empty count gives an empty Vector and errorCode 16.
		assertEquals(0, count.parser(HEAD + "<dns><count></count></dns>").size());
		assertEquals("16", BizTwitter_package251.errorCode);

		MessageListParse list = new MessageListParse("1", "10");
		assertHas(list.getXML(), "<mode>12.2</mode>", "<page_num>1</page_num><count>10</count>");
		MessageList ml = (MessageList) list.parser(HEAD + "<dns><mode>12.2</mode><page_num>1</page_num><page_flag>down</page_flag>"
				+ "<message_list><message><id>8</id><title>Hi</title><content>Sale</content><date>d</date><from>Acme</from><read>no</read>"
				+ "</message></message_list></dns>").get(0);
		assertEquals("down", ml.getPage_flag());
		// Message content is read per message_list entry.
		assertEquals("Sale", ml.getmVectorListItem().get(0).getContent());

		MessageContentParse content = new MessageContentParse("8");
		assertHas(content.getXML(), "<mode>12.3</mode>", "<id>8</id>");
		MessageContent mc = (MessageContent) content.parser(HEAD + "<dns><mode>12.3</mode><id>8</id><title>Hi</title><date>d</date>"
				+ "<from>Acme</from><content>Sale today</content></dns>").get(0);
		// The message's fields sit directly under dns, with no list wrapper.
		assertEquals("Sale today", mc.getContent());

		MyOrderListParser orders = new MyOrderListParser("2", "10");
		// The order list request wraps page and count in a recommend_list element, as the reply
		// does.
		assertHas(orders.getXML(), "<mode>27.1</mode>", "<recommend_list><page_num>2</page_num><count>10</count></recommend_list>");
		MyOrderList ol = (MyOrderList) orders.parser(HEAD + "<dns><mode>27.1</mode><page_num>2</page_num><page_flag>up</page_flag><recommend_list>"
				+ "<recommend><style>tg</style><orderid>O1</orderid><name>Dinner</name><gb_price>50</gb_price><order_count>2</order_count>"
				+ "<order_status>1</order_status></recommend></recommend_list></dns>").get(0);
		assertEquals("O1", ol.getMyOrderItems().get(0).getOrderId());
		// gb_price is read as the amount to pay, "50".
		assertEquals("50", ol.getMyOrderItems().get(0).getMustAmount());
		assertEquals("1", ol.getMyOrderItems().get(0).getStatus());

		ConfirmOrderParser confirm = new ConfirmOrderParser("tg", "O1");
		assertHas(confirm.getXML(), "<mode>27.2</mode>", "<style>tg</style><id>O1</id>");
		// The confirm reply's result comes back as a string at element 0.
		assertEquals("yes", confirm.parser(HEAD + "<dns><result>yes</result></dns>").get(0));

		DeleteOrderParser delete = new DeleteOrderParser("tg", "O1");
		assertHas(delete.getXML(), "<mode>27.3</mode>", "<style>tg</style><id>O1</id>");
		Vector v = delete.parser(HEAD + "<dns><result>no</result><msg>not yet confirmed</msg></dns>");
		// The delete reply gives result at index 0 and msg at index 1.
		assertEquals("not yet confirmed", v.get(1));
	}

	@Test
	public void recommendListsMixKinds() {
		RecommendListParser p = new RecommendListParser("1", "10", 320, 480);
		assertHas(p.getXML(), "<mode>25.1</mode>", "<recommend_list><page_num>1</page_num><count>10</count></recommend_list>");
		RecommendList r = (RecommendList) p.parser(HEAD + "<dns><mode>25.1</mode><recommend_list><page_num>1</page_num><page_flag>down</page_flag>"
				+ "<coupon><id>4</id><name>10 off</name><validity>v</validity><pic>http://h/p/4.png</pic><url>http://h/page?id=4</url></coupon>"
				+ "<bargain><id>3</id><name>Tea</name><price>12</price><detail>Green</detail></bargain>"
				+ "<section><id>5</id><title>Opening</title><content>We open</content><path>http://h/page?id=5</path></section>"
				+ "</recommend_list></dns>").get(0);
		assertEquals("down", r.getPageFlag());
		// Coupon, bargain and section children of one recommend_list go into one vector in reply
		// order, giving 3 items of different types.
		assertEquals(3, r.getVector().size());
		assertEquals("Green", ((com.zalrorix.biztwitter_package251.entity.channel.bargain.BargainItem) r.getVector().get(1)).getDetail());
		// The section entry is read as a TrendsItem, with path as its URL.
		TrendsItem t = (TrendsItem) r.getVector().get(2);
		assertEquals("We open", t.getContent());
		assertEquals("http://h/page?id=5", t.getUrl());

		NewRecommendListParser n = new NewRecommendListParser("1", "5", 480, 800);
		// For a 480 by 800 screen the request asks for images of 370 by 520.
		assertHas(n.getXML(), "<mode>25.2</mode>", "<img_w>370</img_w><img_h>520</img_h>");
		NewRecommendList nl = (NewRecommendList) n.parser(HEAD + "<dns><mode>25.2</mode><recommend_list><page_num>1</page_num>"
				+ "<page_flag></page_flag><length>1</length><recommend><title>New lamp</title><pic_url>http://h/p/n1.png</pic_url>"
				+ "<content_url>http://h/page?id=1</content_url></recommend></recommend_list></dns>").get(0);
		// length is kept as the reply's string "1".
		assertEquals("1", nl.getLength());
		assertEquals("New lamp", nl.getNewRecommendList().get(0).getTitle());
	}

	@Test
	public void searchShoppingPayAndUpdate() {
		SearchListParser search = new SearchListParser("tea&milk", "1", 2, 10);
		// The keyword's & is escaped, the second argument "1" is sent as type, and the ints 2 and
		// 10 are sent as page number and count.
		assertHas(search.getXML(), "<mode>29.1</mode>", "<parameters>tea&amp;milk</parameters>", "<page_num>2</page_num><count>10</count>",
				"<type>1</type>");
		SearchListData data = (SearchListData) search.parser(HEAD + "<dns><mode>29.1</mode><page_num>2</page_num><page_flag>up</page_flag>"
				+ "<data_list><data><type>10</type><id></id><name>Spring</name><createTime>d</createTime><url>http://h/page?id=7</url>"
				+ "<atlasid>7</atlasid><photoid>71</photoid><photoid>72</photoid><default_photo_id>72</default_photo_id></data></data_list></dns>").get(0);
		assertEquals("up", data.getPage_Flag());
		// atlasid is read onto the item beside its own empty id.
		assertEquals("7", data.getItemVector().get(0).getAtlasId());
		// an empty element leaves the next one its text
		assertEquals("Spring", data.getItemVector().get(0).getName());
		// Both photoid elements are kept, giving 2 ids.
		assertEquals(2, data.getItemVector().get(0).getPhotoIds().size());

		ShoppingPayParser pay = new ShoppingPayParser("<order><type>tg</type><id>11</id><count>2</count></order>");
		// The order fragment passed in is written into order_list as it is, not escaped.
		assertHas(pay.getXML(), "<mode>30.1</mode>", "<order_list><order><type>tg</type><id>11</id><count>2</count></order></order_list>");
		Vector v = pay.parser(HEAD + "<dns><result>9</result><order><type>tg</type><id>11</id><result>0</result></order>"
				+ "<order><type>ms</type><id>12</id><result>1</result></order></dns>");
		// The top-level result of 9 adds no element; each order becomes one ShoppingOrder in reply
		// order, giving 2.
		assertEquals(2, v.size());
		assertEquals("0", ((ShoppingOrder) v.get(0)).getResult());
		assertEquals("12", ((ShoppingOrder) v.get(1)).getId());

		AutoUpdateParse update = new AutoUpdateParse("1.0", "251", "apk");
		// The three constructor arguments appear as version, company_id and packType.
		assertHas(update.getXML(), "<mode>9.1</mode>", "<version>1.0</version>", "<company_id>251</company_id>", "<packType>apk</packType>");
		v = update.parser(HEAD + "<dns><update>yes</update><describe>Faster</describe><url>http://h/app.apk</url></dns>");
		// The update reply gives update at index 0 and describe at index 1.
		assertEquals("Faster", v.get(1));
		// A reply that is not XML gives null.
		assertNull(update.parser("no reply"));
	}

	@Test
	public void loginParsesItsResultAndMarksAnEmptyReply() {
		LoginParser p = new LoginParser("12<34", "251", "business");
		// LoginParser builds its request through BaseParser's getSendXML; the password's < is
		// escaped and the second argument is sent as infoId.
		assertHas(p.getSendXML(), "<mode>2.1</mode>", "<password>12&lt;34</password>", "<infoId>251</infoId>");
		LoginResult r = (LoginResult) p.parser(HEAD + "<dns><tel>13000000001</tel><result>true</result><msg>Login Success</msg></dns>");
		assertEquals("13000000001", r.getTel());
		// tel and result are read as strings into a LoginResult.
		assertEquals("true", r.getResult());
		// A reply with no dns root gives an ErrorCode object carrying 16, not a LoginResult.
		assertEquals("16", ((ErrorCode) p.parser(HEAD + "<other/>")).getErrorCode());
		// Text that is not XML gives null, unlike the ErrorCode above.
		assertNull(p.parser("not xml"));
	}
}
