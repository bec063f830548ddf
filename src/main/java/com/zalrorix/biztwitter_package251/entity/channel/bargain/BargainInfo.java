package com.zalrorix.biztwitter_package251.entity.channel.bargain;

/**
 * 便宜入口实体类
 * 
 */
public class BargainInfo {
}
