/*
 * Base for XML response parsers that only need to read results. parser wraps the response string
 * in a KXmlParser and hands it to the subclass's myParser, then sets the shared parse error code
 * when the result is null or empty. getXML returns null here, so a subclass supplies only
 * myParser.
 */
package com.zalrorix.biztwitter_package251.parse;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import org.zalrorix.framework.constant.Constant;

public abstract class BaseParserA implements BaseParser {
	
	@Override
	public String getXML() {
		return null;
	}

	public abstract Vector myParser(KXmlParser parser) throws XmlPullParserException, IOException;

	@Override
	public Vector parser(String respones) {
		// v stays null when myParser throws, and the error code is not set on that path because
		// the catch blocks only print the exception.
		Vector v = null;
		KXmlParser parser;
		ByteArrayInputStream in;
		InputStreamReader isr;
		try {
			in = new ByteArrayInputStream(respones.getBytes());
			isr = new InputStreamReader(in);
			parser = new KXmlParser();
			parser.setInput(isr);
			v = myParser(parser);
			if(v==null|| v.size()<=0){
				BizTwitter_package251.errorCode = Constant.PARSEREXCEPTION;
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return v;
	}
}
