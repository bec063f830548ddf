/*
 * Builds the mode 6.2 request for one album photo, carrying album id, photo id, pixels, a comment
 * page number and page size, and the screen size. It parses the reply into a Vector holding the
 * AtlasInfo with its comments. myParse tracks the last started tag in tagName, opens an AtlasInfo
 * at mode and a Comment at each comment, and routes each text event by tag name to one of them.
 * The AtlasInfo is added to the result only when comment_list closes, and parser sets the shared
 * errorCode when the result is null or empty.
 */
package com.zalrorix.biztwitter_package251.parse.channel.atlas;

import android.util.Log;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.atlas.AtlasInfo;
import com.zalrorix.biztwitter_package251.entity.interaction.comment.Comment;
import com.zalrorix.biztwitter_package251.parse.BaseParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import org.zalrorix.framework.constant.Constant;

/**
 * 图册详细信息
 */
public class AtlasInfoParse implements BaseParser {
	private final String TAG = "TopicInfoParse"; // tag
	/**
	 * These constructor values are only written into the request by getXML; parsing ignores them.
	 */
	private String Id = ""; // Id
	private String pageNumComment = ""; // 评论页码
	private String preCommentNum = ""; // 每页评论数
	private String photo_Id = ""; // 图片id
	private String pixels = "";
	private int screenWidth = 0;
	private int screenHeight = 0;

	public AtlasInfoParse(String id, String photo_id, String pixels,
			String pageNumComment, String preCommentNum, int width, int height) {
		this.Id = id;
		this.pageNumComment = pageNumComment;
		this.preCommentNum = preCommentNum;
		this.photo_Id = photo_id;
		this.pixels = pixels;
		this.screenWidth = width;
		this.screenHeight = height;
	}

	private final String ID = "id"; // 图册id
	private final String TITLE = "title"; // 图册标题
	private final String PHOTO_ID = "photo_id"; // 照片id
	private final String PHOTO_PATH = "photo_path"; // 照片url
	private final String PHOTO_CONTENT = "photo_content"; // 照片介绍
	private final String PAGE_NUM = "page_num"; // 页数
	private final String PAGE_FLAG = "page_flag"; // 是否有下页
	private final String COMMENT_LIST = "comment_list"; // 评价
	private final String COMMENT = "comment";
	private final String MODE = "mode";
	private final String NAME = "name"; // 评论
	private final String DETAIL = "detail";
	private final String DATE = "date";

	private void sysout(Object b) {
		Log.e("TopicInfoParse", "TopicInfoParse-" + b.toString()); // 调用访问系统输出信息方法
	}

	@Override
	public Vector parser(String in) {
		Vector vector = null;
		try {
			ByteArrayInputStream is = new ByteArrayInputStream(in.getBytes());

			KXmlParser mKXmlParser = new KXmlParser();
			mKXmlParser.setInput(new InputStreamReader(is));
			vector = myParse(mKXmlParser);
			if (vector == null || vector.size() <= 0) {
				// 没有解析出需要的值，出错
				BizTwitter_package251.errorCode = Constant.PARSEREXCEPTION;
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return vector;
	}

	/**
	 * 解析图集信息
	 */
	private Vector myParse(KXmlParser parser) throws IOException,
			XmlPullParserException {

		String tagName = ""; // 获取当前解析Xml标签前缀

		Vector<Comment> vectorComment = null;//评论
		Vector<AtlasInfo> vectorInfo = null;
		Comment mComment = null;
		AtlasInfo mAtlasInfo = null;// 图集实例化
		String responseCode = "";

		try {
			vectorComment = new Vector<Comment>(3);
			vectorInfo = new Vector<AtlasInfo>(3);

			int eventType = 0;
			// This nextTag runs before the loop, so the loop starts on the root START_TAG, which
			// therefore does go through the switch.
			parser.nextTag();
			eventType = parser.getEventType();
			while (eventType != KXmlParser.END_DOCUMENT) {

				switch (eventType) {
				case KXmlParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case KXmlParser.START_TAG:
					tagName = parser.getName();
					if (MODE.equals(tagName)) {
						mAtlasInfo = new AtlasInfo();
					} else if (COMMENT.equals(tagName)) {
						mComment = new Comment();
					}
					break;
				case KXmlParser.TEXT:
					// tagName is cleared only at end tags, so whitespace between a container start
					// tag such as mode or comment and its first child is matched too; no case
					// below handles those names, so that text is dropped.
					responseCode = parser.getText();
					// Each break leaves the switch, so at most one setter runs per text event. id,
					// title and the photo and page fields always go to the current AtlasInfo,
					// whatever element they are nested in.
					if (ID.equals(tagName)) {
						mAtlasInfo.setId(responseCode);
						break;
					}
					if (TITLE.equals(tagName)) {
						mAtlasInfo.setTitle(responseCode);
						break;
					}
					if (PHOTO_ID.equals(tagName)) {
						mAtlasInfo.setPhoto_Id(responseCode);
						break;
					}
					if (PAGE_NUM.equals(tagName)) {
						mAtlasInfo.setPage_Num(responseCode);
						break;
					}
					if (PAGE_FLAG.equals(tagName)) {
						mAtlasInfo.setPage_Flag(responseCode);
						break;
					}
					if (PHOTO_PATH.equals(tagName)) {
						mAtlasInfo.setPhoto_Path(responseCode);
						break;
					}
					if (PHOTO_CONTENT.equals(tagName)) {
						mAtlasInfo.setPhoto_content(responseCode);
						break;
					}
					// date, name and detail always go to the current Comment, which exists only
					// after a comment start tag.
					if (DATE.equals(tagName)) {
						mComment.setDate(responseCode);
						break;
					}
					if (NAME.equals(tagName)) {
						mComment.setName(responseCode);
						break;
					}
					if (DETAIL.equals(tagName)) {
						mComment.setDetail(responseCode);
						break;
					}
					break;

				case KXmlParser.END_TAG:
					// Every comment goes into the single vectorComment, and that list is attached
					// here. A reply without comment_list adds no AtlasInfo, so parser then sets
					// errorCode.
					if (COMMENT_LIST.equals(parser.getName())) {
						mAtlasInfo.setVectorComment(vectorComment);
						vectorInfo.add(mAtlasInfo);
					} else if (COMMENT.equals(parser.getName()) && mComment != null) {
						vectorComment.add(mComment);
						mComment = null;
					}
					tagName = "";
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
			vectorInfo = null;
		}

		return vectorInfo;
	}

	@Override
	public String getXML() {
		// page_num and count go inside list_info, while id, photo_id and pixels sit at the top
		// level next to mode.
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + "<dns version=\""
				+ "" + "\">" + "<mode>6.2</mode>" + "<mobile_num>"
				+ Constants.mobileNum + "</mobile_num>" + "<info_address>"
				+ Constants.infoAddress + "</info_address>" + "<company_id>"
				+ Constants.companyID + "</company_id>" + "<from>"
				+ "android" + "</from>" + "<id>" + Id + "</id>" + "<photo_id>" + photo_Id
				+ "</photo_id>" + "<pixels>" + pixels
				+ "</pixels>" +  "<list_info>" + "<page_num>"
				+ pageNumComment + "</page_num>" + "<count>" + preCommentNum
				+ "</count>" + "</list_info>" +
				"<screenwidth>"+
				screenWidth+
				"</screenwidth>"+
				"<screenheight>"+
				screenHeight+
				"</screenheight>"+
				"</dns>";
	}
}
