package com.zalrorix.biztwitter_package251.entity.channel.seckill;

//秒杀信息
public class SeckillInfo {
}
