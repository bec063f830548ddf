/*
 * Callback contract through which a finished network task hands its parsed BaseEntity back to the
 * caller.
 */
package org.zalrorix.framework.net;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * 框架网络任务返回解析结果的接口
 */
public interface NetTaskResultInterface {
	void netTaskResultInterface(BaseEntity myBaseEntity);
}
