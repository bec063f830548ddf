/*
 * Empty base type that ErrorCode extends, with no state or behavior.
 */
package org.zalrorix.framework.entity;

public class BaseEntity {

}
