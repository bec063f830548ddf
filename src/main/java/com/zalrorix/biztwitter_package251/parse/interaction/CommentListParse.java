/*
 * Builds the mode 8.1 request for one page of comments and turns the XML reply into a Vector
 * holding a CommentList with its CommentItem entries. The caller sends getXML(), then passes the
 * reply string to parser(), which wraps it in a KXmlParser and hands it to myParse(). myParse
 * walks the pull events once and remembers the most recent start tag, so each text event can be
 * routed to the matching setter. A failed or empty parse also sets the shared
 * BizTwitter_package251.errorCode to Constant.PARSEREXCEPTION.
 */
package com.zalrorix.biztwitter_package251.parse.interaction;

import android.util.Log;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.interaction.comment.CommentItem;
import com.zalrorix.biztwitter_package251.entity.interaction.comment.CommentList;
import com.zalrorix.biztwitter_package251.parse.BaseParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.zalrorix.framework.constant.Constant;

public class CommentListParse implements BaseParser {
	/**
	 * Page number and page size are kept as the raw strings given to the constructor and copied
	 * verbatim into the request.
	 */
	private String page_Num = "";
	private String Count = "";
	private final String TAG = "CommentListParse";

	// 第一层
	private final String PAGE_FLAG = "page_flag";
	private final String PAGE_NUM = "page_num";
	private final String COMMENT_LIST = "comment_list";
	// 第二层评论项
	private final String COMMENT = "comment";
	// 评论项里面的字段
	private final String ID = "id";
	private final String NAME = "name";
	private final String DATE = "date";
	private final String TITLE = "title";
	private final String DETAIL = "detail";
	private final String TYPE = "type";
	private final String URL = "url";
	private final String MODE = "mode";
	private final String AtlasId = "atlasid";
	private final String PhotoId = "photoid";

	/**
	 * 
	 * @param pagenum
	 *            评论列表的第N页的标志
	 * @param count
	 *            评论列表每页最多的条数
	 */
	public CommentListParse(String pagenum, String count) {
		this.page_Num = pagenum;
		this.Count = count;
	}

	/**
	 * 输出日志
	 * 
	 * @param msg
	 */
	private void sysout(Object msg) {
		Log.e(TAG, TAG + "-" + msg.toString());
	}

	@Override
	public String getXML() {
		// The page number and count are inserted as-is, so a page of "2" and a count of "10"
		// produce <page_num>2</page_num><count>10</count>.
		String temp = "<?xml version=\"1.0\" encoding=\"utf-8\"?><dns version=\"\"><mode>8.1</mode><mobile_num>"
				+ Constants.mobileNum + "</mobile_num><info_address>";
		temp += Constants.infoAddress;
		temp += "</info_address><company_id>" + Constants.companyID;
		temp += "</company_id><from>android</from><list_info><page_num>"
				+ page_Num;
		temp += "</page_num><count>" + Count + "</count></list_info></dns>";
		return temp;
	}

	@Override
	public Vector parser(String xml) {
		Vector v = null;
		try {
			// getBytes() and InputStreamReader both use the platform default charset, so the reply
			// is decoded with the same encoding it was encoded with. A null xml throws
			// NullPointerException here, and neither catch block handles it.
			ByteArrayInputStream stream = new ByteArrayInputStream(
					(xml).getBytes());
			KXmlParser parser = new KXmlParser();
			parser.setInput(new InputStreamReader(stream));
			v = myParse(parser); // 找评论标签
			// A null result (any exception inside myParse) and an empty one (no comment_list ever
			// closed) are both reported through the global error code.
			if (v == null || v.size() <= 0) {
				BizTwitter_package251.errorCode = Constant.PARSEREXCEPTION;
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return v;
	}

	private Vector myParse(KXmlParser parser) throws IOException, XmlPullParserException {
		Vector commentListVector = null;
		try {
			String start_tag = "";
			// 评论项集合
			Vector<CommentItem> commentItems = new Vector<CommentItem>(3);
			// 评论项
			CommentItem commentItem = null;
			commentListVector = new Vector<CommentList>(3);
			// 评论返回结果
			CommentList commentList = null;
			// Moves to the root start tag before the event type is read, so the loop below sees
			// the root element first.
			parser.nextTag();
			int eventType = parser.getEventType();
			while (true) {
				if (eventType == XmlPullParser.END_DOCUMENT) {
					break;
				}
				if (eventType == XmlPullParser.START_DOCUMENT) {
					parser.nextTag();
				} else if (eventType == XmlPullParser.START_TAG) {
					start_tag = parser.getName();
					// The mode element starts a new CommentList, so page_flag and page_num must
					// come after it. Otherwise their setters run on null and the catch below turns
					// the whole result into null.
					if (MODE.equals(start_tag)) {
						commentList = new CommentList(); // 评论返回的项
					} else if (COMMENT.equals(start_tag)) {
						commentItem = new CommentItem(); // 评论项
					}
				} else if (eventType == XmlPullParser.TEXT) {
					String text = parser.getText();
					// Text is routed by the last start tag seen. For example, <id>5</id> inside a
					// comment calls setId("5") on the current item.
					if (PAGE_FLAG.equals(start_tag)) {
						commentList.setPageFlag(text);
					} else if (PAGE_NUM.equals(start_tag)) {
						commentList.setPageNum(text);
					} else if (ID.equals(start_tag)) { // 评论 id
						commentItem.setId(text);
					} else if (NAME.equals(start_tag)) { // 评论 name
						commentItem.setName(text);
					} else if (DATE.equals(start_tag)) { // 评论 date
						commentItem.setDate(text);
					} else if (TITLE.equals(start_tag)) {
						commentItem.setTitle(text);
					} else if (DETAIL.equals(start_tag)) {
						commentItem.setDetail(text);
					} else if (TYPE.equals(start_tag)) {
						commentItem.setType(text);
					} else if (URL.equals(start_tag)) { // link
						commentItem.setUrl(text);
					} else if (AtlasId.equals(start_tag)) { // 图集的id
						commentItem.setAtlasId(text);
					} else if (PhotoId.equals(start_tag)) { // 图片的id
						// Each photoid element adds one more value to the item's photo id list, so
						// an item with two photoid tags keeps both.
						commentItem.getPhotoIds().add(text);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String end_tag = parser.getName();
					if (COMMENT_LIST.equals(end_tag)) {
						// A reply with one comment_list holding two comment elements yields a
						// Vector of one CommentList whose item Vector has two entries.
						commentList.setCommentItems(commentItems);
						commentListVector.add(commentList);
					} else if (COMMENT.equals(end_tag) && commentItem != null) {
						commentItems.add(commentItem);
						commentItem = null;
					}
					// The tag is cleared on every end tag. This keeps whitespace text between
					// elements, such as the newline after </name>, from being written into the
					// previous field.
					start_tag = "";
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			commentListVector = null;
		}
		return commentListVector;
	}

}
