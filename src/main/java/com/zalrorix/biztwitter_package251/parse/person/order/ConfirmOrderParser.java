/*
 * Builds the mode 27.2 request XML and parses the server's reply into a Vector holding the text of
 * each result element. The request is built from the style and id given to the constructor, plus
 * the shared Constants values. Callers get the request from getXML, send it, and pass the response
 * string to parser, which wraps it in a KXmlParser and lets myParser walk the events. An empty
 * reply sets BizTwitter_package251.errorCode to PARSEREXCEPTION. An XML or read exception returns
 * null instead and leaves that code unchanged.
 */
package com.zalrorix.biztwitter_package251.parse.person.order;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.parse.BaseParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.zalrorix.framework.constant.Constant;

public class ConfirmOrderParser implements BaseParser {
    // 订单类型
    private String style = "";

    // 订单id
    private String id = "";

    public ConfirmOrderParser(String style, String id) {
        this.style = style;
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    public Vector parser(String response) {
        Vector tempVector = null;

        try {
            // getBytes and the InputStreamReader both use the platform default charset, so the
            // characters are decoded with the same charset they were encoded with.
            ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes());
            InputStreamReader isr = new InputStreamReader(bais);
            KXmlParser parser = new KXmlParser();
            parser.setInput(isr);
            tempVector = myParser(parser);

            // An empty vector means no result element with text was seen; it is still returned,
            // and the empty case is only signalled through the shared error code.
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
    
    private final String RESULT = "result";

    @SuppressWarnings("unchecked")
    private Vector myParser(KXmlParser parser) throws IOException, XmlPullParserException {
        Vector vector = new Vector(3);

        int eventType = parser.getEventType();
        String currentTag = null;

        // Text is matched against the most recent start tag. For example, <result>0</result> gives
        // START_TAG result, then TEXT "0", which is added, so the vector is ["0"].
        while (XmlPullParser.END_DOCUMENT != eventType) {
            switch (eventType) {
            case XmlPullParser.START_TAG:
                currentTag = parser.getName();
                break;
            case XmlPullParser.TEXT:
                String text = parser.getText();
                if (RESULT.equals(currentTag)) {
                    vector.add(text);
                }
                // Clearing the tag means only the first text event after a start tag is kept, so
                // whitespace between later elements is not collected.
                currentTag = null;
                break;
            case XmlPullParser.END_TAG:
                break;
            case XmlPullParser.START_DOCUMENT:
                // nextTag moves to the root start tag and the next() below steps past it, so the
                // root never reaches the START_TAG branch.
                parser.nextTag();
                break;
            }
            eventType = parser.next();
        }

        return vector;
    }

    // 订单提交请求：27.2
    public String getXML() {
        // style and id are inserted as they are, so they must not contain XML markup characters.
        String msg = "<?xml version=\"1.0\" encoding=\"utf-8\"?><dns version=\"\"><mode>27.2</mode>"
                + "<mobile_num>" + Constants.mobileNum + "</mobile_num>"
                + "<info_address>" + Constants.infoAddress + "</info_address>"
                + "<company_id>" + Constants.companyID + "</company_id>"
                + "<from>android</from>" + "<style>" + style + "</style>"
                + "<id>" + id + "</id>" + "</dns>";
        return msg;
    }
}
