/*
 * Builds a paged order-list request (mode 27.1) and turns the reply into one MyOrderList of
 * MyOrderItem entries, returned inside a Vector. myParser works as a small state machine. A mode
 * start tag opens the list, and a recommend start tag opens an item. Text is routed by the last
 * start tag into the list or the current item. Closing recommend attaches the item, and closing
 * recommend_list adds the list to the result. parser wraps this in a KXmlParser and sets the
 * shared error code to PARSEREXCEPTION when nothing was added. An XML or read exception returns
 * null.
 */
package com.zalrorix.biztwitter_package251.parse.person.order;

import android.util.Log;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.personal.order.MyOrderItem;
import com.zalrorix.biztwitter_package251.entity.personal.order.MyOrderList;
import com.zalrorix.biztwitter_package251.parse.BaseParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.zalrorix.framework.constant.Constant;

public class MyOrderListParser implements BaseParser {

    /**
     * Writes debug output at error level, tagged with the class name.
     */
    private void sysout(Object str) {
        Log.e("MyOrderListParser", "MyOrderListParser--" + str.toString());
    }

    // 页码数
    private String pageNum = "";

    // 条数
    private String count = "";

    public MyOrderListParser(String pageNum, String count) {
        this.pageNum = pageNum;
        this.count = count;
    }

    @SuppressWarnings("unchecked")
    public Vector parser(String response) {
        Vector tempVector = null;

        try {
            // Encoding and decoding both use the platform default charset, so they match.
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

    /**
     * Response tag names. Most of them differ from the MyOrderItem setters they feed, for example
     * name goes to setProductName.
     */
    private final String MODE = "mode";

    private final String PAGE_NUM = "page_num";

    private final String PAGE_FLAG = "page_flag";

    private final String RECOMMEND_LIST = "recommend_list";

    private final String RECOMMEND = "recommend";

    private final String STYLE = "style";

    private final String AFFIRM = "affirm";

    private final String ORDERID = "orderid";

    private final String NAME = "name";

    private final String SECKILL_PRICE = "seckill_price";

    private final String GB_PRICE = "gb_price";

    /**
     * The reply carries the count as order_count, while the request sends count.
     */
    private final String COUNT = "order_count";

    private final String STATUS = "order_status";

    @SuppressWarnings("unchecked")
    private Vector myParser(KXmlParser parser) throws XmlPullParserException, IOException {
        Vector vector = new Vector(3);

        // Both stay null until their opening tags. page_num and page_flag text need a preceding
        // mode tag, and item fields need an enclosing recommend.
        MyOrderList myOrderList = null;
        MyOrderItem myOrderItem = null;
        int eventType = parser.getEventType();
        String currentTag = null;
        while (XmlPullParser.END_DOCUMENT != eventType) {
            switch (eventType) {
            case XmlPullParser.START_TAG:
                currentTag = parser.getName();

                // A new MyOrderList is created for each mode tag, so a later mode tag replaces a
                // list that has not yet been added.
                if (MODE.equals(currentTag)) {
                    myOrderList = new MyOrderList();
                } else if (RECOMMEND.equals(currentTag)) {
                    myOrderItem = new MyOrderItem();
                }

                break;
            case XmlPullParser.TEXT:
                String text = parser.getText();

                if (PAGE_NUM.equals(currentTag)) {
                    myOrderList.setPageNum(text);
                } else if (PAGE_FLAG.equals(currentTag)) {
                    myOrderList.setPageFlag(text);
                } else if (STYLE.equals(currentTag)) {
                    myOrderItem.setStyle(text);
                } else if (AFFIRM.equals(currentTag)) {
                    myOrderItem.setAffirm(text);
                } else if (ORDERID.equals(currentTag)) {
                    myOrderItem.setOrderId(text);
                } else if (NAME.equals(currentTag)) {
                    myOrderItem.setProductName(text);
                } else if (SECKILL_PRICE.equals(currentTag)) {
                    myOrderItem.setAmount(text);
                    myOrderItem.setMustAmount(text);
                } else if (GB_PRICE.equals(currentTag)) {
                    myOrderItem.setAmount(text);
                    myOrderItem.setMustAmount(text);
                } else if (COUNT.equals(currentTag)) {
                    myOrderItem.setCount(text);
                } else if (STATUS.equals(currentTag)) {
                    myOrderItem.setStatus(text);
                }

                // Only the first text event after a start tag is used, and whitespace between
                // elements is dropped.
                currentTag = null;

                break;
            case XmlPullParser.END_TAG:
                String endTag = parser.getName();

                // Nulling the item after attaching it ties each item to one recommend element.
                if (RECOMMEND.equals(endTag)) {
                    myOrderList.getMyOrderItems().add(myOrderItem);
                    myOrderItem = null;
                } else if (RECOMMEND_LIST.equals(endTag)) {
                    vector.add(myOrderList);
                }

                break;
            case XmlPullParser.START_DOCUMENT:
                // Consumes the root start tag so the walk starts inside it.
                parser.nextTag();
                break;
            }

            eventType = parser.next();
        }

        return vector;
    }

    // 我的订单列表：27.1
    public String getXML() {
        // pageNum and count are sent inside recommend_list, in the same envelope as the other
        // order requests.
        String msg = "<?xml version=\"1.0\" encoding=\"utf-8\"?><dns version=\"\"><mode>27.1</mode>"
                + "<mobile_num>"
                + Constants.mobileNum
                + "</mobile_num>"
                + "<info_address>"
                + Constants.infoAddress
                + "</info_address>"
                + "<company_id>"
                + Constants.companyID
                + "</company_id>"
                + "<from>android</from>"
                + "<recommend_list>"
                + "<page_num>"
                + pageNum
                + "</page_num>"
                + "<count>"
                + count
                + "</count>"
                + "</recommend_list>" 
                + "</dns>";
        return msg;
    }
}
