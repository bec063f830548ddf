/*
 * Contract pairing the XML a request sends with the parsing of its reply string into a BaseEntity.
 */
package org.zalrorix.framework.parser;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * 框架解析器接口：getSendXML为请求，parser解析返回
 */
public interface BaseParser {
	BaseEntity parser(String result);

	String getSendXML();

	String getBackTestXML();
}
