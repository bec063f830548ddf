package com.zalrorix.biztwitter_package251.entity.channel.groupbuy;

/**
 * 团购入口实体类Bean
 * 
 */
public class GroupBuyInfo {
}
