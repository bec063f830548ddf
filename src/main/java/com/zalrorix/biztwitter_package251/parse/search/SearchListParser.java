package com.zalrorix.biztwitter_package251.parse.search;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.search.SearchItemData;
import com.zalrorix.biztwitter_package251.entity.search.SearchListData;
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
 * 说明：查找微博列表类
 */
public class SearchListParser implements BaseParser {

	// 页码标签
	private static final String Page_Num = "page_num";
	// 页标记标签
	private static final String Page_Flag = "page_flag";
	// 数据列表标签
	private static final String Data_List = "data_list";
	// 数据标签
	private static final String Data_Item = "data";
	// 微博类型
	private static final String Type = "type";
	// 微博id
	private static final String Id = "id";
	// 名称
	private static final String Name = "name";
	// 发表时间
	private static final String CreateTime = "createTime";
	// URL
	private static final String Url = "url";
	// 图集id
	private static final String AtlasId = "atlasid";
	// 图片id
	private static final String PhotoId = "photoid";
	// 默认展示的图片id
	private static final String Default_Photo_Id = "default_photo_id";

	private String searchKey = null;// 搜索关键字
	private String type = null;// 搜索类型
	private int page_num = 0;// 页码
	private int count = 0;// 数量
	private String myPage_Num = null;// 当前页码
	private String myPage_Flag = "";// 当前页的标记 (empty when the reply's flag is empty)

	/**
	 * 说明：构造方法
	 * 
	 * @param searchKey
	 *            搜索关键字
	 * @param type
	 *            搜索类型
	 * @param page_num
	 *            获取第page_num页的页码
	 * @param count
	 *            每页显示count条微博
	 */
	public SearchListParser(String searchKey, String type, int page_num,
			int count) {
		this.searchKey = searchKey;
		this.type = type;
		this.page_num = page_num;
		this.count = count;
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
			// getBytes and InputStreamReader both use the platform default charset, so characters
			// that charset can encode decode back unchanged. The XML declaration's encoding is not
			// consulted. A null result throws NullPointerException, which is not caught here.
			InputStream is = new ByteArrayInputStream(result.getBytes());
			InputStreamReader isr = new InputStreamReader(is);

			KXmlParser kxmlParser = new KXmlParser();
			kxmlParser.setInput(isr);

			vector = myParser(kxmlParser);

			// Error code "16" is set only when parsing finished without any data_list. On a parse
			// exception the method returns null and leaves errorCode as it was.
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
	 * @return Vector 存放解析后的SearchListData
	 * @exception XmlPullParserException
	 *                ,IOException
	 */
	private Vector myParser(KXmlParser kxmlParser)
			throws XmlPullParserException, IOException {
		// Each xxxElement string is a flag. Its start tag sets it to "", meaning the next text
		// event belongs to that field, and it returns to null once the text is stored or the
		// element ends.
		int eventType = kxmlParser.getEventType();
		String tag = null; // 节点名称
		SearchListData listData = null;
		SearchItemData tempItem = null;
		String typeElement = null;
		String idElement = null;
		String nameElement = null;
		String createTimeElement = null;
		String urlElement = null;
		String atlasIdElement = null;
		String photoIdElement = null;
		String defaultPhotoIdElement = null;
		// These local strings shadow the page_num field and serve only as flags.
		String page_num = null;
		String page_flag = null;
		Vector itemVec = new Vector();
		Vector dataVec = new Vector();

		while (eventType != KXmlParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// nextTag lands on the root start tag, and the next() at the bottom of the loop
				// steps past it. So the root element is never matched against the tag names.
				kxmlParser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				tag = kxmlParser.getName();
				if (tag.equals(Page_Num))
					page_num = "";
				else if (tag.equals(Page_Flag))
					page_flag = "";
				else if (tag.equals(Data_List)) {
					listData = new SearchListData();
				} else if (tag.equals(Data_Item)) {
					tempItem = new SearchItemData();
				} else if (tag.equals(Type))
					typeElement = "";
				else if (tag.equals(Id))
					idElement = "";
				else if (tag.equals(Name))
					nameElement = "";
				else if (tag.equals(CreateTime))
					createTimeElement = "";
				else if (tag.equals(Url))
					urlElement = "";
				else if (tag.equals(AtlasId))
					atlasIdElement = "";
				else if (tag.equals(PhotoId))
					photoIdElement = "";
				else if (tag.equals(Default_Photo_Id))
					defaultPhotoIdElement = "";
				break;
			case XmlPullParser.TEXT:
				String text = kxmlParser.getText();
				// Only the first text event after a start tag, before its end tag, is used. Checks
				// run in this order, so page_num and page_flag take precedence over item fields.
				if (page_num != null) {
					myPage_Num = text;
					page_num = null;
				} else if (page_flag != null) {
					myPage_Flag = text;
					page_flag = null;
				} else if (null != tempItem) {
					if (typeElement != null) {
						tempItem.setType(text);
						typeElement = null;
					} else if (idElement != null) {
						tempItem.setId(text);
						idElement = null;
					} else if (nameElement != null) {
						tempItem.setName(text);
						nameElement = null;
					} else if (createTimeElement != null) {
						tempItem.setCreateTime(text);
						createTimeElement = null;
					} else if (urlElement != null) {
						tempItem.setUrl(text);
						urlElement = null;
					} else if (atlasIdElement != null) {
						tempItem.setAtlasId(text);
						atlasIdElement = null;
					} else if (photoIdElement != null) {
						// photoid may repeat, and each occurrence is appended to the item's list.
						tempItem.getPhotoIds().add(text);
						photoIdElement = null;
					} else if (defaultPhotoIdElement != null) {
						tempItem.setDefault_Photo_Id(text);
						defaultPhotoIdElement = null;
					}
				}
				break;
			case XmlPullParser.END_TAG:
				tag = kxmlParser.getName();
				// an empty element has no text, so its flag ends here
				page_num = page_flag = typeElement = idElement = nameElement = createTimeElement = urlElement = null;
				atlasIdElement = photoIdElement = defaultPhotoIdElement = null;
				if (tag.equals(Data_Item)) {
					// Every closed data item goes, in document order, into the single itemVec that
					// is handed to the list.
					itemVec.add(tempItem);
					tempItem = null;
				} else if (tag.equals(Data_List)) {
					// Page values are the last ones read before this data_list closes.
					listData.setPage_Flag(myPage_Flag);
					listData.setPage_Num(myPage_Num);
					listData.setItemVector(itemVec);
					dataVec.add(listData);
					listData = null;
				}
				break;
			default:
				break;
			}
			eventType = kxmlParser.next();
		}
		return dataVec;
	}

	/**
	 * 说明：拼接发消息XML
	 * 
	 * @return
	 */
	public String getXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		buffer.append("<dns version=\"\">");
		buffer.append("<mode>29.1</mode>");
		buffer.append("<mobile_num>" + Constants.mobileNum + "</mobile_num>");
		buffer.append("<info_address>" + Constants.infoAddress
				+ "</info_address>");
		buffer.append("<company_id>" + Constants.companyID + "</company_id>");
		// A null search key makes escapeXml return null, which concatenation writes as the text
		// "null". Type and the Constants values are inserted unescaped.
		buffer.append("<parameters>" + escapeXml(searchKey) + "</parameters>");
		buffer.append("<list_info>");
		// This is the int field, so page 2 with count 10 gives
		// <page_num>2</page_num><count>10</count>.
		buffer.append("<page_num>" + page_num + "</page_num>");
		buffer.append("<count>" + count + "</count>");
		buffer.append("</list_info>");
		buffer.append("<type>" + type + "</type>");
		buffer.append("<from>android</from>");
		buffer.append("</dns>");
		return buffer.toString();
	}

	/**
	 * 说明：转义XML文本中的特殊字符
	 * 
	 * @param text
	 *            文本
	 * @return 转义后的文本
	 */
	private static String escapeXml(String text) {
		// Replaces the five characters XML predefines as entities, so a<b&c becomes a&lt;b&amp;c.
		// Null passes through as null.
		if (text == null)
			return null;
		// The length is only a starting capacity; the buffer grows as entities lengthen the text.
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
