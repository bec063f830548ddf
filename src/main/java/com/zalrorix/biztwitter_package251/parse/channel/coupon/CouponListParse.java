/*
 * Requests a page of coupons as XML and turns the reply into CouponList objects that hold
 * CouponItem entries. parser passes the reply text through a KXmlParser to myParser, which reads
 * the pull events in one pass. A `mode` start tag opens a CouponList and a `coupon` start tag
 * opens an item; text fills the field named by the last start tag, and closing tags collect items
 * and emit the list. getXML writes the mode 20.1 request from the shared Constants plus the page,
 * count and screen size given to the constructor. A reply with no closed coupon_list sets
 * errorCode in BizTwitter_package251.
 */
package com.zalrorix.biztwitter_package251.parse.channel.coupon;

import android.util.Log;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.coupon.CouponItem;
import com.zalrorix.biztwitter_package251.entity.channel.coupon.CouponList;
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

public class CouponListParse implements BaseParser {
    private static final String TAG = "CouponListParse";

    private void sysout(Object msg) {
        Log.e(TAG, "CouponListParse-" + msg.toString());
    }

    /**
     * Element names compared case-sensitively with the names getName reports for start and end
     * tags.
     */
    private static final String COUPON_LIST = "coupon_list";
    private static final String MODE = "mode";
    private static final String PAGE_NUM = "page_num";
    private static final String PAGE_FLAG = "page_flag";
    private static final String COUPON = "coupon";

    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String PIC = "pic";
    private static final String VALIDITY = "validity";
    private static final String URL = "url";

    /**
     * Only getXML uses these four values; the reply's page_num is read back into the CouponList
     * instead.
     */
    private String pageNum = "";
    private String count = "";
    private int screenWidth = 0;
    private int screenHeight = 0;

    public CouponListParse(String pageNum, String count, int screenWidth, int screenHeight) {

        this.pageNum = pageNum;
        this.count = count;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Yields an empty Vector when no coupon_list closes, and null when the pull parser throws; the
     * null path only prints the stack trace and leaves errorCode untouched.
     */
    @Override
    public Vector<CouponList> parser(String xml) {
        Vector vector = null;
        try {
            // Encoding with getBytes and decoding with InputStreamReader both use the platform
            // default charset, so the two steps match.
            InputStream in = new ByteArrayInputStream(xml.getBytes());
            Reader reader = new InputStreamReader(in);
            KXmlParser kxmlParser = new KXmlParser();
            kxmlParser.setInput(reader);
            vector = myParser(kxmlParser);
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
     * Items are gathered in a local Vector rather than in the CouponList itself, and are handed
     * over only when coupon_list closes.
     */
    private Vector myParser(KXmlParser kxmlParser) throws XmlPullParserException, IOException {
        Vector<CouponList> vector = new Vector(3);
        // Created once per parse, so it collects every coupon in the reply, and each CouponList
        // whose coupon_list closes receives this same Vector object.
        Vector couponItems = new Vector(3);
        CouponList couponList = null;
        CouponItem couponItem = null;
        int eventCode = kxmlParser.getEventType();
        String tags = null;
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    // nextTag moves to the root start tag and the loop's next() steps past it, so
                    // the root element never reaches the START_TAG case.
                    kxmlParser.nextTag();
                    break;
                case XmlPullParser.START_TAG:
                    tags = kxmlParser.getName();
                    // The field text below depends on this list, and on a coupon start tag having
                    // come first, because both references start as null.
                    if (MODE.equals(tags)) {
                        couponList = new CouponList();
                    } else if (COUPON.equals(tags)) {
                        couponItem = new CouponItem();
                    }
                    break;
                case XmlPullParser.TEXT:
                    String text = kxmlParser.getText();
                    // For <coupon_list><coupon><id>5</id><name>A</name></coupon></coupon_list>,
                    // the item gets id "5" and name "A" and is added on </coupon>. The list then
                    // receives a one-element couponItems on </coupon_list>, and the result holds
                    // one CouponList.
                    if (PAGE_NUM.equals(tags)) {
                        couponList.setPageNum(text);
                    } else if (PAGE_FLAG.equals(tags)) {
                        couponList.setPageFlag(text);
                    } else if (ID.equals(tags)) {
                        couponItem.setId(text);

                    } else if (NAME.equals(tags)) {
                        couponItem.setName(text);

                    } else if (URL.equals(tags)) {
                        couponItem.setUrl(text);
                    } else if (VALIDITY.equals(tags)) {
                        couponItem.setValidity(text);

                    } else if (PIC.equals(tags)) {
                        couponItem.setPicUrl(text);
                    }
                    // Reset after each text event so whitespace between elements, also reported as
                    // TEXT, is not stored in the last field.
                    tags = null;
                    break;
                case XmlPullParser.END_TAG:
                    String endTag = kxmlParser.getName();
                    if (COUPON.equals(endTag)) {
                        couponItems.add(couponItem);
                        // Cleared once stored, so the following fields need a new coupon start tag
                        // to supply an item.
                        couponItem = null;
                    } else if (COUPON_LIST.equals(endTag)) {
                        couponList.setCouponItems(couponItems);
                        vector.add(couponList);
                    }
                    break;
                default:
                    break;
            }
            eventCode = kxmlParser.next();
        }
        return vector;
    }

    /**
     * Request body for mode 20.1: the header fields come from the static Constants, and the paging
     * block and screen size come from the constructor values, appended as given.
     */
    @Override
    public String getXML() {
        StringBuilder buff = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        buff.append("<dns version=\"\">");
        buff.append("<mode>20.1</mode>");
        buff.append("<mobile_num>").append(Constants.mobileNum).append("</mobile_num>");

        buff.append("<info_address>");
        buff.append(Constants.infoAddress);
        buff.append("</info_address>");
        buff.append("<company_id>");
        buff.append(Constants.companyID);
        buff.append("</company_id>");

        buff.append("<from>android</from>");
        buff.append("<coupon_list>");
        buff.append("<page_num>").append(pageNum).append("</page_num>");
        buff.append("<count>").append(count).append("</count>");
        buff.append("</coupon_list>");
        buff.append("<screenwidth>").append(screenWidth).append("</screenwidth>");
        buff.append("<screenheight>").append(screenHeight).append("</screenheight>");
        buff.append("</dns>");
        return buff.toString();
    }
}
