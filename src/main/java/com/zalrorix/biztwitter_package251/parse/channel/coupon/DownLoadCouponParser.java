/*
 * Sends a mode 20.6 request naming one coupon id, and reads the reply's result and msg texts into
 * a Vector of Strings. parser runs the reply through a KXmlParser into myParser, which remembers
 * the last start tag name and adds the text of each result or msg element in document order. A
 * reply containing neither element sets errorCode in BizTwitter_package251.
 */
package com.zalrorix.biztwitter_package251.parse.channel.coupon;

import android.util.Log;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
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

public class DownLoadCouponParser implements BaseParser {

    private static final String TAG = "DownLoadCouponParser";

    private void sysout(Object msg) {
        Log.e(TAG, "DownLoadCouponParser" + msg.toString());
    }

    private static final String MSG = "msg";
    private static final String RESULT = "result";
    /**
     * The coupon id written into the request's id element; parsing never reads it.
     */
    private String id = "";

    public DownLoadCouponParser(String id) {
        this.id = id;
    }

    /**
     * Returns the collected Strings, or an empty Vector if neither element had text. After a
     * pull-parser exception it returns null, having only printed the stack trace.
     */
    @Override
    public Vector parser(String xml) {
        Vector vector = null;
        try {
            // getBytes and InputStreamReader both use the platform default charset, so they agree
            // on the text's encoding.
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

    private Vector myParser(KXmlParser kxmlParser) throws XmlPullParserException, IOException {
        Vector vector = new Vector(3);
        int eventCode = kxmlParser.getEventType();
        String tags = null;
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    // Moves to the root start tag; the next() below steps past it, so the root's
                    // name never becomes tags.
                    kxmlParser.nextTag();
                    break;
                case XmlPullParser.START_TAG:
                    tags = kxmlParser.getName();
                    break;
                case XmlPullParser.END_TAG:
                    kxmlParser.getName();
                    break;
                case XmlPullParser.TEXT:
                    String text = kxmlParser.getText();
                    // Both branches store plain text with no label. For
                    // <result>0</result><msg>done</msg> the Vector becomes ["0", "done"], and
                    // reversing the elements in the reply reverses the entries.
                    if (RESULT.equals(tags)) {
                        vector.add(text);
                    } else if (MSG.equals(tags)) {
                        vector.add(text);
                    }
                    // Cleared so whitespace text after a closing tag, also reported as TEXT, is
                    // not added as another value.
                    tags = null;
                    break;
                default:
                    break;
            }
            eventCode = kxmlParser.next();
        }
        return vector;
    }

    /**
     * Builds the request body: header fields from the static Constants, then the id given to the
     * constructor, appended as given.
     */
    @Override
    public String getXML() {
        StringBuilder buff = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        buff.append("<dns version=\"\">");
        buff.append("<mode>20.6</mode>");
        buff.append("<mobile_num>").append(Constants.mobileNum).append("</mobile_num>");

        buff.append("<info_address>");
        buff.append(Constants.infoAddress);
        buff.append("</info_address>");
        buff.append("<company_id>");
        buff.append(Constants.companyID);
        buff.append("</company_id>");

        buff.append("<from>android</from>");
        buff.append("<id>").append(id).append("</id>");
        buff.append("</dns>");
        return buff.toString();
    }
}
