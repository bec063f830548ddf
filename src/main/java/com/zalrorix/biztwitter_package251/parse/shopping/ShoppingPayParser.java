/*
 * Builds the settlement request that carries the cart content under mode 30.1, and parses the
 * reply into ShoppingOrder objects. parser wraps the reply string in a kXML pull parser and hands
 * it to myParser. myParser creates an order at each order start tag, fills its type, id and result
 * from the text that follows those tags, and adds the order to the result at the order end tag.
 */
package com.zalrorix.biztwitter_package251.parse.shopping;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.parse.BaseParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.zalrorix.framework.constant.Constant;

/**
 * 说明：解析购物车结算结果
 */
public class ShoppingPayParser implements BaseParser {

	private static final String Order = "order"; // 订单标签
	private static final String Type = "type"; // 类型标签
	private static final String Id = "id"; // ID标签
	private static final String Result = "result"; // 结算结果标签

	/**
	 * Placed inside order_list exactly as given, with no escaping, so it must already be
	 * well-formed XML.
	 */
	private String content = null; // 购物车内容

	public ShoppingPayParser(String content) {
		this.content = content;
	}

	/**
	 * 说明：解析XML
	 * 
	 * @param result
	 *            XML字符串
	 * @return
	 */
	public Vector parser(String result) {
		Vector vector = null;
		try {
			InputStream is = new ByteArrayInputStream(result.getBytes());
			InputStreamReader isr = new InputStreamReader(is);

			KXmlParser kxmlParser = new KXmlParser();
			kxmlParser.setInput(isr);

			vector = myParser(kxmlParser);

			// Reached only when myParser returns; a parse or read exception skips this check,
			// leaving errorCode untouched and the method returning null.
			if (vector == null || vector.size() <= 0)
				BizTwitter_package251.errorCode = Constant.PARSEREXCEPTION;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return vector;
	}

	/**
	 * 说明：解析数据
	 * 
	 * @param kxmlParser
	 *            包含返回的XML信息的kxml解析器
	 * @return Vector 存放解析后的ShoppingOrder
	 * @exception XmlPullParserException
	 *                ,IOException
	 */
	private Vector myParser(KXmlParser kxmlParser)
			throws XmlPullParserException, IOException {
		Vector vector = new Vector(3);
		int eventType = kxmlParser.getEventType();
		String tag = null; // 节点名称
		String typeElement = null;
		String idElement = null;
		String resultElement = null;
		// Null outside an order element, so type, id or result text found there is read and
		// dropped, though its flag is still cleared.
		ShoppingOrder shoppingOrderItem = null;

		// 如果文档未结束
		while (eventType != KXmlParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				kxmlParser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				tag = kxmlParser.getName();
				if (tag.equals(Order)) {
					shoppingOrderItem = new ShoppingOrder();
				} else if (tag.equals(Result))
					resultElement = "";
				else if (tag.equals(Type))
					typeElement = "";
				else if (tag.equals(Id))
					idElement = "";
				break;
			case XmlPullParser.TEXT:
				String text = kxmlParser.getText();
				// A flag is cleared only by the text event that consumes it, not by an end tag. If
				// several flags are set at once, the checks run type, then id, then result, and
				// only the first match takes the text.
				if (typeElement != null) {
					if (null != shoppingOrderItem)
						shoppingOrderItem.setType(text);
					typeElement = null;
				} else if (idElement != null) {
					if (null != shoppingOrderItem)
						shoppingOrderItem.setId(text);
					idElement = null;
				} else if (resultElement != null) {
					if (null != shoppingOrderItem)
						shoppingOrderItem.setResult(text);
					resultElement = null;
				}
				break;
			case XmlPullParser.END_TAG:
				tag = kxmlParser.getName();
				// Adds the order even if none of its fields had text, in which case its setters
				// were simply never called.
				if (tag.equals(Order)) {
					vector.add(shoppingOrderItem);
					shoppingOrderItem = null;
				}
				break;
			default:
				break;
			}
			eventType = kxmlParser.next();
		}
		return vector;
	}

	public String getXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		buffer.append("<dns version=\"\">");
		buffer.append("<mode>30.1</mode>");
		buffer.append("<mobile_num>" + Constants.mobileNum + "</mobile_num>");
		buffer.append("<order_list>" + content + "</order_list>");
		buffer.append("</dns>");
		return buffer.toString();
	}
}
