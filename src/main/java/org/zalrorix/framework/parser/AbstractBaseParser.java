/*
 * Parses an XML string into a BaseEntity by handing a ready pull parser to the subclass's
 * myParser.
 */
package org.zalrorix.framework.parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.zalrorix.framework.constant.Constant;
import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * XML解析器抽象类
 */
public abstract class AbstractBaseParser implements BaseParser {
	public BaseEntity parser(String Result){
		XmlPullParserFactory pullFac;
		BaseEntity entity = null;
		try {
			pullFac = XmlPullParserFactory.newInstance();
			XmlPullParser pullPar = pullFac.newPullParser();
			// Encodes with the platform default charset, which matches the reader's decoding
			// below.
			ByteArrayInputStream is = new ByteArrayInputStream(Result.getBytes());
			InputStreamReader isr = new InputStreamReader(is);
			pullPar.setInput(isr);
			entity = myParser(pullPar);
			// A null result becomes an ErrorCode with Constant.PARSEREXCEPTION.
			if(entity == null){
				entity = new ErrorCode(Constant.PARSEREXCEPTION);
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null when either exception was caught, since entity is then never assigned.
		return entity;
	}
	
	public abstract String getSendXML();
	
	/**
	 * Receives a parser whose input is already set; returning null yields the ErrorCode.
	 */
	public abstract BaseEntity myParser(XmlPullParser par) throws XmlPullParserException, IOException;
}
