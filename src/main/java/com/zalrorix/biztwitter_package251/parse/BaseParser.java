/*
 * Contract for response parsers: parser turns response text into a Vector, getXML returns an XML
 * string.
 */
package com.zalrorix.biztwitter_package251.parse;

import java.util.Vector;

/**
 * 说明：需要解析返回值的，需要重写BaseParserA类的myParser；
 * 不需要解析返回值的，需要重写此类中的getXml
 * @see BaseParserA
 *
 */
public interface BaseParser {
	abstract Vector parser(String respones);
	abstract String getXML();
}
