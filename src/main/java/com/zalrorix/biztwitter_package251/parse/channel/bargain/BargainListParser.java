/*
 * Builds the request XML for a paged bargain list and turns the server's reply into BargainList
 * objects that hold BargainItem children. The constructor stores the page number, count and screen
 * size, and only getXML reads them. parser feeds the reply text through a KXmlParser into
 * myParser, which walks the pull events once. A `mode` start tag opens a BargainList and each
 * `bargain` start tag opens an item; text events fill whichever object the last start tag names,
 * and closing tags attach items and emit the finished list. A reply that yields no list sets the
 * shared errorCode in BizTwitter_package251.
 */
package com.zalrorix.biztwitter_package251.parse.channel.bargain;

import android.util.Log;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.bargain.BargainItem;
import com.zalrorix.biztwitter_package251.entity.channel.bargain.BargainList;
import com.zalrorix.biztwitter_package251.parse.BaseParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.zalrorix.framework.constant.Constant;

public class BargainListParser implements BaseParser {
    private static final String TAG = "BargainListParser";
    /**
     * List-level element names, matched case-sensitively against getName; MODE's start tag creates
     * a list, but only BARGAIN_LIST's end tag adds it to the result.
     */
    private static final String BARGAIN_LIST = "bargain_list";
    private static final String MODE = "mode";
    private static final String PAGE_NUM = "page_num";
    private static final String PAGE_FLAG = "page_flag";
    private static final String BARGAIN = "bargain";

    /**
     * Per-item element names; each selects one BargainItem setter when its text event arrives.
     */
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String PIC = "pic";
    private static final String DETAIL = "detail";
    private static final String PRICE = "price";
    private static final String URL = "url";
    private static final String END_TIME = "endtime";
    private static final String REMAINING_TIME = "remaining_time";

    /**
     * Written into the request as screenwidth and screenheight; parsing never reads these two
     * fields.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Sent as given inside the request's page_num and count elements; the reply's own page_num is
     * read separately into the BargainList.
     */
    private String pageNum = "";
    private String count = "";

    private void sysout(Object msg) {
        Log.e(TAG, "BargainListParser-" + msg.toString());
    }

    public BargainListParser(String pageNum, String count, int screenWidth, int screenHeight) {
        this.pageNum = pageNum;
        this.count = count;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Returns a Vector of BargainList objects. It is empty if no bargain_list element closed, or
     * null if the pull parser threw; on that null path the stack trace is printed and the
     * errorCode assignment below is skipped.
     */
    @Override
    public Vector parser(String xml) {
        Vector vector = null;
        try {
            // getBytes and the InputStreamReader both use the platform default charset, so the
            // encoding and the decoding agree with each other.
            InputStream in = new ByteArrayInputStream(xml.getBytes());
            Reader reader = new InputStreamReader(in);
            KXmlParser kxmlParser = new KXmlParser();
            kxmlParser.setInput(reader);
            vector = myParser(kxmlParser);
            // myParser always returns a Vector, so in practice this fires when the reply held no
            // closed bargain_list element.
            if (vector == null || vector.size() <= 0) {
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
     * Walks events until END_DOCUMENT, carrying the current list, the current item and the last
     * opened tag name from one event to the next. The text setters rely on a `mode` start tag
     * coming before page_num or page_flag, and on a `bargain` start tag coming before any item
     * field, because both objects start as null.
     */
    private Vector myParser(KXmlParser kxmlParser) throws XmlPullParserException, IOException {
        Vector vector = new Vector(3);
        BargainList bargainList = null;
        BargainItem bargainItem = null;
        String tag_value = null;
        int eventCode = kxmlParser.getEventType();
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    // nextTag lands on the root start tag, and the next() at the bottom of the
                    // loop then steps past it, so the root element never reaches the START_TAG
                    // case.
                    kxmlParser.nextTag();
                    break;
                case XmlPullParser.START_TAG:
                    tag_value = kxmlParser.getName();
                    if (MODE.equals(tag_value)) {
                        bargainList = new BargainList();
                    } else if (BARGAIN.equals(tag_value)) {
                        bargainItem = new BargainItem();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String tagValue = kxmlParser.getName();
                    // The item goes into the collection returned by getBargainItems, so the list
                    // owns it from here. The reference is then cleared, and the next item's fields
                    // need a fresh `bargain` start tag.
                    if (BARGAIN.equals(tagValue)) {
                        bargainList.getBargainItems().add(bargainItem);
                        bargainItem = null;
                        break;
                    } else if (BARGAIN_LIST.equals(tagValue)) {
                        // One bargain_list in the reply gives a result Vector of size one; each
                        // further closing bargain_list adds the current list object again.
                        vector.add(bargainList);
                    }
                    break;
                // Text goes to the field named by the last start tag. For
                // <mode>21.1</mode><bargain_list><page_num>2</page_num><bargain><id>7</id></bargain></bargain_list>,
                // the list gets pageNum "2" and one item with id "7"; the text of mode itself
                // matches no field.
                case XmlPullParser.TEXT:
                    String value = kxmlParser.getText();
                    if (PAGE_NUM.equals(tag_value)) {
                        bargainList.setPageNum(value);
                    } else if (PAGE_FLAG.equals(tag_value)) {
                        bargainList.setPageFlag(value);
                    } else if (ID.equals(tag_value)) {
                        bargainItem.setId(value);

                    } else if (NAME.equals(tag_value)) {
                        bargainItem.setName(value);
                    } else if (PRICE.equals(tag_value)) {
                        bargainItem.setPrice(value);
                    } else if (DETAIL.equals(tag_value)) {
                        bargainItem.setDetail(value);
                    } else if (PIC.equals(tag_value)) {
                        bargainItem.setPicUrl(value);
                    } else if (URL.equals(tag_value)) {
                        bargainItem.setUrl(value);
                    } else if (REMAINING_TIME.equals(tag_value)) {
                        bargainItem.setRemaining_time(value);
                    } else if (END_TIME.equals(tag_value)) {
                        bargainItem.setEnd_time(value);
                    }
                    // Clearing the name means whitespace between elements, which the parser also
                    // reports as TEXT, matches no field and cannot overwrite the value just
                    // stored.
                    tag_value = null;
                    break;
                default:
                    break;
            }
            // next() merges character data and entity references into one TEXT event, so each
            // field receives its whole text in a single call.
            eventCode = kxmlParser.next();
        }
        return vector;
    }

    /**
     * Builds the mode 21.1 request: the header fields come from the static Constants, followed by
     * the bargain_list paging block and the screen size, all appended as given.
     */
    @Override
    public String getXML() {
        StringBuilder buff = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        buff.append("<dns version=\"\">");
        buff.append("<mode>21.1</mode>");
        buff.append("<mobile_num>").append(Constants.mobileNum).append("</mobile_num>");

        buff.append("<info_address>");
        buff.append(Constants.infoAddress);
        buff.append("</info_address>");
        buff.append("<company_id>");
        buff.append(Constants.companyID);
        buff.append("</company_id>");

        buff.append("<from>android</from>");
        buff.append("<bargain_list>");
        buff.append("<page_num>").append(pageNum).append("</page_num>");
        buff.append("<count>").append(count).append("</count>");
        buff.append("</bargain_list>");
        buff.append("<screenwidth>").append(screenWidth).append("</screenwidth>");
        buff.append("<screenheight>").append(screenHeight).append("</screenheight>");
        buff.append("</dns>");
        return buff.toString();
    }
}
