/*
 * Holds one error code string, set at construction and read-only afterwards.
 */
package org.zalrorix.framework.entity;

public class ErrorCode extends BaseEntity {
	private String errorCode="";
	public ErrorCode(String code){
		errorCode=code;
	}
	public String getErrorCode() {
		return errorCode;
	}
}
