/*
 * Requests a page of products in one section (mode 31.5) and parses the reply into a ProductList
 * of ProductItem entries, wrapped in a Vector. The phone number is given to the constructor here
 * rather than taken from Constants. myParser reads each field's text directly at its start tag
 * with nextText. Products are added when their closing tag is seen, and the list is added when
 * product_list closes. parser sets the shared error code to PARSEREXCEPTION when the result is
 * empty, and returns null on an XML or read exception.
 */
package com.zalrorix.biztwitter_package251.parse.product_release;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.product_release.ProductItem;
import com.zalrorix.biztwitter_package251.entity.product_release.ProductList;
import com.zalrorix.biztwitter_package251.parse.BaseParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.zalrorix.framework.constant.Constant;

public class ProductReleaseParser  implements BaseParser {
	
	/**
	 * All four values are written into getXML's request; a null value comes out as the text null.
	 */
	private String phoneNum = null;
	private String sectionId = null;
	private String page_num = null;
	private String count = null;

	public ProductReleaseParser(String phoneNum,String sectionId,
			String page_num,String count) {
		this.phoneNum = phoneNum;
		this.sectionId = sectionId;
		this.page_num = page_num;
		this.count = count;
	}
	
	@SuppressWarnings("unchecked")
	public Vector parser(String response) {
		Vector tempVector = null;

		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(response
				.getBytes());
			InputStreamReader isr = new InputStreamReader(bais);
			KXmlParser parser = new KXmlParser();
			parser.setInput(isr);
			tempVector = myParser(parser);

			if (null == tempVector || tempVector.size() <= 0) {
				BizTwitter_package251.errorCode = Constant.PARSEREXCEPTION;
			}
		} catch (XmlPullParserException xppe) {
			tempVector = null;

			xppe.printStackTrace();
		} catch (IOException ioex) {
			tempVector = null;

			ioex.printStackTrace();
		}

		return tempVector;
	}	
	
	@SuppressWarnings("unchecked")
	private Vector myParser(KXmlParser parser) throws XmlPullParserException,
			IOException {
		int eventType = parser.getEventType();
		Vector productList = new Vector();
		// The list exists before the walk, so page_num and page_flag can be stored wherever they
		// appear. It reaches the result only at the product_list end tag.
		ProductList pList = new ProductList();
		ProductItem  pItem = null;
		String tag;
		String text;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:
				parser.nextTag();
				break;

			case XmlPullParser.START_TAG:
				tag = parser.getName();
				// nextText returns the element text and leaves the parser on its end tag, and the
				// next() below skips that end tag. The END_TAG branch therefore only sees elements
				// not read this way, such as product and product_list.
				if (tag.equals("page_num")) {
					text = parser.nextText();
					pList.setPage_Num(text);
				} else if (tag.equals("page_flag")) {
					text = parser.nextText();
					pList.setPage_Flag(text);
				} else if (tag.equals("product")) {
					// id, name, price, pic, url and intro fill the item created here, so they must
					// appear inside a product element.
					pItem = new ProductItem();
				} else if (tag.equals("id")) {
					text = parser.nextText();
					pItem.setId(text);
				} else if (tag.equals("name")) {
					text = parser.nextText();
					pItem.setName(text);
				} else if (tag.equals("price")) {
					text = parser.nextText();
					pItem.setPrice(text);
				} else if (tag.equals("pic")) {
					text = parser.nextText();
					pItem.setPic(text);
				} else if (tag.equals("url")) {
					text = parser.nextText();
					pItem.setUrl(text);
				} else if (tag.equals("intro")) {
					text = parser.nextText();
					pItem.setIntro(text);
				}
				break;

			case XmlPullParser.END_TAG:
				tag = parser.getName();
				if (tag.equals("product")) {
					// The finished item joins the list when its product closes.
					pList.addProductItemVec(pItem);
				} else if(tag.equals("product_list")){
					productList.add(pList);
				}
				
				break;

			case XmlPullParser.TEXT:
				text = parser.getText();
				break;
			}

			eventType = parser.next();
		}

		return productList;
	}

	public String getXML() {
		StringBuffer ss = new StringBuffer();

		ss.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// Unlike the order requests, the dns tag has no version attribute.
		ss.append("<dns>");
		ss.append("<mode>");
		ss.append("31.5");
		ss.append("</mode>");
		ss.append("<mobile_num>");
		ss.append(phoneNum);
		ss.append("</mobile_num>");
		// info_address is sent empty in this request.
		ss.append("<info_address>");
		ss.append("</info_address>");
		ss.append("<company_id>");
		ss.append(Constants.companyID);
		ss.append("</company_id>");
		ss.append("<product_list>");
		ss.append("<section_id>");
		ss.append(sectionId);
		ss.append("</section_id>");
		ss.append("<page_num>");
		ss.append(page_num);
		ss.append("</page_num>");
		ss.append("<count>");
		ss.append(count);
		ss.append("</count>");
		ss.append("</product_list>");
		// from is placed after product_list here, whereas the order requests put it before.
		ss.append("<from>");
		ss.append("android");
		ss.append("</from>");
		ss.append("</dns>");

		return ss.toString();
	}	
}
